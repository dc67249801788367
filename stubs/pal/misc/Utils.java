// Replaces pal.misc.Utils of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import pal.math.MultivariateFunction;
import pal.math.OrthogonalHints;

/**
 * Array copying, searching and printing helpers.
 */
public class Utils {

	public static final double[] getCopy(double[] array) {
		return array == null ? null : array.clone();
	}

	public static final int[] getCopy(int[] array) {
		return array == null ? null : array.clone();
	}

	public static final byte[] getCopy(byte[] array) {
		return array == null ? null : array.clone();
	}

	/**
	 * A deep copy: the rows are copied too.
	 */
	public static final double[][] getCopy(double[][] array) {
		if (array == null) {
			return null;
		}
		double[][] copy = new double[array.length][];
		for (int i = 0; i < array.length; i++) {
			copy[i] = getCopy(array[i]);
		}
		return copy;
	}

	/**
	 * A deep copy: the rows are copied too.
	 */
	public static final boolean[][] getCopy(boolean[][] array) {
		if (array == null) {
			return null;
		}
		boolean[][] copy = new boolean[array.length][];
		for (int i = 0; i < array.length; i++) {
			copy[i] = array[i] == null ? null : array[i].clone();
		}
		return copy;
	}

	/**
	 * Copies every row of source into the row of the same index in destination.
	 */
	public static final void copy(double[][] source, double[][] destination) {
		for (int i = 0; i < source.length; i++) {
			System.arraycopy(source[i], 0, destination[i], 0, source[i].length);
		}
	}

	/**
	 * The index of the largest value (the first such index on a tie), or -1 for an empty array.
	 */
	public static final int getArgmax(double[] values) {
		int best = -1;
		for (int i = 0; i < values.length; i++) {
			if (best < 0 || values[i] > values[best]) {
				best = i;
			}
		}
		return best;
	}

	public static final boolean isContains(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null ? value == null : array[i].equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A function of the base function's arguments followed by the parameters of each of the
	 * given objects, in order. Evaluating it sets those parameters and then evaluates the base
	 * function on its own arguments.
	 */
	public static final MultivariateFunction combineMultivariateFunction(final MultivariateFunction base,
			final Parameterized[] parameters) {
		int count = base.getNumArguments();
		for (int i = 0; i < parameters.length; i++) {
			count += parameters[i].getNumParameters();
		}
		final int numberOfArguments = count;
		final int baseCount = base.getNumArguments();
		return new MultivariateFunction() {
			private final double[] baseArguments_ = new double[baseCount];

			public double evaluate(double[] argument) {
				int index = baseCount;
				for (int i = 0; i < parameters.length; i++) {
					for (int j = 0; j < parameters[i].getNumParameters(); j++) {
						parameters[i].setParameter(argument[index++], j);
					}
				}
				System.arraycopy(argument, 0, baseArguments_, 0, baseCount);
				return base.evaluate(baseArguments_);
			}

			public int getNumArguments() {
				return numberOfArguments;
			}

			public double getLowerBound(int n) {
				if (n < baseCount) {
					return base.getLowerBound(n);
				}
				int[] place = locate(n);
				return parameters[place[0]].getLowerLimit(place[1]);
			}

			public double getUpperBound(int n) {
				if (n < baseCount) {
					return base.getUpperBound(n);
				}
				int[] place = locate(n);
				return parameters[place[0]].getUpperLimit(place[1]);
			}

			public OrthogonalHints getOrthogonalHints() {
				OrthogonalHints hints = base.getOrthogonalHints();
				if (hints == null) {
					return null;
				}
				return OrthogonalHints.Utils.getCombined(hints, baseCount, OrthogonalHints.Utils.getNull(),
						numberOfArguments - baseCount);
			}

			// The object and parameter index of argument n, which is past the base arguments.
			private int[] locate(int n) {
				int local = n - baseCount;
				int which = 0;
				while (local >= parameters[which].getNumParameters()) {
					local -= parameters[which].getNumParameters();
					which++;
				}
				return new int[] { which, local };
			}
		};
	}

	/**
	 * The values separated by ", ", a form that cebl.util.StringUtil.getDoubles reads back.
	 */
	public static final String toString(double[] values) {
		return toString(values, values.length);
	}

	/**
	 * The first count values, separated by ", ".
	 */
	public static final String toString(double[] values, int count) {
		return join(values, count);
	}

	public static final String toString(int[] values) {
		return join(values, values.length);
	}

	public static final String toString(Object[] values) {
		return join(values, values.length);
	}

	/** The first count values of an array of any type, separated by ", ". */
	private static String join(Object values, int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(java.lang.reflect.Array.get(values, i));
		}
		return sb.toString();
	}

	/**
	 * One row per line.
	 */
	public static final String toString(double[][] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			sb.append(toString(values[i])).append('\n');
		}
		return sb.toString();
	}
}
