/*
 * Exposes one flat parameter vector for a tree that holds one subtree per TimeOrderCharacterData,
 * each rooted at the first common ancestor of that data's leaves. Indices run first through each
 * subtree's local parameterization in data order, then through the branch lengths of the free
 * nodes above the subtree roots. When a single shared mutation rate model has its parameters
 * included, that model's parameters come last. Setters store values in the sub-objects, and
 * adjustNodeHeights pushes everything into the tree. The permutation bits decide, per subtree,
 * whether leaves sit at height zero or are placed by the rate model, and changing the permutation
 * rebuilds the index map.
 */
package pebble.tree;

import cebl.util.SimpleVector;

import pal.mep.MutationRateModel;
import pal.misc.Identifier;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.NodeUtils;

/**
 * Parameterizes a tree containing multiple subtrees, one per TimeOrderCharacterData.
 * Each subtree gets its own local parameterization; the nodes outside the subtrees
 * (the free nodes) are parameterized by their branch lengths.  Optionally the
 * parameters of a single shared mutation rate model are appended.
 */
public class MultiTreeCP implements TreeParameterizationPAL {
  /**
   * Indexed by subtree position to pick the permutation_ bit tested in isConstantOmega; the table
   * has 32 entries, so a subtree index of 32 or more falls outside it.
   */
  private final static int THINGS[] = new int[] {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824, 0x80000000};
  Node root_;
  Node internalNodes_[];
  int numberOfSubTreeNodes_;


  /**
   * Upper bound for free-node branch lengths; the constructor always overwrites this initial
   * value.
   */
  double maximumBranchLength_ = 0.75;
  TimeOrderCharacterData tocds_[];

  //mutable
  Node freeNodes_[];
  /**
   * subTreeRoots_[i] belongs to handlers_[i], and both follow the order of tocds_.
   */
  Node subTreeRoots_[];
  /**
   * Branch lengths of freeNodes_, read from the tree at construction; setParameter edits these and
   * adjustNodeHeights writes them back.
   */
  double freeNodeParameters_[];
  double freeNodeDefaultValues_[];
  SubTreeHandler handlers_[];

  TreeParameterizationPAL subTreeParameterizations_[];
  /**
   * Offset of each subtree's first parameter in the flat vector, filled by construct.
   */
  int subTreeAccumulatedParameterCounts_[];
  /**
   * For a flat index n below numberOfSubTreeParameters_, holds the index inside
   * parameterRelatedSubTree_[n].
   */
  int subTreeAdjustedParameterValues_[];
  TreeParameterizationPAL parameterRelatedSubTree_[];
  int numberOfSubTreeParameters_;
  /**
   * Subtree parameters plus free-node parameters; indices at or above this value belong to
   * baseModel_.
   */
  int numberOfNonMutationModelParameters_;
  int totalNumberOfParameters_;

  MutationRateModel baseModel_;
  boolean singleMutationModel_;
  boolean includeMutationModelParameters_;

  /**
   * -1 has every bit set, so isConstantOmega is false for all subtrees.
   */
  int permutation_ = -1;

  public MultiTreeCP(Node root, TimeOrderCharacterData[] tocds, MutationRateModel model, double maximumBranchLength, boolean singleMutationModel, boolean includeMutationModelParameters, int permutation) {
    root_ = root;
    tocds_ = tocds;
    permutation_ = permutation;
    singleMutationModel_ = singleMutationModel;
    includeMutationModelParameters_ = includeMutationModelParameters;
    maximumBranchLength_ = maximumBranchLength;

    baseModel_ = model;
    //get the subtrees
    handlers_ = new SubTreeHandler[tocds_.length];
    for (int i = 0; i < handlers_.length; i++) {
      // With a single model, every handler gets baseModel_ itself; otherwise each subtree gets its
      // own copy, so their rates are independent.
      handlers_[i] = create(tocds[i], root, singleMutationModel_ ? baseModel_ : baseModel_.getCopy());
    }

    //collect the free nodes
    subTreeRoots_ = getSubTreeRoots(handlers_);
    // Must follow the handler loop, because free nodes are found by stopping at the subtree roots.
    freeNodes_ = getFreeNodes(root, subTreeRoots_);
    subTreeParameterizations_ = new TreeParameterizationPAL[tocds.length];
    freeNodeParameters_ = new double[freeNodes_.length];
    freeNodeDefaultValues_ = new double[freeNodes_.length];
    for (int i = 0; i < freeNodes_.length; i++) {
      freeNodeParameters_[i] = freeNodes_[i].getBranchLength();
      freeNodeDefaultValues_[i] = freeNodes_[i].getBranchLength();
    }
    // Runs last because it needs the handlers and freeNodeParameters_.length to size the parameter
    // map.
    construct();
  }

  /**
   * a component has constant omega when its bit in the permutation is not set
   */
  private final boolean isConstantOmega(int componentIndex) {
    // Example: permutation 5 has bits 0 and 2 set, so subtrees 0 and 2 are not constant omega,
    // while subtree 1 is.
    return (permutation_ & THINGS[componentIndex]) == 0;
  }

  /**
   * Rebuilds every subtree parameterization, so the parameter count and the meaning of each index
   * may change; free-node values are kept.
   */
  public final void setPermutation(int permutation) {
    permutation_ = permutation;
    construct();
  }

  private final static Node[] getFreeNodes(Node root, Node[] subTreeRoots) {
    SimpleVector store = new SimpleVector();
    getFreeNodes(root, root, subTreeRoots, store);
    Node result[] = new Node[store.size()];
    store.copyInto(result);
    return result;
  }

  /**
   * a free node is any node other than toIgnore that does not lie below a subtree root
   * (the subtree roots themselves are included)
   */
  private final static void getFreeNodes(Node root, Node toIgnore, Node[] subTreeRoots, SimpleVector store) {
    // The whole-tree root is passed as toIgnore and never stored, so it gets no branch-length
    // parameter.
    if (root != toIgnore) {store.addElement(root);}
    for (int i = 0; i < subTreeRoots.length; i++) {
      // A subtree root is stored but its children are not visited, so nodes inside a subtree are
      // never free. Example: a root with children A (a subtree root) and B (an internal node with
      // two leaves) yields A, B and B's two leaves.
      if (root == subTreeRoots[i]) {
        return;
      }
    }
    for (int i = 0; i < root.getChildCount(); i++) {
      getFreeNodes(root.getChild(i), toIgnore, subTreeRoots, store);
    }
  }

  private MultiTreeCP(MultiTreeCP toCopy, Node root) {
    // Only the settings are copied; parameter values are read again from the new tree's branch
    // lengths and from the subtree data.
    this(root, toCopy.tocds_, toCopy.baseModel_, toCopy.maximumBranchLength_, toCopy.singleMutationModel_, toCopy.includeMutationModelParameters_, toCopy.permutation_);
  }

  /**
   * Example: subtrees with 3 and 2 parameters and 4 free nodes give indices 0-2 to subtree 0, 3-4
   * to subtree 1 and 5-8 to the free nodes, with index 9 onward going to the shared model when it
   * is single and included.
   */
  private void construct() {
    //here we ask the subtrees for their parameters.
    //we also build the map that converts tree parameters  --> subtree parameters
    //for the optimization
    int totalSubTreeParameters = 0;
    subTreeAccumulatedParameterCounts_ = new int[handlers_.length];
    for (int i = 0; i < handlers_.length; i++) {
      subTreeAccumulatedParameterCounts_[i] = totalSubTreeParameters;
      // A subtree whose permutation bit is clear gets zero-height leaves; a set bit places its
      // leaves with its rate model.
      subTreeParameterizations_[i] = handlers_[i].generateLocalParameterization(isConstantOmega(i));
      totalSubTreeParameters += subTreeParameterizations_[i].getNumParameters();
    }
    parameterRelatedSubTree_ = new TreeParameterizationPAL[totalSubTreeParameters];
    subTreeAdjustedParameterValues_ = new int[totalSubTreeParameters];
    int index = 0;
    for (int currentParameterizationIndex = 0; currentParameterizationIndex < subTreeParameterizations_.length; currentParameterizationIndex++) {
      TreeParameterizationPAL currentParameterization = subTreeParameterizations_[currentParameterizationIndex];
      int currentParameterCount = currentParameterization.getNumParameters();
      for (int count = 0; count < currentParameterCount; count++) {
        subTreeAdjustedParameterValues_[index] = count;
        parameterRelatedSubTree_[index] = currentParameterization;
        index++;
      }
    }
    numberOfSubTreeParameters_ = totalSubTreeParameters;
    numberOfNonMutationModelParameters_ = numberOfSubTreeParameters_ + freeNodeParameters_.length;
    // Shared model parameters are appended only when the model is single and
    // includeMutationModelParameters_ is set; otherwise the count stops after the free nodes.
    totalNumberOfParameters_ = numberOfNonMutationModelParameters_ + ((singleMutationModel_ && includeMutationModelParameters_) ? baseModel_.getNumParameters() : 0);
  }


  public void adjustNodeHeights() {
    for (int i = 0; i < subTreeParameterizations_.length; i++) {
      // Subtrees go first, then the free-node branch lengths; lengths2Heights on the root runs
      // last so that it sees both updates.
      subTreeParameterizations_[i].adjustNodeHeights();
    }
    for (int i = 0; i < freeNodes_.length; i++) {
      freeNodes_[i].setBranchLength(freeNodeParameters_[i]);
    }
    NodeUtils.lengths2Heights(root_);
  }

  public int getNumParameters() {
    return totalNumberOfParameters_;
  }

  public void setParameter(double param, int n) {
    if (n < numberOfSubTreeParameters_) {
      parameterRelatedSubTree_[n].setParameter(param, subTreeAdjustedParameterValues_[n]);
    } else if (n < numberOfNonMutationModelParameters_) {
      // Only stored here; the tree changes on the next adjustNodeHeights.
      freeNodeParameters_[n - numberOfSubTreeParameters_] = param;
    } else {
      // Reached for n at or beyond numberOfNonMutationModelParameters_, offset so that the first
      // model parameter is index 0.
      baseModel_.setParameter(param, n - numberOfNonMutationModelParameters_);
    }
  }

  public double getParameter(int n) {
    if (n < numberOfSubTreeParameters_) {
      return parameterRelatedSubTree_[n].getParameter(subTreeAdjustedParameterValues_[n]);
    } else {
      if (n < numberOfNonMutationModelParameters_) {
        return freeNodeParameters_[n - numberOfSubTreeParameters_];
      } else {
        return baseModel_.getParameter(n - numberOfNonMutationModelParameters_);
      }
    }
  }

  public void setParameterSE(double paramSE, int n) {
    if (n < numberOfSubTreeParameters_) {
      parameterRelatedSubTree_[n].setParameterSE(paramSE, subTreeAdjustedParameterValues_[n]);
    } else if (n >= numberOfNonMutationModelParameters_) {
      baseModel_.setParameterSE(paramSE, n - numberOfNonMutationModelParameters_);
    }
  }

  public double getLowerLimit(int n) {
    if (n < numberOfSubTreeParameters_) {
      return parameterRelatedSubTree_[n].getLowerLimit(subTreeAdjustedParameterValues_[n]);
    } else {
      if (n < numberOfNonMutationModelParameters_) {
        // Free-node branch lengths range from 0 to maximumBranchLength_.
        return 0;
      } else {
        return baseModel_.getLowerLimit(n - numberOfNonMutationModelParameters_);
      }
    }
  }

  public double getUpperLimit(int n) {
    if (n < numberOfSubTreeParameters_) {
      return parameterRelatedSubTree_[n].getUpperLimit(subTreeAdjustedParameterValues_[n]);
    } else {
      if (n < numberOfNonMutationModelParameters_) {
        return maximumBranchLength_;
      } else {
        return baseModel_.getUpperLimit(n - numberOfNonMutationModelParameters_);
      }
    }
  }

  public double getDefaultValue(int n) {
    if (n < numberOfSubTreeParameters_) {
      return parameterRelatedSubTree_[n].getDefaultValue(subTreeAdjustedParameterValues_[n]);
    } else {
      if (n < numberOfNonMutationModelParameters_) {
        return freeNodeDefaultValues_[n - numberOfSubTreeParameters_];
      } else {
        return baseModel_.getDefaultValue(n - numberOfNonMutationModelParameters_);
      }
    }
  }

  public TreeParameterizationPAL getCopy(Node newTree) {
    return new MultiTreeCP(this, newTree);
  }

  static public class Factory implements TreeParameterizationPAL.TPFactory {
    TimeOrderCharacterData tocds_[];
    MutationRateModel model_;
    double maximumBranchLength_;
    boolean singleMutationModel_;
    boolean includeMutationModelParameters_;
    int permutation_;

    public Factory(TimeOrderCharacterData[] tocds, MutationRateModel model, double maximumBranchLength, boolean singleMutationModel, boolean includeMutationModelParameters) {
      // Permutation -1 sets every bit, so no subtree gets zero-height leaves.
      this(tocds, model, maximumBranchLength, singleMutationModel, includeMutationModelParameters, -1);
    }

    public Factory(TimeOrderCharacterData[] tocds, MutationRateModel model, double maximumBranchLength, boolean singleMutationModel, boolean includeMutationModelParameters, int permutation) {
      this.tocds_ = tocds;
      this.model_ = model;
      this.maximumBranchLength_ = maximumBranchLength;
      singleMutationModel_ = singleMutationModel;
      permutation_ = permutation;
      includeMutationModelParameters_ = includeMutationModelParameters;
    }

    public TreeParameterizationPAL createTreeParameterization(Node t) {
      return new MultiTreeCP(t, tocds_, model_, maximumBranchLength_, singleMutationModel_, includeMutationModelParameters_, permutation_);
    }
  }

  /**
   * Non-static inner class: it reads maximumBranchLength_ and singleMutationModel_ from the
   * enclosing MultiTreeCP when building parameterizations.
   */
  class SubTreeHandler {
    Node subTreeRoot_;
    Node[] externalNodes_;
    TimeOrderCharacterData tocd_;
    MutationRateModel model_;

    public SubTreeHandler(Node subTreeRoot, TimeOrderCharacterData tocd, MutationRateModel model) {
      // Finds this data's leaves below subTreeRoot by identifier name.
      this(subTreeRoot,
          NodeUtils.findByIdentifier(subTreeRoot, Identifier.getNames(tocd)),
          tocd,
          model);
    }

    public SubTreeHandler(Node subTreeRoot, Node[] externalNodes, TimeOrderCharacterData tocd, MutationRateModel model) {
      subTreeRoot_ = subTreeRoot;
      externalNodes_ = externalNodes;
      tocd_ = tocd;
      model_ = model;
    }

    public TreeParameterizationPAL generateLocalParameterization(boolean zeroExternalHeights) {
      if (zeroExternalHeights) {
        return TreeParameterizationPAL.Utils.createSimple(LeafParameterizationPAL.Utils.generateZeroHeight(), AndrewsCP.Factory.INSTANCE).createTreeParameterization(subTreeRoot_);
      } else {
        // With a shared model, the subtree is built with INCLUDE_COALESCENT_MODEL_PARAMETERS_ONLY,
        // and the shared model's parameters are instead appended once by construct.
        return TreeParameterizationPAL.Utils.createSimple(LeafParameterizationPAL.Utils.generateMutationRate(model_, tocd_, maximumBranchLength_), AndrewsCP.Factory.INSTANCE, singleMutationModel_ ? TreeParameterizationPAL.Utils.INCLUDE_COALESCENT_MODEL_PARAMETERS_ONLY : TreeParameterizationPAL.Utils.INCLUDE_ALL_PARAMETERS).createTreeParameterization(subTreeRoot_);
      }
    }
  }

  private final SubTreeHandler create(TimeOrderCharacterData relatedTOCD, Node metaRoot, MutationRateModel model) {
    Node[] externalNodes = NodeUtils.findByIdentifier(metaRoot, Identifier.getNames(relatedTOCD));
    // The subtree root is the first common ancestor of every leaf named in relatedTOCD, searched
    // for across the whole tree.
    Node subTreeRoot = NodeUtils.getFirstCommonAncestor(externalNodes);
    return new SubTreeHandler(subTreeRoot, externalNodes, relatedTOCD, model);
  }

  private final Node[] getSubTreeRoots(SubTreeHandler[] handlers) {
    Node roots[] = new Node[handlers.length];
    for (int i = 0; i < roots.length; i++) {roots[i] = handlers[i].subTreeRoot_;}
    return roots;
  }
}
