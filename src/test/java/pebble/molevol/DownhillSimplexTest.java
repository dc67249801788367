/*
 * Minimises a quadratic bowl with DownhillSimplex from a start far from its minimum, in three
 * dimensions and in one. It checks the returned value and that the start array is overwritten with
 * the point found.
 */
package pebble.molevol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.math.MultivariateFunction;
import pal.math.OrthogonalHints;

public class DownhillSimplexTest {

	/**
	 * A bowl with its minimum of 1 at (1, -2, 0.5), bounded by ±10.
	 */
	private static class Bowl implements MultivariateFunction {
		static final double[] CENTRE = { 1, -2, 0.5 };
		private final double[] centre_;

		Bowl(double[] centre) { centre_ = centre; }

		/**
		 * One plus the squared distance to the centre, so the least value is 1; at (5, 5, 5) it is
		 * 1 + 16 + 49 + 20.25 = 86.25.
		 */
		public double evaluate(double[] x) {
			double sum = 1;
			for (int i = 0; i < centre_.length; i++) {
				sum += (x[i] - centre_[i]) * (x[i] - centre_[i]);
			}
			return sum;
		}
		public int getNumArguments() { return centre_.length; }
		public double getLowerBound(int n) { return -10; }
		public double getUpperBound(int n) { return 10; }
		public OrthogonalHints getOrthogonalHints() { return null; }
	}

	@Test
	public void findsKnownMinimumAndLeavesItInTheStartArray() {
		double[] x = { 5, 5, 5 };
		double minimum = new DownhillSimplex(1.0).findMinimum(new Bowl(Bowl.CENTRE), x, 6, 4);

		assertEquals(1.0, minimum, 1e-4);
		for (int i = 0; i < x.length; i++) {
			assertEquals(Bowl.CENTRE[i], x[i], 1e-2);
		}
	}

	/** A function of one argument is minimised as well. */
	@Test
	public void findsTheMinimumOfAFunctionOfOneArgument() {
		double[] x = { 5 };
		assertEquals(1.0, new DownhillSimplex(1.0).findMinimum(new Bowl(new double[] { -3 }), x, 6, 4), 1e-4);
		assertEquals(-3, x[0], 1e-2);
	}
}
