/*
 * Creates a ParsimonyTree either from an alignment alone or from a given tree plus an alignment,
 * with the overload chosen by argument count.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.tree.Tree;

import pebble.tree.ParsimonyTree;

class AndrewParsimonyTree implements Serializable {
    
    public ParsimonyTree perform(Alignment stt) {
        return new ParsimonyTree(stt);
    }
    
    public ParsimonyTree perform(Tree tree, Alignment s) {
        return new ParsimonyTree(tree,s);
    }
}
