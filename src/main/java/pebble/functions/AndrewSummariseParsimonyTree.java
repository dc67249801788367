/*
 * Returns the tree's text, then two newlines, then its sequences.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.ParsimonyTree;

class AndrewSummariseParsimonyTree implements Serializable {
    public String perform(ParsimonyTree tree) {
        return tree.toString() + "\n\n" + tree.toSequences();
    }
}
