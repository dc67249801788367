package pebble.tree.likelihood;

import cebl.util.DoubleTotaller;

import pal.misc.Parameterized;
import pal.substmodel.RateMatrixGroup;
import pal.substmodel.TemporalModelChange;

/**
 * A temporal likelihood model with one change: above the change height (further back) the upper
 * rate matrix group applies, below it the lower one. A site keeps its class across the change;
 * the class probabilities come from a ProbabilityModel, whose parameters are the ones optimised.
 * The change height is the TemporalModelChange applied to the sample heights the tree gives.
 */
public class SingleChangeTemporalLikelihoodModel {

	private SingleChangeTemporalLikelihoodModel() {
	}

	public static final TemporalLikelihoodModel.Generator createGenerator(RateMatrixGroup upper,
			RateMatrixGroup lower, ProbabilityModel probabilityModel, TemporalModelChange change) {
		return new Generator(upper, lower, probabilityModel, change);
	}

	static final class Generator extends SimpleTemporalLikelihoodModel.AbstractGenerator {
		private final RateMatrixGroup upper_, lower_;
		private final ProbabilityModel probabilityModel_;
		private final TemporalModelChange change_;
		private double changeHeight_ = 0;
		private final double[][][] upperStore_, lowerStore_;
		private final DoubleTotaller totaller_;

		Generator(RateMatrixGroup upper, RateMatrixGroup lower, ProbabilityModel probabilityModel,
				TemporalModelChange change) {
			super(upper.getDataType(), upper.getEquilibriumFrequencies(), upper.getNumberOfTransitionCategories());
			upper_ = upper;
			lower_ = lower;
			probabilityModel_ = probabilityModel;
			change_ = change;
			upperStore_ = createTransitionStore();
			lowerStore_ = createTransitionStore();
			totaller_ = new DoubleTotaller(numberOfStates_);
		}

		/** Places the change among the given sample heights (by sample ordinal). */
		void setSampleHeights(double[] sampleHeights) {
			changeHeight_ = change_.getChangeTime(sampleHeights);
		}

		void getTransitionProbabilities(double startHeight, double endHeight, double[][][] store) {
			if (startHeight >= changeHeight_) {
				upper_.getTransitionProbabilities(endHeight - startHeight, store);
			} else if (endHeight <= changeHeight_) {
				lower_.getTransitionProbabilities(endHeight - startHeight, store);
			} else {
				upper_.getTransitionProbabilities(endHeight - changeHeight_, upperStore_);
				lower_.getTransitionProbabilities(changeHeight_ - startHeight, lowerStore_);
				for (int c = 0; c < numberOfCategories_; c++) {
					SimpleUtils.combine(totaller_, upperStore_[c], lowerStore_[c], store[c], numberOfStates_);
				}
			}
		}

		double[] getCategoryProbabilities() {
			return probabilityModel_.getCategoryProbabilities();
		}

		public Parameterized getSubstitutionModelParameterAccess() {
			return probabilityModel_;
		}

		public String getSubstitutionModelSummary() {
			return "Model change at height " + changeHeight_ + "\nUpper: " + upper_ + "\nLower: " + lower_ + "\n"
					+ probabilityModel_;
		}
	}
}
