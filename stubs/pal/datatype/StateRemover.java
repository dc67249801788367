// Replaces pal.datatype.StateRemover of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * A data type that is another one with some of its states taken out; the states left keep
 * their order and characters and are numbered from 0 again. Characters of removed states are
 * unknown.
 */
public class StateRemover implements DataType {

	private final DataType base_;
	// The base state of each state, and the state of each base state (-1 where removed).
	private final int[] toBase_;
	private final int[] fromBase_;

	/**
	 * @param base the full data type
	 * @param statesToRemove base states to leave out
	 */
	public StateRemover(DataType base, int[] statesToRemove) {
		base_ = base;
		int numberOfBaseStates = base.getNumStates();
		fromBase_ = new int[numberOfBaseStates];
		for (int i = 0; i < statesToRemove.length; i++) {
			int state = statesToRemove[i];
			if (state >= 0 && state < numberOfBaseStates) {
				fromBase_[state] = -1;
			}
		}
		int count = 0;
		for (int i = 0; i < numberOfBaseStates; i++) {
			if (fromBase_[i] == 0) {
				count++;
			}
		}
		toBase_ = new int[count];
		count = 0;
		for (int i = 0; i < numberOfBaseStates; i++) {
			if (fromBase_[i] == 0) {
				toBase_[count] = i;
				fromBase_[i] = count++;
			}
		}
	}

	public int getNumStates() {
		return toBase_.length;
	}

	/** The gap state is the one after the last known state; other unknowns the one after that. */
	public int getState(char c) {
		int baseState = base_.getState(c);
		if (baseState == base_.getRecommendedGapState()) {
			return getRecommendedGapState();
		}
		if (base_.isUnknownState(baseState) || fromBase_[baseState] < 0) {
			return toBase_.length + 1;
		}
		return fromBase_[baseState];
	}

	public char getChar(int state) {
		if (state == getRecommendedGapState()) {
			return base_.getChar(base_.getRecommendedGapState());
		}
		if (isUnknownState(state)) {
			return '?';
		}
		return base_.getChar(toBase_[state]);
	}

	public boolean isUnknownChar(char c) {
		return isUnknownState(getState(c));
	}

	public boolean isUnknownState(int state) {
		return state < 0 || state >= toBase_.length;
	}

	/** The type id of the base type, so data of the base type matches. */
	public int getTypeID() {
		return base_.getTypeID();
	}

	public int getRecommendedGapState() {
		return toBase_.length;
	}

	public String getDescription() {
		return base_.getDescription() + " (" + toBase_.length + " states)";
	}

	public String toString() {
		return getDescription();
	}
}
