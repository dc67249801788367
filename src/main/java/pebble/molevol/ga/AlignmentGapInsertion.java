package pebble.molevol.ga;

import cebl.algorithmics.general.UnaryOperator;

import java.util.Random;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.misc.SimpleIdGroup;

/**
 * Inserts a run of gaps at one random site into some of the sequences; the others get the same
 * number of gaps at their end so that the rows keep one length. The run length and the number of
 * sequences gapped are drawn from geometric distributions with the given means (at least 1).
 */
public class AlignmentGapInsertion implements UnaryOperator {

	private final int numberOfSequences_;
	private final double meanGapLength_;
	private final double meanSequencesGapped_;
	private final Random random_ = new Random();

	public AlignmentGapInsertion(int numberOfSequences, double meanGapLength, double meanSequencesGapped) {
		numberOfSequences_ = numberOfSequences;
		meanGapLength_ = meanGapLength;
		meanSequencesGapped_ = meanSequencesGapped;
	}

	private int draw(double mean, int max) {
		int value = 1;
		while (value < max && random_.nextDouble() > 1 / mean) {
			value++;
		}
		return value;
	}

	public Object unaryOp(Object input) {
		Alignment a = (Alignment)input;
		int sites = a.getSiteCount();
		int length = draw(meanGapLength_, Integer.MAX_VALUE);
		int site = random_.nextInt(sites + 1);
		boolean[] gapped = new boolean[numberOfSequences_];
		for (int k = draw(meanSequencesGapped_, numberOfSequences_); k > 0; ) {
			int s = random_.nextInt(numberOfSequences_);
			if (!gapped[s]) {
				gapped[s] = true;
				k--;
			}
		}
		char[][] data = new char[numberOfSequences_][sites + length];
		for (int i = 0; i < numberOfSequences_; i++) {
			String row = a.getAlignedSequenceString(i);
			int at = gapped[i] ? site : sites;
			row.getChars(0, at, data[i], 0);
			java.util.Arrays.fill(data[i], at, at + length, '-');
			row.getChars(at, sites, data[i], at + length);
		}
		return new SimpleAlignment(new SimpleIdGroup(a), data, a.getDataType());
	}

	public String getID() {
		return "Alignment Gap Insertion";
	}
}
