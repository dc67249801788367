/*
 * Returns the int that inferSequence reports for the given parsimony tree.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.ParsimonyTree;

class AndrewCalculateParsimony implements Serializable {
    public int perform(ParsimonyTree tree) {
        return tree.inferSequence();
    }
}
