package pebble.tree.likelihood;

import pal.mep.DeltaModel;
import pal.misc.IdGroup;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;

/**
 *  A likelihood framework that performs calculations in terms of the evolution
 *  of a set of samples through time.  The framework supports a variety of different
 *  models of molecular evolution.  
 */
public class BasicMEP implements LikelihoodFramework.Factory {
   
   /**
    * These settings are captured once and shared by every framework this factory generates.
    */
   private final SubstitutionModel model_;
   private final DeltaModel deltaModel_;
   
   private final TimeOrderCharacterData tocd_;
   
   private final boolean includeModelParameters_;
   private final boolean includeTreeParameters_;

   public BasicMEP(TimeOrderCharacterData tocd, SubstitutionModel model, DeltaModel deltaModel, boolean includeModelParameters, boolean includeTreeParameters) {
     this.model_ = model;
     deltaModel_ = deltaModel;
     tocd_ = tocd;
     includeModelParameters_ = includeModelParameters;
     includeTreeParameters_ = includeTreeParameters;
   }
   
   /**
    *  Indicates that transition probability information
    *  may be cached.
    */
   public boolean isCachable() {
     return true;
   }
   
   /**
    *  Indicates whether the tree traversals converge on the root
    *  (i.e. a three way child situation) or start at the root 
    *  (i.e. a two child situation).   
    */
   public boolean isTrificatedRoot() {
     // Returning false means traversals start at a two-child root.
     return false;
   }
   
   /**
    *  Returns the number of transition likelihood
    *  categories that will be required by the generateFramework
    *  method's return value.  This method is called before
    *  generateFramework.  
    */
   public int getNumberOfTransitionCategories() {
     return model_.getNumberOfTransitionCategories();
   }
   
   /**
    *  Generates (i.e. instantiates) a framework instance.  
    *  @param leafInfo The identifiers of the leaves.
    *  @param numberOfInternalNodes The number of internal nodes
    *         that any evaluation will be called on.
    */
   public LikelihoodFramework generateFramework(IdGroup leafInfo, int numberOfInternalNodes) {
     // Each call builds a new Framework, but all of them share the same substitution model and
     // delta model objects. numberOfInternalNodes sizes the height parameter arrays.
     return new Framework(tocd_, leafInfo, model_, deltaModel_, numberOfInternalNodes, includeModelParameters_, includeTreeParameters_);
   }
   
   public IdGroup getLeafInfo() {
     // The time order data itself serves as the leaf identifier group.
     return tocd_;
   }
   
   private static class Framework extends AbstractMEPFramework implements LikelihoodFramework {
      
      private final SubstitutionModel model_;

     public Framework(TimeOrderCharacterData tocd, IdGroup leafInfo, SubstitutionModel model, DeltaModel deltaModel, int numberOfInternalNodes, boolean includeModelParameters, boolean includeTreeParameters) {
        // The substitution model is the only general model. Its parameter changes invalidate
        // caching, and its parameters are optimised only when includeModelParameters is true.
        super(model.getDataType(), model.getEquilibriumFrequencies(), deltaModel, tocd, leafInfo, numberOfInternalNodes, new Parameterized[]{model}, includeModelParameters, includeTreeParameters);
        this.model_ = model;
        
        System.out.println("Model:"+model);
        System.out.println("Time Order :"+tocd);
      }
     
     
     
     public final double[] getTransitionCategoryProbabilities() {
        return model_.getTransitionCategoryProbabilities();
      }
     
     protected void getTransitionProbabilitiesImpl(double nodeHeight, double parentHeight, double[][][] transitionProbabilityStore, int numberOfStates) {
        // The model receives the height difference as the branch length. For example, parent 0.7
        // and node 0.4 give 0.3.
        model_.getTransitionProbabilities(parentHeight-nodeHeight, transitionProbabilityStore);
      }
   
     protected void getTransitionProbabilitiesTransposeImpl(double nodeHeight, double parentHeight, double[][][] transitionProbabilityStore, int numberOfStates) {
        model_.getTransitionProbabilitiesTranspose(parentHeight-nodeHeight, transitionProbabilityStore);
      }
      
   }

}
