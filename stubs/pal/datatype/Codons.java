// Replaces pal.datatype.Codons of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * The 64 codons. Codon index = 16*first + 4*second + third nucleotide state (A=0, C=1, G=2,
 * T=3), so AAA is 0, AAC is 1 and TTT is 63. Each codon has one character of its own;
 * getTLA gives its three nucleotides. Other characters are unknown (state 64, '?'); '-' and
 * '.' are gaps (state 65, '-').
 */
public class Codons extends AbstractMolecularDataType {

	public static final int UNKNOWN_STATE = 64;
	public static final int GAP_STATE = 65;

	private static final String CHARACTERS =
		"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789#@";
	private static final String NUCLEOTIDES = "ACGT";

	public static final Codons DEFAULT_INSTANCE = new Codons();

	public Codons() {
	}

	public int getNumStates() {
		return 64;
	}

	public int getState(char c) {
		if (c == '-' || c == '.') {
			return GAP_STATE;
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
		return CODONS;
	}

	public int getRecommendedGapState() {
		return GAP_STATE;
	}

	public String getDescription() {
		return "Codons";
	}

	/**
	 * The three nucleotides (from "ACGT") of a codon; '?' three times for an index outside 0 to
	 * 63.
	 */
	public static final char[] getNucleotidesFromCodonIndex(int codonIndex) {
		if (codonIndex < 0 || codonIndex >= 64) {
			return new char[] {'?', '?', '?'};
		}
		return new char[] {
			NUCLEOTIDES.charAt(codonIndex / 16), NUCLEOTIDES.charAt((codonIndex / 4) % 4), NUCLEOTIDES.charAt(codonIndex % 4)
		};
	}

	/**
	 * The three letters of a codon state, such as "ATG"; "---" for the gap state and "???" for
	 * other unknown states.
	 */
	public static final String getTLA(int state) {
		if (state == GAP_STATE) {
			return "---";
		}
		return new String(getNucleotidesFromCodonIndex(state));
	}

	/** The index of a codon written in three of the letters ACGT (or U), -1 if it is none. */
	static final int getCodonIndex(String codon) {
		int index = 0;
		for (int i = 0; i < 3; i++) {
			int state = Nucleotides.DEFAULT_INSTANCE.getState(codon.charAt(i));
			if (state >= 4) {
				return -1;
			}
			index = index * 4 + state;
		}
		return index;
	}

	/**
	 * The codon state of the three simple nucleotide states from offset: the gap state if all
	 * three are gaps, unknown if any is not a base.
	 */
	static final int getCodonState(int[] nucleotideStates, int offset) {
		int index = 0;
		int gaps = 0;
		boolean known = true;
		for (int i = 0; i < 3; i++) {
			int state = nucleotideStates[offset + i];
			if (state >= 0 && state < 4) {
				index = index * 4 + state;
			} else {
				known = false;
				if (state == Nucleotides.GAP_STATE) {
					gaps++;
				}
			}
		}
		if (known) {
			return index;
		}
		return gaps == 3 ? GAP_STATE : UNKNOWN_STATE;
	}

	public int getNucleotideLength() {
		return 3;
	}

	public int[] getMolecularStatesFromSimpleNucleotides(int[] nucleotideStates, int startingIndex) {
		int[] states = new int[Math.max(0, (nucleotideStates.length - startingIndex) / 3)];
		for (int i = 0; i < states.length; i++) {
			states[i] = getCodonState(nucleotideStates, startingIndex + i * 3);
		}
		return states;
	}

	/**
	 * Three simple nucleotide states for each codon: gaps for the gap state, unknowns for
	 * other unknown states.
	 */
	public int[] getNucleotideStates(int[] states) {
		int[] nucleotides = new int[states.length * 3];
		for (int i = 0; i < states.length; i++) {
			setNucleotides(states[i], nucleotides, i * 3);
		}
		return nucleotides;
	}

	/** Writes the three simple nucleotide states of a codon state at offset. */
	static final void setNucleotides(int codonState, int[] nucleotides, int offset) {
		for (int i = 0; i < 3; i++) {
			if (codonState == GAP_STATE) {
				nucleotides[offset + i] = Nucleotides.GAP_STATE;
			} else if (codonState < 0 || codonState >= 64) {
				nucleotides[offset + i] = Nucleotides.UNKNOWN_STATE;
			} else {
				nucleotides[offset + i] = (codonState >> (2 * (2 - i))) & 3;
			}
		}
	}

	public boolean isCreatesIUPACNuecleotides() {
		return false;
	}
}
