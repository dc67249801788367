/*
 * Combines a leaf parameterization and a coalescent parameterization into one Parameterized view
 * with a single flat index range. Utils builds SimpleFactory objects, and each
 * createTreeParameterization call creates both halves for a given node. A mode fixed at
 * construction decides which half's parameters are exposed. Indices below the leaf count go to the
 * leaf half, and the rest are shifted down and sent to the coalescent half. adjustNodeHeights runs
 * the leaf half first and then the coalescent half.
 */
package pebble.tree;

import pal.mep.MutationRateModel;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;

/** interface for tree parameterizations.
  * A tree parameterization combines an external (leaf) parameterization
  * and an internal (coalescent) parameterization.
  */
public interface TreeParameterizationPAL extends Parameterized
    {
    //the tree will have been updated so that calls to node.setHeight/length 
    //should be made in response to that
    void adjustNodeHeights();
    TreeParameterizationPAL getCopy(Node ttd);
    /** helpful stuff. */
    public static class Utils
        {
        /** mode used when creating SimpleFactory */
        public static final int INCLUDE_ALL_PARAMETERS = 0;
        public static final int INCLUDE_LEAF_MODEL_PARAMETERS_ONLY = 1;
        public static final int INCLUDE_COALESCENT_MODEL_PARAMETERS_ONLY = 2;
        public static final int INCLUDE_NO_PARAMETERS = 3;
        /**
         * mode should be one of the four INCLUDE constants; any other value is treated like
         * INCLUDE_ALL_PARAMETERS by the switch in Simple.
         */
        public static final TPFactory createSimple(LeafParameterizationPAL.LPFactory externalFactory, CoalescentParameterizationPAL.CPFactory internalFactory,int mode)
            {
            return new SimpleFactory(externalFactory,internalFactory,mode);
            }
        public static final TPFactory createSimple(LeafParameterizationPAL.LPFactory externalFactory, CoalescentParameterizationPAL.CPFactory internalFactory)
            {
            // With no mode given, both halves expose all their parameters.
            return new SimpleFactory(externalFactory,internalFactory,INCLUDE_ALL_PARAMETERS);
            }
        public static final TPFactory createSimple(MutationRateModel mrm, TimeOrderCharacterData td, double timeGapForTrees, CoalescentParameterizationPAL.CPFactory internalFactory,int mode)
            {
            // The leaf factory is the one returned by
            // LeafParameterizationPAL.Utils.generateMutationRate for the given model, time data
            // and time gap.
            return new SimpleFactory(LeafParameterizationPAL.Utils.generateMutationRate(mrm,td,timeGapForTrees),internalFactory,mode);
            }
        private static class SimpleFactory implements TPFactory
            {
            LeafParameterizationPAL.LPFactory externalFactory_;
            CoalescentParameterizationPAL.CPFactory internalFactory_;
            int mode_;
            /** @param externalFactory "factory" to produce an external parameterization of a tree.
              * @param internalFactory "factory" for producing an internal parameterization.
              */
            public SimpleFactory(LeafParameterizationPAL.LPFactory externalFactory, CoalescentParameterizationPAL.CPFactory internalFactory,int mode)
                {
                mode_ = mode;
                externalFactory_ = externalFactory;
                internalFactory_ = internalFactory;
                }
            public TreeParameterizationPAL createTreeParameterization(Node t)
                {
                // Each call creates a new pair of parameterizations for node t, and both share
                // this factory's mode.
                return new Simple(externalFactory_.createLeafParameterization(t),internalFactory_.createCoalescentParameterization(t),mode_);
                }
            private static class Simple implements TreeParameterizationPAL
                {
                LeafParameterizationPAL external_;
                CoalescentParameterizationPAL internal_;
                int numberOfExternalParameters_;
                int totalNumberOfParameters_;
                int mode_;
                public Simple(LeafParameterizationPAL external, CoalescentParameterizationPAL internal,int mode)
                    {
                    external_ = external;
                    internal_ = internal;
                    mode_ = mode;
                    // Counts are fixed once here. Example with 3 leaf and 2 coalescent parameters:
                    // all parameters gives external 3 and total 5; leaf only gives 3 and 3;
                    // coalescent only gives 0 and 2, so index 0 maps to coalescent index 0; no
                    // parameters gives 0 and 0. The default branch also catches unrecognised
                    // modes.
                    switch (mode)
                        {
                        case INCLUDE_LEAF_MODEL_PARAMETERS_ONLY :
                            numberOfExternalParameters_ = external_.getNumParameters();
                            totalNumberOfParameters_ = numberOfExternalParameters_;
                        break;
                        case INCLUDE_COALESCENT_MODEL_PARAMETERS_ONLY :
                            numberOfExternalParameters_ = 0;
                            totalNumberOfParameters_ = internal.getNumParameters();
                        break;
                        case INCLUDE_NO_PARAMETERS :
                            totalNumberOfParameters_ =numberOfExternalParameters_ = 0;
                        break;
                        default :
                            numberOfExternalParameters_ = external.getNumParameters();
                            totalNumberOfParameters_ = numberOfExternalParameters_+internal.getNumParameters();
                        break;
                        }
                    }

                /**
                 * Both halves are always adjusted, whatever the mode, leaf first and then
                 * coalescent.
                 */
                public void adjustNodeHeights() { external_.adjustNodeHeights(); internal_.adjustNodeHeights(); }
                public int getNumParameters()  { return totalNumberOfParameters_; }
                public void setParameter(double param, int n)
                    {
                        // Routing example with 3 leaf parameters: index 2 goes to leaf index 2,
                        // while index 4 goes to coalescent index 4-3=1. The getter, SE, limit and
                        // default methods below follow the same split.
                        if (n < numberOfExternalParameters_) external_.setParameter(param,n);
                        else internal_.setParameter(param,n-numberOfExternalParameters_);
                    }
                public double getParameter(int n)
                    {
                    if (n < numberOfExternalParameters_) return external_.getParameter(n);
                    else return internal_.getParameter(n-numberOfExternalParameters_);
                    }
                public void setParameterSE(double paramSE, int n)
                    {
                        if (n < numberOfExternalParameters_) external_.setParameterSE(paramSE,n);
                        else internal_.setParameterSE(paramSE,n-numberOfExternalParameters_);
                    }
                public double getLowerLimit(int n)
                    {
                    if (n < numberOfExternalParameters_) return external_.getLowerLimit(n);
                    else return internal_.getLowerLimit(n-numberOfExternalParameters_);
                    }
                public double getUpperLimit(int n)
                    {
                    if (n < numberOfExternalParameters_) return external_.getUpperLimit(n);
                    else return internal_.getUpperLimit(n-numberOfExternalParameters_);
                    }
                public double getDefaultValue(int n)
                    {
                    if (n < numberOfExternalParameters_) return external_.getDefaultValue(n);
                    else return internal_.getDefaultValue(n-numberOfExternalParameters_);
                    }
                public TreeParameterizationPAL getCopy(Node t)
                    {
                    // Copies both halves for the new node and rebuilds with the same mode, so the
                    // parameter counts are recomputed from the copies.
                    return new Simple(external_.getCopy(t),internal_.getCopy(t),mode_);
                    }
                }
            }
        }
    public static interface TPFactory
        {
        /**
         * Builds a tree parameterization for the tree at the given node; createSimple returns
         * SimpleFactory instances of this.
         */
        public TreeParameterizationPAL createTreeParameterization(Node t);
        }
    }
