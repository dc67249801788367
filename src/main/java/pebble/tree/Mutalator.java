package pebble.tree;

import java.io.Serializable;

/**
 * Holds a MutableBase, so the tree it stands for can be shown and worked on as one object.
 */
public class Mutalator implements Serializable {
  private final MutableBase base_;

  public Mutalator(MutableBase base) {
    base_ = base;
  }

  public MutableBase getBase() {
    return base_;
  }

  public String toString() {
    return "Mutalator:" + base_;
  }
}
