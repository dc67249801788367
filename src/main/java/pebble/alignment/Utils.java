/*
 * Provides static helpers that turn PAL alignments into integer state matrices indexed
 * [sequence][site] and work on those matrices: stripping gaps, filtering sites and sequences,
 * grouping identical sequences, merging and splitting alignments, progressive alignment, and pair
 * and sum-of-pairs costs. Several Alignment-taking methods call getAlignedStates, pass the matrix
 * to an int[][] overload, and wrap the result in a new SimpleAlignment that keeps the original
 * identifiers. The site-filtering overloads read the column count from row 0, so they need at
 * least one sequence and rows of equal width. The class holds no state between calls; a few
 * methods print to the console, and getSplitAlignment depends on Math.random.
 */
package pebble.alignment;

import cebl.util.HandyFunctions;
import cebl.util.IntVector;
import cebl.util.QuickTable;
import cebl.util.SimpleVector;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;

import pebble.molevol.PairwiseSequenceAligner;
import pebble.molevol.Sequence;
import pebble.molevol.SimpleSequence;

/**
   Utility functions for operating with Alignments.
*/
public class Utils {

    /**
       Get an integer matrix of ungapped sequence states. Each row corresponds
       to a sequence in base.
    */
    public static final int[][] getUnalignedStates(Alignment base) {
        // Works in two passes per row: the first strikes out the site indices that hold an unknown
        // character, and the second copies the states of the sites that remain, so rows can end up
        // with different lengths.
        int numberOfSites = base.getSiteCount();
        QuickTable qt = new QuickTable(numberOfSites);
        DataType dt = base.getDataType();
        int[][] sequences = new int[base.getSequenceCount()][];
        for(int i = 0; i < sequences.length; i++) {
            // The one table is reused for every row, so it has to be refilled with all site
            // indices before each row's unknown sites are removed; without this, gaps from earlier
            // rows would carry over.
            qt.setFull();
            for(int j = 0; j < numberOfSites; j++) {
                if(dt.isUnknownChar(base.getData(i,j))) {
                    qt.removeValue(j);
                }
            }
            // qt.size() is the number of sites left after the unknowns are removed; for example, a
            // row reading A-C- over 4 sites leaves 2, which gives a two-element array holding the
            // states of A and C.
            int[] sequence = new int[qt.size()];
            int index = 0;
            for(int j = 0; j < numberOfSites; j++) {
                if(qt.containsInt(j)) {
                    sequence[index++] = dt.getState(base.getData(i,j));
                }
            }
            sequences[i] = sequence;
        }

        // Prints the whole matrix to standard output on every call, before returning it.
        HandyFunctions.printMatrixComma(sequences);

        return sequences;
    }
    /**
       Get an integer matrix of aligned sequence states. Each row corresponds
       to a sequence in base.

       @param unknownState the value to assign when an unknown character is found
    */
    public static final int[][] getAlignedStates(Alignment base, int unknownState) {
        // Unlike getUnalignedStates, every row keeps the full site count, and each unknown
        // character is replaced by the caller's marker. Callers here pass -1, so tests such as
        // state < 0 find gaps, or they pass a spare state index so that gaps can be counted as an
        // extra state.
        int numberOfSites = base.getSiteCount();
        DataType dt = base.getDataType();
        int[][] sequences = new int[base.getSequenceCount()][base.getSiteCount()];
        for(int i = 0; i < sequences.length; i++) {
            for(int j = 0; j < sequences[i].length; j++) {
                char c = base.getData(i,j);
                // The unknown test runs on the raw character before conversion, so getState is
                // only called for characters the data type does not class as unknown.
                if(dt.isUnknownChar(c)) {
                    sequences[i][j] = unknownState;
                }
                else {
                    sequences[i][j] = dt.getState(c);
                }
            }
        }
        return sequences;
    }

    /**
       Add padCharacters to the rear of a sequence until the sequence has the desired length.
    */
    private static final int[] pad(int[] sequence, int desiredLength, int padCharacter) {
        // Returns the input array itself, not a copy, when it is already long enough, so the
        // caller may get back the array it passed in; a longer array is never truncated.
        if(sequence.length >= desiredLength) {
            return sequence;
        }

        // For example, {2,0} padded to length 4 with pad value g gives {2,0,g,g}.
        int[] newSequence = new int[desiredLength];
        System.arraycopy(sequence,0,newSequence,0,sequence.length);
        for(int i = sequence.length; i < desiredLength; i++) {
            newSequence[i] = padCharacter;
        }
        return newSequence;
    }

    /**
       Combines an array of alignments into a single alignment.
    */
    public static final Alignment getCombinedSequences(Alignment[] bases) {
        // Rows from every input are collected in input order, with the identifiers in a parallel
        // list, so row k of the result keeps identifier k.
        SimpleVector sv = new SimpleVector(bases.length * 100);
        SimpleVector ids = new SimpleVector(bases.length * 100);
        int maxLength = 0;
        // The data type and gap state are taken from the first alignment only and applied to all
        // inputs; an empty array throws an index exception here.
        DataType dt = bases[0].getDataType();
        int gapState = dt.getRecommendedGapState();

        for(int i = 0; i < bases.length; i++) {
            // Unknown characters are stored as the recommended gap state, which is the same value
            // used for padding below.
            int[][] states = getAlignedStates(bases[i],gapState);
            // The width is read from row 0, so each input needs at least one sequence; the widest
            // input sets the final width.
            maxLength = Math.max(maxLength,states[0].length);
            for(int j = 0; j < states.length; j++) {
                sv.addElement(states[j]);
                ids.addElement(bases[i].getIdentifier(j));
            }
        }

        int[][] finalStates = new int[sv.size()][];
        sv.copyInto(finalStates);

        // Shorter inputs are padded at the end with the gap state; for example, inputs of 5 and 8
        // sites give an 8-site result in which the first input's rows end in three gaps.
        for(int i = 0; i < finalStates.length; i++) {
            finalStates[i] = pad(finalStates[i],maxLength,gapState);
        }

        Identifier[] idArray = new Identifier[ids.size()];
        ids.copyInto(idArray);

        return new SimpleAlignment(new SimpleIdGroup(idArray),dt,finalStates);
    }

    /**
       Reduces a data set of multiple sequence columns to a minimal state form.
       For example, {'A','A','Z'}, {C', 'C', Z'} -> {0,0,1} , {0,0,1} with
       multiState Z.
    */
    public static final Alignment reduceEquivalentSites(Alignment base,
                                                        boolean ignoreGaps) {
        // Unknown characters become -1 before reduction. The reduced index matrix then replaces
        // the states, while the identifiers and data type of base are kept.
        int[][] sequenceStates =
            getAlignedStates(base, -1);
        int[][] reduced =
            reduceEquivalentSites(sequenceStates,
                                  base.getDataType(),
                                  ignoreGaps);
        return new SimpleAlignment(new SimpleIdGroup(base),
                                   base.getDataType(), reduced);
    }

    /**
       Reduces a data set of multiple sequence columns to a minimal state form.
       For example, {'A','A','Z'}, {C', 'C', Z'} -> {0,0,1} , {0,0,1} with
       multiState Z.
    */
    public static final int[][] reduceEquivalentSites(int[][] base, DataType dt,
                                                      boolean ignoreGaps) {
        // Each site is handled on its own: the table is cleared, each state is added the first
        // time it appears in the column, and every entry is replaced by the table's index for its
        // state. The output therefore depends on which states occur together in a column rather
        // than on their actual values.
        int numberOfSites = base[0].length;
        int numberOfSequences = base.length;
        int numberOfStates = dt.getNumStates();
        int[][] reduced = new int[numberOfSequences][numberOfSites];
        // Sized one past the state count, so that the extra value numberOfStates can stand for
        // gaps when gaps are counted as a state.
        QuickTable found = new QuickTable(dt.getNumStates() + 1);

        for(int site = 0; site < numberOfSites; site++) {
            found.setEmpty();
            for(int sequence = 0; sequence < numberOfSequences; sequence++ ) {
                int state = base[sequence][site];
                boolean isGap = dt.isUnknownState(state);
                // With ignoreGaps set, gaps are written as -1 and never enter the table, so they
                // take no index.
                if(ignoreGaps && isGap) {
                    reduced[sequence][site] = -1;
                }
                else {
                    // Otherwise every gap shares the single extra state, so two gaps in one column
                    // get the same index.
                    if(isGap) {
                        state = numberOfStates;
                    }
                    if(!found.containsInt(state)) {
                        found.addValue(state);
                    }
                    reduced[sequence][site] = found.getIndexValue(state);
                }
            }
        }

        return reduced;
    }

    /**
       Checks if two sites of an alignment have the same states.
    */
    private static final boolean isEqual(int[][] alignment, int siteOne, int siteTwo) {
        // Compares one column with another across every row; both site indices must be valid for
        // every row.
        for(int i = 0; i < alignment.length; i++) {
            if(alignment[i][siteOne] != alignment[i][siteTwo]) {
                return false;
            }
        }
        return true;
    }

    /**
       Checks if two sequences have the same states.
    */
    private static final boolean isEqual(int[] sequenceOne, int[] sequenceTwo) {
        // The lengths are checked first, so rows of different lengths count as unequal instead of
        // being indexed out of range.
        if(sequenceOne.length != sequenceTwo.length) {
            return false;
        }
        for(int i = 0; i < sequenceOne.length; i++) {
            if(sequenceOne[i] != sequenceTwo[i]) {
                return false;
            }
        }
        return true;
    }

    /**
       Removes sites of an alignment that offer no parsimony information.
    */
    public static final Alignment removeParsimoniouslyRedundantSites(Alignment base,
                                                                     boolean ignoreGaps) {
        // Unknown characters become -1, and the surviving columns are wrapped with the original
        // identifiers and data type.
        int[][] sequenceStates =
            getAlignedStates(base,-1);
        int[][] reduced = removeParsimoniouslyRedundantSites(sequenceStates,
                                                             base.getDataType(),
                                                             ignoreGaps);
        return new SimpleAlignment(new SimpleIdGroup(base),
                                   base.getDataType(),reduced);
    }

    /**
       Remove some sites from an alignment.

       @param sitesToRemove a zero-indexed array of sites to remove.
    */
    public static final Alignment removeSites(Alignment base,
                                              int[] sitesToRemove) {
        // Converts to states with -1 for unknown characters, drops the listed columns and rebuilds
        // the alignment with the same identifiers.
        int[][] sequenceStates =
            getAlignedStates(base,-1);
        int[][] reduced = removeSites(sequenceStates,sitesToRemove);
        return new SimpleAlignment(new SimpleIdGroup(base),
                                   base.getDataType(),reduced);
    }

    /**
       Removes sites of an alignment that are parsimoniously redundant, that is
       sites whose reduced state pattern equals that of an earlier site.
    */
    public static final int[][] removeParsimoniouslyRedundantSites(int[][] base, DataType dt,
                                                                   boolean ignoreGaps) {
        // Columns are compared in reduced form, but the kept columns are copied from base, so
        // surviving sites keep their original states rather than reduced indices.
        int[][] reduced = reduceEquivalentSites(base, dt, ignoreGaps);
        int numberOfSites = base[0].length;
        int numberOfSequences = base.length;
        int numberOfStates = dt.getNumStates();

        // Starts with every site index included. A later site is struck out when its reduced
        // column equals that of an earlier site that is still included, so the first site of each
        // pattern survives.
        QuickTable toInclude = new QuickTable(numberOfSites,true);

        for(int i = 0; i < numberOfSites; i++) {
            // Removed sites are skipped as bases; for example, if sites 0, 3 and 7 share a
            // pattern, site 0 removes both 3 and 7, and neither is compared again. The work grows
            // with the square of the site count times the sequence count.
            if(toInclude.containsInt(i)) {
                for(int j = i + 1; j < numberOfSites; j++) {
                    if(toInclude.containsInt(j)) {
                        if(isEqual(reduced, i, j)) {
                            toInclude.removeValue(j);
                        }
                    }
                }
            }
        }

        // The width is the number of surviving sites; sites are walked in increasing order, so
        // column order is preserved.
        int[][] result = new int[reduced.length][toInclude.size()];

        int count= 0;
        for(int i = 0; i < numberOfSites; i++) {
            if(toInclude.containsInt(i)) {
                for(int j = 0; j < numberOfSequences; j++) {
                    result[j][count] = base[j][i];
                }
                count++;
            }
        }
        return result;
    }

    /**
       Utility to return a copy of an alignment with only a selected group of
       sites.
    */
    private static final int[][] getStripped(int[][] base,
                                             QuickTable toInclude) {
        // Kept columns are copied in increasing site order, and count tracks the next free output
        // column, so the result width equals toInclude.size().
        int numberOfSites = base[0].length;
        int numberOfSequences = base.length;

        int[][] result = new int[base.length][toInclude.size()];

        int count= 0;
        for(int i = 0; i < numberOfSites; i++) {
            if(toInclude.containsInt(i)) {
                for(int j = 0; j < numberOfSequences; j++) {
                    result[j][count] = base[j][i];
                }
                count++;
            }
        }

        return result;
    }

    /**
       Return an alignment minus a collection of sites.

       @param base the alignment to values from.
       @param sitesToRemove a zero-indexed array of sites to remove.
     */
    public static final int[][] removeSites(int[][] base,
                                            int[] sitesToRemove) {
        // Starts from every site and strikes out the listed ones; for example, 5 sites minus {1,3}
        // keeps columns 0, 2 and 4 in that order.
        QuickTable toInclude = new QuickTable(base[0].length,true);
        toInclude.removeValues(sitesToRemove);
        return getStripped(base,toInclude);
    }

    /**
       Get a set of sequence groupings. Each sequence grouping contains sequence
       indices of equivalent sequences.
    */
    public static final int[][] getUniqueSequenceGroupings(Alignment a) {
        // All unknown characters map to -1, so different unknown or gap characters compare as the
        // same state.
        int[][] stateData = getAlignedStates(a,-1);

        // Marks sequences already placed in a group, so that each index ends up in exactly one
        // group.
        QuickTable checkedSequences = new QuickTable(stateData.length,false);
        SimpleVector overall = new SimpleVector(stateData.length);

        for(int baseSequenceIndex = 0; baseSequenceIndex < stateData.length; baseSequenceIndex++) {
            // A sequence not yet grouped starts a new group with itself as the first member, then
            // claims every later unclaimed sequence identical to it; for example, rows A,B,A,C,B
            // give {0,2},{1,4},{3}.
            if(!checkedSequences.containsInt(baseSequenceIndex)) {
                int[] baseSequence = stateData[baseSequenceIndex];
                IntVector sub = new IntVector(stateData.length);
                sub.addElement(baseSequenceIndex);

                for(int checkSequenceIndex = baseSequenceIndex + 1;
                    checkSequenceIndex < stateData.length; checkSequenceIndex++) {
                    if(!checkedSequences.containsInt(checkSequenceIndex)) {
                        if(isEqual(baseSequence, stateData[checkSequenceIndex])) {
                            checkedSequences.addValue(checkSequenceIndex);
                            sub.addElement(checkSequenceIndex);
                        }
                    }
                }
                // Groups come out in order of their first member, and the members within a group
                // are in increasing index order.
                overall.addElement(sub.getAsArray());
            }
        }

        int[][] overallIDs = new  int[overall.size()][];
        overall.copyInto(overallIDs);

        return overallIDs;
    }

    /**
       Get a set of Identifier groupings. Each sequence grouping contains
       Identifier's of equivalent sequences.
    */
    public static final Identifier[][] getUniqueSequenceGroupingsIdentifiers(Alignment a) {
        // Uses the same grouping scheme as getUniqueSequenceGroupings, but each group holds
        // identifiers instead of indices, in the same order.
        int[][] stateData = getAlignedStates(a,-1);
        QuickTable checkedSequences = new QuickTable(stateData.length,false);
        SimpleVector overall = new SimpleVector(stateData.length);

        for(int baseSequenceIndex = 0; baseSequenceIndex < stateData.length;
            baseSequenceIndex++) {
            // Already claimed by an earlier group, so this sequence cannot start a new one.
            if(checkedSequences.containsInt(baseSequenceIndex)) {
                continue;
            }
            int[] baseSequence = stateData[baseSequenceIndex];
            SimpleVector sub = new SimpleVector(stateData.length);

            sub.addElement(a.getIdentifier(baseSequenceIndex));

            for(int checkSequenceIndex = baseSequenceIndex + 1;
                checkSequenceIndex < stateData.length; checkSequenceIndex++) {
                if(!checkedSequences.containsInt(checkSequenceIndex)) {
                    if(isEqual(baseSequence,
                               stateData[checkSequenceIndex])) {
                        checkedSequences.addValue(checkSequenceIndex);
                        sub.addElement(a.getIdentifier(checkSequenceIndex));
                    }
                }
            }
            Identifier[] subIDs = new Identifier[sub.size()];
            sub.copyInto(subIDs);
            overall.addElement(subIDs);
        }

        Identifier[][] overallIDs = new Identifier[overall.size()][];
        overall.copyInto(overallIDs);

        return overallIDs;
    }

    /** @see #getParsimoniouslyInformativeSites(Alignment, boolean) Same as this
        with ignoreGaps == false. */
    public static Alignment getParsimoniouslyInformativeSites(Alignment a) {
        // Delegates with ignoreGaps false, so gaps count as a state.
        return getParsimoniouslyInformativeSites(a, false);
    }

    /**
       Create a sub alignment of a with sites that are parsimoniously
       informative.

       @param ignoreGaps if gap characters are not counted as a state
       @return an alignment with only sites that have two or more states occurring more than once
    */
    public static Alignment getParsimoniouslyInformativeSites(Alignment a, boolean ignoreGaps) {
        // Counts how many sequences carry each state at every site, and keeps a site when at least
        // two different states each occur in two or more sequences.
        int numberOfSites = a.getSiteCount();
        int numberOfSequences = a.getSequenceCount();
        DataType dt = a.getDataType();

        boolean[] sitesToKeep = new boolean[numberOfSites];
        int siteCount = 0;

        int numberOfStates = dt.getNumStates();
        // Unknown characters are mapped to index numberOfStates, one past the real states, so they
        // can be tallied in the same count array.
        int gapState = numberOfStates;
        int[] stateCount = new int[numberOfStates + 1];

        int[][] stateData = getAlignedStates(a,gapState);

        // With ignoreGaps set, the tally loop stops before the gap slot; otherwise gaps count as a
        // state that can make a site informative.
        int numberOfStatesToCheck = ignoreGaps ? numberOfStates : numberOfStates + 1;

        for(int site = 0; site < numberOfSites; site++) {
            // Counts are reset for each site, because the array is shared across the site loop.
            for(int state = 0; state < stateCount.length; state++) {
                stateCount[state] = 0;
            }
            for(int sequence = 0 ; sequence < numberOfSequences;
                sequence++) {
                stateCount[stateData[sequence][site]]++;
            }
            int singleStates = 0;
            int multiStates = 0;

            for(int state = 0; state < numberOfStatesToCheck; state++) {
                int count = stateCount[state];
                if(count == 1) {
                    singleStates++;
                }
                else if(count > 1) {
                    multiStates++;
                }
            }
            // For example, a column A,A,G,G,T has two states seen more than once and is kept,
            // while A,A,A,G,T has only one and is dropped.
            if(multiStates > 1) {
                sitesToKeep[site] = true;
                siteCount++;
            }
        }

        // Kept columns are copied as the original characters from a, so unknown characters appear
        // as they were rather than as the gap index.
        char[][] chars = new char[numberOfSequences][siteCount];
        int current = 0;
        for(int i = 0; i < sitesToKeep.length; i++) {
            if(sitesToKeep[i]) {
                for(int j = 0; j < numberOfSequences; j++) {
                    chars[j][current] = a.getData(j,i);
                }
                current++;
            }
        }

        return new SimpleAlignment(new SimpleIdGroup(a), chars, dt);
    }

    /**
       Get an array of aligned sequences of alignment as Strings.
    */
    public static final String[] toSequenceStrings(Alignment base) {
        // Reads each row character by character, including gaps, so every string has the
        // alignment's full site count.
        String[] sequences = new String[base.getSequenceCount()];
        for(int i = 0; i < sequences.length; i++) {
            char[] sequence = new char[base.getSiteCount()];
            for(int j = 0; j < sequence.length; j++) {
                sequence[j] = base.getData(i,j);
            }
            sequences[i] = new String(sequence);
        }
        return sequences;
    }

    /**
       Get an array of unaligned sequences of alignment as sequences.
    */
    public static final Sequence[] toSequences(Alignment base) {
        // Returns unaligned sequences, unlike toSequenceStrings, by dropping unknown characters.
        Sequence[] sequences = new Sequence[base.getSequenceCount()];
        DataType dt = base.getDataType();

        for(int i = 0; i < sequences.length; i++) {
            // The buffer is sized for the full row, and count marks how many known characters were
            // kept, so only the first count characters form the string; for example, A-CG becomes
            // ACG.
            char[] sequence = new char[base.getSiteCount()];
            int count = 0;
            for(int j = 0; j < sequence.length; j++) {
                char c = base.getData(i,j);
                if(!dt.isUnknownChar(c)) {
                    sequence[count++] = c;
                }
            }
            sequences[i] = new SimpleSequence(base.getIdentifier(i), new String(sequence,0,count), dt);
        }
        return sequences;
    }

    /**
       Get an aligned sequence, including gaps, from an alignment as a String.
    */
    public static final String toSequenceString(Alignment base,
                                                int sequence) {
        // Keeps gaps, so the string length always equals the site count.
        char[] sequenceArray = new char[base.getSiteCount()];
        for(int j = 0; j < sequenceArray.length; j++) {
            sequenceArray[j] = base.getData(sequence,j);
        }
        return new String(sequenceArray);
    }

    /**
       Returns a copy of base of with redundant sequences removed.
    */
    public static final Alignment removeRedundantSequences(Alignment base) {

        // Compares aligned strings with gaps included, so sequences that differ only in gap
        // placement are kept as distinct.
        QuickTable toKeep = new QuickTable(base.getSequenceCount(),true);
        String[] sequences = toSequenceStrings(base);

        for(int i = 0; i < sequences.length; i++) {
            String s = sequences[i];
            // Only kept sequences strike out later copies, so the first occurrence of each string
            // survives, together with its identifier.
            if(toKeep.containsInt(i)) {
                for(int j = i+1; j < sequences.length; j++) {
                    if(s.equals(sequences[j])) {
                        toKeep.removeValue(j);
                    }
                }
            }
        }

        String[] finalSequences = new String[toKeep.size()];
        Identifier[] ids = new Identifier[toKeep.size()];
        int index = 0;
        for(int i = 0; i < sequences.length; i++) {
            if(toKeep.containsInt(i)) {
                finalSequences[index] = sequences[i];
                ids[index] = base.getIdentifier(i);
                index++;
            }
        }

        // Reports the number of dropped sequences on standard output.
        System.out.println("Removed " + (sequences.length - toKeep.size()) + " sequences");

        return new SimpleAlignment(ids,finalSequences,base.getDataType());
    }

    /**
       Returns a set of sequences in a1 that are also in a2.
    */
    public static final Alignment getUnionSequences(Alignment a1,
                                                    Alignment a2) {
        // A sequence of a1 is kept when its aligned string, gaps included, equals any sequence of
        // a2; the result keeps a1's order and identifiers.
        QuickTable toKeep = new QuickTable(a1.getSequenceCount(),false);

        String[] aOneSequences = toSequenceStrings(a1);
        String[] aTwoSequences = toSequenceStrings(a2);

        for(int i = 0; i < aOneSequences.length; i++) {
            String s = aOneSequences[i];
            for(int j = 0; j < aTwoSequences.length; j++) {
                if(s.equals(aTwoSequences[j])) {
                    toKeep.addValue(i);
                    // Stopping at the first match adds each index only once.
                    break;
                }
            }
        }

        String[] finalSequences = new String[toKeep.size()];
        Identifier[] ids = new Identifier[toKeep.size()];
        int index = 0;
        for(int i = 0; i < aOneSequences.length; i++) {
            if(toKeep.containsInt(i)) {
                finalSequences[index] = aOneSequences[i];
                ids[index] = a1.getIdentifier(i);
                index++;
            }
        }

        System.out.println("Found " + (a1.getSequenceCount() - toKeep.size()) + " mutal sequences");

        return new SimpleAlignment(ids,finalSequences,a1.getDataType());
    }


    /**
     * @param base the base alignment
     * @param sequenceNames the entries to strip
     * @param include if true new alignment include the listed sequences, otherwise the listed sequences
     * are taken out
     */
    public static final Alignment getStrippedSequences(Alignment base,
                                                       String[] sequenceNames,
                                                       boolean include) {
        // Each name in base is looked up in sequenceNames by exact string match, and the include
        // flag decides whether a match means keep or drop.
        SimpleVector chars = new SimpleVector();
        SimpleVector ids = new SimpleVector();
        String[] alignmentNames = Identifier.getNames(base);

        for(int i = 0; i < alignmentNames.length; i++) {
            boolean found = false;
            String s = alignmentNames[i];
            int j = 0;
            for(j = 0; j < sequenceNames.length; j++) {
                if(s.equals(sequenceNames[j])) {
                    found = true;
                    break;
                }
            }
            // For example, with sequenceNames {x}, include true keeps only x, and include false
            // keeps everything except x.
            boolean add = ((found && include) || (!found && !include));
            if(add) {
                char[] cs = new char[base.getSiteCount()];
                for(j = 0; j < cs.length; j++) {
                    cs[j] = base.getData(i,j);
                }
                chars.addElement(cs);
                // New Identifier objects are built from the names, so only the name carries over
                // from each original identifier.
                ids.addElement(new Identifier(s));
            }
        }

        char[][] charAlignment = new char[chars.size()][];
        chars.copyInto(charAlignment);
        Identifier[] idArray = new Identifier[ids.size()];
        ids.copyInto(idArray);

        return new SimpleAlignment(new SimpleIdGroup(idArray), charAlignment,
                                   base.getDataType());
    }

    /**
     * Split a base alignment into two alignments. Note that the first element in the returned array
     * is NOT guaranteed to be of any particular size. If you want a certe size, supply a new base alignment
     * which contains the correct size (usually the collection of sequences you got the size from)
     *
     * @param base the base alignment
     * @param approxPercentInFirst the approximate fraction of sequences in the first alignment
     */
    public static final Alignment[] getSplitAlignment(Alignment base,
                                                      double approxPercentInFirst) {
        // Each sequence goes to the first alignment independently, with probability
        // approxPercentInFirst, so sizes vary between calls; for example, 0.3 over 10 sequences
        // gives about 3 in the first on average.
        SimpleVector first = new SimpleVector();
        SimpleVector second = new SimpleVector();
        SimpleVector firstIDs = new SimpleVector();
        SimpleVector secondIDs = new SimpleVector();

        for(int i = 0; i < base.getSequenceCount(); i++) {
            char[] cs = new char[base.getSiteCount()];
            for(int j = 0; j < cs.length; j++) {
                cs[j] = base.getData(i,j);
            }
            Identifier id = base.getIdentifier(i);
            if(Math.random() < approxPercentInFirst) {
                first.addElement(cs);
                firstIDs.addElement(id);
            }
            else {
                second.addElement(cs);
                secondIDs.addElement(id);
            }
        }

        Alignment a1;

        // An empty side becomes an EmptyAlignment with the same data type and site count instead
        // of a SimpleAlignment with no rows.
        if(first.size() == 0) {
            a1 = getEmptyAlignment(base.getDataType(),base.getSiteCount());
        }
        else {
            char[][] firstAlignment = new char[first.size()][];
            first.copyInto(firstAlignment);
            Identifier[] firstIDArray = new Identifier[firstIDs.size()];
            firstIDs.copyInto(firstIDArray);

            a1 = new SimpleAlignment(new SimpleIdGroup(firstIDArray),
                                     firstAlignment, base.getDataType());
        }

        Alignment a2;

        if(second.size() == 0) {
            a2 = getEmptyAlignment(base.getDataType(),base.getSiteCount());
        }
        else {
            char[][] secondAlignment = new char[second.size()][];
            second.copyInto(secondAlignment);
            Identifier[] secondIDArray = new Identifier[secondIDs.size()];
            secondIDs.copyInto(secondIDArray);

            a2 = new SimpleAlignment(new SimpleIdGroup(secondIDArray),
                                     secondAlignment, base.getDataType());
        }

        return new Alignment[]{a1,a2};
    }

    /**
       Align all the sequences in sequences.

       @param sequences an array of the unaligned sequence states of a group of sequences.
    */
    public static final int[][] additionAlignment(int[][] sequences) {
        // Progressive alignment: the first two sequences are aligned as a pair, then each later
        // sequence is added to the growing alignment in input order, so the result can depend on
        // the order of the input.
        SequenceSequenceAligner ssa = new SequenceSequenceAligner();
        SequenceAlignmentAligner asa = new SequenceAlignmentAligner();

        // Requires at least two sequences, because index 1 is read directly.
        int[][] current = ssa.align(sequences[0], sequences[1]);
        for(int i = 2; i < sequences.length; i++) {
            current = asa.align(current, sequences[i]);
        }
        return current;
    }
        /**
       Align all the sequences in sequences.

       @param sequences an array of unaligned sequences.
    */
    public static final Alignment additionAlignment(Sequence[] sequences) {
        // Identifiers and states are taken in the same order, so row k of the aligned result
        // matches identifier k; the data type comes from the first sequence.
        Identifier[] ids = Sequence.Utils.getIdentifiers(sequences);
        int[][] sequenceStates = Sequence.Utils.getStates(sequences);
        int[][] aligned = additionAlignment(sequenceStates);
        return new SimpleAlignment(new SimpleIdGroup(ids),sequences[0].getDataType(), aligned);
    }

    /**
       Align all the sequences in base. Any existing indels will be removed and
       recalculated by the aligner.
    */
    public static final Alignment additionAlignment(Alignment base) {
        // Gaps are stripped first through getUnalignedStates, which also prints the matrix, so the
        // existing columns are discarded and rebuilt by the aligner.
        int[][] sequenceStates = getUnalignedStates(base);
        int[][] aligned = additionAlignment(sequenceStates);
        return new SimpleAlignment(new SimpleIdGroup(base),base.getDataType(),
                                   aligned);
    }

    /**
       Returns an Alignment with no sequences and sites of length sequenceLength.
    */
    public static final Alignment getEmptyAlignment(DataType dt,
                                                    int sequenceLength) {
        // Used by getSplitAlignment when one side receives no sequences.
        return new EmptyAlignment(dt,sequenceLength);
    }

    /**
       An alignment of 0 sequences.
    */
    static class EmptyAlignment implements Alignment {
        /**
         * Only the data type and width are stored; no sequence data exists.
         */
        DataType dt_;
        int sequenceLength_;

        public EmptyAlignment(DataType dt, int sequenceLength) {
            dt_ = dt;
            sequenceLength_ = sequenceLength;
        }

        public char getData(int seq,int site) {
            // There are no sequences, so any request returns a gap character whatever the indices.
            return '-';
        }

        public int getSiteCount() {
            // Keeps the given width, so an empty side of a split still reports the same site count
            // as its partner.
            return sequenceLength_;
        }

        public int getSequenceCount() {
            return 0;
        }

        public DataType getDataType() {
            return dt_;
        }

        public void setDataType(DataType dataType) {
            dt_ = dataType;
        }

        public String getAlignedSequenceString(int sequence) {
            return "";
        }

        public double[] getFrequency() {
            // Frequencies cannot be read or set on this class; both methods throw.
            throw new RuntimeException("Not implemented yet!");
        }

        public void setFrequency(double[] frequencies) {
            throw new RuntimeException("Assertion error : no can do!");
        }

        public int getIdCount() {
            return 0;
        }

        public Identifier getIdentifier(int i) {
            // With no sequences there is no identifier, so lookups by index or by name throw.
            throw new RuntimeException("Assertion error : no can do!");
        }

        public void setIdentifier(int i, Identifier id) {
            throw new RuntimeException("Assertion error : no can do!");
        }

        public int whichIdNumber(String name) {
            throw new RuntimeException("Assertion error : no can do!");
        }
    }

    /**
       Returns the score between two aligned sequences.
    */
    public static final double calculatePairCost(int[] sequenceOne,
                                                 int[] sequenceTwo,
                                                 GapCost gc,
                                                 StateMatchCost smc) {
        // Scores over the shorter of the two lengths, so sequences of different lengths are
        // compared only over their shared leading sites.
        return calculatePairCost(sequenceOne,sequenceTwo,0,
                                 Math.min(sequenceOne.length,sequenceTwo.length),gc,smc);
    }

    /**
       Returns the score between two aligned sequences.
    */
    public static final double calculatePairCost(int[] sequenceOne,
                                                 int[] sequenceTwo,
                                                 int startSite,
                                                 int siteLength,
                                                 GapCost gc,
                                                 StateMatchCost smc) {
        // Gap run lengths are tracked per sequence, so the gap cost can depend on how long the
        // current run already is.
        int sequenceOneGapLength = 0;
        int sequenceTwoGapLength = 0;
        double cost = 0;

        for(int i = startSite; i < startSite + siteLength; i++) {
            int sequenceOneState = sequenceOne[i];
            int sequenceTwoState = sequenceTwo[i];

            // Negative states are gaps. A column where both sequences are gaps adds nothing and
            // leaves both run counters unchanged.
            if(sequenceOneState < 0) {
                if(sequenceTwoState >= 0) {
                    // Charges one more gap column given sequence one's current run length; the
                    // other run is reset because that sequence has a residue here. For example,
                    // rows -,-,A against A,C,A charge the gaps at run lengths 0 and 1, then the
                    // match cost.
                    cost += gc.costOfInsert(sequenceOneGapLength,1);
                    sequenceTwoGapLength = 0;
                    sequenceOneGapLength += 1;
                }
            }
            else if(sequenceTwoState < 0) {
                cost += gc.costOfInsert(sequenceTwoGapLength, 1);
                sequenceOneGapLength = 0;
                sequenceTwoGapLength += 1;
            }
            else {
                // Two residues: charge the substitution cost and end both gap runs.
                cost += smc.cost(sequenceOneState, sequenceTwoState);
                sequenceOneGapLength = 0;
                sequenceTwoGapLength = 0;
            }
        }

        return cost;
    }

    /**
       Sum of all possible pair alignment score for an alignment.
    */
    public static final double calculateSOPCost(Alignment alignment,
                                                GapCost gc,
                                                StateMatchCost smc) {
        // Unknown characters become -1, which calculatePairCost treats as gaps.
        return calculateSOPCost(getAlignedStates(alignment,-1),gc,smc);
    }

    /**
       Sum of all possible pair alignment score for an alignment.
    */
    public static final double calculateSOPCost(int[][] alignment,
                                                GapCost gc,
                                                StateMatchCost smc) {
        // Each unordered pair is scored once because j starts at i + 1, so n sequences give
        // n(n-1)/2 pair costs; for example, 4 sequences sum 6 pairs.
        double cost = 0;
        for(int i = 0; i < alignment.length; i++) {
            for(int j = i + 1; j < alignment.length; j++) {
                cost += calculatePairCost(alignment[i], alignment[j], gc, smc);
            }
        }
        return cost;
    }

    /**
       Counts how many unknown characters are in a sequence.
       @param sequence the sequence to examine
       @param dt the Datatype representation of the sequence states.
    */
    public static final int countUnknowns(int[]sequence, DataType dt) {
        // Uses the state form of the unknown test, so the array must hold states as the data type
        // defines them.
        int count = 0;
        for(int i = 0; i < sequence.length; i++) {
            if(dt.isUnknownState(sequence[i])) {
                count++;
            }
        }
        return count;
    }

    /**
       Determines if the query sequences named in <code>sequenceNames</code> are in
       the same family as the remaining sequences of <code>base</code>.

       @return true if the query sequences are in the same family; false otherwise
    */
    public static final boolean  checkSequenceTwo(Alignment base,
                                                  String[] sequenceNames,
                                                  double acceptanceRatio,
                                                  double lengthRatio,
                                                  TransitionPenaltyTable tpt,
                                                  double createGap,
                                                  double extendGap, int maxGapLength) {
        // Marks as queries the rows whose identifier name matches any entry of sequenceNames;
        // every other row forms the database set.
        int[][] stateData = getAlignedStates(base,-1);
        QuickTable qt = new QuickTable(stateData.length, false);
        for(int i = 0; i < base.getIdCount(); i++) {
            String idName = base.getIdentifier(i).getName();
            for(int n = 0; n < sequenceNames.length; n++) {
                if(sequenceNames[n].equals(idName)) {
                    qt.addValue(i);
                    break;
                }
            }

        }

        // Maxima start at negative infinity, so the first cost seen always replaces them.
        double absoluteMaxDBCost = Double.NEGATIVE_INFINITY;
        double absoluteMaxMinQCost = Double.NEGATIVE_INFINITY;
        double maxAverageQCost = Double.NEGATIVE_INFINITY;
        double maxAverageDBCost = Double.NEGATIVE_INFINITY;

        int minDBLength = Integer.MAX_VALUE;
        int minQLength = Integer.MAX_VALUE;

        // The gap cost is create plus extend, wrapped with a length cap only when maxGapLength is
        // positive.
        GapCost gc = GapCost.Utils.createCreateExtendGapCost(createGap, extendGap);
        if(maxGapLength > 0) {
            gc = GapCost.Utils.createMaxGapLengthCost(gc, maxGapLength);
        }

        StateMatchCost smc = StateMatchCost.Utils.createStateMatchCost(tpt);

        int numberOfQuerySequences = qt.size();
        // The database count is the rows left after the queries; it is also the divisor for every
        // average below.
        int numberOfDBSequences = stateData.length - numberOfQuerySequences;
        int count = 0;
        double totalDBCost = 0;
        DataType dt = base.getDataType();

        // first and last sites where any database sequence has a known state
        int startSite = 0;
        int numberOfSites = stateData[0].length;
        // Finds the first site where any database row has a known state, so leading columns
        // covered only by queries are not scored; if no such site exists, startSite stays 0.
        out: for(int i = 0; i < numberOfSites; i++) {
            for(int j = 0; j < stateData.length; j++) {
                if(!qt.isInSet(j) && !dt.isUnknownState(stateData[j][i])) {
                    startSite = i;
                    break out;
                }
            }
        }

        int endSite = numberOfSites;
        // Scans backwards for the last such site; endSite is one past it and stays numberOfSites
        // if none is found.
        out: for(int i = numberOfSites - 1; i >= 0; i--) {
            for(int j = 0; j < stateData.length; j++) {
                if(!qt.isInSet(j) && !dt.isUnknownState(stateData[j][i])) {
                    endSite = i + 1;
                    break out;
                }
            }
        }

        // For example, database rows known from site 3 through site 10 give startSite 3, endSite
        // 11 and siteLength 8.
        int siteLength = endSite-startSite;

        for(int i = 0; i < stateData.length; i++) {
            if(qt.isInSet(i)) {
                // A query's length is the site count minus its unknowns; the shortest query is
                // kept for the length test.
                minQLength = Math.min(minQLength,
                                      numberOfSites - countUnknowns(stateData[i],dt));

                double maxQueryCost = Double.NEGATIVE_INFINITY;
                double minQueryCost = Double.POSITIVE_INFINITY;
                double queryTotalCost = 0;


                // Each query is scored only against database rows, within the trimmed window of
                // sites.
                for(int j = 0; j < stateData.length; j++) {
                    if(j != i && !qt.isInSet(j)) {
                        double cost = calculatePairCost(stateData[i], stateData[j],
                                                        startSite, siteLength,
                                                        gc, smc);
                        maxQueryCost = Math.max(maxQueryCost,cost);
                        if(cost < minQueryCost) {
                            minQueryCost = cost;
                        }
                        queryTotalCost += cost;
                    }
                }

                absoluteMaxMinQCost =
                    Math.max(minQueryCost,absoluteMaxMinQCost);

                // The average divides by the database count, and the largest query average is what
                // is later compared.
                double average = (queryTotalCost / numberOfDBSequences);

                maxAverageQCost = Math.max(average,maxAverageQCost);
            }
            else {
                // Database rows track their own shortest length, and each is scored against every
                // other database row in the same window.
                minDBLength = Math.min(minDBLength,
                                       numberOfSites - countUnknowns(stateData[i],dt));

                double maxDBCost = Double.NEGATIVE_INFINITY;
                double dbTotalCost = 0;

                for(int j = 0; j < stateData.length; j++) {
                    if(j != i && !qt.isInSet(j)) {
                        double cost = calculatePairCost(stateData[i], stateData[j],
                                                        startSite, siteLength,
                                                        gc, smc);
                        maxDBCost = Math.max(maxDBCost,cost);
                        dbTotalCost += cost;
                        totalDBCost += cost;
                        count++;

                    }
                }

                // The average also divides by numberOfDBSequences, and the largest database
                // average feeds the decision.
                double average = (dbTotalCost / numberOfDBSequences);

                maxAverageDBCost = Math.max(average,maxAverageDBCost);
                absoluteMaxDBCost = Math.max(maxDBCost, absoluteMaxDBCost);
            }
        }

        double avarageDBCost = totalDBCost / count;

        // The length test applies only when the shortest query is shorter than the shortest
        // database row; for example, 60 against 100 with lengthRatio 0.7 gives 0.6 and rejects.
        if(minQLength < minDBLength) {
            if(((double)minQLength/(double)minDBLength) < lengthRatio) {
                System.out.println("Too Short!");
                return false;
            }
        }

        // Accepts outright when the largest query average is below the largest database average;
        // otherwise accepts when the database-to-query ratio exceeds acceptanceRatio, for example
        // 80/100 = 0.8 against 0.75.
        if(maxAverageQCost < maxAverageDBCost) {
            return true;
        }
        else {
            return ((maxAverageDBCost/maxAverageQCost) > acceptanceRatio);
        }
    }

    /**
       Determines if <code>sequence</code> is in the same family as <code>base</code>.
    */
    public static final boolean  checkSequenceOne(Alignment base,
                                                  String sequence,
                                                  double matchPercentage,
                                                  TransitionPenaltyTable tpt,
                                                  double createGap,
                                                  double extendGap) {
        // The query string is wrapped as a one-sequence alignment named User and aligned against
        // base with the pairwise aligner.
        PairwiseSequenceAligner psa = new PairwiseSequenceAligner(tpt, createGap, extendGap);

        Alignment a = new SimpleAlignment(new Identifier[]{new Identifier("User")},
                                          new String[]{sequence}, base.getDataType());

        Alignment full = psa.align(base, a, false);
        int[][] stateData = getAlignedStates(full,-1);
        // Reads the query from the last row of the aligned result and treats every earlier row as
        // part of base.
        int[] sequenceData = stateData[stateData.length-1];

        int matchTotal = 0;
        DataType dt = base.getDataType();

        // A query column counts as a match when its state is known and equals the state of any
        // base row in that column.
        for(int i = 0; i < sequenceData.length; i++) {
            int state = sequenceData[i];

            if(!dt.isUnknownState(state)) {
                boolean foundMatch = false;
                for(int j = 0; j < stateData.length-1; j++) {
                    if(state == stateData[j][i]) {
                        foundMatch = true;
                        break;
                    }
                }
                if(foundMatch) {
                    matchTotal++;
                }
            }
        }



        // Divides by the full aligned length, gaps included, so gap columns lower the score; for
        // example, 45 matches over 50 columns gives 0.9, which is compared strictly against
        // matchPercentage as a fraction.
        return (((double)matchTotal/(double)sequenceData.length) > matchPercentage);
    }


}
