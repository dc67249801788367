// Replaces pal.util.HeapSort of the outside pal library for this project,
// written from this project's callers.
package pal.util;

/**
 * In-place heap sorts into increasing order.
 */
public class HeapSort {

	public static void sort(double[] array) {
		for (int i = array.length / 2 - 1; i >= 0; i--) {
			siftDown(array, i, array.length);
		}
		for (int end = array.length - 1; end > 0; end--) {
			double top = array[0];
			array[0] = array[end];
			array[end] = top;
			siftDown(array, 0, end);
		}
	}

	public static void sort(Object[] array, Comparator comparator) {
		for (int i = array.length / 2 - 1; i >= 0; i--) {
			siftDown(array, comparator, i, array.length);
		}
		for (int end = array.length - 1; end > 0; end--) {
			Object top = array[0];
			array[0] = array[end];
			array[end] = top;
			siftDown(array, comparator, 0, end);
		}
	}

	private static void siftDown(double[] array, int node, int size) {
		for (int child = 2 * node + 1; child < size; node = child, child = 2 * node + 1) {
			if (child + 1 < size && array[child + 1] > array[child]) {
				child++;
			}
			if (array[node] >= array[child]) {
				return;
			}
			double swap = array[node];
			array[node] = array[child];
			array[child] = swap;
		}
	}

	private static void siftDown(Object[] array, Comparator comparator, int node, int size) {
		for (int child = 2 * node + 1; child < size; node = child, child = 2 * node + 1) {
			if (child + 1 < size && comparator.compare(array[child + 1], array[child]) > 0) {
				child++;
			}
			if (comparator.compare(array[node], array[child]) >= 0) {
				return;
			}
			Object swap = array[node];
			array[node] = array[child];
			array[child] = swap;
		}
	}
}
