package pebble.eval;

import pebble.util.GeneralFunction;

/**
 * A likelihood function made of several: its arguments are theirs one after another, and its log
 * likelihood is a general function of their log likelihoods (kept in the store, one per function).
 */
public class BasicCompositeLikelihoodFunction extends AbstractLikelihoodFunction {
	private final GeneralFunction function_;
	private final LikelihoodFunction[] functions_;
	private final double[] logLikelihoods_;

	public BasicCompositeLikelihoodFunction(GeneralFunction function, LikelihoodFunction[] functions, double[] store) {
		function_ = function;
		functions_ = functions;
		logLikelihoods_ = store;
	}

	public int getArgumentCount() {
		int total = 0;
		for (int i = 0; i < functions_.length; i++) total += functions_[i].getNumArguments();
		return total;
	}

	/** The function holding argument i, and i as its own argument, in indexStore[0]. */
	private LikelihoodFunction locate(int i, int[] indexStore) {
		int f = 0;
		while (i >= functions_[f].getNumArguments()) i -= functions_[f++].getNumArguments();
		indexStore[0] = i;
		return functions_[f];
	}

	public double getDefaultArgument(int i) {
		int[] index = new int[1];
		LikelihoodFunction lf = locate(i, index);
		return lf.getDefaultArguments()[index[0]];
	}

	public double getLowerBound(int i) {
		int[] index = new int[1];
		return locate(i, index).getLowerBound(index[0]);
	}

	public double getUpperBound(int i) {
		int[] index = new int[1];
		return locate(i, index).getUpperBound(index[0]);
	}

	public double[] getCurrentArguments() {
		double[] arguments = new double[getNumArguments()];
		int offset = 0;
		for (int f = 0; f < functions_.length; f++) {
			double[] sub = functions_[f].getCurrentArguments();
			System.arraycopy(sub, 0, arguments, offset, sub.length);
			offset += sub.length;
		}
		return arguments;
	}

	public double evaluate(double[] arguments) {
		int offset = 0;
		for (int f = 0; f < functions_.length; f++) {
			double[] sub = new double[functions_[f].getNumArguments()];
			System.arraycopy(arguments, offset, sub, 0, sub.length);
			offset += sub.length;
			logLikelihoods_[f] = functions_[f].getLogLikelihood(sub);
		}
		return -function_.evaluate(logLikelihoods_);
	}

	public double evaluate() {
		for (int f = 0; f < functions_.length; f++) {
			logLikelihoods_[f] = functions_[f].getCurrentLogLikelihood();
		}
		return -function_.evaluate(logLikelihoods_);
	}

	/** A copy over copies of the sub-functions, with a store of its own. */
	public LikelihoodFunction getLikelihoodFunctionCopy() {
		LikelihoodFunction[] copies = new LikelihoodFunction[functions_.length];
		for (int f = 0; f < copies.length; f++) copies[f] = functions_[f].getLikelihoodFunctionCopy();
		return new BasicCompositeLikelihoodFunction(function_, copies, logLikelihoods_.clone());
	}

	public Object getComponent(String componentName) {
		for (int f = 0; f < functions_.length; f++) {
			Object component = functions_[f].getComponent(componentName);
			if (component != null) return component;
		}
		return null;
	}
}
