/*
 * Declares a mutable tree holder offering root access, copying, root replacement, an assessment
 * value and a PAL Tree representation.
 */
package pebble.tree;

import pal.tree.Tree;

public interface MutableBase
{
  public MutableNode getRoot();
  public MutableBase getCopy();
  public void updateRoot(MutableNode tree);
  public double getAssessment();
  public Tree generateRepresentation();
}
