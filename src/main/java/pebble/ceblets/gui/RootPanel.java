/*
 * Contract for a container panel that reports input validity and builds an AlignmentSimulator from
 * a tree array and alignment length, with optional scale.
 */
package pebble.ceblets.gui;

import cebl.awt.types.CeblContainer;

import pal.tree.Tree;

import pebble.alignment.AlignmentSimulator;

public interface RootPanel extends CeblContainer {

  public boolean isValidInput();

  public AlignmentSimulator generateSimulator
    (Tree[] treeArray,
     int alignmentLength,
     double scale);

  AlignmentSimulator generateSimulator
    (Tree[] treeArray,
     int alignmentLength);
}
