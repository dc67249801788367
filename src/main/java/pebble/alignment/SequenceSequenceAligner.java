/*
 * Computes pairwise alignments of two int sequences by dynamic programming over an (n+1) by (m+1)
 * grid, where cell (i, j) covers the first i elements of sourceOne and the first j of sourceTwo.
 * Each variant fills the grid row by row, left to right, so a cell reads only cells already scored
 * earlier in its row, its column or on its diagonal, and records one action per cell in an
 * AlignmentState whose create method builds the returned array. The variants differ mainly in how
 * gaps are priced: a flat cost per step, three affine cost grids, a one-step additive extension,
 * or a scan over earlier gap lengths, either unbounded or capped. The short overloads only supply
 * default costs.
 */
package pebble.alignment;

public class SequenceSequenceAligner extends AbstractAligner {

    public int[][] align(final StateMatchCost stateMatchCost, final int[] sourceOne,
                         final int[] sourceTwo) {
        // Uses the general per-length scan with a gap cost built from 10 and 5, so each cell's
        // work grows with the sum of the sequence lengths.
        return alignGeneral(GapCost.Utils.createCreateExtendGapCost(10, 5),
                            stateMatchCost, sourceOne, sourceTwo);
    }

    public int[][] align(final int[] sourceOne, final int[] sourceTwo) {
        // Passes 4.0 and 0.0 to createCostOnDifferent as the default match cost, then delegates to
        // the general aligner through the overload above.
        return align(StateMatchCost.Utils.createCostOnDifferent(4.0, 0.0),
                     sourceOne, sourceTwo);
    }

    public int[][] alignAffine(final StateMatchCost stateMatchCost,
                               final int[] sourceOne,
                               final int[] sourceTwo) {
        // Uses the same 10 and 5 as align, here as the gap-open and gap-extend amounts of the
        // three-grid recurrence rather than the per-length scan.
        return alignAffine(10, 5, stateMatchCost, sourceOne, sourceTwo);
    }

    public int[][] alignAffine(final int[] sourceOne, final int[] sourceTwo) {
        return alignAffine(10,
                           5,
                           StateMatchCost.Utils.createCostOnDifferent(4.0, 0.0), sourceOne, sourceTwo);
    }



    /**
     * Align two sequences with a constant gap cost of 6 and a match cost
     * of 4 for differing elements.
     */
    public int[][] alignConstant(final int[] sourceOne, final int[] sourceTwo) {
        return alignConstant(6, StateMatchCost.Utils.createCostOnDifferent(4.0, 0.0),
                             sourceOne, sourceTwo);
    }

    public int[][] alignConstant(final int gapCost, final StateMatchCost costTable, final int[] sourceOne, final int[] sourceTwo) {

        AlignmentState as = createAlignmentState(sourceOne.length, sourceTwo.length);

        // setup receives the flat gap cost before the fill. The loops start at index 1 and read
        // row 0 and column 0 through as.score, so those borders hold whatever setup leaves there.
        as.setup(gapCost);

        int ls1 = sourceOne.length+1;
        int ls2 = sourceTwo.length+1;

        double s, i, d;

        for (int x=1; x < ls1; x++) {
            for (int y=1; y < ls2; y++) {
                // s extends the diagonal with the element cost. i comes from the cell above and d
                // from the cell to the left, and each adds the same gapCost however long the gap
                // already is.
                s = as.score(x-1, y-1)+costTable.cost(sourceOne[x-1], sourceTwo[y-1]);
                i = as.score(x-1, y) + gapCost;
                d = as.score(x,y-1) + gapCost;

                double score;


                // d wins over i when they are equal, and MATCH wins over the chosen gap when equal
                // because both comparisons against s are strict. Example with gapCost 6 and
                // element cost 4 from a zero border: s=4, i=6, d=6 gives d<=i, then d<s is false,
                // so MATCH with score 4.
                if(isLocalStart(d, i, s)) {
                    score = 0.0;
                    as.setAction(x,y, LOCAL_START);
                } else if (d <= i) {//dselect
                    if(d < s) {//select d
                        score = d;
                        as.setAction(x,y, getSourceOneInsertAction(1));
                    } else { //CHOOSE main
                        score = s;
                        as.setAction(x,y, MATCH);
                    }
                } else { //isel
                    if(i < s) { //select i
                        score = i;
                        as.setAction(x,y, getSourceTwoInsertAction(1));
                    } else { //CHOOSE main
                        score = s;
                        as.setAction(x,y, MATCH);
                    }
                }

                as.setScore(x, y, score);
            }
        }

        // createSourceInfo runs only after every score and action is set and before create builds
        // the result.
        as.createSourceInfo();

        return as.create(sourceOne, sourceTwo);
    }

    public int[][] alignAffine(final int GAP_OPEN, final int GAP_EXTEND, final StateMatchCost stateMatchCost, final int[] sourceOne, final int[] sourceTwo) {

        AlignmentState as = createAlignmentState(sourceOne.length, sourceTwo.length);

        int ls1 = sourceOne.length + 1;
        int ls2 = sourceTwo.length + 1;


        // D holds costs ending in a diagonal step, IS1 costs ending in a step along sourceTwo (j
        // advances, i fixed), and IS2 costs ending in a step along sourceOne. Cell [0][0] of each
        // stays at Java's default 0.0, so cell (1,1) costs just its element cost.
        final double[][] D = new double[ls1][ls2];
        final double[][] IS1 = new double[ls1][ls2];  //Insert S1, the first sequence, left !j
        final double[][] IS2 = new double[ls1][ls2]; //Insert S2, the second sequence, top !i


        //Init datastructures
        for (int i=1; i < ls1; i++) {
            // Column 0 is reachable only by a run of gaps in IS2, costing one open plus i-1
            // extensions: with open 10 and extend 5, i=3 gives 20. D and IS1 are infinite here, so
            // no step can start from them on this border.
            IS2[i][0] = GAP_OPEN + (i-1)*GAP_EXTEND;
            IS1[i][0] = Double.POSITIVE_INFINITY;
            D[i][0] = Double.POSITIVE_INFINITY;
            as.setAction(i,0,SOURCE_TWO_INSERT_GAP);
        }

        for (int j=1; j < ls2; j++) {
            IS2[0][j] = Double.POSITIVE_INFINITY;
            // Row 0 mirrors column 0: only IS1 is finite, with one open plus j-1 extensions.
            IS1[0][j] = GAP_OPEN + (j-1)*GAP_EXTEND;
            D[0][j] = Double.POSITIVE_INFINITY;
            as.setAction(0,j,SOURCE_ONE_INSERT_GAP);
        }



        double last = 0.0;

        as.setAction(0,0,START);
        for (int i=1; i < ls1; i++) {
            for (int j=1; j < ls2; j++) {
                double costs = stateMatchCost.cost(sourceOne[i-1], sourceTwo[j-1]);
                // Each grid takes its cheapest predecessor. A diagonal step adds the element cost
                // to any of the three grids. Staying inside the same gap grid adds GAP_EXTEND,
                // while entering it from another grid adds GAP_OPEN.
                double valDiagonal = min(costs + D[i-1][j-1], costs + IS1[i-1][j-1], costs + IS2[i-1][j-1]);
                D[i][j] = valDiagonal;
                double valIS1 = min(GAP_OPEN + D[i][j-1], GAP_EXTEND + IS1[i][j-1], GAP_OPEN + IS2[i][j-1]);
                IS1[i][j] = valIS1;
                double valIS2 = min(GAP_OPEN + D[i-1][j], GAP_OPEN + IS1[i-1][j], GAP_EXTEND + IS2[i-1][j]);
                IS2[i][j] = valIS2;

                // Only one action is kept per cell, taken from whichever grid is lowest there.
                // Ties between D and a gap grid go to the gap, and ties between IS1 and IS2 go to
                // SOURCE_TWO_INSERT_GAP. This method never calls setScore on as.
                if(valDiagonal < valIS1) {
                    if(valDiagonal < valIS2) {
                        as.setAction(i,j,MATCH);
                        last = valDiagonal;
                    } else {
                        as.setAction(i,j,SOURCE_TWO_INSERT_GAP);
                        last = valIS2;
                    }
                } else if(valIS1 < valIS2) {
                    as.setAction(i,j,SOURCE_ONE_INSERT_GAP);
                    last = valIS1;
                } else {
                    as.setAction(i,j,SOURCE_TWO_INSERT_GAP);
                    last = valIS2;
                }
            }
        }


        // last is the lowest of the three costs at the final cell (n, m), since that cell is
        // filled last; if either sequence is empty the loops skip and it stays 0.0.
        System.out.println("Last score:" + last);
        return as.create(sourceOne, sourceTwo);
    }

    /**
     * Build the matches from the gap function which assumes that the gap
     * is additive: at each cell only a gap extension of length one is considered.
     */
    public int[][] alignAdditive(final GapCost gapCost, final StateMatchCost costTable, final int[] sourceOne, final int[] sourceTwo) {

        AlignmentState as = createAlignmentState(sourceOne.length, sourceTwo.length);

        // gapLengthTable has the grid's shape and, per cell, records the gap run ending there. A
        // step along sourceTwo stores sl1+1, a step along sourceOne stores -(sl2+1), and a match
        // or local start stores 0.
        final short[][] gapLengthTable = as.generateSequenceGapTable();

        as.setup(gapCost, gapLengthTable);

        double cost = 0.0;

        for (int i=1; i < gapLengthTable.length; i++) {
            for (int j=1; j < gapLengthTable[i].length; j++) {

                double s = as.score(i-1, j-1)+costTable.cost(sourceOne[i-1], sourceTwo[j-1]);

                //get the length of the second gap
                short sl2 = as.getSequenceTwoGapLength(gapLengthTable, i-1,j);

                // Only a one-element extension is priced: costOfInsert gets the run length already
                // ending at the neighbour and 1 as the new length, so a long gap is charged one
                // step at a time.
                double d = as.score(i-1,j)+gapCost.costOfInsert(sl2, 1);

                short sl1 = as.getSequenceOneGapLength(gapLengthTable, i, j-1);
                double i1 = as.score(i,j-1)+gapCost.costOfInsert(sl1, 1);


                // Gaps win over MATCH on equal cost (<= s), and d wins over i1 when they are
                // equal. Example: if the left neighbour has sl1 = 2 and i1 is chosen, 3 is stored,
                // so the next cell to the right sees a run of 3.
                if(isLocalStart(i1, d, s)) {
                    gapLengthTable[i][j] = 0;
                    cost = 0.0;
                    as.setAction(i,j, LOCAL_START);
                } else if (i1 < d) {
                    if(i1 <= s) {//select i1
                        gapLengthTable[i][j] = (short)(sl1+1);
                        cost = i1;
                        as.setAction(i,j, getSourceOneInsertAction(1));
                    } else { //CHOOSE main
                        gapLengthTable[i][j] = 0;
                        cost = s;
                        as.setAction(i,j, MATCH);
                    }
                } else {
                    if(d <= s) { //select d
                        gapLengthTable[i][j] = (short)-(sl2+1);
                        cost = d;
                        as.setAction(i,j, getSourceTwoInsertAction(1));
                    } else { //CHOOSE main
                        gapLengthTable[i][j] = 0;
                        cost = s;
                        as.setAction(i,j, MATCH);
                    }
                }

                as.setScore(i, j, cost);
            }
        }

        // cost is the score of the last cell filled, (n, m), or 0.0 if either sequence is empty.
        System.out.println("Last score:" + cost);

        return as.create(gapLengthTable, sourceOne, sourceTwo);
    }


    /**
     * Build the matches from a general gap function: at each cell every
     * possible gap length back to the sequence start is considered.
     */
    public int[][] alignGeneral(final GapCost gapCost, final StateMatchCost costTable, final int[] sourceOne, final int[] sourceTwo) {
        System.out.println("*&*^^&*&^Moo");

        AlignmentState as = createAlignmentState(sourceOne.length, sourceTwo.length);

        final short[][] gapLengthTable = as.generateSequenceGapTable();

        as.setup(gapCost, gapLengthTable);

        double cost = 0.0;

        for (int i=1; i < gapLengthTable.length; i++) {
            for (int j=1; j < gapLengthTable[i].length; j++) {

                double s = as.score(i-1, j-1)+costTable.cost(sourceOne[i-1], sourceTwo[j-1]);

                // selectedSl1 is the gap length k with the cheapest candidate, and selectedL1 adds
                // the run already ending at (i, j-k). Both stay -1 only if no candidate falls
                // below infinity.
                int selectedSl1 = -1;
                int selectedL1 = -1;
                double i1v = Double.POSITIVE_INFINITY;

                // Tries every gap length k from 1 up to j, jumping back to (i, j-k); j=3 checks
                // (i,2), (i,1) and (i,0). The strict < keeps the shortest k among equal costs.
                // Each cell costs O(i+j), so the whole fill is cubic in sequence length.
                for (int k=1; k <= j; k++) {

                    int sl1 = as.getSequenceOneGapLength(gapLengthTable, i, j-k);

                    double i1 = as.score(i,j-k)+gapCost.costOfInsert(sl1, k);

                    if(i1 < i1v) {
                        i1v = i1;
                        selectedSl1 = k;
                        selectedL1 = k + sl1;
                    }
                }

                int selectedSl2 = -1;
                int selectedL2 = -1;
                double d1v = Double.POSITIVE_INFINITY;

                // The same scan runs down the column, jumping back to (i-k, j) for k up to i.
                for (int k=1; k <= i; k++) {
                    int sl2 = as.getSequenceTwoGapLength(gapLengthTable, i-k,j);

                    double d1 = as.score(i-k,j)+gapCost.costOfInsert(sl2, k);

                    if(d1 < d1v) {
                        d1v = d1;
                        selectedSl2 = k;
                        selectedL2 = sl2+k;
                    }
                }


                // The tie rules match alignAdditive. The action is built from the chosen jump
                // length k, while the table stores the total run length through getSourceOneGap or
                // getSourceTwoGap.
                if(isLocalStart(i1v, d1v, s)) {
                    gapLengthTable[i][j] = 0;
                    cost = 0.0;
                    as.setAction(i,j, LOCAL_START);
                } else if (i1v < d1v) {
                    if(i1v <= s) {//select i1
                        gapLengthTable[i][j] = getSourceOneGap(selectedL1);
                        cost = i1v;
                        as.setAction(i,j, getSourceOneInsertAction(selectedSl1));
                    } else { //CHOOSE main
                        gapLengthTable[i][j] = 0;
                        cost = s;
                        as.setAction(i,j, MATCH);
                    }
                } else {
                    if(d1v <= s) { //select d1
                        gapLengthTable[i][j] = getSourceTwoGap(selectedL2);
                        cost = d1v;
                        as.setAction(i,j, getSourceTwoInsertAction(selectedSl2));
                    } else { //CHOOSE main
                        gapLengthTable[i][j] = 0;
                        cost = s;
                        as.setAction(i,j, MATCH);
                    }
                }

                as.setScore(i, j, cost);
            }
        }

        System.out.println("Last score:" + cost);

        return as.create(gapLengthTable, sourceOne, sourceTwo);
    }

    /**
     * Build the matches from a general gap function, limiting the inner
     * loops to gap lengths of at most maxLen.
     */
    public int[][] alignSpecial(final GapCost gapCost, final StateMatchCost costTable, final int[] sourceOne, final int[] sourceTwo) {
        System.out.println("*&!!!!!Moo");

        AlignmentState as = createAlignmentState(sourceOne.length, sourceTwo.length);

        final short[][] gapLengthTable = as.generateSequenceGapTable();

        as.setup(gapCost, gapLengthTable);

        double cost = 0.0;

        // Caps both scans to gap lengths 1 and 2, so each cell makes at most four gap evaluations.
        // Longer gaps still arise as chains of short jumps, each priced with the run length
        // already ending at its start.
        final int maxLen = 2;

        for (int i=1; i < gapLengthTable.length; i++) {
            for (int j=1; j < gapLengthTable[i].length; j++) {

                double s = as.score(i-1, j-1)+costTable.cost(sourceOne[i-1], sourceTwo[j-1]);

                int selectedSl1 = -1;
                int selectedL1 = -1;
                double i1v = Double.POSITIVE_INFINITY;

                int loopLenI = j;

                // Example: j=5 limits k to 1 and 2, so only (i,4) and (i,3) are checked; with j=1
                // only (i,0) is checked.
                if(loopLenI > maxLen) {
                    loopLenI = maxLen;
                }

                for (int k=1; k <= loopLenI; k++) {

                    int sl1 = as.getSequenceOneGapLength(gapLengthTable, i, j-k);

                    double i1 = as.score(i,j-k)+gapCost.costOfInsert(sl1, k);

                    if(i1 < i1v) {
                        i1v = i1;
                        selectedSl1 = k;
                        selectedL1 = k + sl1;
                    }
                }

                int selectedSl2 = -1;
                int selectedL2 = -1;
                double d1v = Double.POSITIVE_INFINITY;

                // The column scan is bounded by i and capped the same way.
                int loopLenJ = i;

                if(loopLenJ > maxLen) {
                    loopLenJ = maxLen;
                }

                for (int k=1; k <= loopLenJ; k++) {
                    int sl2 = as.getSequenceTwoGapLength(gapLengthTable, i-k,j);

                    double d1 = as.score(i-k,j)+gapCost.costOfInsert(sl2, k);

                    if(d1 < d1v) {
                        d1v = d1;
                        selectedSl2 = k;
                        selectedL2 = sl2+k;
                    }
                }


                if(isLocalStart(i1v, d1v, s)) {
                    gapLengthTable[i][j] = 0;
                    cost = 0.0;
                    as.setAction(i,j, LOCAL_START);
                } else if (i1v < d1v) {
                    if(i1v <= s) {//select i1
                        gapLengthTable[i][j] = getSourceOneGap(selectedL1);
                        cost = i1v;
                        as.setAction(i,j, getSourceOneInsertAction(selectedSl1));
                    } else { //CHOOSE main
                        gapLengthTable[i][j] = 0;
                        cost = s;
                        as.setAction(i,j, MATCH);
                    }
                } else {
                    if(d1v <= s) { //select d1
                        gapLengthTable[i][j] = getSourceTwoGap(selectedL2);
                        cost = d1v;
                        as.setAction(i,j, getSourceTwoInsertAction(selectedSl2));
                    } else { //CHOOSE main
                        gapLengthTable[i][j] = 0;
                        cost = s;
                        as.setAction(i,j, MATCH);
                    }
                }

                as.setScore(i, j, cost);
            }
        }

        System.out.println("Last score:" + cost);

        return as.create(gapLengthTable, sourceOne, sourceTwo);
    }
}
