package pal.statistics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LikelihoodRatioTestTest {

	/**
	 * A log-likelihood gain of 1.92 is a chi-square statistic of 3.84 on one degree of freedom,
	 * the 5% point; 21 on eight degrees is a statistic of 42, far out in the tail.
	 */
	@Test
	public void givesTheChiSquareTailOfTwiceTheLogLikelihoodDifference() {
		assertEquals(0.05, LikelihoodRatioTest.getSignificance(1.92, 1), 1e-3);
		assertEquals(1.354e-6, LikelihoodRatioTest.getSignificance(21.0, 8), 1e-8);
	}
}
