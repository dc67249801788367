// Replaces pal.datatype.Nucleotides of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * The four nucleotides A=0, C=1, G=2, T (or U)=3. Every other character is unknown (state 4,
 * shown as '?'), except '-' and '.' which are gaps (state 5, shown as '-').
 */
public class Nucleotides extends AbstractMolecularDataType {

	public static final int UNKNOWN_STATE = 4;
	public static final int GAP_STATE = 5;

	public static final Nucleotides DEFAULT_INSTANCE = new Nucleotides();

	private final boolean isRNA_;

	public Nucleotides() {
		this(false);
	}

	/**
	 * @param isRNA if state 3 is shown as 'U' rather than 'T'
	 */
	public Nucleotides(boolean isRNA) {
		isRNA_ = isRNA;
	}

	public int getNumStates() {
		return 4;
	}

	public int getState(char c) {
		switch (c) {
			case 'A': case 'a': return 0;
			case 'C': case 'c': return 1;
			case 'G': case 'g': return 2;
			case 'T': case 't': case 'U': case 'u': return 3;
			case '-': case '.': return GAP_STATE;
			default: return UNKNOWN_STATE;
		}
	}

	public char getChar(int state) {
		switch (state) {
			case 0: return 'A';
			case 1: return 'C';
			case 2: return 'G';
			case 3: return isRNA_ ? 'U' : 'T';
			case GAP_STATE: return '-';
			default: return '?';
		}
	}

	public int getTypeID() {
		return NUCLEOTIDES;
	}

	public int getRecommendedGapState() {
		return GAP_STATE;
	}

	public String getDescription() {
		return isRNA_ ? "RNA Nucleotides" : "Nucleotides";
	}

	public int getNucleotideLength() {
		return 1;
	}

	public int[] getMolecularStatesFromSimpleNucleotides(int[] nucleotideStates, int startingIndex) {
		return copyStates(nucleotideStates, startingIndex, UNKNOWN_STATE);
	}

	public int[] getNucleotideStates(int[] states) {
		return getMolecularStatesFromSimpleNucleotides(states, 0);
	}

	public boolean isCreatesIUPACNuecleotides() {
		return false;
	}
}
