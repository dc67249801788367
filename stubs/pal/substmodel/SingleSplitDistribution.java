// Replaces pal.substmodel.SingleSplitDistribution of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.Serializable;

import pal.misc.NeoParameterized;

/**
 * The joint distribution of a site's transition category before and after a split in time:
 * getDistribution gives P(category i before and j after). The parameters are positive weights
 * that subclasses turn into probabilities.
 */
public abstract class SingleSplitDistribution implements NeoParameterized, Serializable {

	private final int numberOfCategories_;
	final double[] weights_;

	SingleSplitDistribution(int numberOfCategories, int numberOfWeights, double[] initialValues) {
		numberOfCategories_ = numberOfCategories;
		weights_ = new double[numberOfWeights];
		for (int i = 0; i < numberOfWeights; i++) {
			weights_[i] = initialValues[i % initialValues.length];
		}
	}

	public int getNumberOfBaseTransitionCategories() {
		return numberOfCategories_;
	}

	/** Fills store[before][after] with the joint probabilities (they sum to 1). */
	public abstract void getDistribution(double[][] store);

	/** Weights from..from+n-1 scaled to sum to 1. */
	final double[] marginal(int from) {
		double[] p = new double[numberOfCategories_];
		double total = 0;
		for (int i = 0; i < p.length; i++) {
			total += weights_[from + i];
		}
		for (int i = 0; i < p.length; i++) {
			p[i] = weights_[from + i] / total;
		}
		return p;
	}

	final void fillIndependent(double[][] store, double[] before, double[] after) {
		for (int i = 0; i < before.length; i++) {
			for (int j = 0; j < after.length; j++) {
				store[i][j] = before[i] * after[j];
			}
		}
	}

	public int getNumberOfParameters() {
		return weights_.length;
	}

	public void setParameters(double[] parameters, int startIndex) {
		System.arraycopy(parameters, startIndex, weights_, 0, weights_.length);
	}

	public void getParameters(double[] store, int startIndex) {
		System.arraycopy(weights_, 0, store, startIndex, weights_.length);
	}

	public void getDefaultValues(double[] store, int startIndex) {
		java.util.Arrays.fill(store, startIndex, startIndex + weights_.length, 1);
	}

	public double getLowerLimit(int n) {
		return 0.0001;
	}

	public double getUpperLimit(int n) {
		return 1;
	}
}
