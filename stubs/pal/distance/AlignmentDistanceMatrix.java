// Replaces pal.distance.AlignmentDistanceMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.distance;

import pal.alignment.Alignment;
import pal.alignment.SitePattern;
import pal.datatype.DataType;
import pal.math.UnivariateFunction;
import pal.math.UnivariateMinimum;
import pal.substmodel.SubstitutionModel;
import pal.util.AlgorithmCallback;

/**
 * Maximum-likelihood distances between the sequences of an alignment under a substitution
 * model, worked over the site-pattern form: for each pair, the branch length t in
 * [0, MAXIMUM_DISTANCE] that maximises the likelihood of the two sequences at either end of
 * one branch (mixed over the model's rate categories, from its equilibrium frequencies).
 * Sites where either sequence has an unknown state or gap are left out for that pair.
 */
public class AlignmentDistanceMatrix extends DistanceMatrix {

	public static final double MAXIMUM_DISTANCE = 10.0;

	public AlignmentDistanceMatrix(Alignment a, SubstitutionModel model) {
		this(SitePattern.getSitePattern(a), model, null);
	}

	/**
	 * @param callback told the fraction of pairs done; may be null
	 */
	public AlignmentDistanceMatrix(SitePattern sp, SubstitutionModel model, AlgorithmCallback callback) {
		super(computeDistances(sp, model, callback), sp);
	}

	private static double[][] computeDistances(SitePattern sp, SubstitutionModel model, AlgorithmCallback callback) {
		int n = sp.getSequenceCount();
		double[][] d = new double[n][n];
		int pairs = n * (n - 1) / 2, done = 0;
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				final PairLikelihood f = new PairLikelihood(sp, model, i, j);
				d[i][j] = d[j][i] = new UnivariateMinimum().findMinimum(f);
				if (callback != null) {
					callback.updateProgress(++done / (double) pairs);
				}
			}
		}
		return d;
	}

	/**
	 * Minus the log-likelihood of two sequences as a function of the distance between them.
	 */
	private static final class PairLikelihood implements UnivariateFunction {

		private final SubstitutionModel model_;
		private final int[] first_, second_, weights_;
		private final double[][][] transition_;

		PairLikelihood(SitePattern sp, SubstitutionModel model, int i, int j) {
			model_ = model;
			DataType dt = model.getDataType();
			int states = dt.getNumStates();
			int count = 0;
			int[] first = new int[sp.getNumberOfPatterns()], second = new int[first.length], weights = new int[first.length];
			for (int p = 0; p < first.length; p++) {
				int a = sp.pattern[i][p], b = sp.pattern[j][p];
				if (a >= 0 && a < states && !dt.isUnknownState(a) && b >= 0 && b < states && !dt.isUnknownState(b)) {
					first[count] = a;
					second[count] = b;
					weights[count++] = sp.weight[p];
				}
			}
			first_ = new int[count];
			second_ = new int[count];
			weights_ = new int[count];
			System.arraycopy(first, 0, first_, 0, count);
			System.arraycopy(second, 0, second_, 0, count);
			System.arraycopy(weights, 0, weights_, 0, count);
			transition_ = new double[model.getNumberOfTransitionCategories()][states][states];
		}

		public double evaluate(double distance) {
			model_.getTransitionProbabilities(distance, transition_);
			double[] frequencies = model_.getEquilibriumFrequencies();
			double[] categoryProbabilities = model_.getTransitionCategoryProbabilities();
			double logLikelihood = 0.0;
			for (int p = 0; p < first_.length; p++) {
				double sum = 0.0;
				for (int c = 0; c < transition_.length; c++) {
					sum += categoryProbabilities[c] * transition_[c][first_[p]][second_[p]];
				}
				logLikelihood += weights_[p] * Math.log(frequencies[first_[p]] * sum);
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
