/*
 * Keeps a per-internal-node height array and a delta model instance, and turns them into node
 * measures and PAL tree nodes for a clock-like likelihood. A leaf's measure is the delta model's
 * expected substitutions for that leaf, and an internal node's measure is its largest child
 * measure plus that node's height parameter. The constructor joins the delta model instance,
 * optionally a wrapper over the height array, and optionally the general models into one
 * MultiParameterized with this object as watcher, so parameterSet hears each change and may
 * invalidate caching. Subclasses turn a node and parent measure pair into transition
 * probabilities.
 */
package pebble.tree.likelihood;

import pal.datatype.DataType;
import pal.mep.DeltaModel;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.MultiParameterized;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.NodeFactory;

/**
 *   An abstract likelihood framework class for measurably evolving
 *   populations.  Concrete subclasses of this abstract class
 *   often take the form of concrete implementations of the likelihood framework
 *   interface.
 */
public abstract class AbstractMEPFramework extends AbstractFramework implements MultiParameterized.ParameterAccessWatcher {
   
   /**
    * Upper limit for every height parameter, so when optimised through the wrapper an internal
    * node sits between 1e-9 and 1 measure unit above its highest child.
    */
   private final static double MAXIMUM_BRANCH_LENGTH = 1;

   private final DeltaModel.Instance deltaModelInstance_;
   
   private final DeltaModel deltaModel_;
   
   private final TimeOrderCharacterData tocd_;
   
   private final double[] heightParameters_;
   /**
    * The defaults start at 1e-9 and may be replaced by defineDefaultsInternal; resetToDefaults
    * copies them into heightParameters_, which getMeasure reads. Until then heightParameters_
    * holds zeros.
    */
   private final double[] defaultHeightParameters_;
   
   private Parameterized[] generalModels_;
   
   public AbstractMEPFramework(DataType dt, double[] equilibriumProbabilities, DeltaModel deltaModel, TimeOrderCharacterData unnormalisedTOCD, IdGroup leafIds, int numberOfInternalNodes, Parameterized[] generalModels, boolean includeGeneralModelParameters, boolean includeTreeHeightParameters) {
     super(dt, equilibriumProbabilities);
     
     // The delta model instance is built from the data reordered to leafIds, so the leafID passed
     // to getMeasure(int) follows that order.
     this.tocd_ = unnormalisedTOCD.getReordered(leafIds);
     this.deltaModelInstance_ = deltaModel.generateInstance(tocd_);
     this.deltaModel_ = deltaModel;
     
     this.heightParameters_ = new double[numberOfInternalNodes];
     this.defaultHeightParameters_ = new double[numberOfInternalNodes];
     for (int i=0; i<numberOfInternalNodes; i++) {
        defaultHeightParameters_[i] = 1e-9;
     }
     
     this.generalModels_ = generalModels;
     
     // Parameter order is the delta model first, then the tree heights if included, then the
     // general models if included; changing this order shifts every parameter index an optimiser
     // sees.
     if (includeTreeHeightParameters) {
        Parameterized treeParams = Parameterized.Utils.createParametizedWrapper(heightParameters_,
              buildLowerLimits(heightParameters_.length),
              buildUpperLimits(heightParameters_.length),
              defaultHeightParameters_);
        if (includeGeneralModelParameters) {
           setParameterizedBase(new MultiParameterized(combine(new Parameterized[]{deltaModelInstance_, treeParams}, generalModels), this));
        } else {
           setParameterizedBase(new MultiParameterized(new Parameterized[]{deltaModelInstance_, treeParams}, this));
        }
     } else {
        if (includeGeneralModelParameters) {
           setParameterizedBase(new MultiParameterized(combine(new Parameterized[]{deltaModelInstance_}, generalModels), this));
        } else {
           setParameterizedBase(new MultiParameterized(new Parameterized[]{deltaModelInstance_}, this));
        }
     }
   }
   
   private static final Parameterized[] combine(Parameterized[] first, Parameterized[] second) {
     Parameterized[] result = new Parameterized[first.length+second.length];
     
     System.arraycopy(first, 0, result, 0, first.length);
     System.arraycopy(second, 0, result, first.length, second.length);
     
     return result;
   }
   
   protected final DeltaModel.Instance getDeltaModelInstance() {
     return deltaModelInstance_;
   }
   
   /**
    * Components are matched by reference. A change to the height wrapper matches neither branch
    * and leaves the caching flag alone; the changed measures then fail the equality checks in the
    * cachability methods instead.
    */
   public void parameterSet(Parameterized base, double value, int localIndex) {
     if (base==deltaModelInstance_) {
        // Delta model has changed
        
        if (deltaModelChanged()==false) {
           cachingInvalid();  // Only indicate invalid if delta model changes alter substitution model calculations
        }
        
        return;
     }
     
     for (int i=0; i<generalModels_.length; i++) {
        if (base==generalModels_[i]) {
           if (generalModelChanged()==false) {
              cachingInvalid();
           }
           
           return;
        }
     }
   }
   
   public void defineDefaultsLeaf(int leafID, Node node) {
     // Do nothing
   }
   
   public void defineDefaultsInternal(int internalID, Node node, int rootID) {
     // Record the shortest child branch length as the default value
     final int numberOfChildren = node.getChildCount();
     // Example: child branch lengths 0.2 and 0.05 give a default of 0.05; a node with no children
     // stores positive infinity.
     double min = Double.POSITIVE_INFINITY;
     for (int i=0; i<numberOfChildren; i++) {
        Node child = node.getChild(i);

        min = Math.min(min, child.getBranchLength());
     }

     defaultHeightParameters_[internalID] = min;
  }
   
   public void defineDefaultsInternal(int internalID, int rootID) {
     defaultHeightParameters_[internalID] = 1e-9;
  }
   
   public void resetToDefaults() {
     // Copy defaults into primary store 
     System.arraycopy(defaultHeightParameters_, 0, heightParameters_, 0, heightParameters_.length);
   }
   
   /**
    *   Note leaf measures only make sense when combined with an internal node to
    *   get the branch length.
    */
   public double getMeasure(int leafID) {
     return deltaModelInstance_.getExpectedSubstitutions(leafID);
   }
   
   public double getMeasure(int internalId, int rootID, double[] childrenMeasures) {
     // Needs a non-empty array. Example: child measures {0.3, 0.7, 0.5} with height 0.1 give 0.8.
     double max = childrenMeasures[0];
     for (int i=1; i<childrenMeasures.length; i++) {
        if (max < childrenMeasures[i]) {
           max = childrenMeasures[i];
        }
     }
     
     return heightParameters_[internalId] + max;
   }
   
   public double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure) {
     return heightParameters_[internalId] + Math.max(childOneMeasure, childTwoMeasure);
   }
   
   /**
    * Picks the largest of three by direct comparison. Example: 0.2, 0.4, 0.3 with height 0.1: the
    * first is not above the second, the third is not above the second, so the result is 0.5.
    */
   public double getMeasure(int internalId, int rootID, double childOneMeasure, double childTwoMeasure, double childThirdMeasure) {
     double diff = heightParameters_[internalId];
     
     if (childOneMeasure > childTwoMeasure) {
        if (childThirdMeasure > childOneMeasure) {
           return childThirdMeasure + diff;
        } else {
           return childOneMeasure + diff;
        }
     } else {
        if (childThirdMeasure > childTwoMeasure) {
           return childThirdMeasure + diff;
        } else {
           return childTwoMeasure + diff;
        }
     }
   }
   
   /**
    *  Indicates whether caching of leaf partials is allowable
    *  where the 'measure' and 'base' arguments are the same as
    *  passed to getTransitionProbabilities.
    */
   public boolean isLeafCachableImpl(int leafID, double nodeMeasure, double parentMeasure, double lastNodeMeasure, double lastParentMeasure) {
     // Exact equality, so any change in either measure, however small, forces recomputation.
     return nodeMeasure==lastNodeMeasure && parentMeasure==lastParentMeasure;
   }
   
   /**
    *   Indicates whether caching of internal node likelihoods is allowable
    *   where the 'measure' and 'base' arguments are the same as
    *   passed to getTransitionProbabilities.
    */
   public boolean isInternalCachableImpl(int internalID, double nodeMeasure, double parentMeasure, double lastNodeMeasure, double lastParentMeasure) {
     return nodeMeasure==lastNodeMeasure && parentMeasure==lastParentMeasure;
   }
   
   /**
    *  Called when delta model parameters have changed to allow
    *  subclasses to update calculation details as needed.  This
    *  method should return true if the changes don't interfere
    *  with any caching of measure differences calculated using
    *  the delta model since the last accept.
    */
   protected boolean deltaModelChanged() {
     // Returning false here means every delta model change invalidates caching.
     return false;
   }
   
   protected boolean generalModelChanged() {
     return false;
   }

   private static final double[] buildArray(int size, double value) {
      double[] array = new double[size];

      for (int i = 0; i < array.length; i++) {
         array[i] = value;
      }

      return array;
   }

   private static final double[] buildLowerLimits(int size) {
      // Matches the 1e-9 initial default, so the starting heights lie on the lower limit.
      return buildArray(size, 1e-9);
   }

   private static final double[] buildUpperLimits(int size) {
      return buildArray(size, AbstractMEPFramework.MAXIMUM_BRANCH_LENGTH);
   }
   
   public Node createPALLeaf(Identifier leafID, double leafMeasure, double parentMeasure) {
     checkMeasure(leafMeasure);
     
     // Branch length is parent measure minus node measure; for example parent 0.8 and leaf 0.3
     // give 0.5.
     return NodeFactory.createNodeBranchLength(parentMeasure-leafMeasure, leafID);
   }
   
   public Node createPALInternal(Node[] children, double internalMeasure, double parentMeasure) {
     checkMeasure(internalMeasure);
     
     return NodeFactory.createNodeBranchLength(parentMeasure-internalMeasure, children);
   }
   
   public Node createPALCommonAncestor(Node[] children) {
     // The common ancestor has no parent, so its branch length is zero.
     return NodeFactory.createNodeBranchLength(0, children);
   }
   
   private void checkMeasure(double measure) {
     if (measure<0) {
        throw new RuntimeException("Assertion error : measure less than zero");
     }
   }

   public final void getTransitionProbabilities(double nodeMeasure, double parentMeasure, double[][][] transitionProbabilityStore) {
     // Supplies the state count from the data type so subclasses need not look it up.
     getTransitionProbabilitiesImpl(nodeMeasure, parentMeasure, transitionProbabilityStore, getNumberOfStates());
   }

   protected abstract void getTransitionProbabilitiesImpl(double nodeMeasure, double parentMeasure, double[][][] transitionProbabilityStore, int numberOfStates);
   
   public final void getTransitionProbabilitiesTranspose(double nodeMeasure, double parentMeasure, double[][][] transitionProbabilityStore) {
     getTransitionProbabilitiesTransposeImpl(nodeMeasure, parentMeasure, transitionProbabilityStore, getNumberOfStates());
   }

   protected abstract void getTransitionProbabilitiesTransposeImpl(double nodeMeasure, double parentMeasure, double[][][] transitionProbabilityStore, int numberOfStates);
}
