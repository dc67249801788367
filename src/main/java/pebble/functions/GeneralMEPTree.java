/*
 * Builds a pebble.tree.GeneralMEPTree from the input tree wrapped in a SimpleTree. Each of the
 * three overloads supplies parameters differently: a mutation rate model with a flag for including
 * model parameters, a mutation rate model with a coalescent parameterization factory and a
 * parameter mode, or only a tree parameterization factory. This class shares its simple name with
 * the type it builds, so that type is written with its full package.
 */
package pebble.functions;

import java.io.Serializable;

import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.ParameterizedTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.tree.CoalescentParameterizationPAL;
import pebble.tree.TreeParameterizationPAL;

class GeneralMEPTree implements Serializable {
    public ParameterizedTree perform(Tree tree, TimeOrderCharacterData tocd,
                                     MutationRateModel mutationModel, double maximumBranchLength, boolean includeModelParameters) {
        // maximumBranchLength and includeModelParameters are passed through unchanged.
        return new pebble.tree.GeneralMEPTree(new SimpleTree(tree), mutationModel, tocd, maximumBranchLength, includeModelParameters);
    }

    public ParameterizedTree perform(Tree tree, TimeOrderCharacterData tocd,
                                     MutationRateModel mutationModel, double maximumBranchLength,
                                     CoalescentParameterizationPAL.CPFactory internalModel, final int parameterMode) {
        // The internal coalescent factory and parameterMode are passed through unchanged to the
        // tree's constructor.
        return new pebble.tree.GeneralMEPTree(new SimpleTree(tree), mutationModel, tocd, maximumBranchLength, internalModel, parameterMode);
    }

    public ParameterizedTree perform(Tree tree,
                                     TreeParameterizationPAL.TPFactory treeModel) {
        return new pebble.tree.GeneralMEPTree(new SimpleTree(tree), treeModel);
    }
}
