// Replaces pal.eval.PatternInfo of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import java.io.Serializable;

/**
 * How the sites of some sequences fall into distinct patterns: the pattern of each site and the
 * number of sites of each pattern.
 */
public class PatternInfo implements Serializable {

	private final int[] sitePatternMatchup_;
	private final int[] patternWeights_;
	private final int numberOfPatterns_;

	public PatternInfo(int[] sitePatternMatchup, int[] patternWeights, int numberOfPatterns) {
		sitePatternMatchup_ = sitePatternMatchup;
		patternWeights_ = patternWeights;
		numberOfPatterns_ = numberOfPatterns;
	}

	public final int[] getSitePatternMatchup() {
		return sitePatternMatchup_;
	}

	public final int[] getPatternWeights() {
		return patternWeights_;
	}

	public final int getNumberOfPatterns() {
		return numberOfPatterns_;
	}

	public final int getNumberOfSites() {
		return sitePatternMatchup_.length;
	}
}
