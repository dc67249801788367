// Replaces pal.math.UnivariateMinimum of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Brent's minimisation of a function of one argument (golden section search with parabolic
 * steps), within the function's bounds.
 */
public class UnivariateMinimum {

	private static final double GOLDEN = (3.0 - Math.sqrt(5.0)) / 2.0;
	private static final double SQRT_EPSILON = Math.sqrt(2.220446049250313E-16);

	/**
	 * The function value at the last minimum found.
	 */
	double fminx;

	/**
	 * The argument in [f.getLowerBound(), f.getUpperBound()] where f is smallest.
	 */
	public double findMinimum(UnivariateFunction f) {
		double a = f.getLowerBound();
		double b = f.getUpperBound();
		return findMinimum(f, a, b, 1e-10 * Math.max(1.0, b - a));
	}

	/**
	 * The argument in [a, b] where f is smallest, to within tol; fminx receives its value.
	 */
	double findMinimum(UnivariateFunction f, double a, double b, double tol) {
		double x = a + GOLDEN * (b - a);
		double w = x;
		double v = x;
		double fx = f.evaluate(x);
		double fw = fx;
		double fv = fx;
		double d = 0.0;
		double e = 0.0;
		while (true) {
			double m = 0.5 * (a + b);
			double tol1 = SQRT_EPSILON * Math.abs(x) + tol / 3.0;
			double tol2 = 2.0 * tol1;
			if (Math.abs(x - m) <= tol2 - 0.5 * (b - a)) {
				break;
			}
			double p = 0.0;
			double q = 0.0;
			double r = 0.0;
			if (Math.abs(e) > tol1) {
				// fit a parabola through x, w and v
				r = (x - w) * (fx - fv);
				q = (x - v) * (fx - fw);
				p = (x - v) * q - (x - w) * r;
				q = 2.0 * (q - r);
				if (q > 0.0) {
					p = -p;
				} else {
					q = -q;
				}
				r = e;
				e = d;
			}
			if (Math.abs(p) < Math.abs(0.5 * q * r) && p > q * (a - x) && p < q * (b - x)) {
				d = p / q;
				double u = x + d;
				if (u - a < tol2 || b - u < tol2) {
					d = (x < m) ? tol1 : -tol1;
				}
			} else {
				e = ((x < m) ? b : a) - x;
				d = GOLDEN * e;
			}
			double u = x + ((Math.abs(d) >= tol1) ? d : ((d > 0.0) ? tol1 : -tol1));
			double fu = f.evaluate(u);
			if (fu <= fx) {
				if (u < x) {
					b = x;
				} else {
					a = x;
				}
				v = w; fv = fw;
				w = x; fw = fx;
				x = u; fx = fu;
			} else {
				if (u < x) {
					a = u;
				} else {
					b = u;
				}
				if (fu <= fw || w == x) {
					v = w; fv = fw;
					w = u; fw = fu;
				} else if (fu <= fv || v == x || v == w) {
					v = u; fv = fu;
				}
			}
		}
		fminx = fx;
		return x;
	}
}
