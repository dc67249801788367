package pebble.functions;

import java.io.Serializable;

import pal.tree.Tree;

import pebble.tree.ParsimonyTree;

class PebbleTreeFunctionsFactory$60 implements Serializable {
    
    public Tree perform(ParsimonyTree tree) {
        // Converts the parsimony tree into a plain Tree.
        return tree.generateRepresentation();
    }
}
