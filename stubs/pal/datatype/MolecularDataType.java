// Replaces pal.datatype.MolecularDataType of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * A data type that is read off nucleotides: each state stands for getNucleotideLength()
 * nucleotides (1 for nucleotides, 3 for codons and amino acids). Nucleotide states are those of
 * Nucleotides (A=0, C=1, G=2, T=3, unknown 4, gap 5), or those of IUPACNucleotides where a type
 * creates IUPAC nucleotides.
 */
public interface MolecularDataType extends DataType {

	int getNucleotideLength();

	/**
	 * The states read from simple nucleotide states, starting at startingIndex; trailing
	 * nucleotides that do not fill a state are dropped.
	 */
	int[] getMolecularStatesFromSimpleNucleotides(int[] nucleotideStates, int startingIndex);

	/** As getMolecularStatesFromSimpleNucleotides, from IUPACNucleotides states. */
	int[] getMolecularStatesFromIUPACNucleotides(int[] nucleotideStates, int startingIndex);

	/**
	 * The nucleotide states of the given states, getNucleotideLength() for each; IUPAC states
	 * when isCreatesIUPACNuecleotides() is true, simple states otherwise.
	 */
	int[] getNucleotideStates(int[] states);

	boolean isCreatesIUPACNuecleotides();

	public static class Utils {

		/**
		 * The molecular form of a data type: the type itself where it is one, else the standard
		 * type of its type id.
		 * @throws IllegalArgumentException for a type id with no molecular form
		 */
		public static final MolecularDataType getMolecularDataType(DataType dt) {
			if (dt instanceof MolecularDataType) {
				return (MolecularDataType)dt;
			}
			switch (dt.getTypeID()) {
				case NUCLEOTIDES: return Nucleotides.DEFAULT_INSTANCE;
				case AMINO_ACIDS: return AminoAcids.DEFAULT_INSTANCE;
				case IUPAC_NUCLEOTIDES: return IUPACNucleotides.DEFAULT_INSTANCE;
				case CODONS: return Codons.DEFAULT_INSTANCE;
				case GAP_BALANCED: return GapBalanced.DEFAULT_INSTANCE;
				default: throw new IllegalArgumentException("No molecular form of " + dt.getDescription());
			}
		}

		/**
		 * Simple nucleotide states of IUPAC states: ambiguous ones become unknown.
		 */
		static final int[] toSimpleNucleotides(int[] iupacStates) {
			int[] simple = new int[iupacStates.length];
			for (int i = 0; i < simple.length; i++) {
				int s = iupacStates[i];
				if (s >= 0 && s < 4) {
					simple[i] = s;
				} else if (s == IUPACNucleotides.GAP_STATE) {
					simple[i] = Nucleotides.GAP_STATE;
				} else {
					simple[i] = Nucleotides.UNKNOWN_STATE;
				}
			}
			return simple;
		}
	}
}
