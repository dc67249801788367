/*
 * Takes a likelihood framework factory, tree and alignment and, as written, throws a
 * RuntimeException on every call, so no LikelihoodTree is returned.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodFramework;
import pebble.tree.likelihood.LikelihoodTree;

class LikelihoodTreeCblet implements Serializable {
    public LikelihoodTree perform(LikelihoodFramework.Factory likelihoodFactory, Tree tree,
                                  Alignment alignment) {
        throw new RuntimeException("Not implemented yet!");
    }
}
