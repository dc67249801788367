/*
 * Collects an array of demographic models into labelled columns of values, exposed through
 * getValueArrays. The constructor picks constant or exponential mode from the type of the first
 * model only. It fills population size and its standard error for every model, and in exponential
 * mode also the growth rate and its standard error. Each column is kept at the same index as its
 * label in ATTRIBUTES.
 */
package cebl.coalescent;

import cebl.util.FrequencyInfoSummary;
import cebl.util.ValueArray;

import java.io.Serializable;

import pal.coalescent.ConstantPopulation;
import pal.coalescent.DemographicModel;
import pal.coalescent.ExponentialGrowth;

/**
*  Holds DemographicModel estimates into a distribution of values.
 */
public class DemoModelDistribution implements Serializable, FrequencyInfoSummary {

  /**
   * These are column labels: indices 0 and 1 are always filled, while 2 and 3 are filled only in
   * exponential mode.
   */
  private final static String[] ATTRIBUTES =
    { "Present day population size",
      "S.E. on population size",
      "Growth rate",
      "S.E. of growth rate"
    };
      
  private final static int CONSTANT = 0;
  private final static int EXPONENTIAL = 1;

  private int mode = CONSTANT;
  private DemographicModel[] models = null;
  private ValueArray[] descriptors = null;

  public DemoModelDistribution(DemographicModel[] models) {
    this.models = models;
    if (models[0] instanceof ExponentialGrowth) {
      mode = EXPONENTIAL;
    }
    if (mode == EXPONENTIAL) {
      descriptors = new ValueArray[4];
    }
    else {
      descriptors = new ValueArray[2];
    }

    // constant stuff
    double[] N0s = new double[models.length];
    double[] N0SEs = new double[models.length];

    for (int i=0; i<N0s.length; i++) {
      // Every model is cast to ConstantPopulation, and in exponential mode also to
      // ExponentialGrowth, so the array must be non-empty and every element must satisfy both
      // casts.
      N0s[i] = ((ConstantPopulation)models[i]).getN0();
      N0SEs[i] = ((ConstantPopulation)models[i]).N0SE;
    }

    descriptors[0] = new ValueArray(ATTRIBUTES[0], N0s);
    descriptors[1] = new ValueArray(ATTRIBUTES[1], N0SEs);

    if (mode == EXPONENTIAL) {
      double[] rs = new double[models.length];
      double[] rSEs = new double[models.length];

      for (int i=0; i<rs.length; i++) {
        rs[i] = ((ExponentialGrowth)models[i]).getGrowthRate();
        rSEs[i] = ((ExponentialGrowth)models[i]).rSE;
      }

      descriptors[2] = new ValueArray(ATTRIBUTES[2], rs);
      descriptors[3] = new ValueArray(ATTRIBUTES[3], rSEs);
    }
  }

  /**
   * Returns the internal array itself, of length 2 in constant mode or 4 in exponential mode.
   */
  public ValueArray[] getValueArrays() {
    return descriptors;
  }

}
