// Replaces pal.eval.SimpleLHCalculator of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import pal.datatype.DataType;

/**
 * The plain likelihood calculator parts: stores of every category, pattern and state.
 */
public class SimpleLHCalculator {

	private static final LHCalculator.Factory FACTORY = new LHCalculator.Factory() {
		public LHCalculator.Generator createSeries(final int numberOfCategories, final DataType dt) {
			return new LHCalculator.Generator() {
				public ConditionalProbabilityStore createAppropriateConditionalProbabilityStore(boolean isForLeaf) {
					return new ConditionalProbabilityStore(numberOfCategories, dt.getNumStates());
				}
			};
		}
	};

	private SimpleLHCalculator() {
	}

	public static final LHCalculator.Factory getFactory() {
		return FACTORY;
	}
}
