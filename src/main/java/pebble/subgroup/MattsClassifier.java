package pebble.subgroup;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * A likelihood classifier in which each site of a group gives every state (and the unknown
 * state) a probability of (count + 1) / (sequences + states + 1), so each site's probabilities
 * add to one and unseen states never have probability zero. A query scores the sum over sites
 * of the log probabilities of its states.
 */
public class MattsClassifier extends Classifier.AbstractClassifier implements Classifier, Serializable {

	/** [group][site][state], the last state column being the unknown state. */
	double[][][] logProbabilities_;

	protected MattsClassifier(DataType dt, double[][][] logProbabilities, Classifier.Group[] relatedGroups) {
		super(dt, relatedGroups);
		logProbabilities_ = logProbabilities;
	}

	public double[] classify(int[] sequence) {
		double[] results = new double[logProbabilities_.length];
		for (int g = 0; g < results.length; g++) {
			double[][] sites = logProbabilities_[g];
			int unknown = sites[0].length - 1;
			for (int i = 0; i < sequence.length; i++) {
				int state = sequence[i];
				if (state < 0 || state > unknown) state = unknown;
				results[g] += sites[i][state];
			}
		}
		return results;
	}

	public String getOutputTypeName() {
		return "Log Likelihood";
	}

	public static class MCATrainer implements AlignmentTrainer {
		private static final AlignmentTrainer INSTANCE = new MCATrainer();

		private MCATrainer() {
		}

		public Classifier generate(AlignmentClassificationData acd) {
			return generate(acd.getSubAlignments(), acd.getClassifierGroups());
		}

		public Classifier generate(Alignment[] examples, Classifier.Group[] groups) {
			DataType dt = examples[0].getDataType();
			int unknown = dt.getNumStates();
			double[][][] logs = new double[examples.length][][];
			for (int g = 0; g < logs.length; g++) {
				int[][] states = pebble.alignment.Utils.getAlignedStates(examples[g], unknown);
				int sites = examples[g].getSiteCount();
				logs[g] = new double[sites][unknown + 1];
				for (int i = 0; i < sites; i++) {
					int[] counts = new int[unknown + 1];
					for (int s = 0; s < states.length; s++) {
						int state = states[s][i];
						counts[state < 0 || state > unknown ? unknown : state]++;
					}
					for (int k = 0; k <= unknown; k++) {
						logs[g][i][k] = Math.log((counts[k] + 1.0) / (states.length + unknown + 1.0));
					}
				}
			}
			return new MattsClassifier(dt, logs, groups);
		}

		public static final AlignmentTrainer getInstance() {
			return INSTANCE;
		}

		public String getID() {
			return "mattslikelihood";
		}

		public String getName() {
			return "Matts Likelihood Assignment";
		}

		public String getScoreDescription() {
			return "Log likelihood values";
		}

		public String getGeneralDescription() {
			return "Assigns a query sequence to the group under whose site-by-site state frequencies (with one added to every count) it is most likely.";
		}
	}
}
