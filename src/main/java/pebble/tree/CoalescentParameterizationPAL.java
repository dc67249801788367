package pebble.tree;

import pal.misc.Parameterized;
import pal.tree.Node;

/**
 * The CoalescentParameterizationPAL deals with how the internal nodes of a tree are placed, once
 * the leaves have been (see LeafParameterizationPAL).
 */
public interface CoalescentParameterizationPAL extends Parameterized {
  /**
   * Sets the heights of the internal nodes (and the branch lengths) from the parameters.
   */
  public void adjustNodeHeights();

  /**
   * returns a copy working on the given tree
   */
  public CoalescentParameterizationPAL getCopy(Node newTree);

  static public interface CPFactory {
    public CoalescentParameterizationPAL createCoalescentParameterization(Node t);
  }
}
