/*
 * Represents a two-way partition of sequences as a boolean per sequence, together with an integer
 * weight. Every constructor routes through getNormalised, so the stored array always starts with
 * true. As a result, a partition and its complement are stored identically. The constructor caches
 * the sizes of both sides, and the informative and equivalence tests use those sizes. SplitStore
 * groups equivalent splits and adds their weights together. divide projects a split onto each side
 * of another split and passes the results to two stores.
 */
package pebble.alignment;

/**
 * An informative split in an alignment.
 */
public class Split {

	/**
	 * Always normalised so that index 0 is true, which makes numberTrue_ at least 1.
	 */
	private final boolean[] splitInfo_;

	private final int numberTrue_;
	private final int numberFalse_;
	private int weight_;

	public Split(int[][] data, int site, int state) {
		this(createBase(data, site, state), 1);
	}

	public Split(int[][] data, int site, int state, int weight) {
		this(createBase(data, site, state), weight);
	}

	public Split(boolean[] base) {
		this(base, 1);
	}

	public Split(boolean[] base, int weight) {
		splitInfo_ = getNormalised(base);
		weight_ = weight;

		// calculate the number
		int trueCount = 0;
		int falseCount = 0;

		for (int i = 0; i < splitInfo_.length; i++) {
			if (splitInfo_[i]) {
				trueCount++;
			} else {
				falseCount++;
			}
		}

		numberTrue_ = trueCount;
		numberFalse_ = falseCount;
	}

	/**
	 * The type argument selects a side under the normalised polarity, not the polarity of the
	 * array originally passed in; ids keep their input order.
	 */
	public final String[] extractIds(String[] base, boolean type) {

		if (base.length != splitInfo_.length) throw new IllegalArgumentException("Invalid base id length");

		final String[] result = new String[type ? numberTrue_ : numberFalse_];

		int addIndex = 0;

		for (int i = 0; i < splitInfo_.length; i++) {
			if (splitInfo_[i] == type) {
				result[addIndex++] = base[i];
			}
		}

		return result;
	}

	/**
	 * Tallies how the two splits cross, then takes for each side of this split the smaller part
	 * the other split cuts off it.
	 */
	public int getDifferenceCount(Split other) {

		if (other.splitInfo_.length != splitInfo_.length) {
			throw new IllegalArgumentException("Splits not of same size. Expecting "
					.concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(splitInfo_.length))))).append(", and found ")
							.append(other.splitInfo_.length).append(".")))));
		}

		int trueToTrueCount = 0;
		int trueToFalseCount = 0;
		int falseToTrueCount = 0;
		int falseToFalseCount = 0;

		for (int i = 0; i < splitInfo_.length; i++) {
			boolean me = splitInfo_[i];
			boolean them = other.splitInfo_[i];

			if (me) {
				if (them) {
					trueToTrueCount++;
				} else {
					trueToFalseCount++;
				}
			} else {
				if (them) {
					falseToTrueCount++;
				} else {
					falseToFalseCount++;
				}
			}
		}

		// A minimum of exactly 1 counts as 0. For example, TTTTFFFF against TTFFTTFF gives 2 in
		// every cell, which returns 2+2=4. TTTFF against TFTFT gives one=min(1,2)=1→0 and
		// two=min(1,1)=1→0, which returns 0.
		int one = Math.min(trueToFalseCount, trueToTrueCount);
		if (one == 1) one = 0;
		
		int two = Math.min(falseToTrueCount, falseToFalseCount);
		if (two == 1) two = 0;
		
		return one + two;
	}

	public void addWeight(int v) {
		weight_ += v;
	}

	public int getWeight() {
		return weight_;
	}

	/**
	 * Writes 1 for the true side and 0 for the false side into column site; data needs at least as
	 * many rows as this split has entries.
	 */
	public void fillIn(int[][] data, int site) {

		for (int i = 0; i < splitInfo_.length; i++) {
			data[i][site] = (splitInfo_[i]) ? 1 : 0;
		}
	}

	public boolean isEquivalent(Split other) {

		if (splitInfo_.length != other.splitInfo_.length) return false;
		// A cheap rejection before the element-by-element check; because both splits are
		// normalised, complementary partitions compare as equivalent.
		if (numberTrue_ != other.numberTrue_) return false;

		for (int i = 0; i < splitInfo_.length; i++) {
			if (splitInfo_[i] != other.splitInfo_[i]) return false;
		}

		return true;
	}

	public boolean isInformative() {

		// Each side must hold at least two sequences; isActualSplit only needs one on each side.
		return (numberTrue_ > 1) && (numberFalse_ > 1);
	}

	public boolean isActualSplit() {

		return (numberTrue_ > 0) && (numberFalse_ > 0);
	}

	/**
	 * Partitions this split's entries by the divider's sides. For this=TTFF and divider=TFTF, the
	 * true part takes entries 0 and 2 (T,F) and the false part takes 1 and 3 (T,F); each part is
	 * re-normalised when it is built.
	 */
	public void divide(Split divider, SplitStore trueStore, SplitStore falseStore) {

		final boolean[] divierSplit = divider.splitInfo_;

		if (divider.numberTrue_ == 0) {
			falseStore.addSplit(new Split(splitInfo_));
		} else if (divider.numberFalse_ == 0) {
			// When the divider puts everything on one side, the whole split is passed on with
			// weight 1, not weight_.
			trueStore.addSplit(new Split(splitInfo_));
		} else {

			boolean[] trueSplit = new boolean[divider.numberTrue_];
			boolean[] falseSplit = new boolean[divider.numberFalse_];
			int trueCount = 0;
			int falseCount = 0;

			for (int i = 0; i < splitInfo_.length; i++) {

				if (divierSplit[i]) {
					// belongs in true
					trueSplit[trueCount++] = splitInfo_[i];
				} else {
					// belongs in false
					falseSplit[falseCount++] = splitInfo_[i];
				}
			}

			trueStore.addSplit(new Split(trueSplit, weight_));
			falseStore.addSplit(new Split(falseSplit, weight_));
		}
	}

	// normalise data by making sure that results start with true
	private static final boolean[] getNormalised(boolean[] base) {

		final boolean[] result = new boolean[base.length];

		// Reads base[0], so an empty array throws; input must hold at least one entry.
		if (base[0]) {
			System.arraycopy(base, 0, result, 0, base.length);
		} else {
			// flip polarity
			for (int i = 0; i < base.length; i++) {
				result[i] = !base[i];
			}
		}

		return (result);
	}

	public static final boolean[] createBase(int[][] data, int site, int state) {

		final boolean[] base = new boolean[data.length];
		for (int i = 0; i < data.length; i++) {
			// Marks the sequences whose state at this site equals state; a negative gap value
			// never equals a non-negative state.
			base[i] = data[i][site] == state;
		}

		return base;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < splitInfo_.length; i++) {
			sb.append(splitInfo_[i] ? "T" : "F");
		}

		return sb.toString();
	}
}
