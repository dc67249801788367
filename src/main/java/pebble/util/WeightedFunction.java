package pebble.util;

/**
 * A function applied to its values after each is multiplied by its weight from a Weighting.
 */
public class WeightedFunction implements GeneralFunction {
	private final GeneralFunction base_;
	private final Weighting weighting_;

	public WeightedFunction(GeneralFunction base, Weighting weighting) {
		base_ = base;
		weighting_ = weighting;
	}

	public double evaluate(double[] values) {
		double[] weights = weighting_.getWeights(values.length);
		double[] weighted = new double[values.length];
		for (int i = 0; i < values.length; i++) weighted[i] = values[i] * weights[i];
		return base_.evaluate(weighted);
	}
}
