package pebble.util;

import java.io.Serializable;

/**
 * Counts per state (bin). Bins grow to hold the largest state added; reset empties every bin.
 */
public class CountTracker implements Serializable {

	private int[] counts_ = new int[0];
	private int numberOfBins_ = 0;

	public void reset() {
		for (int i = 0; i < numberOfBins_; i++) {
			counts_[i] = 0;
		}
		numberOfBins_ = 0;
	}

	public void add(int bin, int count) {
		if (bin >= counts_.length) {
			int[] bigger = new int[bin + 8];
			System.arraycopy(counts_, 0, bigger, 0, counts_.length);
			counts_ = bigger;
		}
		counts_[bin] += count;
		numberOfBins_ = Math.max(numberOfBins_, bin + 1);
	}

	public int getCount(int bin) {
		return bin < numberOfBins_ ? counts_[bin] : 0;
	}

	/** One more than the largest bin added since the last reset. */
	public int getNumberOfBins() {
		return numberOfBins_;
	}
}
