// Replaces pal.statistics.TopologyTestEngine of the outside pal library for this project,
// written from this project's callers.
package pal.statistics;

import pal.util.AlgorithmCallback;

/**
 * Draws replicates from a topology pool and gives each topology its p-value under a test.
 */
public class TopologyTestEngine {

	private final ShimodairaHasegawaStatistics statistics_;

	public TopologyTestEngine(ShimodairaHasegawaStatistics statistics) {
		statistics_ = statistics;
	}

	public TestResult performTest(TopologyPool pool, int numberOfReplicates, AlgorithmCallback callback) {
		double[][] replicates = new double[numberOfReplicates][];
		for (int b = 0; b < numberOfReplicates; b++) {
			replicates[b] = pool.getNextReplicateLogLikelihoods();
			callback.updateProgress((b + 1.0) / numberOfReplicates);
		}
		callback.clearProgress();
		return new TestResult(statistics_.getPValues(pool.getOriginalLogLikelihoods(), replicates));
	}

	public static final class TestResult {

		private final double[] pValues_;

		TestResult(double[] pValues) {
			pValues_ = pValues;
		}

		/** The p-value of the topology with that index in the pool. */
		public double getPValue(int topology) {
			return pValues_[topology];
		}
	}
}
