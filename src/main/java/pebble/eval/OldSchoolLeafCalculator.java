/*
 * Supplies conditional probabilities for one tree leaf, indexed by rate category, site pattern and
 * ancestral state. The constructor fills a flat store once: each pattern points at a one-hot row
 * for its observed state, or at an all-ones row for a gap. getExtendedConditionalProbabilities
 * carries those observations back along a branch of a given length. It fills the extended store
 * from the model's transition probabilities and reuses the previous fill when neither the distance
 * nor the model has changed.
 */
package pebble.eval;

import pal.datatype.DataType;
import pal.eval.ConditionalProbabilityStore;
import pal.eval.LHCalculator;
import pal.misc.Utils;
import pal.substmodel.SubstitutionModel;

public class OldSchoolLeafCalculator implements LHCalculator.Leaf {
	private final int numberOfStates_;
	private final int numberOfPatterns_;
	private final int numberOfCategories_;
	/**
	 * Indexed [category][fromState][toState] and refilled by the model on each extension that is
	 * not served from the cache.
	 */
	private final double[][][] transitionProbabilitiyStore_;
	private final int[]        patternStateMatchup_;
	private final ConditionalProbabilityStore extendedConditionalProbabilities_;
	private final ConditionalProbabilityStore flatConditionalProbabilities_;
	/**
	 * Starts at -1 so that the negative check in getExtendedConditionalProbabilities forces a full
	 * computation on the first call.
	 */
	private double lastDistance_;
	{lastDistance_=-1;}
	
	private OldSchoolLeafCalculator(final OldSchoolLeafCalculator toCopy) {
		throw new RuntimeException("Not implemented yet!");
	}
	
	public OldSchoolLeafCalculator(final int[] patternStateMatchup, final int numberOfPatterns, final int numberOfStates, final int numberOfCategories, final LHCalculator.Generator parent) {
System.out.println("&&&&&&&&&&&&&&&&& Old School Leaf Calculator!");
		numberOfStates_     = numberOfStates;
		numberOfPatterns_   = numberOfPatterns;
		numberOfCategories_ = numberOfCategories;
		patternStateMatchup_ = Utils.getCopy(patternStateMatchup);
		transitionProbabilitiyStore_ = new double[numberOfCategories][numberOfStates][numberOfStates];
		extendedConditionalProbabilities_ = parent.createAppropriateConditionalProbabilityStore(/*flat=*/false);
		flatConditionalProbabilities_     = parent.createAppropriateConditionalProbabilityStore(/*flat=*/true );
		
		// Identity rows give probability 1 to the observed state and 0 to the others; each row is
		// shared by reference across categories and patterns, so writing into one changes all of
		// them.
		final double[][] stateStuff = new double[numberOfStates][numberOfStates];
		for (int i=0; i<numberOfStates; i++) {
			stateStuff[i][i] = 1;
		}
		
		final double[] gapStore = new double[numberOfStates];
		for (int i=0; i<gapStore.length; i++) {
			gapStore[i] = 1;
		}
		
		final double[][][] flatStore = flatConditionalProbabilities_.getIncompleteConditionalProbabilityAccess(numberOfPatterns, /*dontTellWhatChanged=*/true, true);
		for (int pattern=0; pattern<numberOfPatterns; pattern++) {
			final int state = patternStateMatchup[pattern];
			// A state value equal to numberOfStates marks a gap; with 4 states, a value of 4 gets
			// the all-ones row, so every state is equally compatible.
			if (state==numberOfStates) {
				// Gap!
				for (int cat=0; cat<numberOfCategories; cat++) {
					flatStore[cat][pattern] = gapStore;
				}
			}
			else {
				for (int cat=0; cat<numberOfCategories; cat++) {
					flatStore[cat][pattern] = stateStuff[state];
				}
			}
		}
	}
	
	
	
	public LHCalculator.Leaf getCopy() {return new OldSchoolLeafCalculator(this);}


	public ConditionalProbabilityStore getFlatConditionalProbabilities() {return flatConditionalProbabilities_;}


	public ConditionalProbabilityStore getExtendedConditionalProbabilities(final double distance, final SubstitutionModel model, final boolean modelChanged) {
System.out.println("EXTENDING LEAF");
		final DataType dt = model.getDataType();
		// With lastDistance_ 0.1, a call with distance 0.1 and modelChanged false takes the cached
		// path, while 0.2 or a changed model recomputes.
		if (distance==lastDistance_ && !(lastDistance_<0) && !modelChanged) {
			// Don't need to do anything - use the cached version.
			extendedConditionalProbabilities_.setBasedOnCachedData(true);
		}
		else {
			model.getTransitionProbabilities(distance, transitionProbabilitiyStore_);
			final double[][][] categoryPatternStateStore = extendedConditionalProbabilities_.getConditionalProbabilityAccess(numberOfPatterns_, /*shouldChange=*/false);
			for (int pattern=0; pattern<numberOfPatterns_; pattern++) {
				final int toState = patternStateMatchup_[pattern];
				// Unknown states get 1 for every ancestral state, so the site places no constraint
				// through this leaf.
				if (dt.isUnknownState(toState)) {
					for (int category=0; category<numberOfCategories_; category++) {
						for (int fromState=0; fromState<numberOfStates_; fromState++) {
							categoryPatternStateStore[category][pattern][fromState] = 1;
						}
					}
				}
				else {
					for (int category=0; category<numberOfCategories_; category++) {
						for (int fromState=0; fromState<numberOfStates_; fromState++) {
							// Probability of reaching the observed state from fromState, e.g.
							// observed state 2 in category 0 reads
							// transitionProbabilitiyStore_[0][fromState][2].
							categoryPatternStateStore[category][pattern][fromState] = transitionProbabilitiyStore_[category][fromState][toState];
						}
					}
				}
			}
			// Recorded only after a recompute, so an unchanged distance on the next call hits the
			// cache.
			lastDistance_ = distance;
			extendedConditionalProbabilities_.setBasedOnCachedData(false);
		}
		return extendedConditionalProbabilities_;
	}

}
