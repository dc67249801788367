/*
 * Pulls the alignment out of a likelihood task, prints it, and returns a second extraction from
 * the same task.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;

import pebble.tree.likelihood.LikelihoodTask;

class ExtractAlignmentLT2 implements Serializable {
    public Alignment perform( LikelihoodTask lt ) {
        Alignment a = lt.extractAlignment();
        System.out.println( "Alignment:" + a );
        return lt.extractAlignment();
    }
}
