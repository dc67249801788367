package pebble.tree.likelihood;

import pal.datatype.DataType;
import pal.misc.Identifier;
import pal.misc.Parameterized;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;

/**
 * Base for likelihood frameworks. It holds the data type, the state count and the equilibrium
 * frequencies, and it decides whether the cachability checks are consulted at all.
 */
public abstract class AbstractFramework extends Parameterized.ParameterizedUser implements LikelihoodFramework {
   
   private final DataType dataType_;
   private final int numberOfStates_;
   
   private final double[] equilibriumProbabilities_;
   
   /**
    * Starts false, so nothing is cachable until accessStageComplete has run once. cachingInvalid
    * sets it back to false.
    */
   private boolean cachingValid_ = false;
   
   public AbstractFramework(SubstitutionModel model) {
     this(model.getDataType(), model.getEquilibriumFrequencies());
  }
  
  public AbstractFramework(DataType dataType, double[] equilibriumProbabilities) {
     dataType_ = dataType;
     numberOfStates_ = dataType.getNumStates();
     
     // The array is kept as given, and getEquilibriumFrequencies returns this same reference, so
     // later writes to it by any holder show up here.
     equilibriumProbabilities_ = equilibriumProbabilities;
   }
  
  public final DataType getDataType() {
     return dataType_;
   }
  
  protected final int getNumberOfStates() {
     return numberOfStates_;
   }
  
  public final double[] getEquilibriumFrequencies() {
     return equilibriumProbabilities_;
   }
  
  /**
   * While caching is invalid this returns false whatever the measures are. Only after that does
   * the subclass compare the measures.
   */
  public final boolean isLeafCachable(int leafID, double nodeMeasure, double parentMeasure, double lastNodeMeasure, double lastParentMeasure) {
     if (cachingValid_==false) {
        return false;
      }
     
     return isLeafCachableImpl(leafID, nodeMeasure, parentMeasure, lastNodeMeasure, lastParentMeasure);
   }
  
  /**
   * Same gate as isLeafCachable, applied to internal nodes.
   */
  public final boolean isInternalCachable(int internalID, double nodeMeasure, double parentMeasure, double lastNodeMeasure, double lastParentMeasure) {
     if (cachingValid_==false) {
        return false;
      }
     
     return isInternalCachableImpl(internalID, nodeMeasure, parentMeasure, lastNodeMeasure, lastParentMeasure);
   }
  
  /**
   *  Indicates whether caching of leaf partials is allowable
   *  where the 'measure' and 'base' arguments are the same as
   *  passed to getTransitionProbabilities.
   */
  public abstract boolean isLeafCachableImpl(int leafID, double nodeMeasure, double parentMeasure, double lastNodeMeasure, double lastParentMeasure);
  
  /**
   *   Indicates whether caching of internal node likelihoods is allowable
   *   where the 'measure' and 'base' arguments are the same as
   *   passed to getTransitionProbabilities.
   */
  public abstract boolean isInternalCachableImpl(int internalID, double nodeMeasure, double parentMeasure, double lastNodeMeasure, double lastParentMeasure);
    
  /**
   *  Should be invoked when a property/parameter of the framework changes that
   *  makes caching invalid.  Subclasses should automatically invoke this method
   *  as appropriate.
   */
  protected final void cachingInvalid() {
     cachingValid_ = false;
   }

  /**
   *  Should be invoked by the peeler after the calculation of a stage
   *  is complete that might normally be cached.  Marks caching as valid.
   */
  public void accessStageComplete() {
     // This is not final, unlike cachingInvalid. An override that skips this assignment leaves
     // every cachable check returning false.
     this.cachingValid_ = true;
   }
  
  /**
   *  Randomises the parameters of this framework.
   */
  public final void randomise() {
     randomiseParameters();
   }
  
  public abstract double[] getTransitionCategoryProbabilities();
  
  public abstract void getTransitionProbabilitiesTranspose(
         double nodeMeasure,
         double parentMeasure,
         double[][][] transitionProbabilityStore);
  
  public abstract void getTransitionProbabilities(
         double nodeMeasure,
         double parentMeasure,
         double[][][] transitionProbabilityStore);
  
  // Node factory methods
  public abstract Node createPALCommonAncestor(Node[] children);
  public abstract Node createPALInternal(Node[] children, double internalMeasure, double parentMeasure);
  public abstract Node createPALLeaf(Identifier leafID, double leafMeasure, double parentMeasure);
  
  // Node information access
  
  /**
   *  Resets any stored information to defaults.
   */
  public abstract void resetToDefaults();
  
  public abstract void defineDefaultsInternal(int internalID, Node node, int rootID);
  public abstract void defineDefaultsLeaf(int leafID, Node node);
  
  public abstract double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure, double childThirdMeasure);
  public abstract double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure);
  public abstract double getMeasure(int internalId, int rootID, double[] childrenMeasures);
  public abstract double getMeasure(int leafID);
}
