/*
 * Keeps a clock tree whose leaf heights are recomputed from a delta model's expected substitutions
 * and whose internal heights come from AndrewsCP gaps. Parameters form one index space: the
 * internal gaps first, then, when included, the delta model instance's parameters. Every
 * setParameter is followed by update, which sets the leaf heights before rebuilding the internal
 * heights and branch lengths, so the tree always matches the current values.
 */
package pebble.tree;

import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ParameterizedTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;

/**
 * A clock tree of dated leaves whose leaf heights (in expected substitutions) come from a delta
 * model: each leaf sits at the expected substitutions to its sample. The internal nodes are
 * parameterized as in AndrewsCP; with includeModelParameters the delta model's parameters follow.
 */
public class DeltaModelTree extends ParameterizedTree.ParameterizedTreeBase implements ParameterizedTree {
  private final TimeOrderCharacterData tocd_;
  private final DeltaModel deltaModel_;
  private final DeltaModel.Instance instance_;
  private final boolean includeModelParameters_;
  private final AndrewsCP internal_;

  public DeltaModelTree(SimpleTree base, TimeOrderCharacterData tocd, DeltaModel deltaModel, boolean includeModelParameters) {
    super(base);
    tocd_ = tocd;
    deltaModel_ = deltaModel;
    // The instance holds the delta model's working parameter values for these data; update and
    // getCopy both read it.
    instance_ = deltaModel.generateInstance(tocd);
    includeModelParameters_ = includeModelParameters;
    // AndrewsCP takes its starting gaps from the base tree's heights, before update moves the
    // leaves.
    internal_ = new AndrewsCP(getRoot());
    update();
  }

  private void update() {
    // Leaves come first: adjustNodeHeights places each internal node above its highest child, so
    // it must see the new leaf heights.
    for (int i = 0; i < getExternalNodeCount(); i++) {
      // Each leaf is matched to its entry in the time-ordered data by name.
      int member = tocd_.whichIdNumber(getExternalNode(i).getIdentifier().getName());
      getExternalNode(i).setNodeHeight(instance_.getExpectedSubstitutions(member));
    }
    internal_.adjustNodeHeights();
  }

  private boolean isModel(int n) {
    // Indices below the gap count are internal gaps and the rest are shifted down into the model.
    // For example, with 3 gaps, index 4 is model parameter 1.
    return n >= internal_.getNumParameters();
  }

  public int getNumParameters() {
    // When model parameters are not included they are left out of the count, so isModel is never
    // true for an index in range.
    return internal_.getNumParameters() + (includeModelParameters_ ? instance_.getNumParameters() : 0);
  }

  public void setParameter(double param, int n) {
    if (isModel(n)) instance_.setParameter(param, n - internal_.getNumParameters());
    else internal_.setParameter(param, n);
    update();
  }

  public double getParameter(int n) {
    return isModel(n) ? instance_.getParameter(n - internal_.getNumParameters()) : internal_.getParameter(n);
  }

  public void setParameterSE(double paramSE, int n) {
    if (isModel(n)) instance_.setParameterSE(paramSE, n - internal_.getNumParameters());
    else internal_.setParameterSE(paramSE, n);
  }

  public double getLowerLimit(int n) {
    return isModel(n) ? instance_.getLowerLimit(n - internal_.getNumParameters()) : internal_.getLowerLimit(n);
  }

  public double getUpperLimit(int n) {
    return isModel(n) ? instance_.getUpperLimit(n - internal_.getNumParameters()) : internal_.getUpperLimit(n);
  }

  public double getDefaultValue(int n) {
    return isModel(n) ? instance_.getDefaultValue(n - internal_.getNumParameters()) : internal_.getDefaultValue(n);
  }

  public String getParameterizationInfo() {
    return "Delta model tree: " + deltaModel_;
  }

  public Tree getCopy() {
    // The new tree starts from this tree's current shape; its model values and gaps are then
    // overwritten with this tree's, and update rebuilds the heights from them.
    DeltaModelTree copy = new DeltaModelTree(new SimpleTree(this), tocd_, deltaModel_, includeModelParameters_);
    // All instance parameters are copied, even when they are not exposed as parameters.
    for (int i = 0; i < instance_.getNumParameters(); i++) {
      copy.instance_.setParameter(instance_.getParameter(i), i);
    }
    for (int i = 0; i < internal_.getNumParameters(); i++) {
      copy.internal_.setParameter(internal_.getParameter(i), i);
    }
    copy.update();
    return copy;
  }

  public Details getDetlaModelDetails() {
    final String information = deltaModel_ + " " + instance_;
    // The description is fixed when the details are made; later parameter changes do not alter it.
    return new Details() {
      public String getDeltaModelInformation() { return information; }
      public boolean isDeltaModelHasAlternativeRepresentation() { return false; }
      public Tree generateDeltaModelAlternativeTree(Tree tree) { return tree.getCopy(); }
    };
  }

  /**
   * What a result keeps of the delta model: its description and any other form of the tree.
   */
  public static interface Details extends java.io.Serializable {
    String getDeltaModelInformation();
    boolean isDeltaModelHasAlternativeRepresentation();
    Tree generateDeltaModelAlternativeTree(Tree tree);
  }
}
