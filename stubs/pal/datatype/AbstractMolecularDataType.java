// Part of the replacement of the outside pal library's pal.datatype for this project: not a
// class of its own there, only what the replacements of its molecular data types share.
package pal.datatype;

/**
 * States 0 to getNumStates()-1 are known and all others unknown; IUPAC nucleotides are read as
 * simple ones.
 */
abstract class AbstractMolecularDataType implements MolecularDataType {

	public boolean isUnknownChar(char c) {
		return isUnknownState(getState(c));
	}

	public boolean isUnknownState(int state) {
		return state < 0 || state >= getNumStates();
	}

	public String toString() {
		return getDescription();
	}

	public int[] getMolecularStatesFromIUPACNucleotides(int[] nucleotideStates, int startingIndex) {
		return getMolecularStatesFromSimpleNucleotides(
			MolecularDataType.Utils.toSimpleNucleotides(nucleotideStates), startingIndex);
	}

	/** The states from startingIndex on: known states and the gap state kept, others unknownState. */
	final int[] copyStates(int[] states, int startingIndex, int unknownState) {
		int[] copy = new int[Math.max(0, states.length - startingIndex)];
		for (int i = 0; i < copy.length; i++) {
			int s = states[startingIndex + i];
			copy[i] = (s == getRecommendedGapState() || !isUnknownState(s)) ? s : unknownState;
		}
		return copy;
	}
}
