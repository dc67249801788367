/*
 * Sorts an object array in place by first building a max-heap with the comparator, then repeatedly
 * swapping the top to the end and sifting down the shrinking heap.
 */
package cebl.util;

/**
 * In-place heap sort (not stable).
 */
public class HeapSort
{
	/** Sorts the array into ascending order by the comparator */
	public static void sort(Object[] array, Comparator comparator)
	{
		int n = array.length;
		// Heapifies from the last parent down; for n = 5 that is index 1, whose children are 3 and
		// 4.
		for (int i = n / 2 - 1; i >= 0; i--)
			siftDown(array, i, n, comparator);
		for (int end = n - 1; end > 0; end--)
		{
			Object top = array[0];
			array[0] = array[end];
			array[end] = top;
			siftDown(array, 0, end, comparator);
		}
	}
	private static void siftDown(Object[] array, int root, int size, Comparator comparator)
	{
		Object value = array[root];
		while (true)
		{
			int child = 2 * root + 1;
			if (child >= size)
				break;
			if (child + 1 < size && comparator.compare(array[child + 1], array[child]) > 0)
				child++;
			// The held value moves only down; larger children shift up into the hole until none
			// exceeds it.
			if (comparator.compare(array[child], value) <= 0)
				break;
			array[root] = array[child];
			root = child;
		}
		array[root] = value;
	}
}
