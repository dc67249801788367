package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodResult;

class TreeTest implements Serializable {
    
    public Tree[] perform(LikelihoodResult lr, TimeOrderCharacterData tocd, Alignment base) {
        // Returns the likelihood result's tree test for the given time data and base alignment.
        return lr.getTreeTest(tocd,base);
    }
}
