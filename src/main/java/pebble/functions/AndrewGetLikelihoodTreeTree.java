/*
 * Wraps a tree, alignment and substitution model in an unconstrained likelihood tree and returns
 * that tree itself; the class holds no fields, so calls share nothing.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

class AndrewGetLikelihoodTreeTree implements Serializable {
    
    public LikelihoodTree perform(Tree t, Alignment a, SubstitutionModel model) {
        LikelihoodTree lt = new LikelihoodTree(new Unconstrained(model,true),a,t,a,false);
        return lt;
    }
}
