// Replaces pal.statistics.LikelihoodRatioTest of the outside pal library for this project,
// written from this project's callers.
package pal.statistics;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;

/**
 * The likelihood ratio test of two nested models.
 */
public class LikelihoodRatioTest {

	private LikelihoodRatioTest() {
	}

	/**
	 * @param logLikelihoodDifference the log-likelihood of the richer model less that of the
	 *        simpler one
	 * @param degreesOfFreedom the number of extra parameters of the richer model
	 * @return the p-value: the chance of twice the difference or more under a chi-square
	 *         distribution with degreesOfFreedom degrees (a difference of 1.92 on one degree
	 *         gives 0.05)
	 */
	public static double getSignificance(double logLikelihoodDifference, int degreesOfFreedom) {
		return 1 - new ChiSquaredDistribution(degreesOfFreedom).cumulativeProbability(2 * logLikelihoodDifference);
	}
}
