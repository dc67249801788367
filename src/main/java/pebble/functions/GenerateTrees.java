/*
 * Runs a tree generator taken from the first input and returns what it generates, wrapping the
 * host callback so the generator can report through it.
 */
package pebble.functions;

import cebl.ceblet.types.AdvancedPerformer;
import cebl.util.types.AlgorithmCallback;

import pebble.tree.PebbleTreeGenerator;
import pebble.util.PalCallbackInterface;

class GenerateTrees implements AdvancedPerformer {
    
    public Object perform(AlgorithmCallback callback, Object[] inputs) {
       // inputs[0] must be a PebbleTreeGenerator; any other type throws ClassCastException, and an
       // empty array throws ArrayIndexOutOfBoundsException.
       PebbleTreeGenerator tg = (PebbleTreeGenerator)inputs[0];
       return tg.generate(new PalCallbackInterface(callback));
    }
}
