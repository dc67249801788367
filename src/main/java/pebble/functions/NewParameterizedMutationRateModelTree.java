/*
 * Builds a MutationRateModelTree from the tree wrapped in a SimpleTree, the sampling times and a
 * mutation rate model; includeModelParameters is passed through unchanged.
 */
package pebble.functions;

import java.io.Serializable;

import pal.mep.MutationRateModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.MutationRateModelTree;
import pal.tree.ParameterizedTree;
import pal.tree.SimpleTree;
import pal.tree.Tree;

class NewParameterizedMutationRateModelTree implements Serializable {
    public ParameterizedTree perform(Tree tree, TimeOrderCharacterData tocd,
                                     MutationRateModel mutationModel, boolean includeModelParameters) {
        return new MutationRateModelTree(new SimpleTree(tree), tocd, mutationModel,
                includeModelParameters);
    }
}
