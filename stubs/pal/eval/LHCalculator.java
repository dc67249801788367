// Replaces pal.eval.LHCalculator of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import java.io.Serializable;

import pal.datatype.DataType;
import pal.substmodel.SubstitutionModel;

/**
 * The parts that likelihood calculations over a tree are made of.
 */
public interface LHCalculator {

	/**
	 * The calculator of a leaf: its observed states as conditional probabilities, flat or
	 * carried up a branch.
	 */
	public static interface Leaf {

		ConditionalProbabilityStore getFlatConditionalProbabilities();

		/**
		 * The probabilities of the leaf's data given each state at the top of a branch of this
		 * length.
		 */
		ConditionalProbabilityStore getExtendedConditionalProbabilities(double distance, SubstitutionModel model,
				boolean modelChanged);

		Leaf getCopy();
	}

	/**
	 * Makes the stores of one series of calculations (fixed categories and states).
	 */
	public static interface Generator {

		ConditionalProbabilityStore createAppropriateConditionalProbabilityStore(boolean isForLeaf);
	}

	/**
	 * Makes generators for a number of rate categories and a data type.
	 */
	public static interface Factory extends Serializable {

		Generator createSeries(int numberOfCategories, DataType dt);
	}
}
