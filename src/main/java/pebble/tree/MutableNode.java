/*
 * Declares a tree node that can be edited in place: parent and child navigation, replacing
 * children, attaching a child built from a DataType, an int array and an Identifier, removal,
 * swapping, and listing the identifiers below it.
 */
package pebble.tree;

import pal.datatype.DataType;
import pal.misc.Identifier;

public interface MutableNode {
  public MutableNode getParent();
  public int getNumberOfChildren();
  public void setChildren(MutableNode[] children);
  public MutableNode getChild(int index);
  public boolean isLeaf();
  public boolean isRoot();
  public MutableNode attach(DataType dt1, int[] breaknumbers, Identifier child);
  public void remove();
  public MutableNode swap(MutableNode left, MutableNode right);
  public void exchangeChild(int position, MutableNode newChild);
  /**
   * This form names the child to replace instead of its position, and returns a boolean.
   */
  public boolean exchangeChild(MutableNode removeMe, MutableNode addMe);
  public void setParent(MutableNode newParent);
  public Identifier[] getSubIdentifiers();
}
