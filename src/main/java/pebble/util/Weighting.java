package pebble.util;

import java.io.Serializable;

import pal.misc.Parameterized;
import pal.misc.Report;

/**
 * Random access container that allows the setting of parameters externally.
 */


public interface Weighting extends Parameterized, Report, Serializable
{

    /**
     * Returns array of weights following deemed distribution
     */
    public double[]  getWeights(int numberOf);

    /**
     * Weighting extends Serializable, so every implementation must hold only serializable state or
     * it cannot be written out.
     */
    public Weighting    getWeightingCopy();

}
