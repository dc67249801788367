/*
 * Offers four ways to build a split positive-selection likelihood task, each delegating to a
 * LikelihoodTask factory. The split point is either a sample taxon name or a split time. The
 * five-argument forms leave the model to the factory and pass a saturated flag on, while the
 * nine-argument forms fix omega and kappa for before and after the split and add a composition
 * array. Java picks the overload from the static type of the fourth argument, so an int such as 2
 * widens to double and selects a split-time form.
 */
package pebble.functions;

import cebl.util.HandyFunctions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTask;

class AndrewMakeSplitPositiveSelection implements Serializable {
    public LikelihoodTask perform( Tree tree, 
                                   Alignment align,
                                   TimeOrderCharacterData tocd,
                                   String splitSampleTaxon,
                                   boolean saturated ) {
        // Surrounding whitespace is trimmed from the taxon name first, so " A1 " reaches the
        // factory as "A1"; a null name throws NullPointerException here.
        return LikelihoodTask.createSplitPositiveSelection( tree, align, tocd,
                                                            splitSampleTaxon.trim(), saturated );
    }
    
    public LikelihoodTask perform( Tree tree, 
    		                       Alignment align,
    		                       TimeOrderCharacterData tocd,
    		                       double splitTime,
    		                       boolean saturated ) {
        return LikelihoodTask.createSplitPositiveSelection( tree, align, tocd,
                                                            splitTime, saturated );
    }

    public LikelihoodTask perform( Tree tree, Alignment align,
                                   TimeOrderCharacterData tocd,
                                   double splitTime,
                                   double beforeOmega, double beforeKappa,
                                   double afterOmega, double afterKappa,
                                   Double[] compositions
                                 ) {
        // The boxed Double[] compositions pass through HandyFunctions.convert before reaching the
        // fixed-model factory; the before values come ahead of the after values, with omega ahead
        // of kappa in each pair.
        return LikelihoodTask.createSplitPositiveSelectionFixedModel( tree, align, tocd,
                                                                      splitTime,
                                                                      beforeOmega,
                                                                      beforeKappa,
                                                                      afterOmega,
                                                                      afterKappa,
                                                                      HandyFunctions.convert( compositions ) );
    }

    public LikelihoodTask perform( Tree tree, Alignment align,
                                   TimeOrderCharacterData tocd,
                                   String splitSampleTaxon,
                                   double beforeOmega, double beforeKappa,
                                   double afterOmega, double afterKappa,
                                   Double[] compositions
                                 ) {
        // Unlike the five-argument taxon form, this one hands splitSampleTaxon to the factory
        // without trimming.
        return LikelihoodTask.createSplitPositiveSelectionFixedModel( tree, align, tocd,
                                                                      splitSampleTaxon,
                                                                      beforeOmega,
                                                                      beforeKappa,
                                                                      afterOmega,
                                                                      afterKappa,
                                                                      HandyFunctions.convert( compositions ) );
    }
}
