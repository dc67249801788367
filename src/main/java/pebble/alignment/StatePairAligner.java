package pebble.alignment;

/**
 * Aligns a pair of state sequences.
 */
public interface StatePairAligner {

	/**
	 * Declares no members, so any result type can implement it.
	 */
	public static interface PairAlignment {
	}

	public PairAlignment getAligned(int[] seq0, int[] seq1, int extraAllocation);

}
