/*
 * Component contract: supplies help text and builds an MLSolver from a tree, alignment and
 * MLSolverFactory, with branch-length and clock optimisation flags.
 */
package pebble.ceblets.gui;

import cebl.awt.types.CeblComponent;

import pal.alignment.Alignment;
import pal.tree.Tree;

import pebble.eval.MLSolver;
import pebble.eval.MLSolverFactory;

public interface StylePanel extends CeblComponent {

  public String getInformationText();

  public MLSolver generateMLSolver(
    boolean optimiseBranchLengths,
    boolean optimiseClock,
    Tree copyTree,
    Alignment alignment,
    MLSolverFactory factory);
}
