package pebble.molevol;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.datatype.TransitionPenaltyTable;

/**
 * Nucleotide penalties: 0 for the same base, the given penalty for a transition (A and G, or C
 * and T) and 1 for a transversion or a pairing with an unknown or gap state.
 */
public class NucleotideTransitionTable implements TransitionPenaltyTable {
	private final double transition_;

	public NucleotideTransitionTable(double transition) {
		transition_ = transition;
	}

	public DataType getDataType() {
		return Nucleotides.DEFAULT_INSTANCE;
	}

	public double penalty(int fromState, int toState) {
		if (fromState == toState) return 0;
		if (fromState < 0 || toState < 0 || fromState > 3 || toState > 3) return 1;
		// A=0, C=1, G=2, T=3: a transition keeps purine or pyrimidine, so the states differ by 2.
		return Math.abs(fromState - toState) == 2 ? transition_ : 1;
	}
}
