package pebble.tree;

import pal.misc.Parameterized;
import pal.tree.Tree;

/** interface for phylogenetic tree parameterizations of the tips of a tree.
  */
public interface TipParameterization extends Parameterized
    {
    //the tree will have been updated so that calls to node.setHeight/length 
    //should be made in response to that
    void adjustNodeHeights();
    /**
     * Takes the tree the copy works on. TreeParameterizationPAL.getCopy takes a root node instead.
     */
    TipParameterization getCopy(Tree ttd);

    /** Creates a tip parameterization for a given tree. */
    public static interface CPFactory
        {
        public TipParameterization createTipParameterization(Tree t);
        }

    }
