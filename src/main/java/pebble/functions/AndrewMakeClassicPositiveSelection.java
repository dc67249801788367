/*
 * Builds a classic positive-selection likelihood task from a tree, alignment and time-order data.
 * Each overload hands straight off to a LikelihoodTask factory: one lets the task estimate its
 * model, and the other supplies fixed kappa, omega and three proportions.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTask;

class AndrewMakeClassicPositiveSelection implements Serializable {
    /**
     * Model parameters are left for the task to estimate.
     */
    public LikelihoodTask perform( Tree tree, 
                                   Alignment align,
                                   TimeOrderCharacterData tocd ) {
        // Keeps no fields, so repeated calls share nothing through this object.
        return LikelihoodTask.createClassicPositiveSelection( tree, align, tocd );
    }
    /**
     * Fixed-model overload: kappa, freeOmega and the three proportions are passed on as given,
     * with no checks here.
     */
    public LikelihoodTask perform( Tree tree,
                                   Alignment align,
                                   TimeOrderCharacterData tocd,
                                   double kappa,
                                   double freeOmega,				
                                   double proportion0,
                                   double proportion1,
                                   double proportion2 ) {
        // The arguments keep their order, and the proportions go through as 0, 1, 2 with no check
        // that they sum to one.
        return LikelihoodTask.createClassicPositiveSelectionFixedModel( tree, align, tocd, 
                                                                        kappa, freeOmega, 
                                                                        proportion0, proportion1, proportion2 );
    }	
}
