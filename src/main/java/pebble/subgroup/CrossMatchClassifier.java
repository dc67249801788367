package pebble.subgroup;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;

/**
 * CrossMatchClassifier looks at counts of features, and compares them
 * with those in sub-alignment.  Examines discrete sites in the alignment
 * seeing if the value of that site matches with that in the sequence.
 */
public class CrossMatchClassifier 
    extends Classifier.AbstractClassifier 
    implements Classifier, Serializable {
//WARNING!!!  i no longer seem to remember why i set this up like this originally, but i'm now inclined to think that this
//classifier will be significantly faster if the calculations of maximal similar ancestors is done on individual
//sequences rather than on the whole alignments--which is effectively what i do here (although i suspect the value is  almost
//the same as the calculation could be found quite easily).
    
//TODO: note that most classifiers tend to perform quite poorly.  This is most likely due to the
//fact that i am interpretting "all" as the weighted sum of the maximum of ALL training sequences.
//It seems that even HAVING this as an option leads to a more accurate output for advanced classifiers.
//Further, there should definitely also be an option which allows multiple matches to be entered
//- but to do this properly, the classifier system really needs a rethink.  Specifically, each output
//should be independant of a basis between 0 and 1!!!  I need to give each classifier a score for giving
//this mechanism (which would be in the form for a fixed precision TODO: continuous fitness function.
    
    public static final int TAKE_BEST = 0;
    /**
     * These values index MODE_NAMES, so the order of the constants and the names must match.
     */
    public static final int TAKE_AVERAGE = 1;
    public static final int TAKE_WORST = 2;
    public static final int TAKE_ALL = 3;
    public static final int TAKE_RANGE = 4;
    public static final String[] MODE_NAMES = 
            { "Best", "Average", "Worst", "All", "Range", };
        
    /**
     * There is one per group, in the same order as getGroups(), so output i of classify belongs to
     * group i.
     */
    GroupClassifier[] groupClassifiers_;
    
    /**
     * Instances are built by CMCATrainer.generate.
     */
    protected CrossMatchClassifier(
        DataType dt, 
        GroupClassifier[] gcs,
        Group[] relatedGroups) {
        
        //TODO: IMPLEMENT CUSTOM SERIALISATION...
        //NOTE: if you alter alignment, then it can do a damn the state.
        super(dt, relatedGroups);
        groupClassifiers_ = gcs;
    }
    
    /** Gets a AlignmentTrainer that uses the CrossMatchValue classifier.
     * @return A AlignmentTrainer that uses the CrossMatchValue classifier
     * @param mode one of the TAKE_ constants.  This parameter determines how
     * the match counts of the matching sequences at each site are combined
     * (best, average, worst, all or range).
     */
    public static final Classifier.AlignmentTrainer getTrainer(int mode) {
        return new CMCATrainer(mode);
    }
    
    /**
     * Returns each group's raw score, where larger means a closer match. The scores are not scaled
     * to sum to one.
     */
    public double[] classify(int[] sequence) {
        double[] results = new double[groupClassifiers_.length];
        for(int i = 0; i < results.length; ++ i) {
            results[i] = groupClassifiers_[i].getMatchCount(getDataType(), sequence);
        }
        return results;
    }
    
    public String getOutputTypeName() {
        return "Count";
    }
    
    private static class GroupClassifier implements Serializable {
        Group group_; 
        Alignment base_;
        int[][] baseStates_;
        int numberOfStatesIncludeingGap_;
        int mode_;
        
        public GroupClassifier(int mode, Alignment base, Group g) {
            group_ = g;
            mode_ = mode;
            base_ = base;
            // States are read with the same UNKNOWN_STATE that classify(char[]) uses, so unknown
            // sites compare alike.
            baseStates_ = pebble.alignment.Utils.getAlignedStates(base_,Classifier.AbstractClassifier.UNKNOWN_STATE);
            numberOfStatesIncludeingGap_ = base.getDataType().getNumStates() + 1;
        }
        
        /** Counts the number of features that the two sequences have in common.
         * @return number of features that they have in common
         */
        
//TODO: other classifiers may want to do more extensive operations on the sequences to count them (such calculations,
//for example might include pb eval, etc.  I need to design this class with incremental optimisations of this
//in mind.
        
//TODO: This is a Hamming Distance - a MASSIVE optimisation should probably be at least checked properly.
        
        private final int countMatch(DataType dt, int[] sequenceOne, int[] sequenceTwo) {
            int count = 0;
            
            for(int i = 0; i < sequenceOne.length; ++ i) {
                if((dt.isUnknownState(sequenceOne[i]) && dt.isUnknownState(sequenceTwo[i]))
                   || sequenceOne[i] == sequenceTwo[i]) 
                    ++ count;
             }
            return count;
        }
        
        /** Returns the mode-dependent match score, averaged over the sites of the query sequence. */
        public final double getMatchCount(DataType dt, int[] querySequence) {
            
            //iterating fot each site in the query sequence.  If the base
            // sequence has an element at this site that is an estimate
            // of the ancestor, then we compare - otherwise we dont!
            int total = 0;
            int usableSites = 0;
            
            // For each query site, every training sequence that shares the query's state there is
            // compared with the whole query. This costs sites × sequences × sites comparisons.
            for(int site = 0; site < querySequence.length; ++ site) {
                int state = querySequence[site];
                
                //withour altering the classify mechanism, we do not have
                // any way of saying to classify "that this would be a good match".
                // Note that this should, in fact be done though so this could
                // be very easily dealt with, so it doesn't really matter at the
                // moment TODO: get this working! mwah hahah haaaah!
                int sequenceCount = baseStates_.length;
                
                // A site is scored only if some training sequence has the same state there, or,
                // for an unknown query state, is also unknown there.
                boolean useSite = false;
                if(dt.isUnknownState(state)) {
                    for(int sequence = 0; sequence < sequenceCount; ++ sequence) {
                        if(dt.isUnknownState(baseStates_[sequence][site])) {
                            useSite = true;
                            break;
                        }
                    }
                } else {
                    for(int sequence = 0; sequence < sequenceCount; ++ sequence) {
                        if(baseStates_[sequence][site] == state) {
                            useSite = true;
                            break;
                        }
                    }
                }
                
                // if we have a single estimated ancestor for this site.
                if(useSite) {
                    //given this, iterate through to find the closest site
                    // to the query sequence.
                    int bestCount = 0;
                    int siteMatchCount = 0;
                    double averageCount = 0.0;
                    // Starts at MAX_VALUE so the first matching sequence's count replaces it.
                    int worstCount = Integer.MAX_VALUE;
                    
                    for(int sequence = 0; sequence < sequenceCount; ++ sequence) {
                        // if the site matches the state at that site, then
                        // we count how many sites this sequence shares with the query.
                        if(baseStates_[sequence][site] == state) {
                            int count = countMatch(dt, baseStates_[sequence], querySequence);
                            if(count > bestCount) {
                                bestCount = count;
                            }
                            
                            if(count < worstCount) {
                                worstCount = count;
                            }
                            
                            averageCount += count;
                            ++ siteMatchCount;
                        }
                    }
                    
                    switch(mode_) {
                        case TAKE_BEST:
                            total += bestCount;
                            break;
                        case TAKE_AVERAGE:
                            // total is an int, so this compound assignment narrows the sum and
                            // drops the fraction. For example, 10 + 3.5 leaves 13.
                            total += averageCount / siteMatchCount;
                            break;
                        case TAKE_WORST:
                            total += worstCount;
                            break;
                        case TAKE_ALL:
                            // Adds best, average and worst together. For example, 8, 6.5 and 5 add
                            // 19 after narrowing.
                            total += bestCount + averageCount / siteMatchCount + worstCount;
                            break;
                        case TAKE_RANGE:
                            // Is 0 when only one training sequence matches at the site.
                            total += bestCount - worstCount; //range
                            break;
                        default:
                            throw new RuntimeException("Assertion Error : unknown mode!");
                    }
                }
                // Counted for every site, used or not, so the result is total divided by the query
                // length. For example, with 3 sites and two used sites scoring 8 and 6, the result
                // is 14/3 ≈ 4.67. An empty query gives 0.0/0, which is NaN.
                ++ usableSites;
            }
            
            return ((double)total)/usableSites;
        }
    }
    
    public static class CMCATrainer implements AlignmentTrainer {
        int mode_;
        
        /**
         * Constructed only through getTrainer or getInstance.
         */
        protected CMCATrainer(int mode) {
            mode_ = mode;
        }
        
        /**
         * The sub-alignments and classifier groups come in the same order, so examples[i] pairs
         * with groups[i].
         */
        public Classifier generate(AlignmentClassificationData acd) {
            return generate(acd.getSubAlignments(), acd.getClassifierGroups());
        }
        
        public Classifier generate(Alignment[] examples, Group[] groups) {
            // examples and groups must have the same length. The data type is taken from
            // examples[0], so at least one example is required.
            GroupClassifier[] gClassifiers = new GroupClassifier[examples.length];
            
            for(int i = 0; i < gClassifiers.length; ++ i) {
                gClassifiers[i] = new GroupClassifier(
                    mode_, 
                    examples[i],
                    groups[i]);
            }
            
            return new CrossMatchClassifier(
                examples[0].getDataType(),
                gClassifiers,
                groups);
        }
        
        /** Gets a new CrossMatch Trainer.
         * @return a new CrossMatch Trainer
         */
        public static final AlignmentTrainer getInstance(int mode) {
            return new CMCATrainer(mode);
        }
        
        /**
         * The same ID is returned for every mode, so IDs do not tell the modes apart.
         */
        public String getID() {
            return "crossmatch";
        }

        public String getName() {
            return "Cross Match";
        }

        public String getScoreDescription() {
            return "The crossmatch value...";
        }
        
        public String getGeneralDescription() {
            return "The crossmatch value...";
        }
    }
}
