package pebble.distance;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.math.UnivariateFunction;
import pal.math.UnivariateMinimum;
import pal.substmodel.SubstitutionModel;

/**
 * Maximum-likelihood distances from a query sequence to each sequence of a base alignment under
 * a substitution model: for each base sequence, the branch length that maximises the likelihood
 * of the two sequences at the ends of one branch (from the model's equilibrium frequencies,
 * mixed over its rate categories). Sites where either sequence is unknown are left out.
 */
public class AlignmentPairLikelihood implements Serializable {

	public static final double MAXIMUM_DISTANCE = 10.0;

	private final int[][] baseStates_;
	private final SubstitutionModel model_;

	public AlignmentPairLikelihood(Alignment base, SubstitutionModel model) {
		baseStates_ = pebble.alignment.Utils.getAlignedStates(base, -1);
		model_ = model;
	}

	/**
	 * One distance per base sequence, rounded to fractionDigits decimal places.
	 */
	public double[] getDistances(int[] querySequence, int fractionDigits) {
		double scale = Math.pow(10, fractionDigits);
		double[] distances = new double[baseStates_.length];
		for (int i = 0; i < distances.length; i++) {
			double d = new UnivariateMinimum().findMinimum(new PairLikelihood(baseStates_[i], querySequence));
			distances[i] = Math.round(d * scale) / scale;
		}
		return distances;
	}

	/** Minus the log likelihood of the pair as a function of the distance. */
	private final class PairLikelihood implements UnivariateFunction {
		private final int[] base_, query_;
		private final double[][][] transition_;

		PairLikelihood(int[] base, int[] query) {
			base_ = base;
			query_ = query;
			int states = model_.getDataType().getNumStates();
			transition_ = new double[model_.getNumberOfTransitionCategories()][states][states];
		}

		public double evaluate(double distance) {
			model_.getTransitionProbabilities(distance, transition_);
			double[] frequencies = model_.getEquilibriumFrequencies();
			double[] categoryProbabilities = model_.getTransitionCategoryProbabilities();
			int states = frequencies.length;
			double logLikelihood = 0.0;
			for (int i = 0; i < base_.length && i < query_.length; i++) {
				int a = base_[i], b = query_[i];
				if (a < 0 || a >= states || b < 0 || b >= states) continue;
				double sum = 0.0;
				for (int c = 0; c < transition_.length; c++) {
					sum += categoryProbabilities[c] * transition_[c][a][b];
				}
				logLikelihood += Math.log(frequencies[a] * sum);
			}
			return -logLikelihood;
		}

		public double getLowerBound() {
			return 0.0;
		}

		public double getUpperBound() {
			return MAXIMUM_DISTANCE;
		}
	}
}
