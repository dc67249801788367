// Replaces pal.statistics.ShimodairaHasegawaStatistics of the outside pal library for this
// project, written from this project's callers.
package pal.statistics;

/**
 * The Shimodaira-Hasegawa test of several topologies at once: each topology's statistic is the
 * best log-likelihood less its own; replicate log-likelihoods are centred on each topology's
 * replicate mean, and a topology's p-value is the share of replicates whose statistic is at least
 * the observed one.
 */
public class ShimodairaHasegawaStatistics {

	/**
	 * @param original the log-likelihood of each topology
	 * @param replicates [replicate][topology] log-likelihoods
	 * @return the p-value of each topology
	 */
	public double[] getPValues(double[] original, double[][] replicates) {
		int n = original.length;
		double[] mean = new double[n];
		for (int b = 0; b < replicates.length; b++) {
			for (int i = 0; i < n; i++) {
				mean[i] += replicates[b][i] / replicates.length;
			}
		}
		double best = max(original);
		double[] p = new double[n];
		double[] centred = new double[n];
		for (int b = 0; b < replicates.length; b++) {
			for (int i = 0; i < n; i++) {
				centred[i] = replicates[b][i] - mean[i];
			}
			double replicateBest = max(centred);
			for (int i = 0; i < n; i++) {
				if (replicateBest - centred[i] >= best - original[i]) {
					p[i]++;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			p[i] /= replicates.length;
		}
		return p;
	}

	private static double max(double[] values) {
		double m = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < values.length; i++) {
			m = Math.max(m, values[i]);
		}
		return m;
	}
}
