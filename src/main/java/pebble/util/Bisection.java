package pebble.util;

import java.util.ArrayList;

import pal.math.UnivariateFunction;

/**
 * Finds roots by splitting the range into a number of segments, and bisecting each segment whose
 * ends have opposite signs until it is narrower than the tolerance. The segments are visited from
 * the lower bound up, or from the upper bound down, and the roots are returned in that order.
 */
public class Bisection implements UnivariateRootFinder {
	private final int numberOfSegments_;
	private final boolean fromLower_;
	private final double tolerance_;

	public Bisection(int numberOfSegments, boolean fromLower, double tolerance) {
		numberOfSegments_ = numberOfSegments;
		fromLower_ = fromLower;
		tolerance_ = tolerance;
	}

	public double[] findRoots(UnivariateFunction f) {
		return findRoots(f, f.getLowerBound(), f.getUpperBound());
	}

	public double[] findRoots(UnivariateFunction f, double lowerBound, double upperBound) {
		ArrayList roots = new ArrayList();
		double step = (upperBound - lowerBound) / numberOfSegments_;
		for (int i = 0; i < numberOfSegments_; i++) {
			int segment = fromLower_ ? i : numberOfSegments_ - 1 - i;
			double a = lowerBound + segment * step;
			double b = segment == numberOfSegments_ - 1 ? upperBound : a + step;
			double fa = f.evaluate(a), fb = f.evaluate(b);
			if (fa == 0) {
				addRoot(roots, a);
			} else if (fa * fb < 0) {
				while (b - a > tolerance_) {
					double m = (a + b) / 2, fm = f.evaluate(m);
					if (fm == 0) { a = b = m; break; }
					if (fa * fm < 0) { b = m; } else { a = m; fa = fm; }
				}
				addRoot(roots, (a + b) / 2);
			} else if (fb == 0) {
				addRoot(roots, b);
			}
		}
		double[] result = new double[roots.size()];
		for (int i = 0; i < result.length; i++) result[i] = ((Double)roots.get(i)).doubleValue();
		return result;
	}

	/** A root on the shared end of two segments is kept once. */
	private void addRoot(ArrayList roots, double x) {
		if (roots.isEmpty() || Math.abs(((Double)roots.get(roots.size() - 1)).doubleValue() - x) > tolerance_) {
			roots.add(new Double(x));
		}
	}
}
