// Replaces pal.datatype.IUPACNucleotides of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * Nucleotides with the IUPAC ambiguity codes: A=0, C=1, G=2, T (or U)=3, then R Y M K S W
 * (two bases), B D H V (three bases) and N (any base), states 4 to 14. Other characters are
 * unknown (state 15, '?'); '-' and '.' are gaps (state 16, '-').
 */
public class IUPACNucleotides extends AbstractMolecularDataType implements AmbiguousDataType {

	public static final int UNKNOWN_STATE = 15;
	public static final int GAP_STATE = 16;

	public static final IUPACNucleotides DEFAULT_INSTANCE = new IUPACNucleotides();

	private static final String CHARACTERS = "ACGTRYMKSWBDHVN";
	// The bases of each state as bits: A=1, C=2, G=4, T=8.
	private static final int[] BASES = {1, 2, 4, 8, 5, 10, 3, 12, 6, 9, 14, 13, 11, 7, 15};

	public IUPACNucleotides() {
	}

	public int getNumStates() {
		return CHARACTERS.length();
	}

	public int getState(char c) {
		if (c == '-' || c == '.') {
			return GAP_STATE;
		}
		c = Character.toUpperCase(c);
		if (c == 'U') {
			return 3;
		}
		int state = CHARACTERS.indexOf(c);
		return state < 0 ? UNKNOWN_STATE : state;
	}

	public char getChar(int state) {
		if (state == GAP_STATE) {
			return '-';
		}
		return isUnknownState(state) ? '?' : CHARACTERS.charAt(state);
	}

	public int getTypeID() {
		return IUPAC_NUCLEOTIDES;
	}

	public int getRecommendedGapState() {
		return GAP_STATE;
	}

	public String getDescription() {
		return "IUPAC Nucleotides";
	}

	/**
	 * Unknown states stand for all four bases, the gap for none.
	 */
	public int[] getSpecificStates(int state) {
		int bases;
		if (state == GAP_STATE) {
			bases = 0;
		} else if (isUnknownState(state)) {
			bases = 15;
		} else {
			bases = BASES[state];
		}
		int[] specific = new int[Integer.bitCount(bases)];
		int index = 0;
		for (int base = 0; base < 4; base++) {
			if ((bases & (1 << base)) != 0) {
				specific[index++] = base;
			}
		}
		return specific;
	}

	public int getNucleotideLength() {
		return 1;
	}

	public int[] getMolecularStatesFromSimpleNucleotides(int[] nucleotideStates, int startingIndex) {
		int count = Math.max(0, nucleotideStates.length - startingIndex);
		int[] states = new int[count];
		for (int i = 0; i < count; i++) {
			int s = nucleotideStates[startingIndex + i];
			if (s == Nucleotides.GAP_STATE) {
				states[i] = GAP_STATE;
			} else {
				states[i] = (s >= 0 && s < 4) ? s : UNKNOWN_STATE;
			}
		}
		return states;
	}

	public int[] getMolecularStatesFromIUPACNucleotides(int[] nucleotideStates, int startingIndex) {
		return copyStates(nucleotideStates, startingIndex, UNKNOWN_STATE);
	}

	public int[] getNucleotideStates(int[] states) {
		return getMolecularStatesFromIUPACNucleotides(states, 0);
	}

	public boolean isCreatesIUPACNuecleotides() {
		return true;
	}
}
