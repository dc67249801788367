package pebble.eval;

import pal.alignment.Alignment;
import pal.math.MultivariateFunction;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/**
 * A function whose value is the negative log likelihood of its arguments, so a minimiser finds
 * the maximum likelihood. Evaluating it leaves its tree and model at those arguments.
 */
public interface LikelihoodFunction extends MultivariateFunction, java.io.Serializable {

	double[] getDefaultArguments();

	double[] getCurrentArguments();

	/** The log likelihood at the current arguments. */
	double getCurrentLogLikelihood();

	/** The log likelihood at the given arguments, which become the current ones. */
	double getLogLikelihood(double[] arguments);

	/** An independent copy (its own tree and model) at the same arguments. */
	LikelihoodFunction getLikelihoodFunctionCopy();

	/** A part of the function by name ("tree", "model", "alignment"), or null. */
	Object getComponent(String componentName);

	default double getCurrentArgument(int argument) {
		return getCurrentArguments()[argument];
	}

	/**
	 * The default arguments, each moved at random by up to the given percentage of its value and
	 * kept within its bounds.
	 */
	default double[] getRandomInitArguments(double percentage) {
		double[] arguments = getDefaultArguments();
		for (int i = 0; i < arguments.length; i++) {
			double x = arguments[i] * (1 + (2 * Math.random() - 1) * percentage / 100);
			arguments[i] = Math.max(getLowerBound(i), Math.min(getUpperBound(i), x));
		}
		return arguments;
	}

	/**
	 * Makes one kind of likelihood function from tree, alignment and model.
	 */
	public static interface BasicFactory extends java.io.Serializable {
		LikelihoodFunction generate(Tree t, Alignment a, SubstitutionModel m, LCFactory evalFactory);
		boolean isModelOptimised();
		boolean isTreeOptimised();
	}

	/** Arguments are the branch lengths. */
	public static LikelihoodFunction makeTreeLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m) {
		return new TreeLikelihoodFunction(a, t, m);
	}

	public static LikelihoodFunction makeTreeLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m, LCFactory lcf) {
		return new TreeLikelihoodFunction(a, t, m, lcf);
	}

	/** Arguments are the model parameters; the branch lengths stay as they are. */
	public static LikelihoodFunction makeModelLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m) {
		return makeModelLikelihoodFunction(t, a, m, LCFactory.getGeneralLCFactory());
	}

	public static LikelihoodFunction makeModelLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m, LCFactory lcf) {
		return new AbstractLikelihoodFunction(a, t, m, lcf, false, true) {
			public String toString() { return "Model Likelihood Function:" + getNumArguments(); }
		};
	}

	/** No arguments: the likelihood of the tree and model as given. */
	public static LikelihoodFunction getParameterlessLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m) {
		return new AbstractLikelihoodFunction(a, t, m, LCFactory.getGeneralLCFactory(), false, false) {
			public String toString() { return "Parameterless Likelihood Function"; }
		};
	}

	/** Arguments are the branch lengths followed by the model parameters. */
	public static LikelihoodFunction getTreeAndModelLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m) {
		return new TreeAndModelLikelihoodFunction(a, t, m);
	}

	public static LikelihoodFunction getTreeAndModelLikelihoodFunction(Tree t, Alignment a, SubstitutionModel m, LCFactory lcf) {
		return new TreeAndModelLikelihoodFunction(a, t, m, lcf);
	}
}
