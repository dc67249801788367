// Replaces pal.math.GeneralizedDEOptimizer of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Differential evolution for a function of any number of arguments: each search uses a
 * DifferentialEvolution sized for the function at hand.
 */
public class GeneralizedDEOptimizer extends MultivariateMinimum {

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		new DifferentialEvolution(f.getNumArguments()).optimize(f, xvec, tolfx, tolx, monitor);
	}

	public static final MultivariateMinimum.Factory generateFactory() {
		return new MultivariateMinimum.Factory() {
			public MultivariateMinimum generateNewMinimiser() {
				return new GeneralizedDEOptimizer();
			}
		};
	}
}
