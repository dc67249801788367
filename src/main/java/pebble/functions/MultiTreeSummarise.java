/*
 * Converts the boxed log likelihoods to a primitive array, adjusts them in place through the
 * factory's adjust method using minValue and repitition, and combines the result with
 * HandyFunctions.sumLogs.
 */
package pebble.functions;

import cebl.util.HandyFunctions;

import java.io.Serializable;

class MultiTreeSummarise implements Serializable {
    public double perform(Double[] logLikelihoods, double minValue, int repitition) {
        double[] adjLogLh = HandyFunctions.convert(logLikelihoods);
        PebbleTreeFunctionsFactory.adjust(adjLogLh, minValue, repitition);
        return HandyFunctions.sumLogs(adjLogLh);
    }
}
