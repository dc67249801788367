package pebble.util;

/**
 * A base function whose result is put through a process function.
 */
public class PostProcess implements GeneralFunction {
	private final GeneralFunction base_;
	private final GeneralFunction process_;

	public PostProcess(GeneralFunction base, GeneralFunction process) {
		base_ = base;
		process_ = process;
	}

	public double evaluate(double[] values) {
		return process_.evaluate(new double[] {base_.evaluate(values)});
	}
}
