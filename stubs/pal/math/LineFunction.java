// Part of the replacement of the outside pal library's pal.math package for this project:
// the line search that OrthogonalSearch and ConjugateDirectionSearch share.
package pal.math;

/**
 * f along the line origin + t * direction, with t bounded so that the line stays within f's
 * bounds.
 */
final class LineFunction implements UnivariateFunction {

	private final MultivariateFunction f_;
	private final double[] origin_;
	private final double[] direction_;
	private final double[] point_;
	private double lower_ = Double.NEGATIVE_INFINITY;
	private double upper_ = Double.POSITIVE_INFINITY;

	LineFunction(MultivariateFunction f, double[] origin, double[] direction) {
		f_ = f;
		origin_ = origin.clone();
		direction_ = direction;
		point_ = new double[origin.length];
		for (int j = 0; j < origin.length; j++) {
			if (direction[j] != 0.0) {
				double t1 = (f.getLowerBound(j) - origin[j]) / direction[j];
				double t2 = (f.getUpperBound(j) - origin[j]) / direction[j];
				lower_ = Math.max(lower_, Math.min(t1, t2));
				upper_ = Math.min(upper_, Math.max(t1, t2));
			}
		}
	}

	public double evaluate(double t) {
		setPoint(t, point_);
		return f_.evaluate(point_);
	}

	public double getLowerBound() {
		return lower_;
	}

	public double getUpperBound() {
		return upper_;
	}

	private void setPoint(double t, double[] store) {
		for (int j = 0; j < store.length; j++) {
			double value = origin_[j] + t * direction_[j];
			store[j] = Math.min(f_.getUpperBound(j), Math.max(f_.getLowerBound(j), value));
		}
	}

	/**
	 * Searches t in [a, b] to within tol. If the value found is below fx, x is moved there and
	 * that value returned; otherwise x is left alone and fx returned.
	 */
	double minimise(UnivariateMinimum um, double a, double b, double tol, double[] x, double fx) {
		if (!(a < b)) {
			return fx;
		}
		double t = um.findMinimum(this, a, b, tol);
		if (um.fminx < fx) {
			setPoint(t, x);
			return um.fminx;
		}
		return fx;
	}
}
