/*
 * Declares the pieces of a height-based likelihood calculation on a tree. Leaf and internal
 * calculators yield conditional probability stores for a branch between two heights, and the
 * external calculator turns stores into log likelihoods, site details or extended conditionals. A
 * simulator draws sequences along branches. A serialisable Generator creates each piece, supplies
 * conditional stores, and exposes and optimises the substitution model's parameters through a
 * callback.
 */
package pebble.tree.likelihood;

import java.io.Serializable;

import pal.eval.ConditionalProbabilityStore;
import pal.eval.PatternInfo;
import pal.eval.SiteDetails;
import pal.misc.Parameterized;

public interface TemporalLikelihoodModel {



    public static interface External{

        void calculateSingleExtendedConditionals(double height, double parentHeight, int site,
                                                 final ConditionalProbabilityStore inStore, final ConditionalProbabilityStore outStore,
                                                 double [] categoryProbabilities);

        void calculateConditionals(double height, double parentHeight, PatternInfo patternInfo, ConditionalProbabilityStore inStore, ConditionalProbabilityStore leftStore,
                                   ConditionalProbabilityStore rightStore, double [] categoryProbabilities);

        double calculateLogLikelihood(double height, final PatternInfo patternInfo, final ConditionalProbabilityStore inStore, final ConditionalProbabilityStore outStore, double [] categoryProbabilities);

        double calculateLogLikelihoodSingle(double height, final int[] sequence, final int site, final ConditionalProbabilityStore inStore, final double [] categoryProbabilities);
        SiteDetails calculateSiteDetails(double height, final PatternInfo patternInfo, final ConditionalProbabilityStore inStore, final ConditionalProbabilityStore outStore, double [] categoryProbabilities);


        void calculateFlatConditionals(double height, PatternInfo patternInfo, ConditionalProbabilityStore inStore,
                                       ConditionalProbabilityStore leftStore, ConditionalProbabilityStore rightStore,
                                       double [] categoryProbabilities);

    }


    public static interface Leaf{
        /**
         * Gives the conditionals for a leaf's branch between startHeight and endHeight, with the
         * per-category values supplied by the caller.
         */
        public abstract ConditionalProbabilityStore getConditionalProbabilities(double startHeight, double endHeight, boolean transpose, double[] mutationCategoryConditionals);
    }



    public static interface Internal{
        /**
         * Works from the two child stores across the branch from nodeHeight to parentHeight;
         * isRoot marks the call at the top of the tree.
         */
        public abstract ConditionalProbabilityStore calculate(double nodeHeight, double parentHeight, PatternInfo patternInfo, ConditionalProbabilityStore leftStore, ConditionalProbabilityStore rightStore, boolean transpose, boolean isRoot, double [] categoryProbabilities);
    }

    public static interface Generator extends Serializable{
        public abstract Parameterized getSubstitutionModelParameterAccess();

        public abstract boolean hasSubstitutionModelParameters();
        /**
         * The callback maximises a likelihood over a Parameterized and returns a double; this
         * method likewise returns a double from the optimisation.
         */
        public abstract double optimiseModel(final OptimiserCallback callback);
        public abstract String getSubstitutionModelSummary();

        public abstract Leaf createNewLeaf(PatternInfo compressedSequenceInfo, int[] originalSequence);
        public abstract External createNewExternal();
        /**
         * The sequence length and the real-time choice are fixed when the simulator is created.
         */
        public abstract Simulator createNewSimulator(int length, boolean useRealTime);
        public abstract Internal createNewInternal();

        public abstract ConditionalProbabilityStore createAppropriateConditionalProbabilityStore(final boolean transpose);

    }

    public static interface OptimiserCallback{
        public abstract double maximiseLikeihood(Parameterized parameterized);
    }


    /**
     * getSimulated returns a new sequence from category probabilities, simulated takes fixed
     * per-site categories, and generateRoot draws a sequence at the root height.
     */
    public static interface Simulator{
        public abstract int[] getSimulated(int[] parentSequence, double startHeight, double endHeight, double[] categoryProbabilities);
        public abstract void simulated(int[] parentSequence, double startHeight, double endHeight, int[] categories, double[] mutationCategoryConditionals);

        public abstract int[] generateRoot(double rootHeight, double[] ones);
        public abstract void resetDistributions();
    }

}
