// Replaces pal.coalescent.ExponentialGrowth of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

/**
 * A population that grows at rate r towards the present: N(t) = N0 exp(-r t), N0 the present
 * size. A negative r is a shrinking population; r = 0 is constant size.
 */
public class ExponentialGrowth extends ConstantPopulation {

	private double r_;

	/**
	 * The standard error of the growth rate, when estimated.
	 */
	public double rSE = 0.0;

	public ExponentialGrowth(double n0, double r, int units) {
		super(n0, units);
		r_ = r;
	}

	public double getGrowthRate() {
		return r_;
	}

	public double getDemographic(double t) {
		return getN0() * Math.exp(-r_ * t);
	}

	public double getIntensity(double t) {
		if (r_ == 0) {
			return super.getIntensity(t);
		}
		return (Math.exp(r_ * t) - 1) / (getN0() * r_);
	}

	public double getInverseIntensity(double x) {
		if (r_ == 0) {
			return super.getInverseIntensity(x);
		}
		double a = 1 + x * getN0() * r_;
		return a <= 0 ? Double.POSITIVE_INFINITY : Math.log(a) / r_;
	}

	public String toString() {
		return "Exponential growth: N0 = " + getN0() + (N0SE > 0 ? " (S.E. " + N0SE + ")" : "") + ", r = " + r_
				+ (rSE > 0 ? " (S.E. " + rSE + ")" : "") + " [" + getUnitName() + "]";
	}
}
