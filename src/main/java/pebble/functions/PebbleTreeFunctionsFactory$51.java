package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;

class PebbleTreeFunctionsFactory$51 implements Serializable {
    
    public Alignment[] perform(Alignment[] alignments) {
        // Returns the same array reference, not a copy, so changes made by the caller show
        // through.
        return alignments;
    }
}
