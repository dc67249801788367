/*
 * Produces ten simulated alignments from the given tree and model. The tree's branch lengths are
 * scaled by 3 and printed before and after, a clone of the model backs an Unconstrained framework
 * in a LikelihoodTree, and its simulation engine generates each alignment with argument 100.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.tree.TreeUtils;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SimulatedAlignmentGenerator;
import pebble.tree.likelihood.Unconstrained;

class UnconstrainedTest2 implements Serializable {
    public Alignment[] perform(Tree tree, Alignment alignment,
                               SubstitutionModel substMod) {
        System.out.println("Before:" + tree);
        tree = TreeUtils.scale(tree, 3.0, tree.getUnits());
        System.out.println("After:" + tree);
        substMod = (SubstitutionModel) substMod.clone();
        // The Unconstrained framework gets false here, where UnconstrainedTest passes true, and
        // the same alignment fills both alignment arguments.
        LikelihoodTree like = new LikelihoodTree(new Unconstrained(
                substMod, false), alignment, tree, alignment, false);
        SimulatedAlignmentGenerator sag = like.buildSimulationEngine();
        Alignment[] alignments = new Alignment[10];
        for (int i = 0; i < alignments.length; i++)
            alignments[i] = sag.generateAlignment(100);
        return alignments;
    }
}
