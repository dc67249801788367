package pebble.util;

/**
 * A base function whose values are first put one at a time through a process function: all of
 * them, or only those at the given indices.
 */
public class PreProcess implements GeneralFunction {
	private final GeneralFunction base_;
	private final GeneralFunction process_;
	private final int[] indices_;

	public PreProcess(GeneralFunction base, GeneralFunction process) {
		this(base, process, null);
	}

	public PreProcess(GeneralFunction base, GeneralFunction process, int[] indices) {
		base_ = base;
		process_ = process;
		indices_ = indices;
	}

	public double evaluate(double[] values) {
		double[] processed = values.clone();
		if (indices_ == null) {
			for (int i = 0; i < values.length; i++) processed[i] = process_.evaluate(new double[] {values[i]});
		} else {
			for (int i = 0; i < indices_.length; i++) {
				processed[indices_[i]] = process_.evaluate(new double[] {values[indices_[i]]});
			}
		}
		return base_.evaluate(processed);
	}
}
