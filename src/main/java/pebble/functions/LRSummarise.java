/*
 * Produces a text summary of a likelihood result, handing the sampling times and base alignment to
 * the result's own summary method.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;

import pebble.tree.likelihood.LikelihoodResult;

class LRSummarise implements Serializable {
    
    public String perform(LikelihoodResult lr, TimeOrderCharacterData tocd, Alignment base) {
        return lr.getSummary(tocd,base);
    }
}
