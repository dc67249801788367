package pebble.molevol;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.datatype.TransitionPenaltyTable;

/**
 * Penalty 0 for matching states and the given mismatch penalty for any two different states.
 */
public class SimplePenaltyTable implements TransitionPenaltyTable {
	private final double mismatch_;

	public SimplePenaltyTable(double mismatch) {
		mismatch_ = mismatch;
	}

	public DataType getDataType() {
		return Nucleotides.DEFAULT_INSTANCE;
	}

	public double penalty(int fromState, int toState) {
		return fromState == toState ? 0 : mismatch_;
	}
}
