// Replaces pal.coalescent.ConstantPopulation of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

/**
 * A population of constant size N0 (in units of expected substitutions, N0 is theta-like: size
 * times mutation rate).
 */
public class ConstantPopulation extends DemographicModel {

	private double n0_;

	/**
	 * The standard error of N0, when estimated.
	 */
	public double N0SE = 0.0;

	public ConstantPopulation(double n0, int units) {
		super(units);
		n0_ = n0;
	}

	public double getN0() {
		return n0_;
	}

	public double getDemographic(double t) {
		return n0_;
	}

	public double getIntensity(double t) {
		return t / n0_;
	}

	public double getInverseIntensity(double x) {
		return x * n0_;
	}

	public String toString() {
		return "Constant population size N0 = " + n0_ + (N0SE > 0 ? " (S.E. " + N0SE + ")" : "") + " ["
				+ getUnitName() + "]";
	}
}
