/*
 * Turns a Parameterized object into a likelihood function: its parameters are the arguments, and
 * defaults and bounds come from it. evaluate() gives minus the general function of the current
 * parameter values. The inherited evaluate(double[]) compares the given arguments with
 * getCurrentArguments and calls setupParams only with the changed ones before evaluating.
 */
package pebble.eval;

import pal.misc.Parameterized;

import pebble.util.GeneralFunction;

/**
 * A likelihood function whose arguments are the parameters of a Parameterized object and whose
 * log likelihood is a general function of those parameter values.
 */
public class ConstantInputLikelihoodFunction extends AbstractLikelihoodFunction {
	private final GeneralFunction function_;
	private final Parameterized parameters_;

	public ConstantInputLikelihoodFunction(GeneralFunction function, Parameterized parameters) {
		function_ = function;
		parameters_ = parameters;
	}

	public int getArgumentCount() { return parameters_.getNumParameters(); }
	public double getDefaultArgument(int i) { return parameters_.getDefaultValue(i); }
	public double getLowerBound(int i) { return parameters_.getLowerLimit(i); }
	public double getUpperBound(int i) { return parameters_.getUpperLimit(i); }

	public double[] getCurrentArguments() {
		double[] arguments = new double[getNumArguments()];
		for (int i = 0; i < arguments.length; i++) arguments[i] = parameters_.getParameter(i);
		return arguments;
	}

	/**
	 * Writes straight to the Parameterized object instead of splitting the arguments between tree
	 * and model as the base class does.
	 */
	protected void setupParams(double[] arguments, boolean[] changedArgs) {
		for (int i = 0; i < arguments.length; i++) {
			if (changedArgs[i]) parameters_.setParameter(arguments[i], i);
		}
	}

	public double evaluate() {
		return -function_.evaluate(getCurrentArguments());
	}

	/**
	 * Only the name "parameters" is known; any other name gives null.
	 */
	public Object getComponent(String componentName) {
		return componentName.equals("parameters") ? parameters_ : null;
	}
}
