/*
 * Produces ten simulated alignments from the given tree and model. The tree is scaled by 3 and
 * printed before and after, the model is cloned, and a LikelihoodTree over an Unconstrained
 * framework supplies the simulation engine that generates each alignment.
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

class UnconstrainedCodonTest2 implements Serializable {
    public Alignment[] perform( Tree tree, Alignment align, SubstitutionModel model ) {
        System.out.println( "Before:" + tree );
        // Scaling by 3 keeps the tree's original units.
        tree = TreeUtils.scale( tree, 3, tree.getUnits() );
        System.out.println( "After:" + tree );
        // The clone gives the LikelihoodTree its own model instance rather than the caller's.
        model = (SubstitutionModel)model.clone();
        LikelihoodTree lt = new LikelihoodTree( new Unconstrained( model, false ), align, tree, align, false );
        SimulatedAlignmentGenerator sag = lt.buildSimulationEngine();
        Alignment[] as = new Alignment[ 10 ];
        for( int i = 0; i < as.length; i++ ) {
            as[ i ] = sag.generateAlignment( 100 );
        }
        return as;
    }
}
