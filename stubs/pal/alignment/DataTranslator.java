// Replaces pal.alignment.DataTranslator of the outside pal library for this project,
// written from this project's callers.
package pal.alignment;

import pal.datatype.DataType;
import pal.datatype.MolecularDataType;
import pal.datatype.Nucleotides;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

/**
 * Reads molecular data as nucleotides and gives it again in any molecular data type
 * (nucleotides, codons, amino acids, ...), starting at a nucleotide index.
 */
public class DataTranslator {

	private final IdGroup ids_;
	/** [sequence][nucleotide] */
	private final int[][] nucleotides_;
	private final boolean isIUPAC_;

	/**
	 * Reads the alignment through the molecular form of its data type.
	 * @throws IllegalArgumentException when that data type has no molecular form
	 */
	public DataTranslator(Alignment a) {
		MolecularDataType dt = MolecularDataType.Utils.getMolecularDataType(a.getDataType());
		ids_ = a;
		isIUPAC_ = dt.isCreatesIUPACNuecleotides();
		nucleotides_ = new int[a.getSequenceCount()][];
		for (int i = 0; i < nucleotides_.length; i++) {
			nucleotides_[i] = dt.getNucleotideStates(DataType.Utils.getStates(a.getAlignedSequenceString(i).toCharArray(), dt));
		}
	}

	/** Nucleotide states (of Nucleotides) of sequences without names. */
	public DataTranslator(int[][] nucleotideStates) {
		this(nucleotideStates, Nucleotides.DEFAULT_INSTANCE);
	}

	/** States of dt of sequences without names. */
	public DataTranslator(int[][] states, MolecularDataType dt) {
		this(states, dt, null);
	}

	/** States of dt of the sequences of ids (names "1", "2", ... when ids is null). */
	public DataTranslator(int[][] states, MolecularDataType dt, IdGroup ids) {
		if (ids == null) {
			Identifier[] numbers = new Identifier[states.length];
			for (int i = 0; i < numbers.length; i++) {
				numbers[i] = new Identifier(String.valueOf(i + 1));
			}
			ids = new SimpleIdGroup(numbers);
		}
		ids_ = ids;
		isIUPAC_ = dt.isCreatesIUPACNuecleotides();
		nucleotides_ = new int[states.length][];
		for (int i = 0; i < states.length; i++) {
			nucleotides_[i] = dt.getNucleotideStates(states[i]);
		}
	}

	/** The states of dt read from each sequence's nucleotides from startingIndex on. */
	public int[][] toStates(MolecularDataType dt, int startingIndex) {
		int[][] states = new int[nucleotides_.length][];
		for (int i = 0; i < states.length; i++) {
			states[i] = isIUPAC_
				? dt.getMolecularStatesFromIUPACNucleotides(nucleotides_[i], startingIndex)
				: dt.getMolecularStatesFromSimpleNucleotides(nucleotides_[i], startingIndex);
		}
		return states;
	}

	public Alignment toAlignment(MolecularDataType dt, int startingIndex) {
		return new SimpleAlignment(ids_, dt, toStates(dt, startingIndex));
	}

	/** The state frequencies of the data read as dt from startingIndex on. */
	public double[] getFrequencies(MolecularDataType dt, int startingIndex) {
		return AlignmentUtils.estimateFrequencies(toAlignment(dt, startingIndex));
	}

	/**
	 * The reverse complement of each sequence's nucleotides from startingIndex on, moved left
	 * so that it starts at the first site, with gaps after it. Ambiguous nucleotides become
	 * unknown.
	 */
	public Alignment toLeftAlignedReverseComplementNucleotides(int startingIndex) {
		int[][] states = toStates(Nucleotides.DEFAULT_INSTANCE, startingIndex);
		for (int i = 0; i < states.length; i++) {
			int[] row = states[i];
			int end = row.length;
			while (end > 0 && row[end - 1] == Nucleotides.GAP_STATE) {
				end--;
			}
			int[] complement = new int[row.length];
			for (int j = 0; j < row.length; j++) {
				int state = j < end ? row[end - 1 - j] : Nucleotides.GAP_STATE;
				complement[j] = Nucleotides.DEFAULT_INSTANCE.isUnknownState(state) ? state : 3 - state;
			}
			states[i] = complement;
		}
		return new SimpleAlignment(ids_, Nucleotides.DEFAULT_INSTANCE, states);
	}
}
