// Replaces pal.datatype.AminoAcids of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * The 20 amino acids in the order A R N D C Q E G H I L K M F P S T W Y V (states 0 to 19).
 * Besides these, 'X' and '?' are the unknown state 20 (shown as 'X'), '*' the stop (terminate)
 * state 21, and '-' and '.' the gap state 22; all three are unknown states. Read off
 * nucleotides, codons translate by the universal genetic code.
 */
public class AminoAcids extends AbstractMolecularDataType {

	public static final int UNKNOWN_STATE = 20;
	public static final int TERMINATE_STATE = 21;
	public static final int GAP_STATE = 22;

	private static final String CHARACTERS = "ARNDCQEGHILKMFPSTWYV";
	private static final String[] TLAS = {
		"Ala", "Arg", "Asn", "Asp", "Cys", "Gln", "Glu", "Gly", "His", "Ile",
		"Leu", "Lys", "Met", "Phe", "Pro", "Ser", "Thr", "Trp", "Tyr", "Val",
		"Xaa", "***", "---"
	};

	public static final AminoAcids DEFAULT_INSTANCE = new AminoAcids();

	private final CodonTable table_;

	public AminoAcids() {
		this(CodonTableFactory.createUniversalTranslator());
	}

	/**
	 * @param table the genetic code used to read amino acids off nucleotides
	 */
	protected AminoAcids(CodonTable table) {
		table_ = table;
	}

	/** The state of an amino acid character, as getState gives it. */
	static final int toState(char c) {
		switch (c) {
			case '*': return TERMINATE_STATE;
			case '-': case '.': return GAP_STATE;
			default:
				int state = CHARACTERS.indexOf(Character.toUpperCase(c));
				return state < 0 ? UNKNOWN_STATE : state;
		}
	}

	public int getNumStates() {
		return 20;
	}

	public int getState(char c) {
		return toState(c);
	}

	public char getChar(int state) {
		switch (state) {
			case TERMINATE_STATE: return '*';
			case GAP_STATE: return '-';
			default: return isUnknownState(state) ? 'X' : CHARACTERS.charAt(state);
		}
	}

	public int getTypeID() {
		return AMINO_ACIDS;
	}

	public int getRecommendedGapState() {
		return GAP_STATE;
	}

	public String getDescription() {
		return "Amino Acids";
	}

	/**
	 * The three-letter name of a state, such as "Ala"; "Xaa" for unknown, "***" for the stop
	 * and "---" for the gap state.
	 */
	public static final String getTLA(int state) {
		if (state < 0 || state >= TLAS.length) {
			return TLAS[UNKNOWN_STATE];
		}
		return TLAS[state];
	}

	/** The genetic code that reads these amino acids off nucleotides. */
	protected final CodonTable getCodonTable() {
		return table_;
	}

	public int getNucleotideLength() {
		return 3;
	}

	/**
	 * Translates each codon: a codon of three gaps gives the gap state, one with any other
	 * unknown nucleotide the unknown state, a stop codon TERMINATE_STATE.
	 */
	public int[] getMolecularStatesFromSimpleNucleotides(int[] nucleotideStates, int startingIndex) {
		int[] states = Codons.DEFAULT_INSTANCE.getMolecularStatesFromSimpleNucleotides(nucleotideStates, startingIndex);
		for (int i = 0; i < states.length; i++) {
			states[i] = translate(states[i]);
		}
		return states;
	}

	/** The amino acid state of a codon state. */
	final int translate(int codonState) {
		if (codonState == Codons.GAP_STATE) {
			return GAP_STATE;
		}
		return table_.getAminoAcidStateFromCodonIndex(codonState);
	}

	/**
	 * Three simple nucleotide states for each state: the first codon (by index) that the
	 * genetic code gives the amino acid (or stop) for, so reading them back gives the same
	 * states; gaps for the gap state and unknowns for the unknown state.
	 */
	public int[] getNucleotideStates(int[] states) {
		int[] nucleotides = new int[states.length * 3];
		for (int i = 0; i < states.length; i++) {
			Codons.setNucleotides(getCodonState(states[i]), nucleotides, i * 3);
		}
		return nucleotides;
	}

	private final int getCodonState(int state) {
		if (state == GAP_STATE) {
			return Codons.GAP_STATE;
		}
		if (state >= 0 && state <= TERMINATE_STATE && state != UNKNOWN_STATE) {
			for (int codon = 0; codon < 64; codon++) {
				if (table_.getAminoAcidStateFromCodonIndex(codon) == state) {
					return codon;
				}
			}
		}
		return Codons.UNKNOWN_STATE;
	}

	public boolean isCreatesIUPACNuecleotides() {
		return false;
	}
}
