// Replaces pal.mep.ConstantMutationRate of the outside pal library for this project,
// written from this project's callers.
package pal.mep;

import pal.misc.Units;

/**
 * One mutation rate for all time. A free model has the rate as its one parameter, between a
 * minimum and a maximum; a fixed model has no parameters.
 */
public class ConstantMutationRate extends MutationRateModel {

	private double mu_;
	private double muSE_;
	private final double minimumMu_;
	private final boolean fixed_;

	/**
	 * A free rate starting at mu, between 0 and maximumMu.
	 */
	public ConstantMutationRate(double mu, int units, double maximumMu) {
		this(mu, units, 0, maximumMu);
	}

	public ConstantMutationRate(double mu, int units, double minimumMu, double maximumMu) {
		this(mu, units, minimumMu, maximumMu, false);
	}

	private ConstantMutationRate(double mu, int units, double minimumMu, double maximumMu, boolean fixed) {
		super(units, maximumMu);
		mu_ = mu;
		minimumMu_ = minimumMu;
		fixed_ = fixed;
	}

	/**
	 * A rate that stays at the given value: the model has no parameters.
	 */
	public static MutationRateModel createFixed(double mu, int units) {
		return new ConstantMutationRate(mu, units, mu, mu, true);
	}

	public static MutationRateModel.Factory getFixedFactory(final double mu, final int units) {
		return new MutationRateModel.Factory() {
			public MutationRateModel generateNewModel() {
				return createFixed(mu, units);
			}
		};
	}

	public static MutationRateModel.Factory getFreeFactory(final double initialMu, final int units, final double maximumMu) {
		return new MutationRateModel.Factory() {
			public MutationRateModel generateNewModel() {
				return new ConstantMutationRate(initialMu, units, maximumMu);
			}
		};
	}

	/**
	 * Free models starting at a thousandth of the maximum.
	 */
	public static MutationRateModel.Factory getFreeFactory(int units, double maximumMu) {
		return getFreeFactory(maximumMu / 1000, units, maximumMu);
	}

	public double getMu() {
		return mu_;
	}

	public double getMutationRate(double time) {
		return mu_;
	}

	public double getExpectedSubstitutions(double time) {
		return mu_ * time;
	}

	public double getTime(double expectedSubstitutions) {
		return expectedSubstitutions <= 0 ? 0 : expectedSubstitutions / mu_;
	}

	public MutationRateModel getCopy() {
		ConstantMutationRate copy = new ConstantMutationRate(mu_, getUnits(), minimumMu_, getMaximumMutationRate(), fixed_);
		copy.muSE_ = muSE_;
		return copy;
	}

	public int getNumParameters() {
		return fixed_ ? 0 : 1;
	}

	public void setParameter(double param, int n) {
		mu_ = param;
	}

	public double getParameter(int n) {
		return mu_;
	}

	public void setParameterSE(double paramSE, int n) {
		muSE_ = paramSE;
	}

	public double getLowerLimit(int n) {
		return minimumMu_;
	}

	public double getUpperLimit(int n) {
		return getMaximumMutationRate();
	}

	public double getDefaultValue(int n) {
		return Math.max(minimumMu_, Math.min(getMaximumMutationRate(), mu_));
	}

	public String[] getSummaryTypes() {
		return new String[] { "Mutation rate", "Mutation rate S.E." };
	}

	public double getSummaryValue(int summaryType) {
		return summaryType == 0 ? mu_ : muSE_;
	}

	public String toSingleLine() {
		return "Constant mutation rate " + (fixed_ ? "(fixed) " : "") + mu_ + (muSE_ > 0 ? " (S.E. " + muSE_ + ")" : "")
				+ " per " + Units.UNIT_NAMES[getUnits()];
	}
}
