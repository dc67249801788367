package pebble.molevol.ga;

import cebl.algorithmics.ga.FitnessFunction;
import cebl.algorithmics.general.UnaryOperator;

import java.util.Random;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.misc.SimpleIdGroup;

/**
 * Moves a block of residues of one sequence one site into a neighbouring gap. Several random
 * moves are tried and the one the fitness function rates highest is returned.
 */
public class AlignmentBlockShuffler implements UnaryOperator {

	private static final int ATTEMPTS = 5;

	private final FitnessFunction fitness_;
	private final Random random_ = new Random();

	public AlignmentBlockShuffler(FitnessFunction fitness) {
		fitness_ = fitness;
	}

	public Object unaryOp(Object input) {
		Alignment a = (Alignment)input;
		Alignment best = a;
		double bestScore = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < ATTEMPTS; i++) {
			Alignment moved = move(a);
			double score = fitness_.evaluate(moved);
			if (score > bestScore) {
				bestScore = score;
				best = moved;
			}
		}
		return best;
	}

	/**
	 * Picks a sequence and a residue in it, takes the run of residues around it and swaps the run
	 * with the gap on its left or right, if there is one.
	 */
	private Alignment move(Alignment a) {
		char[][] data = new char[a.getSequenceCount()][];
		for (int i = 0; i < data.length; i++) {
			data[i] = a.getAlignedSequenceString(i).toCharArray();
		}
		int sequence = random_.nextInt(data.length);
		char[] row = data[sequence];
		int site = random_.nextInt(row.length);
		if (row[site] != '-') {
			int start = site, end = site;
			while (start > 0 && row[start - 1] != '-') {
				start--;
			}
			while (end < row.length - 1 && row[end + 1] != '-') {
				end++;
			}
			if (random_.nextBoolean() ? start > 0 : end == row.length - 1) {
				if (start > 0) {
					System.arraycopy(row, start, row, start - 1, end - start + 1);
					row[end] = '-';
				}
			} else if (end < row.length - 1) {
				System.arraycopy(row, start, row, start + 1, end - start + 1);
				row[start] = '-';
			}
		}
		return new SimpleAlignment(new SimpleIdGroup(a), data, a.getDataType());
	}

	public String getID() {
		return "Alignment Block Shuffler";
	}
}
