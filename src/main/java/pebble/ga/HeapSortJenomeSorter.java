/*
 * Orders jenomes with the cebl heap sort, using a comparator that reverses score order.
 */
package pebble.ga;

import cebl.algorithmics.ga.Jenome;
import cebl.algorithmics.ga.JenomeSorter;
import cebl.util.Comparator;
import cebl.util.HeapSort;

/**
 * Sorts jenomes in place by heap sort, highest score first.
 */
public class HeapSortJenomeSorter implements JenomeSorter {

	private static final Comparator HIGHEST_FIRST = new Comparator() {
		public int compare(Object o1, Object o2) {
			// The arguments are swapped, so higher scores compare as smaller, and a NaN score,
			// which Double.compare ranks highest, comes first.
			return Double.compare(((Jenome)o2).getScore(), ((Jenome)o1).getScore());
		}

		public boolean equals(Object o1, Object o2) {
			return compare(o1, o2) == 0;
		}
	};

	public Jenome[] sortJenomeArray(Jenome[] jenomes) {
		HeapSort.sort(jenomes, HIGHEST_FIRST);
		return jenomes;
	}
}
