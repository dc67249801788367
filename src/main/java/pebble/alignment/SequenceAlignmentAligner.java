package pebble.alignment;

/**
 * Adds one int sequence to an existing alignment (one row per sequence, negative entries are
 * gaps). Cell (i, j) covers the first i alignment columns and the first j sequence elements; the
 * gap length table keeps, per cell, how long each row's current gap is (the added sequence is the
 * last row), so gap costs can tell an opening from an extension. Each step is one column: a
 * column against a sequence element, a column against a gap, or a gap column against an element.
 */
public class SequenceAlignmentAligner extends AbstractAligner {

    public int[][] align(final int[][] alignment, final int[] sequence) {
        return align(GapCost.Utils.createCreateExtendGapCost(10, 5),
                     StateMatchCost.Utils.createCostOnDifferent(4.0, 0.0), alignment, sequence);
    }

    public int[][] align(final GapCost gapCost, final StateMatchCost costTable, final int[][] alignment, final int[] sequence) {
        final int rows = alignment.length;
        final int columns = rows == 0 ? 0 : alignment[0].length;

        AlignmentState as = createAlignmentState(columns, sequence.length);
        final short[][][] gapLengthTable = as.generateAlignmentGapTable(rows + 1);
        as.setup(gapCost, gapLengthTable);

        for (int i = 1; i <= columns; i++) {
            for (int j = 1; j <= sequence.length; j++) {
                // The column against the sequence element.
                final short[] diagonal = gapLengthTable[i-1][j-1];
                final double s = as.score(i-1, j-1) + costTable.cost(sequence[j-1], alignment, i-1, diagonal, 0, gapCost);

                // The column against a gap in the sequence: one insert per residue of the column.
                final short[] up = gapLengthTable[i-1][j];
                double d = as.score(i-1, j);
                for (int r = 0; r < rows; r++) {
                    if (alignment[r][i-1] >= 0) {
                        d += gapCost.costOfInsert(up[rows], 1);
                    }
                }

                // A gap column against the sequence element: one insert per row.
                final short[] left = gapLengthTable[i][j-1];
                double g = as.score(i, j-1);
                for (int r = 0; r < rows; r++) {
                    g += gapCost.costOfInsert(left[r], 1);
                }

                final short[] lengths = gapLengthTable[i][j];
                double cost;
                if (isLocalStart(s, d, g)) {
                    cost = 0.0;
                    as.setAction(i, j, LOCAL_START);
                    setColumnLengths(lengths, diagonal, alignment, i-1, rows, (short)0);
                } else if (s <= d && s <= g) {
                    cost = s;
                    as.setAction(i, j, MATCH);
                    setColumnLengths(lengths, diagonal, alignment, i-1, rows, (short)0);
                } else if (d <= g) {
                    cost = d;
                    as.setAction(i, j, getSourceTwoInsertAction(1));
                    setColumnLengths(lengths, up, alignment, i-1, rows, (short)(up[rows] + 1));
                } else {
                    cost = g;
                    as.setAction(i, j, getSourceOneInsertAction(1));
                    for (int r = 0; r < rows; r++) {
                        lengths[r] = (short)(left[r] + 1);
                    }
                    lengths[rows] = 0;
                }
                as.setScore(i, j, cost);
            }
        }
        return as.create(gapLengthTable, alignment, sequence);
    }

    /**
     * Gap lengths after an alignment column is used: rows gapped in it carry on their gap, the
     * others end theirs; the added sequence gets sequenceLength.
     */
    private static final void setColumnLengths(final short[] lengths, final short[] previous, final int[][] alignment,
                                               final int column, final int rows, final short sequenceLength) {
        for (int r = 0; r < rows; r++) {
            lengths[r] = alignment[r][column] < 0 ? (short)(previous[r] + 1) : 0;
        }
        lengths[rows] = sequenceLength;
    }
}
