package pebble.molevol.gp;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;

import pebble.molevol.Sequence;

/**
 * Builds an alignment by inserting gaps into the sequences. Rows are padded at the end with gaps
 * to the longest row. No row grows beyond maximumLengthRatio times the longest sequence.
 */
public class SimpleAlignmentConstruction implements AlignmentConstruction {

	private final Sequence[] sequences_;
	private final int maximumLength_;
	private final StringBuffer[] rows_;

	public SimpleAlignmentConstruction(double maximumLengthRatio, Sequence[] sequences) {
		sequences_ = sequences;
		int longest = 0;
		for (int i = 0; i < sequences.length; i++) {
			longest = Math.max(longest, sequences[i].getSequenceString().length());
		}
		maximumLength_ = (int)(longest * maximumLengthRatio);
		rows_ = new StringBuffer[sequences.length];
		reset();
	}

	public void reset() {
		for (int i = 0; i < rows_.length; i++) {
			rows_[i] = new StringBuffer(sequences_[i].getSequenceString());
		}
	}

	public int getNumberOfSequences() {
		return rows_.length;
	}

	public int getMaximumLength() {
		return maximumLength_;
	}

	/** A gap before the given site of a sequence (at its end if the row is shorter). */
	public void insertGap(int sequence, int site) {
		StringBuffer row = rows_[sequence];
		if (row.length() < maximumLength_) {
			row.insert(Math.min(site, row.length()), '-');
		}
	}

	public Alignment getAlignment() {
		String[] rows = new String[rows_.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = rows_[i].toString();
		}
		return new SimpleAlignment(Sequence.Utils.getIdentifiers(sequences_), rows, sequences_[0].getDataType());
	}
}
