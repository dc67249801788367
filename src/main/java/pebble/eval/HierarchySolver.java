package pebble.eval;

import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.math.OrthogonalHints;
import pal.substmodel.SubstitutionModel;

/**
 * Optimises the top level arguments (the substitution model's) with one minimiser, where each
 * value seen is the best over the lower level arguments (the tree's) for those top level ones,
 * found by a second minimiser or by a lower level solver.
 */
public class HierarchySolver {

	/**
	 * @param finalJoint whether to end with one optimisation of all the arguments together by the
	 *        lower level minimiser
	 */
	public static final MLSolverFactory getFactory(MultivariateMinimum.Factory topFactory,
			MultivariateMinimum.Factory bottomFactory, LCFactory lcFactory, boolean finalJoint, SubstitutionModel model) {
		return getFactory(topFactory, bottomFactory, lcFactory, finalJoint, null, model);
	}

	public static final MLSolverFactory getFactory(final MultivariateMinimum.Factory topFactory,
			final MultivariateMinimum.Factory bottomFactory, LCFactory lcFactory, final boolean finalJoint,
			final MLSolverFactory lower, SubstitutionModel model) {
		return new MLSolverFactory.FunctionBased(lcFactory, model, "Hierarchy") {
			double minimise(final MultivariateFunction f, final double[] x, final int split,
					final MLSolver.CallbackInterface ci, final int fxFracDigits, final int xFracDigits) {
				final int n = x.length;
				if (split == 0 || split == n) {
					return topFactory.generateNewMinimiser().findMinimum(f, x, fxFracDigits, xFracDigits, ci);
				}
				final MLSolverFactory.Block tree = new MLSolverFactory.Block(f, x, 0, split);
				MultivariateFunction top = new MultivariateFunction() {
					public double evaluate(double[] argument) {
						System.arraycopy(argument, 0, x, split, argument.length);
						double[] treeArguments = tree.getArguments();
						if (lower instanceof MLSolverFactory.FunctionBased) {
							return ((MLSolverFactory.FunctionBased)lower).minimise(tree, treeArguments, split, ci, fxFracDigits, xFracDigits);
						}
						return bottomFactory.generateNewMinimiser().findMinimum(tree, treeArguments, fxFracDigits, xFracDigits);
					}
					public int getNumArguments() { return n - split; }
					public double getLowerBound(int i) { return f.getLowerBound(i + split); }
					public double getUpperBound(int i) { return f.getUpperBound(i + split); }
					public OrthogonalHints getOrthogonalHints() { return null; }
				};
				double[] modelArguments = new MLSolverFactory.Block(f, x, split, n).getArguments();
				topFactory.generateNewMinimiser().findMinimum(top, modelArguments, fxFracDigits, xFracDigits, ci);
				if (finalJoint) {
					return bottomFactory.generateNewMinimiser().findMinimum(f, x, fxFracDigits, xFracDigits, ci);
				}
				return f.evaluate(x);
			}
		};
	}
}
