/*
 * Counts how often each distinct column pattern occurs across the sites of every alignment passed
 * to newAlignment, and reports the patterns with their counts. Each alignment's states are read
 * through Utils and reduced by Utils.reduceEquivalentSites. Each column of the reduced table then
 * goes into a single PatternStore, which lives as long as this object. Counts therefore build up
 * across successive alignments. getSummary sorts a copy of the stored patterns so that the highest
 * counts come first.
 */
package pebble.alignment;

import java.util.Enumeration;
import java.util.Vector;

import pal.alignment.Alignment;
import pal.alignment.AlignmentReceiver;

/**
 * look at site patterns in an alignment.
 */
public class SitePatternAnalysiser implements AlignmentReceiver {

	/**
	 * Shared by every newAlignment call and never cleared.
	 */
	private final PatternStore store_ = new PatternStore();
	private final boolean ignoreGaps_;

	public SitePatternAnalysiser(boolean ignoreGaps) {
		ignoreGaps_ = ignoreGaps;
	}

	// implement AlignmentReceiver
	public void newAlignment(Alignment base) {

		final int[][] sequenceStates = Utils.getAlignedStates(base, -1);
		final int[][] reduced = Utils.reduceEquivalentSites(sequenceStates, base.getDataType(), ignoreGaps_);

		// The site count comes from the alignment itself, so the reduced table must have at least
		// that many columns in each row.
		for (int site = 0; site < base.getSiteCount(); site++) {
			store_.addPattern(reduced, site);
		}
	}

	public String getSummary() {

		return "Site Pattern Analysis\n=====================\n" + store_.getSummary();
	}

	/// inner classes and interfaces

	static interface Unused{};

	static final private class PatternStore {

		/**
		 * Patterns in the order they were first seen; lookup is a linear scan, so each add costs
		 * time proportional to the number of distinct patterns.
		 */
		private final Vector patterns_ = new Vector();

		/**
		 * Reads down one column, giving one entry per sequence row of the reduced table.
		 */
		public int[] getPattern(int[][] reduced, int site) {

			int[] pattern = new int[reduced.length];
			for (int i = 0; i < pattern.length; i++) {
				pattern[i] = reduced[i][site];
			}

			return pattern;
		}

		public String getSummary() {

			StringBuffer sb = new StringBuffer();
			int total = 0;

			final Pattern[] ps = new Pattern[patterns_.size()];
			patterns_.copyInto(ps);

			// sort by count
			sort(ps);

			for (int i = 0; i < ps.length; i++) {
				Pattern storedPattern = ps[i];
				sb.append(storedPattern.getSummary());
				sb.append("\n");
				total = total + storedPattern.getCount();
			}

			// The total is the sum of all counts, which equals the number of sites added since the
			// store was created.
			sb.append("Total Patterns:".concat(String.valueOf(String.valueOf(total))));

			return sb.toString();
		}

		public void addPattern(int[][] reduced, int site) {

			final int[] pattern = getPattern(reduced, site);

			for (final Enumeration e = patterns_.elements(); e.hasMoreElements();) {
				final Pattern storedPattern = (Pattern) e.nextElement();
				// The first stored pattern that matches takes the count; a new Pattern starts at 1
				// when none matches.
				if (storedPattern.isEqual(pattern)) {
					storedPattern.increaseCount();
					return;
				}
			}

			// not caught so must be new
			patterns_.addElement(new Pattern(pattern));
		}
	}

	private static final class Pattern {

		private final int[] pattern_;
		private int count_ = 1;

		public Pattern(int[] pattern) {
			pattern_ = pattern;
		}

		public void increaseCount() {
			count_++;
		}

		public int getCount() {
			return count_;
		}

		/**
		 * Compares entry by entry over the length of the query array only.
		 */
		public boolean isEqual(int[] p2) {

			for (int i = 0; i < p2.length; i++) {
				if (p2[i] != pattern_[i]) return false;
			}

			return true;
		}

		public String getSummary() {

			StringBuffer sb = new StringBuffer();
			sb.append('(');
			for (int i = 0; i < pattern_.length; i++) {
				// States from 0 to 9 are printed bare and larger ones are bracketed, so pattern
				// {0,12,3} with count 4 prints as "(0[12]3):4".
				if (pattern_[i] < 10) {
					sb.append(pattern_[i]);
				} else {
					sb.append('[');
					sb.append(pattern_[i]);
					sb.append(']');
				}
			}
			sb.append("):".concat(String.valueOf(String.valueOf(count_))));

			return sb.toString();
		}
	}

	// sort pattern by number
	private static final void sort(Pattern[] ps) {

		// Selection sort in descending order of count, reading count_ directly: for counts
		// [2,5,5], pass 0 swaps index 1 forward to give [5,2,5], then pass 1 gives [5,5,2].
		for (int i = 0; i < ps.length; i++) {

			int max = ps[i].count_;
			int maxIndex = i;

			for (int j = i + 1; j < ps.length; j++) {

				// The strict greater-than keeps the earliest of equal maxima among the remaining
				// entries.
				if (ps[j].count_ > max) {
					max = ps[j].count_;
					maxIndex = j;
				}
			}

			// switch
			final Pattern temp = ps[i];
			ps[i] = ps[maxIndex];
			ps[maxIndex] = temp;
		}
	}
}
