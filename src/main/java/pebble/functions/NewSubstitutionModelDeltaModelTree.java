/*
 * Builds a DeltaModelTree from the tree wrapped in a SimpleTree, the sampling times and a delta
 * model, passing includeModelParameters through unchanged.
 */
package pebble.functions;

import java.io.Serializable;

import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.tree.DeltaModelTree;

class NewSubstitutionModelDeltaModelTree implements Serializable {
    public DeltaModelTree perform(Tree tree, TimeOrderCharacterData tocd,
                                  DeltaModel deltaModel, boolean includeModelParameters) {
        return new DeltaModelTree(new SimpleTree(tree), tocd, deltaModel,
                includeModelParameters);
    }
}
