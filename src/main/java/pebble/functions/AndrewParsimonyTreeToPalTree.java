/*
 * Converts a ParsimonyTree to a plain PAL Tree through its generateRepresentation method.
 */
package pebble.functions;

import java.io.Serializable;

import pal.tree.Tree;

import pebble.tree.ParsimonyTree;

class AndrewParsimonyTreeToPalTree implements Serializable {
    
    public Tree perform(ParsimonyTree tree) {
        return tree.generateRepresentation();
    }
}
