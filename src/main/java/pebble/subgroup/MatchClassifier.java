/*
 * Scores a query against each group by counting, for every training sequence of the group, the
 * sites where its state equals the query's. MCATrainer turns each group's sub-alignment into
 * integer states with getAlignedStates. classify then runs getScore once per group, giving one
 * value per group in the order of the example alignments.
 */
package pebble.subgroup;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * MatchClassifier scores each group by the number of sites a query shares with the group's
 * training sequences. The mode (one of CrossMatchClassifier's TAKE_ constants) says how the
 * counts of the group's sequences are combined: best, average, worst, all three summed, or range.
 */
public class MatchClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable {

	int mode_;
	/**
	 * Indexed [group][training sequence][site], with one group per example alignment given to the
	 * trainer.
	 */
	int[][][] groupStates_;

	protected MatchClassifier(DataType dt, int mode, int[][][] groupStates, Classifier.Group[] relatedGroups) {
		super(dt, relatedGroups);
		mode_ = mode;
		groupStates_ = groupStates;
	}

	public double[] classify(int[] sequence) {
		double[] results = new double[groupStates_.length];
		for (int i = 0; i < results.length; i++) {
			results[i] = getScore(groupStates_[i], sequence);
		}
		return results;
	}

	private final double getScore(int[][] states, int[] query) {
		int best = 0;
		// A group with no training sequences keeps worst at Integer.MAX_VALUE, and its average is
		// 0 / 0.0, which is NaN.
		int worst = Integer.MAX_VALUE;
		double total = 0;
		for (int s = 0; s < states.length; s++) {
			int count = 0;
			// Only sites that both arrays have are compared, so a shorter query or row simply
			// counts fewer sites.
			for (int i = 0; i < query.length && i < states[s].length; i++) {
				if (states[s][i] == query[i]) count++;
			}
			best = Math.max(best, count);
			worst = Math.min(worst, count);
			total += count;
		}
		double average = total / states.length;
		switch (mode_) {
			case CrossMatchClassifier.TAKE_BEST: return best;
			case CrossMatchClassifier.TAKE_AVERAGE: return average;
			case CrossMatchClassifier.TAKE_WORST: return worst;
			// Example: counts of 5, 3 and 1 give best 5, average 3 and worst 1, so TAKE_ALL
			// returns 9 and TAKE_RANGE returns 4.
			case CrossMatchClassifier.TAKE_ALL: return best + average + worst;
			case CrossMatchClassifier.TAKE_RANGE: return best - worst;
			default: throw new RuntimeException("Assertion Error : unknown mode!");
		}
	}

	public String getOutputTypeName() {
		return "Count";
	}

	public static class MCATrainer implements AlignmentTrainer {
		int mode_;

		protected MCATrainer(int mode) {
			mode_ = mode;
		}

		public Classifier generate(AlignmentClassificationData acd) {
			return generate(acd.getSubAlignments(), acd.getClassifierGroups());
		}

		public Classifier generate(Alignment[] examples, Classifier.Group[] groups) {
			int[][][] states = new int[examples.length][][];
			for (int i = 0; i < states.length; i++) {
				states[i] = pebble.alignment.Utils.getAlignedStates(examples[i], Classifier.AbstractClassifier.UNKNOWN_STATE);
			}
			// The data type comes from the first example, so at least one example alignment is
			// needed.
			return new MatchClassifier(examples[0].getDataType(), mode_, states, groups);
		}

		public static final AlignmentTrainer getInstance(int mode) {
			return new MCATrainer(mode);
		}

		public String getID() {
			return "match";
		}

		public String getName() {
			return "Match";
		}

		public String getScoreDescription() {
			return "Number of sites matching the group's sequences";
		}

		public String getGeneralDescription() {
			return "Match counts the sites a query sequence shares with each training sequence of a group, and combines them by the mode.";
		}
	}
}
