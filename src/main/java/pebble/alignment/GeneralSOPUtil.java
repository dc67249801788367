/*
 * Sum-of-pairs scoring of a whole alignment given as rows of state codes, with gapState marking
 * gaps. Each assessGlobal overload walks the columns left to right: setupCounts tallies the
 * column's non-gap states into the CountTracker and updates per-row gap-run lengths, the pair loop
 * adds substitution penalties for every ordered pair of residues, and gapContribution charges each
 * gap against every residue in the column using affine create and extend costs. The three
 * overloads differ only in where the pair penalty is read from.
 */
package pebble.alignment;

import pal.datatype.TransitionPenaltyTable;

import pebble.util.CountTracker;

public final class GeneralSOPUtil {


	/**
	 * data must have at least one row, with every row as long as the first; state codes serve as
	 * tracker bin indices, and those bin indices are used directly as indices into the cost table.
	 */
	public static final double assessGlobal(final CountTracker ct, final TransitionPenaltyTable costTable,
			final int[][] data, final int gapState, 
			final double createCost, final double extendCost){
		double total = 0;
		final int width = data[0].length;
		final int height = data.length;

		final int[] gapGapLengths = new int[height];
		final int[] residueGapLengths = new int[height];
		final boolean[] isGap = new boolean[height];

		// Gap costs are doubled because the final total is halved to undo the double counting of
		// ordered residue pairs, while each gap-residue pair is counted only once.
		final double adjustedCreate = createCost*2;
		final double adjustedExtend = extendCost*2;
		
		for ( int i = 0; i < height; i++){
			gapGapLengths[i] = 0;
			residueGapLengths[i] = 0;
		}

		// Columns must be processed in order because the gap-run arrays carry state from one
		// column into the next.
		for ( int k = 0 ; k < width ; k++ ) {
			setupCounts(data, k, ct, height, isGap, gapState, residueGapLengths,
					gapGapLengths);

			final int numberOfBins = ct.getNumberOfBins();
			for (int i = 0; i < numberOfBins; i++) {
				final int stateOneCount = ct.getCount(i);
				if (stateOneCount == 0)
					continue;

				for (int j = 0; j < numberOfBins; j++) {
					final int stateTwoCount = ct.getCount(j);

					if (stateTwoCount == 0)
						continue;
					// Same-state pairs exclude pairing a sequence with itself: a column of A, A, C
					// adds penalty(A,A)*2 and penalty(A,C)*2 from each order, so after halving
					// there is one AA pair and two AC pairs.
					if (i == j)
						total += costTable.penalty(i, j)* stateTwoCount * (stateOneCount-1);
					else
						total += costTable.penalty(i, j)* stateTwoCount * stateOneCount;

				}
			}
			total = gapContribution(isGap, residueGapLengths, gapGapLengths,height, adjustedCreate, adjustedExtend,total);
		}
		return total/2;		
	}
	
	/**
	 * Gap rows are flagged and their residueGapLengths cleared, and their runs grow later in
	 * gapContribution. Residue rows are counted in the tracker, move their running gap length into
	 * residueGapLengths, and restart the run at 0. As a result, residueGapLengths holds the length
	 * of the gap that ended just before this residue.
	 */
	private final static void setupCounts(final int[][] data, final int k,
			final CountTracker ct, final int height, final boolean[] isGap,
			final int gapState, final int[] residueGapLengths,
			final int[] gapGapLengths) {
		ct.reset();
		int count = 0;
		for (int i = 0; i < height; i++) {
			final int state = data[i][k];
			final boolean isAGap = (state == gapState); 
			isGap[i] = isAGap;
			if (isAGap) {
				residueGapLengths[i] = 0;								
			} else {
				ct.add(data[i][k], 1);
				count++;
				residueGapLengths[i] = gapGapLengths[i];
				gapGapLengths[i] = 0;
			}
		}
	}

	/**
	 * For each gap row, residue rows whose preceding gap is shorter than this gap's current run
	 * count as extensions and all others as creations. On a gap's first column the run is 0, so no
	 * residue qualifies and every pair pays adjustedCreate; once the run is 2, a residue preceded
	 * by no gap pays adjustedExtend.
	 */
	private static final double gapContribution(boolean[] isGap, int[] residueGapLengths, 
			int[] gapGapLengths, int height, double adjustedCreate,
			double adjustedExtend, double total) {
		for ( int sequence = 0 ; sequence < height ; sequence++ ){
			if ( isGap[sequence] ){
				final int gapLength = gapGapLengths[sequence];
				int create = 0;
				int extend = 0;
				for ( int residue = 0 ; residue < height ; residue++ ){
					if ( isGap[residue] )
						continue;
					if ( residueGapLengths[residue] < gapLength )
						extend++;
					else
						create++;		
				}
				// Incremented after use, so the comparison above sees the run length from before
				// this column.
				gapGapLengths[sequence]++;
				total += create*adjustedCreate + extend*adjustedExtend;					
			}					
		}
		return total;
	}

	/**
	 * Same scoring as the TransitionPenaltyTable overload, with penalties read from
	 * costMatrix[i][j].
	 */
	public static final double assessGlobal(final CountTracker ct, final double[][] costMatrix,
				final int[][] data, final int gapState, 
				final double createCost, final double extendCost){
			double total = 0;
			final int width = data[0].length;
			final int height = data.length;

			final int[] gapGapLengths = new int[height];
			final int[] residueGapLengths = new int[height];
			final boolean[] isGap = new boolean[height];

			final double adjustedCreate = createCost*2;
			final double adjustedExtend = extendCost*2;
			
			for ( int i = 0; i < height; i++){
				gapGapLengths[i] = 0;
				residueGapLengths[i] = 0;
			}

			for ( int k = 0 ; k < width ; k++ ) {
				setupCounts(data, k, ct, height, isGap, gapState, residueGapLengths,
						gapGapLengths);

				final int numberOfBins = ct.getNumberOfBins();
				for (int i = 0; i < numberOfBins; i++) {
					final int stateOneCount = ct.getCount(i);
					if (stateOneCount == 0)
						continue;

					for (int j = 0; j < numberOfBins; j++) {
						final int stateTwoCount = ct.getCount(j);

						if (stateTwoCount == 0)
							continue;
						if (i == j)
							total += costMatrix[i][j]* stateTwoCount * (stateOneCount-1);
						else
							total += costMatrix[i][j]* stateTwoCount * stateOneCount;

					}
				}
				total = gapContribution(isGap, residueGapLengths, gapGapLengths,height, adjustedCreate, adjustedExtend,total);
			}
			return total/2;		
	}
	
	/**
	 * Same scoring again with integer penalties; each product is added into the double total.
	 */
	public static final double assessGlobal(final CountTracker ct, final int[][] costMatrix,
			final int[][] data, final int gapState, 
			final double createCost, final double extendCost){
		double total = 0;
		final int width = data[0].length;
		final int height = data.length;

		final int[] gapGapLengths = new int[height];
		final int[] residueGapLengths = new int[height];
		final boolean[] isGap = new boolean[height];

		final double adjustedCreate = createCost*2;
		final double adjustedExtend = extendCost*2;
		
		for ( int i = 0; i < height; i++){
			gapGapLengths[i] = 0;
			residueGapLengths[i] = 0;
		}

		for ( int k = 0 ; k < width ; k++ ) {
			setupCounts(data, k, ct, height, isGap, gapState, residueGapLengths,
					gapGapLengths);

			final int numberOfBins = ct.getNumberOfBins();
			for (int i = 0; i < numberOfBins; i++) {
				final int stateOneCount = ct.getCount(i);
				if (stateOneCount == 0)
					continue;

				for (int j = 0; j < numberOfBins; j++) {
					final int stateTwoCount = ct.getCount(j);

					if (stateTwoCount == 0)
						continue;
					if (i == j)
						total += costMatrix[i][j] * stateTwoCount * (stateOneCount-1);
					else
						total += costMatrix[i][j] * stateTwoCount * stateOneCount;

				}
			}
			total = gapContribution(isGap, residueGapLengths, gapGapLengths,height, adjustedCreate, adjustedExtend,total);
		}
		return total/2;		
	}

	
	
}
