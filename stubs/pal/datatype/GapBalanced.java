// Replaces pal.datatype.GapBalanced of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * Amino acids shown at nucleotide resolution: read off nucleotides, each nucleotide takes the
 * amino acid state of the codon it belongs to, where codons are read from the bases alone so
 * that gaps do not break the reading frame. Gaps stay gaps; bases left over at the end are
 * unknown. States and characters are those of AminoAcids.
 */
public class GapBalanced extends AbstractMolecularDataType {

	public static final GapBalanced DEFAULT_INSTANCE = new GapBalanced(CodonTableFactory.createUniversalTranslator());

	private final CodonTable table_;

	/**
	 * @param table the genetic code that translates the codons
	 */
	public GapBalanced(CodonTable table) {
		table_ = table;
	}

	public int getNumStates() {
		return AminoAcids.DEFAULT_INSTANCE.getNumStates();
	}

	public int getState(char c) {
		return AminoAcids.toState(c);
	}

	public char getChar(int state) {
		return AminoAcids.DEFAULT_INSTANCE.getChar(state);
	}

	public int getTypeID() {
		return GAP_BALANCED;
	}

	public int getRecommendedGapState() {
		return AminoAcids.GAP_STATE;
	}

	public String getDescription() {
		return "Gap Balanced Amino Acids";
	}

	public int getNucleotideLength() {
		return 1;
	}

	public int[] getMolecularStatesFromSimpleNucleotides(int[] nucleotideStates, int startingIndex) {
		int[] states = new int[Math.max(0, nucleotideStates.length - startingIndex)];
		int[] codon = new int[3];
		int[] positions = new int[3];
		int found = 0;
		for (int i = 0; i < states.length; i++) {
			int state = nucleotideStates[startingIndex + i];
			if (state == Nucleotides.GAP_STATE) {
				states[i] = AminoAcids.GAP_STATE;
			} else {
				states[i] = AminoAcids.UNKNOWN_STATE;
				codon[found] = state;
				positions[found++] = i;
				if (found == 3) {
					int aminoAcid = table_.getAminoAcidStateFromCodonIndex(Codons.getCodonState(codon, 0));
					for (int j = 0; j < 3; j++) {
						states[positions[j]] = aminoAcid;
					}
					found = 0;
				}
			}
		}
		return states;
	}

	/**
	 * The bases cannot be told from the amino acids, so every state but the gap gives an
	 * unknown nucleotide.
	 */
	public int[] getNucleotideStates(int[] states) {
		int[] nucleotides = new int[states.length];
		for (int i = 0; i < states.length; i++) {
			nucleotides[i] = states[i] == AminoAcids.GAP_STATE ? Nucleotides.GAP_STATE : Nucleotides.UNKNOWN_STATE;
		}
		return nucleotides;
	}

	public boolean isCreatesIUPACNuecleotides() {
		return false;
	}
}
