/*
 * Returns the given alignment array itself, neither copied nor altered.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;

class AndrewAlignments implements Serializable {
    
    public Alignment[] perform(Alignment[] alignments) {
        return alignments;
    }
}
