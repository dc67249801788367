// Replaces pal.eval.SiteDetails of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import java.io.Serializable;

/**
 * The log-likelihood of each site of an alignment under one tree and model, as resampling
 * tests (RELL) use it.
 */
public interface SiteDetails extends Serializable {

	/** [site] */
	double[] getSiteLogLikelihoods();

	double getSiteLogLikelihood(int site);

	public static final class Utils {

		/**
		 * The details of every site, given the log-likelihood of each pattern.
		 */
		public static final SiteDetails create(final double[] patternLogLikelihoods, PatternInfo info) {
			final int[] matchup = info.getSitePatternMatchup();
			final double[] sites = new double[matchup.length];
			for (int i = 0; i < sites.length; i++) {
				sites[i] = patternLogLikelihoods[matchup[i]];
			}
			return new SiteDetails() {
				public double[] getSiteLogLikelihoods() {
					return sites;
				}

				public double getSiteLogLikelihood(int site) {
					return sites[site];
				}
			};
		}
	}
}
