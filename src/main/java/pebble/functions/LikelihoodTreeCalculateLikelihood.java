/*
 * Takes an alignment, tree and substitution model but, as written, throws a RuntimeException on
 * every call without reading them.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

class LikelihoodTreeCalculateLikelihood implements Serializable {
    public double perform(Alignment alignment, Tree tree,
                          SubstitutionModel model) {
        throw new RuntimeException("Not implemented yet!");
    }
}
