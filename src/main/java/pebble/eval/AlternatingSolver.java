/*
 * Gives a solver factory whose minimise alternates two blocks of x: the tree arguments below
 * split, then the model arguments, each optimised by a fresh minimiser while the other block stays
 * fixed in x. Rounds end after MAXIMUM_ROUNDS, when the callback asks to stop, or when a round
 * lowers the negative log likelihood by less than ten to the minus fxFracDigits.
 */
package pebble.eval;

import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;
import pal.substmodel.SubstitutionModel;

/**
 * Optimises the tree with the substitution model fixed, then the model with the tree fixed, and
 * so on, until a round gains less than the precision asked for.
 */
public class AlternatingSolver {
	private static final int MAXIMUM_ROUNDS = 100;

	public static final MLSolverFactory getFactory(final MultivariateMinimum.Factory minimiserFactory,
			LCFactory lcFactory, SubstitutionModel model) {
		return new MLSolverFactory.FunctionBased(lcFactory, model, "Alternating") {
			double minimise(MultivariateFunction f, double[] x, int split, MLSolver.CallbackInterface ci,
					int fxFracDigits, int xFracDigits) {
				int n = x.length;
				// With no tree or no model arguments there is nothing to alternate, so one
				// minimiser takes them all.
				if (split == 0 || split == n) {
					return minimiserFactory.generateNewMinimiser().findMinimum(f, x, fxFracDigits, xFracDigits, ci);
				}
				// For example, fxFracDigits 3 gives a tolerance of 0.001.
				double tolerance = Math.pow(10, -fxFracDigits);
				double value = f.evaluate(x);
				for (int round = 0; round < MAXIMUM_ROUNDS && !ci.isPleaseStop(); round++) {
					double previous = value;
					for (int part = 0; part < 2; part++) {
						// Each Block copies the values it evaluates into the shared x, so the
						// model pass starts from the tree values the first pass left there.
						MLSolverFactory.Block block = part == 0 ? new MLSolverFactory.Block(f, x, 0, split)
							: new MLSolverFactory.Block(f, x, split, n);
						double[] arguments = block.getArguments();
						value = minimiserFactory.generateNewMinimiser().findMinimum(block, arguments, fxFracDigits, xFracDigits, ci);
					}
					if (previous - value < tolerance) break;
				}
				return f.evaluate(x);
			}
		};
	}
}
