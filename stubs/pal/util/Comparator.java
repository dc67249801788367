// Replaces pal.util.Comparator of the outside pal library for this project,
// written from this project's callers.
package pal.util;

/**
 * Orders objects for HeapSort.
 */
public interface Comparator {

	/**
	 * Negative, zero or positive as o1 comes before, with, or after o2.
	 */
	int compare(Object o1, Object o2);

	boolean equals(Object o1, Object o2);
}
