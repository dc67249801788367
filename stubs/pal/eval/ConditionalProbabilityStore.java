// Replaces pal.eval.ConditionalProbabilityStore of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import java.io.Serializable;

/**
 * Conditional probabilities for one node, held [category][pattern][state], with a mark of
 * whether the last fill was only a reuse of cached values.
 */
public class ConditionalProbabilityStore implements Serializable {

	private final int numberOfCategories_;
	private final int numberOfStates_;
	private double[][][] store_;
	private boolean basedOnCachedData_;

	public ConditionalProbabilityStore(int numberOfCategories, int numberOfStates) {
		numberOfCategories_ = numberOfCategories;
		numberOfStates_ = numberOfStates;
		store_ = new double[numberOfCategories][0][];
	}

	/**
	 * The store, with room for numberOfPatterns patterns and every row its own array. The
	 * caller fills it in.
	 */
	public double[][][] getConditionalProbabilityAccess(int numberOfPatterns, boolean isValid) {
		for (int c = 0; c < numberOfCategories_; c++) {
			if (store_[c].length < numberOfPatterns) {
				store_[c] = new double[numberOfPatterns][];
			}
			for (int p = 0; p < store_[c].length; p++) {
				if (store_[c][p] == null) {
					store_[c][p] = new double[numberOfStates_];
				}
			}
		}
		return store_;
	}

	/**
	 * The store, with room for numberOfPatterns patterns, whose rows the caller sets itself
	 * (rows may be shared arrays).
	 */
	public double[][][] getIncompleteConditionalProbabilityAccess(int numberOfPatterns, boolean dontTellWhatChanged,
			boolean rowsWillBeSet) {
		for (int c = 0; c < numberOfCategories_; c++) {
			if (store_[c].length < numberOfPatterns) {
				store_[c] = new double[numberOfPatterns][];
			}
		}
		return store_;
	}

	public void setBasedOnCachedData(boolean value) {
		basedOnCachedData_ = value;
	}

	public boolean isBasedOnCachedData() {
		return basedOnCachedData_;
	}

	public int getNumberOfCategories() {
		return numberOfCategories_;
	}

	public int getNumberOfStates() {
		return numberOfStates_;
	}
}
