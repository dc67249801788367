/*
 * Builds likelihood frameworks in which each branch's substitution process switches from a recent
 * model to a distant model at a split point measured in expected substitutions. A Splitter turns a
 * branch's node and parent heights into a recent span and a distant span, and the Framework
 * fetches transition matrices from one model or from both, merging them when a branch crosses the
 * split. Transition categories are the cross product of the two models' categories, with combined
 * index r times the distant count plus d and probability recent[r] times distant[d]. The split is
 * placed either at a fixed time or at one leaf's expected substitutions.
 */
package pebble.tree.likelihood;

import cebl.util.DoubleTotaller;

import pal.mep.DeltaModel;
import pal.misc.IdGroup;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;

public class SingleTimedModelChangeMEP implements LikelihoodFramework.Factory {

    private final DeltaModel deltaModel_;
    private final TimeOrderCharacterData tocd_;
    private final SubstitutionModel recentModel_;
    private final SubstitutionModel distantModel_;
    private final int numberOfTransitionCategories_;
    private final double [] equilibriumFrequencies_;
    private final Splitter splitter_;
    private final boolean optimiseModel_;
    private final boolean optimiseTree_;


    public SingleTimedModelChangeMEP(final TimeOrderCharacterData tocd, final SubstitutionModel recentModel, final SubstitutionModel distantModel, final DeltaModel deltaModel, final double [] equilibriumFrequencies, Splitter splitter, final boolean optimiseModel, final boolean optimiseTree){
        splitter_ = splitter;
        equilibriumFrequencies_ = equilibriumFrequencies;
        recentModel_ = recentModel;
        distantModel_ = distantModel;
        deltaModel_ = deltaModel;
        optimiseTree_ = optimiseTree;
        tocd_= tocd;
        optimiseModel_= optimiseModel;
        final int maxSubCategories = 0;


        // Combined category count, e.g. 4 recent by 2 distant categories gives 8; Framework
        // computes the same product for its own stores.
        numberOfTransitionCategories_ = recentModel.getNumberOfTransitionCategories()*distantModel.getNumberOfTransitionCategories();

    }


    /**
     * The fixed splitTime is converted to expected substitutions by the delta model instance on
     * every span query, through TimedSplitter.
     */
    public static final SingleTimedModelChangeMEP constructTimeBased(final TimeOrderCharacterData tocd, final SubstitutionModel recentModel, final SubstitutionModel distantModel, final DeltaModel deltaModel, final double [] equilibriumFrequencies, final double splitTime, final boolean optimiseModel, final boolean optimiseTree){
        return new SingleTimedModelChangeMEP(tocd,recentModel,distantModel,deltaModel,equilibriumFrequencies,new TimedSplitter(splitTime),optimiseModel,optimiseTree);
    }


    public boolean isCachable(){
        return true;
    }

    public boolean isTrificatedRoot(){
        return false;
    }


    public int getNumberOfTransitionCategories(){
        return numberOfTransitionCategories_;
    }

    public LikelihoodFramework generateFramework(IdGroup leafInfo, final int numberOfInternalNodes){
        return new Framework(tocd_, leafInfo, recentModel_, distantModel_, deltaModel_, equilibriumFrequencies_, numberOfInternalNodes, splitter_, optimiseModel_, optimiseTree_);
    }

    /**
     * The probability store, the matrix scratch arrays, splitStore_ and the totaller are fields
     * reused on every call, so overlapping calls on one instance would overwrite each other's
     * intermediate values.
     */
    private static class Framework extends AbstractMEPFramework{

        private final Splitter splitter_;
        private final int numberOfTransitionCategories_;
        private final double [] probabilityStore_;
        private final double [][][] myTransitionProbabilityStore_;
        private final double [][][] combineTransititonProbabilityStore_;
        private final double [] lastStartTimes_;
        private final double [] lastEndTimes_;
        private final double [] splitStore_ = new double[2];

        private final SubstitutionModel recentModel_;
        private final SubstitutionModel distantModel_;
        private final int numberOfRecentCategories_;
        private final int numberOfDistantCategories_;
        private final DoubleTotaller doubleTotaller_;
        private static final double MAXIMUM_BRANCH_LENGTH = 1.0;



        public Framework(final TimeOrderCharacterData tocd, IdGroup leafInfo, final SubstitutionModel recentModel, final SubstitutionModel distantModel, final DeltaModel deltaModel, final double [] equilibriumProbs, final int numberOfIternalNodes, Splitter splitter, final boolean optimiseModel, final boolean optimiseTree){
            // The data type comes from the recent model alone, and both models are handed to the
            // superclass as the parameter set, recent first; getNumberOfStates on the next line
            // relies on that superclass setup.
            super(recentModel.getDataType(), equilibriumProbs, deltaModel, tocd, leafInfo, numberOfIternalNodes, new Parameterized[]{recentModel, distantModel}, optimiseModel, optimiseTree);
            final int numberOfStates = getNumberOfStates();
            recentModel_ = recentModel;
            distantModel_ = distantModel;
            splitter_=splitter;
            lastStartTimes_ = new double[numberOfIternalNodes];
            lastEndTimes_ = new double[numberOfIternalNodes];
            doubleTotaller_ = new DoubleTotaller(numberOfStates);
            numberOfDistantCategories_ = distantModel.getNumberOfTransitionCategories();
            numberOfRecentCategories_ = recentModel.getNumberOfTransitionCategories();
            numberOfTransitionCategories_ = numberOfDistantCategories_* numberOfRecentCategories_;
            System.out.println("Number of categories:"+numberOfTransitionCategories_);
            probabilityStore_ = new double[numberOfTransitionCategories_];
            // Sized for whichever model has more categories, since each model writes its
            // per-category matrices here in turn.
            myTransitionProbabilityStore_ = new double [Math.max(numberOfRecentCategories_,numberOfDistantCategories_)][numberOfStates][numberOfStates];


            // Holds the distant matrices expanded to every combined category while a branch that
            // crosses the split is being merged.
            combineTransititonProbabilityStore_ = new double[numberOfTransitionCategories_][numberOfStates][numberOfStates];
        }

        /**
         * Fills every combined category from the recent model alone: slot r*D+d gets recent
         * category r's matrix whatever d is, so with 2 recent and 3 distant categories slots 0-2
         * copy recent 0 and slots 3-5 copy recent 1.
         */
        private final void getTransitionProbabilitiesRecent(final double branchLength, final double [][][] transitionProbabilityStore, final boolean transpose, final int numberOfStates){
            int cat = 0;
            if(transpose){
                recentModel_.getTransitionProbabilitiesTranspose(branchLength,myTransitionProbabilityStore_);
            }else{
                recentModel_.getTransitionProbabilities(branchLength,myTransitionProbabilityStore_);
            }
            for(int r = 0; r < numberOfRecentCategories_; r++){
                for(int d = 0; d < numberOfDistantCategories_; d++){
                    copyMatrix(myTransitionProbabilityStore_[r],transitionProbabilityStore[cat++],numberOfStates);
                }
            }
        }


        /**
         * Mirror of the recent case: slot r*D+d copies distant category d, so with 2 by 3
         * categories slots 0 and 3 get distant 0, slots 1 and 4 get distant 1, and slots 2 and 5
         * get distant 2.
         */
        private final void getTransitionProbabilitiesDistant(final double branchLength, final double [][][] transitionProbabilityStore, final boolean transpose, final int numberOfStates){
            if(transpose){
                distantModel_.getTransitionProbabilitiesTranspose(branchLength,myTransitionProbabilityStore_);
            }else{
                distantModel_.getTransitionProbabilities(branchLength, myTransitionProbabilityStore_);
            }

            int cat = 0;
            for(int r = 0; r < numberOfRecentCategories_; r++){
                for(int d = 0; d < numberOfDistantCategories_; d++){
                    copyMatrix(myTransitionProbabilityStore_[d],transitionProbabilityStore[cat++],numberOfStates);
                }
            }
        }

        private final void getTransitionProbabilitiesImpl(final double nodeHeight, final double parentHeight, final double [][][] transitionProbabilityStore, final int numberOfStates, final boolean transpose){

            // nodeHeight is the start and parentHeight the end of the branch; the splitter writes
            // the recent span to splitStore_[0] and the distant span to [1], negative meaning
            // absent. With the split at 0.3, node 0.1 and parent 0.5, both spans are 0.2 and both
            // models are used.
            splitter_.getSpanInfo(nodeHeight, parentHeight, getDeltaModelInstance(), splitStore_);
            if(splitStore_[0] < 0){
                getTransitionProbabilitiesDistant(splitStore_[1],transitionProbabilityStore,transpose,numberOfStates);
            }else if(splitStore_[1] < 0){
                getTransitionProbabilitiesRecent(splitStore_[0],transitionProbabilityStore, transpose, numberOfStates);

            }else{
                final double recentBranchLength  = splitStore_[0];
                final double distantBranchLength = splitStore_[1];

                // Branch spans the split: combine the recent part with the distant part
                getTransitionProbabilitiesDistant(distantBranchLength, combineTransititonProbabilityStore_, false, numberOfStates);
                // Must follow the distant fetch, which used this same scratch array; fetching in
                // the other order would let the distant step overwrite the recent matrices read in
                // the loop below. Both parts are fetched untransposed.
                recentModel_.getTransitionProbabilities(recentBranchLength,myTransitionProbabilityStore_);

                int cat = 0;
                for(int r = 0; r < numberOfRecentCategories_; r++){
                    for(int d = 0; d < numberOfDistantCategories_; d++){

                        // Merges recent category r with the expanded distant matrix in slot cat
                        // into the caller's store, keeping the same r*D+d order as the
                        // single-model cases.
                        SimpleUtils.combine(doubleTotaller_, myTransitionProbabilityStore_[r],combineTransititonProbabilityStore_[cat], transitionProbabilityStore[cat], numberOfStates);

                        // The transpose is applied to each merged result in place, not to the
                        // parts beforehand.
                        if(transpose) transpose(transitionProbabilityStore[cat],numberOfStates);
                        cat++;
                    }

                }

            }

        }





        /**
         * Copies size by size entries row by row; destination rows must already exist and be at
         * least size long.
         */
        private static final void copyMatrix(double [][] source, double [][] destination, final int size){
            for(int i = 0; i < size; i++) System.arraycopy(source[i],0,destination[i],0,size);
        }

        protected final void getTransitionProbabilitiesTransposeImpl(double nodeHeight, double parentHeight, double[][][] transitionProbabilityStore, int numberOfStates){
           getTransitionProbabilitiesImpl(nodeHeight, parentHeight, transitionProbabilityStore, numberOfStates, true);
        }


        protected final void getTransitionProbabilitiesImpl(double nodeHeight, double parentHeight, double[][][] transitionProbabilityStore, int numberOfStates){
            getTransitionProbabilitiesImpl(nodeHeight, parentHeight, transitionProbabilityStore, numberOfStates, false);
        }



        /**
         * Recomputed on each call into one shared array, so the returned array is overwritten by
         * the next call.
         */
        public double [] getTransitionCategoryProbabilities(){
            updateProbability(recentModel_.getTransitionCategoryProbabilities(), recentModel_.getNumberOfTransitionCategories(), distantModel_.getTransitionCategoryProbabilities(), distantModel_.getNumberOfTransitionCategories(), probabilityStore_ );

            return probabilityStore_;
        }

        /**
         * Visits only j > i, so each off-diagonal pair is swapped exactly once; a full i,j pass
         * would swap every pair back.
         */
        private static final void transpose(double [][] matrix, final int size){
            double temp;
            for(int i = 0; i < size; i++){
                for(int j = i+1; j < size; j++){
                    temp = matrix[i][j];
                    matrix[i][j] = matrix[j][i];
                    matrix[j][i] = temp;
                }
            }
        }



        /**
         * store[r*D+d] = recent[r]*distant[d]; recent {0.5, 0.5} and distant {0.25, 0.75} give
         * {0.125, 0.375, 0.125, 0.375}.
         */
        private static final void updateProbability(final double [] recent, final int numberOfRecentCategories, final double [] distant, final int numberOfDistantCategories, final double [] store){
            int index = 0;
            for(int r = 0; r < numberOfRecentCategories; r++){
                for(int d = 0; d < numberOfDistantCategories; d++){
                    store[index++] = recent[r]*distant[d];
                }
            }
        }

    }

    /**
     * Prints the base model's category-0 matrix for the whole branch beside the matrices for two
     * pieces cut at ratio, and then their merge through SimpleUtils.combine, for comparison by
     * eye; length 1.0 with ratio 0.3 gives pieces of 0.3 and 0.7.
     */
    public static final void test(final SubstitutionModel base, final double branchLength, final double ratio){
        final int numberOfStates = base.getDataType().getNumStates();
        double [][] transStore = new double[numberOfStates][numberOfStates];
        base.getTransitionProbabilities(branchLength,0, transStore);
        System.out.println("Base");
        System.out.println(pal.misc.Utils.toString(transStore));
        transStore = new double[numberOfStates][numberOfStates];
        double [][] transStoreOne = new double[numberOfStates][numberOfStates];
        double [][] transStoreTwo = new double[numberOfStates][numberOfStates];

        final double firstBranchLength =  branchLength*ratio;
        final double secondBranchLength = branchLength*(1-ratio);

        System.out.println("Cut");
        base.getTransitionProbabilities(firstBranchLength, 0, transStoreOne);
        base.getTransitionProbabilities(secondBranchLength,0, transStoreTwo);

        System.out.println("ONE:"+pal.misc.Utils.toString(transStoreOne));
        System.out.println("TWO:"+pal.misc.Utils.toString(transStoreTwo));

        DoubleTotaller doubleTotaller = new DoubleTotaller(numberOfStates);
        SimpleUtils.combine(doubleTotaller, transStoreOne, transStoreTwo, transStore, numberOfStates);
        System.out.println(pal.misc.Utils.toString(transStore));
    }


    /**
     * Places the split at the expected substitutions that the delta model instance gives for one
     * leaf id, queried on every call.
     */
    static public final class UntimedSplitter implements Splitter{
        private final int splitBaseLeafID_;

        public UntimedSplitter(int splitBaseLeafID){
            splitBaseLeafID_ = splitBaseLeafID;
        }

        public UntimedSplitter(IdGroup base, String name){
            splitBaseLeafID_ = base.whichIdNumber(name);
            // whichIdNumber yields a negative value for an unknown name, which is rejected here at
            // construction.
            if(splitBaseLeafID_ < 0) throw new IllegalArgumentException("Not in base:"+name);
        }


        /**
         * The comparisons are strict, so a branch that starts or ends exactly at the split takes
         * the spanning case with a zero-length part; start 0.3 at split 0.3 with end 0.5 gives
         * recent 0 and distant 0.2.
         */
        public void getSpanInfo(final double startSubstitutions, final double endSubstitutions, final DeltaModel.Instance modelInstance, final double [] store){
            final double substitutionsToSplit = modelInstance.getExpectedSubstitutions(splitBaseLeafID_);
            if(startSubstitutions > substitutionsToSplit){
                store[0] = -1;
                store[1] = endSubstitutions-startSubstitutions;
            }else if(endSubstitutions < substitutionsToSplit){
                store[0] = endSubstitutions - startSubstitutions;
                store[1] = -1;
            }else{
                store[0] = substitutionsToSplit-startSubstitutions;
                store[1] = endSubstitutions -substitutionsToSplit;
            }
        }




    }

    public static final class TimedSplitter implements Splitter{
        private final double splitTime_;

        public TimedSplitter(final double splitTime){
            splitTime_ = splitTime;
        }

        public void getSpanInfo(final double startSubstitutions, final double endSubstitutions, final DeltaModel.Instance modelInstance, final double [] store){
            final double substitutionsToSplit = modelInstance.getExpectedSubstitutionsToTime(splitTime_);

            // Same three-way rule as UntimedSplitter: a start above the split is all distant, an
            // end below it is all recent, and otherwise the branch is cut in two.
            if(startSubstitutions > substitutionsToSplit){
                store[0] = -1;
                store[1] = endSubstitutions-startSubstitutions;
            }else if(endSubstitutions < substitutionsToSplit){
                store[0] = endSubstitutions - startSubstitutions;
                store[1] = -1;
            }else{
                store[0] = substitutionsToSplit-startSubstitutions;
                store[1] = endSubstitutions -substitutionsToSplit;
            }
        }




    }

    /**
     * Implementations must write both slots on every call, since callers reuse one array across
     * calls.
     */
    public static interface Splitter{
        // store[0] = recent span (negative if none)
        // store[1] = distant span (negative if none)
        public abstract void getSpanInfo(final double startSubstitutions, final double endSubstitutions, final DeltaModel.Instance modelInstance, final double [] store);
    }



}
