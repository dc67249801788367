package pebble.alignment;

import pal.datatype.TransitionPenaltyTable;

/**
 * State match (that is that a sequence in one alignment aligns with the a sequence in second alignment) cost for
 * score-to-score alignment. Operations on integer arrays.
 */
public interface StateMatchCost {

	/**
	 * The cost of going from A to B.
	 */
	public double cost(int startState, int endState);

	/**
	 * This is the cost of startState against an existing column.
	 * 
	 * @param previousGapInfo
	 *                gap information indexed such that [index]=how gapped the previous sequence was
	 * @param alignmentStartingSequence
	 *                additional offset for the previousGapInfo
	 * @param gapCost
	 *                to be used if there is a gap
	 */
	public double cost(int startState, int[][] column, int alignSite, short[] previousGapInfo, int alignmentStartingSequence, GapCost gapCost);

	// static results
	public static class Utils {

		/**
		 * This is a set cost for different to the same.
		 */
		public static StateMatchCost createCostOnDifferent(double penalty, double reward) {
			return new CostOnDifferent(penalty, reward);
		}

		/**
		 * Actual transition scores.
		 */
		public static StateMatchCost createStateMatchCost(TransitionPenaltyTable tpt) {
			return new TPTCost(tpt);
		}

		//
		// match inner classes
		//

		private static class TPTCost implements StateMatchCost {
			TransitionPenaltyTable tpt_;

			public TPTCost(TransitionPenaltyTable tpt) {
				tpt_ = tpt;
			}

			public double cost(int startState, int endState) {
				return tpt_.penalty(startState, endState);
			}

			public double cost(int fromState, int[][] toAlignment, int toSite, short[] previousGapInfo, int alignmentStartingSequence, GapCost gapCost) {
				double totalCost = 0;
				for (int i = 0; i < toAlignment.length; i++) {
					final int state = toAlignment[i][toSite];
					if (state < 0) {
						totalCost += gapCost.costOfInsert(previousGapInfo[i + alignmentStartingSequence], 1);
					} else {
						// The column's state is passed first and fromState second.
						totalCost += tpt_.penalty(state, fromState);
					}
				}
				return totalCost;
			}
		}

		private static class CostOnDifferent implements StateMatchCost {
			double penalty_;
			double reward_;

			public CostOnDifferent(double penalty, double reward) {
				penalty_ = penalty;
				reward_ = reward;
			}

			public double cost(int startState, int endState) {
				// Returns reward_ for a match and penalty_ otherwise; the caller decides which
				// sign is better.
				return startState == endState ? reward_ : penalty_;
			}

			public double cost(int fromState, int[][] toAlignment, int toSite, short[] previousGapInfo, int alignmentStartingSequence, GapCost gapCost) {

				double totalCost = 0;
				for (int i = 0; i < toAlignment.length; i++) {
					final int state = toAlignment[i][toSite];
					if (state < 0) {
						totalCost += gapCost.costOfInsert(previousGapInfo[i + alignmentStartingSequence], 1);
					} else if (state == fromState) {
						totalCost += reward_;
					} else {
						totalCost += penalty_;
					}
				}
				return totalCost;
			}
			
						/**
						 * Not declared in StateMatchCost. Sums over every from/to sequence pair,
						 * e.g. 2 from sequences against 3 to sequences give 6 terms.
						 */
						public double cost(int[][] fromAlignment, int fromSite,
											int[][] toAlignment, int toSite,
											short[] previousGapInfo, int toAlignmentStartingSequence,
											GapCost gapCost) {
								
								double totalCost = 0;
								
								for (int fromSequence =0; fromSequence <fromAlignment.length; fromSequence++){
									
									final int fromState = fromAlignment[fromSequence][fromSite];
									
									if (fromState < 0) {
										
										// its a gap
										// now each toCost is a seperate insert
										
										final double gapInsertCost = gapCost.costOfInsert(previousGapInfo[fromSequence], 1);
										
										for (int toSequence =0; toSequence <toAlignment.length; toSequence++){
											
											final int toState = toAlignment[toSequence][toSite];
											
											// A gap against a gap adds nothing; a gap against a
											// state adds one insert cost.
											if (toState >= 0) {
												totalCost += gapInsertCost;
											}											
										}
									} else {
										
										// not a gap
										// iterate over the entire set of the to states
										for (int toSequence =0; toSequence <toAlignment.length; toSequence++){
											
											final int toState = toAlignment[toSequence][toSite];
											
											if (toState < 0) {
												totalCost += gapCost.costOfInsert(previousGapInfo[toSequence + toAlignmentStartingSequence], 1);
											} else if (toState == fromState) {
												totalCost += reward_;
											} else {
												totalCost += penalty_;
											}
										} // to sequence
									} // from state
								} // from sequence
								
								
								return totalCost;
							}
						}
	}
}
