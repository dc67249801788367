package pebble.util;

import pal.alignment.Alignment;

import pebble.eval.LikelihoodFunction;

/**
 * A function that combines the log likelihoods of a set of likelihood functions.
 */
public interface CompositeGeneralFunction extends GeneralFunction {

	/**
	 * The weighted sum of the values, one per likelihood function. A value whose negate flag is set
	 * is subtracted (as in a likelihood ratio). With even weighting every weight is 1; otherwise
	 * each value is divided by the number of sites of its function's alignment, so long and short
	 * alignments count alike.
	 */
	public static class BasicComposite implements CompositeGeneralFunction {
		private final double[] weights_;
		private final boolean[] negate_;

		public BasicComposite(LikelihoodFunction[] functions, boolean[] negate, boolean evenWeighting) {
			negate_ = negate;
			weights_ = new double[functions.length];
			for (int i = 0; i < functions.length; i++) {
				Object a = evenWeighting ? null : functions[i].getComponent("alignment");
				weights_[i] = a instanceof Alignment ? 1.0 / ((Alignment)a).getSiteCount() : 1.0;
			}
		}

		public double evaluate(double[] values) {
			double total = 0;
			for (int i = 0; i < values.length; i++) {
				total += (negate_[i] ? -weights_[i] : weights_[i]) * values[i];
			}
			return total;
		}
	}
}
