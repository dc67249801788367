// Replaces pal.datatype.IUPACPenaltyTable of the outside pal library for this project,
// written from this project's callers.
package pal.datatype;

/**
 * Mismatch penalties for IUPAC nucleotides: 0 for the same base, 1 for different bases, and for
 * ambiguous states the mean of that over every pairing of the bases they stand for (so A
 * against R, which is A or G, costs 0.5). Unknown states count as N.
 */
public class IUPACPenaltyTable implements TransitionPenaltyTable {

	private final double[][] penalties_;

	public IUPACPenaltyTable() {
		IUPACNucleotides dt = IUPACNucleotides.DEFAULT_INSTANCE;
		int numberOfStates = dt.getNumStates();
		penalties_ = new double[numberOfStates][numberOfStates];
		for (int i = 0; i < numberOfStates; i++) {
			int[] from = dt.getSpecificStates(i);
			for (int j = 0; j < numberOfStates; j++) {
				int[] to = dt.getSpecificStates(j);
				int different = 0;
				for (int a = 0; a < from.length; a++) {
					for (int b = 0; b < to.length; b++) {
						if (from[a] != to[b]) {
							different++;
						}
					}
				}
				penalties_[i][j] = different / (double)(from.length * to.length);
			}
		}
	}

	public DataType getDataType() {
		return IUPACNucleotides.DEFAULT_INSTANCE;
	}

	public double penalty(int fromState, int toState) {
		return penalties_[toIndex(fromState)][toIndex(toState)];
	}

	private final int toIndex(int state) {
		return (state < 0 || state >= penalties_.length) ? penalties_.length - 1 : state;
	}
}
