package pal.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConjugateDirectionSearchTest {

	/**
	 * f(x, y) = (y - x + 1)^2 + 4 (x + y)^2 on [0, 10]^2 is least at y = 0 on its bound and
	 * x = 1/5, where it is 4/5. From (1, 1) the first round ends near (0, 0), and the second,
	 * along the y axis and the first round's move, gains nothing there, though the x axis does.
	 */
	@Test
	public void reachesTheMinimumWithAnArgumentOnItsBound() {
		MultivariateFunction f = new MultivariateFunction() {
			public double evaluate(double[] x) {
				return (x[1] - x[0] + 1) * (x[1] - x[0] + 1) + 4 * (x[0] + x[1]) * (x[0] + x[1]);
			}
			public int getNumArguments() { return 2; }
			public double getLowerBound(int n) { return 0; }
			public double getUpperBound(int n) { return 10; }
			public OrthogonalHints getOrthogonalHints() { return null; }
		};
		double[] x = { 1, 1 };

		double value = new ConjugateDirectionSearch().findMinimum(f, x, 6, 6);

		assertEquals(0.8, value, 1e-5);
		assertEquals(0.2, x[0], 1e-3);
		assertEquals(0, x[1], 1e-3);
	}
}
