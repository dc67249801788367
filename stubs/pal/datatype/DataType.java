// Replaces pal.datatype.DataType of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

import java.io.Serializable;

/**
 * A character alphabet and its coding as states. Known states run from 0 to getNumStates()-1;
 * every other value (a gap, an unknown character, -1, ...) is an unknown state. getTypeID()
 * tells the kinds apart (0 nucleotides, 1 amino acids, 3 IUPAC nucleotides, 4 codons, 5 gap
 * balanced amino acids).
 */
public interface DataType extends Serializable {

	int NUCLEOTIDES = 0;
	int AMINO_ACIDS = 1;
	int IUPAC_NUCLEOTIDES = 3;
	int CODONS = 4;
	int GAP_BALANCED = 5;

	/** The number of known states. */
	int getNumStates();

	/** The state of a character; gaps give getRecommendedGapState(), other unknowns an unknown state. */
	int getState(char c);

	/** The character of a state; unknown states give '?' (or the type's unknown letter), the gap state '-'. */
	char getChar(int state);

	boolean isUnknownChar(char c);

	boolean isUnknownState(int state);

	int getTypeID();

	/** The state that stands for a gap; getChar of it is '-'. */
	int getRecommendedGapState();

	String getDescription();

	public static class Utils {

		/**
		 * The states of a run of characters, as getState gives them.
		 */
		public static final int[] getStates(char[] sequence, DataType dt) {
			int[] states = new int[sequence.length];
			for (int i = 0; i < sequence.length; i++) {
				states[i] = dt.getState(sequence[i]);
			}
			return states;
		}

		/**
		 * The states of a run of characters, with gaps set to gapState and every other unknown
		 * character to unknownState.
		 */
		public static final int[] getStates(char[] sequence, int unknownState, int gapState, DataType dt) {
			int[] states = new int[sequence.length];
			int dtGap = dt.getRecommendedGapState();
			for (int i = 0; i < sequence.length; i++) {
				int state = dt.getState(sequence[i]);
				if (state == dtGap) {
					states[i] = gapState;
				} else if (dt.isUnknownState(state)) {
					states[i] = unknownState;
				} else {
					states[i] = state;
				}
			}
			return states;
		}
	}
}
