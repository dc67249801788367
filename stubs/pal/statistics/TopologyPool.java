// Replaces pal.statistics.TopologyPool of the outside pal library for this project, written
// from this project's callers (the pools that TopologyTestEngine tests).
package pal.statistics;

/**
 * Competing tree topologies with their log-likelihoods for the alignment and for replicates of
 * it.
 */
public interface TopologyPool {

	int getNumberOfTopologies();

	double[] getOriginalLogLikelihoods();

	/** The log-likelihoods of every topology for a new replicate. */
	double[] getNextReplicateLogLikelihoods();
}
