/*
 * Wraps a tree, alignment and substitution model in an unconstrained likelihood tree and returns
 * the likelihood function that tree generates, keeping no state between calls.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.eval.LikelihoodFunction;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

class AndrewGetLikelihoodTreeFunction implements Serializable {

    public LikelihoodFunction perform(Tree t, Alignment a, SubstitutionModel model) {
        // The same alignment is passed in both alignment positions of this constructor.
        LikelihoodTree lt = new LikelihoodTree(new Unconstrained(model,true),a,t,a,false);
        LikelihoodFunction result = lt.generateLikelihoodFunction();
        return result;
    }
}
