package cebl.util;

/**
 * Orders objects for HeapSort.
 */
public interface Comparator
{
	/** negative, zero or positive as o1 comes before, with or after o2 */
	public int compare(Object o1, Object o2);

	public boolean equals(Object o1, Object o2);
}
