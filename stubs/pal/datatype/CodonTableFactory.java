// Replaces pal.datatype.CodonTableFactory of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * Makes the genetic codes named by CodonTable.ORGANISM_TYPE_NAMES (the NCBI translation tables
 * 1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 21, 22 and 23, in that order).
 */
public class CodonTableFactory {

	// The standard code, codons in TCAG order (TTT, TTC, TTA, TTG, TCT, ...).
	private static final String STANDARD =
		"FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";

	// For each organism type, where its code differs from the standard one: codon then amino acid.
	private static final String[] CHANGES = {
		"",
		"AGA*AGG*ATAMTGAW",
		"ATAMCTTTCTCTCTATCTGTTGAW",
		"TGAW",
		"AGASAGGSATAMTGAW",
		"TAAQTAGQ",
		"AAANAGASAGGSTGAW",
		"TGAC",
		"",
		"CTGS",
		"AGAGAGGGATAMTGAW",
		"AAANAGASAGGSTAAYTGAW",
		"TAGQ",
		"TAGL",
		"TGAWATAMAGASAGGSAAAN",
		"TCA*TAGL",
		"TTA*"
	};

	public static final CodonTable createUniversalTranslator() {
		return createTranslator(0);
	}

	/**
	 * @param organismType an index into CodonTable.ORGANISM_TYPE_NAMES
	 * @throws IllegalArgumentException for any other value
	 */
	public static final CodonTable createTranslator(int organismType) {
		if (organismType < 0 || organismType >= CHANGES.length) {
			throw new IllegalArgumentException("Unknown organism type:" + organismType);
		}
		char[] code = new char[64];
		for (int i = 0; i < 64; i++) {
			code[i] = STANDARD.charAt(toTCAGIndex(Codons.getNucleotidesFromCodonIndex(i)));
		}
		String changes = CHANGES[organismType];
		for (int i = 0; i < changes.length(); i += 4) {
			code[Codons.getCodonIndex(changes.substring(i, i + 3))] = changes.charAt(i + 3);
		}
		int[] states = new int[64];
		for (int i = 0; i < 64; i++) {
			states[i] = AminoAcids.toState(code[i]);
		}
		return new GeneticCode(CodonTable.ORGANISM_TYPE_NAMES[organismType], states);
	}

	private static final int toTCAGIndex(char[] codon) {
		int index = 0;
		for (int i = 0; i < 3; i++) {
			index = index * 4 + "TCAG".indexOf(codon[i]);
		}
		return index;
	}

	private static final class GeneticCode implements CodonTable {

		private final String name_;
		private final int[] aminoAcidStates_;
		private final int[] terminatorIndexes_;

		GeneticCode(String name, int[] aminoAcidStates) {
			name_ = name;
			aminoAcidStates_ = aminoAcidStates;
			int count = 0;
			for (int i = 0; i < 64; i++) {
				if (aminoAcidStates[i] == AminoAcids.TERMINATE_STATE) {
					count++;
				}
			}
			terminatorIndexes_ = new int[count];
			count = 0;
			for (int i = 0; i < 64; i++) {
				if (aminoAcidStates[i] == AminoAcids.TERMINATE_STATE) {
					terminatorIndexes_[count++] = i;
				}
			}
		}

		public int getAminoAcidStateFromCodonIndex(int codonIndex) {
			if (codonIndex < 0 || codonIndex >= 64) {
				return AminoAcids.UNKNOWN_STATE;
			}
			return aminoAcidStates_[codonIndex];
		}

		public int[] getTerminatorIndexes() {
			return terminatorIndexes_.clone();
		}

		public int getNumberOfTerminatorIndexes() {
			return terminatorIndexes_.length;
		}

		public String toString() {
			return name_ + " genetic code";
		}
	}
}
