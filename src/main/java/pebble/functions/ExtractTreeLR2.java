/*
 * Returns the tree extracted from a likelihood result, so it can feed later tree steps.
 */
package pebble.functions;

import java.io.Serializable;

import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodResult;

class ExtractTreeLR2 implements Serializable {
    public Tree perform( LikelihoodResult lr ) {
        return lr.extractTree();
    }
}
