package pebble.tree;

import pal.tree.Node;
import pal.tree.NodeUtils;

/**
 * Each internal node is parameterized by its height above the higher of its children, so every
 * setting of the parameters gives a valid tree. Parameter n belongs to the n-th internal node in
 * post order (children before parents). The starting values are taken from the tree's heights.
 */
public class AndrewsCP implements CoalescentParameterizationPAL {
  /** The largest gap allowed, in the units of the tree. */
  private static final double MAXIMUM_GAP = 1.0;

  private final Node root_;
  private final Node[] nodes_;
  private final double[] gaps_;
  private final double[] defaults_;

  public AndrewsCP(Node root) {
    root_ = root;
    NodeUtils.lengths2Heights(root);
    java.util.ArrayList internal = new java.util.ArrayList();
    collect(root, internal);
    nodes_ = (Node[])internal.toArray(new Node[internal.size()]);
    gaps_ = new double[nodes_.length];
    for (int i = 0; i < nodes_.length; i++) {
      gaps_[i] = Math.max(0, nodes_[i].getNodeHeight() - getMaxChildHeight(nodes_[i]));
    }
    defaults_ = gaps_.clone();
  }

  private static void collect(Node node, java.util.ArrayList store) {
    for (int i = 0; i < node.getChildCount(); i++) collect(node.getChild(i), store);
    if (!node.isLeaf()) store.add(node);
  }

  private static double getMaxChildHeight(Node node) {
    double max = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < node.getChildCount(); i++) max = Math.max(max, node.getChild(i).getNodeHeight());
    return max;
  }

  /** Post order, so each node's children have their heights before it does. */
  public void adjustNodeHeights() {
    for (int i = 0; i < nodes_.length; i++) {
      nodes_[i].setNodeHeight(getMaxChildHeight(nodes_[i]) + gaps_[i]);
    }
    NodeUtils.heights2Lengths(root_);
  }

  public int getNumParameters() { return gaps_.length; }
  public void setParameter(double param, int n) { gaps_[n] = param; }
  public double getParameter(int n) { return gaps_[n]; }
  public void setParameterSE(double paramSE, int n) { nodes_[n].setBranchLengthSE(paramSE); }
  public double getLowerLimit(int n) { return 0; }
  public double getUpperLimit(int n) { return Math.max(MAXIMUM_GAP, defaults_[n]); }
  public double getDefaultValue(int n) { return defaults_[n]; }

  public CoalescentParameterizationPAL getCopy(Node newTree) {
    return new AndrewsCP(newTree);
  }

  public static final class Factory implements CPFactory {
    public static final Factory INSTANCE = new Factory();

    private Factory() {
    }

    public CoalescentParameterizationPAL createCoalescentParameterization(Node t) {
      return new AndrewsCP(t);
    }
  }
}
