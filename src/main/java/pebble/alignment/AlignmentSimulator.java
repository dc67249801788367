/*
 * Produces an array of alignments, taking a callback while it runs.
 */
package pebble.alignment;

import cebl.util.types.AlgorithmCallback;

import pal.alignment.Alignment;

public interface AlignmentSimulator {
    public Alignment [] simulate(AlgorithmCallback callback);

}
