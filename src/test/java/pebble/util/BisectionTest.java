/*
 * Tests Bisection.findRoots on a parabola with roots at -2 and 2: over the function's own bounds
 * it finds both roots in ascending order, and over a sub-range without a sign change it finds
 * none.
 */
package pebble.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.math.UnivariateFunction;

/**
 * Bisection as Test.testRootFinding uses it, on x*x-4 over -10..10, whose ends have the same sign.
 */
public class BisectionTest {

	private static final UnivariateFunction F = new UnivariateFunction() {
		public double evaluate(double x) { return x * x - 4; }
		public double getLowerBound() { return -10; }
		public double getUpperBound() { return 10; }
	};

	@Test
	public void findsTheRootsFromEitherEnd() {
		double[] fromLower = new Bisection(64, true, 0.0001).findRoots(F);
		assertEquals(2, fromLower.length);
		assertEquals(-2, fromLower[0], 0.0001);
		assertEquals(2, fromLower[1], 0.0001);
		assertEquals(2, new Bisection(56, false, 0.0001).findRoots(F)[0], 0.0001);
	}

	@Test
	public void noSignChangeGivesNoRoot() {
		// f(3) is 5 and f(10) is 96, both positive with no root between, so the result is an empty
		// array, not null.
		assertEquals(0, new Bisection(64, true, 0.0001).findRoots(F, 3, 10).length);
	}
}
