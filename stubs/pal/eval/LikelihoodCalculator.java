// Replaces pal.eval.LikelihoodCalculator of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

/**
 * Something that gives the log-likelihood of data on a tree under a model, as they stand now.
 */
public interface LikelihoodCalculator {

	double calculateLogLikelihood();

	/**
	 * Lets go of the model (listeners and the like); the calculator is not used afterwards.
	 */
	void release();
}
