/*
 * Returns the delta model information text held in the details of a DeltaModelTree, as one
 * serializable operation.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.DeltaModelTree;

class SummariseSubstitutionModelDeltaModelTree implements Serializable {
    public String perform(DeltaModelTree deltaModelTree) {
        return deltaModelTree.getDetlaModelDetails()
                .getDeltaModelInformation();
    }
}
