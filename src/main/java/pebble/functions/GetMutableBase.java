/*
 * Returns the mutable base held by the given mutalator.
 */
package pebble.functions;

import java.io.Serializable;

import pebble.tree.MutableBase;
import pebble.tree.Mutalator;

class GetMutableBase implements Serializable {
    public MutableBase perform(Mutalator mutalator) {
        return mutalator.getBase();
    }
}
