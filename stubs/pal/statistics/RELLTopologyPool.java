// Replaces pal.statistics.RELLTopologyPool of the outside pal library for this project,
// written from this project's callers.
package pal.statistics;

import pal.eval.SiteDetails;
import pal.math.MersenneTwisterFast;

/**
 * A pool whose replicates resample the sites (the same resampled sites for every topology) and
 * add up each topology's site log-likelihoods, as estimated on the original alignment.
 */
public class RELLTopologyPool implements TopologyPool {

	private final double[][] sites_;
	private final int siteCount_;
	private final MersenneTwisterFast random_ = new MersenneTwisterFast();

	public RELLTopologyPool(SiteDetails[] details, int siteCount) {
		sites_ = new double[details.length][];
		for (int i = 0; i < details.length; i++) {
			sites_[i] = details[i].getSiteLogLikelihoods();
		}
		siteCount_ = siteCount;
	}

	public int getNumberOfTopologies() {
		return sites_.length;
	}

	public double[] getOriginalLogLikelihoods() {
		double[] result = new double[sites_.length];
		for (int i = 0; i < sites_.length; i++) {
			for (int s = 0; s < siteCount_; s++) {
				result[i] += sites_[i][s];
			}
		}
		return result;
	}

	public double[] getNextReplicateLogLikelihoods() {
		double[] result = new double[sites_.length];
		for (int k = 0; k < siteCount_; k++) {
			int s = random_.nextInt(siteCount_);
			for (int i = 0; i < sites_.length; i++) {
				result[i] += sites_[i][s];
			}
		}
		return result;
	}
}
