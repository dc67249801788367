/*
 * Turns one free weight per category into category probabilities by dividing each weight by the
 * sum of all weights. The weights are the model's parameters, so an optimiser moving any one
 * weight shifts every probability. Example: with three categories at the default 0.5 each, the
 * total is 1.5 and each probability is 1/3.
 */
package pebble.tree.likelihood;

/**
 * Every category has its own free weight (between 0 and 1); the probabilities are the weights
 * over their sum. All weights start equal.
 */
public class SaturatedProbabilityModel implements ProbabilityModel {

	/**
	 * Indexed by category; these are the only state the optimiser changes, through setParameter.
	 */
	private final double[] weights_;
	/**
	 * One buffer reused by every getCategoryProbabilities call, so each call overwrites the array
	 * returned by the last one.
	 */
	private final double[] probabilities_;

	public SaturatedProbabilityModel(int numberOfCategories) {
		weights_ = new double[numberOfCategories];
		probabilities_ = new double[numberOfCategories];
		java.util.Arrays.fill(weights_, getDefaultValue(0));
	}

	public int getNumberOfCategories() {
		return weights_.length;
	}

	/**
	 * Example: weights 0.2, 0.3 and 0.5 sum to 1.0 and give the same values back; weights 0.2 and
	 * 0.6 sum to 0.8 and give 0.25 and 0.75.
	 */
	public double[] getCategoryProbabilities() {
		double total = 0;
		for (int i = 0; i < weights_.length; i++) {
			total += weights_[i];
		}
		for (int i = 0; i < weights_.length; i++) {
			probabilities_[i] = weights_[i] / total;
		}
		return probabilities_;
	}

	public int getNumParameters() { return weights_.length; }
	public void setParameter(double param, int n) { weights_[n] = param; }
	public double getParameter(int n) { return weights_[n]; }
	public void setParameterSE(double paramSE, int n) { }
	public double getLowerLimit(int n) { return 0.0001; }
	public double getUpperLimit(int n) { return 1; }
	public double getDefaultValue(int n) { return 0.5; }

	public String toString() {
		StringBuilder sb = new StringBuilder("Category probabilities:");
		double[] p = getCategoryProbabilities();
		for (int i = 0; i < p.length; i++) {
			sb.append(' ').append(p[i]);
		}
		return sb.toString();
	}
}
