// Replaces pal.math.OrthogonalHints of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Tells a coordinate search where the range of an argument falls into parts that are best
 * searched one at a time (for example where node heights change order).
 */
public interface OrthogonalHints {

	/**
	 * Writes the boundaries inside the range of argument parameter into store, in increasing
	 * order, and returns how many there are; returns -1 when store is too small to hold them.
	 */
	int getInternalParameterBoundaries(int parameter, double[] store);

	public static final class Utils {

		private static final OrthogonalHints NULL_HINTS = new OrthogonalHints() {
			public int getInternalParameterBoundaries(int parameter, double[] store) {
				return 0;
			}
		};

		/**
		 * Hints that give no boundaries for any argument.
		 */
		public static final OrthogonalHints getNull() {
			return NULL_HINTS;
		}

		/**
		 * Hints for a function whose first firstCount arguments are described by first and whose
		 * next secondCount arguments are described by second.
		 */
		public static final OrthogonalHints getCombined(final OrthogonalHints first, final int firstCount,
				final OrthogonalHints second, final int secondCount) {
			return new OrthogonalHints() {
				public int getInternalParameterBoundaries(int parameter, double[] store) {
					if (parameter < firstCount) {
						return first.getInternalParameterBoundaries(parameter, store);
					}
					return second.getInternalParameterBoundaries(parameter - firstCount, store);
				}
			};
		}

		/**
		 * The boundaries of argument parameter as an array of exactly their number.
		 */
		public static final double[] getInternalParameterBoundaries(OrthogonalHints hints, int parameter) {
			double[] store = new double[10];
			int count;
			while ((count = hints.getInternalParameterBoundaries(parameter, store)) < 0) {
				store = new double[store.length * 2];
			}
			double[] result = new double[count];
			System.arraycopy(store, 0, result, 0, count);
			return result;
		}
	}
}
