/*
 * Creates a new mutalator around the given mutable base.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.MutableBase;
import pebble.tree.Mutalator;

class NewMutalator implements Serializable {
    public Mutalator perform(MutableBase mutableBase) {
        return new Mutalator(mutableBase);
    }
}
