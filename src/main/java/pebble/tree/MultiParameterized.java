/*
 * Combines several Parameterized objects into one flat parameter list, and supplies controllers
 * that hand out mutation rate models per group. A subclass calls setBases once; base parameters
 * are numbered in array order, and each flat index maps through two parallel arrays to a base and
 * that base's own index. Every accessor forwards through this map, so none of them works before
 * setBases has run. The MEPController implementations choose a model for a group index: a fresh
 * one from a single factory, a fresh one from a factory picked by group, or a fixed instance per
 * group.
 */
package pebble.tree;

import pal.mep.MutationRateModel;
import pal.misc.Parameterized;
import pal.misc.TimeOrderCharacterData;

public class MultiParameterized implements Parameterized {
  /**
   * Parallel to baseLookup_: entry n gives the base that owns flat parameter n, and baseParameter_
   * gives its index within that base.
   */
  Parameterized bases_[];
  int baseLookup_[];
  int baseParameter_[];

  protected MultiParameterized() {}

  /**
   * The map reflects the parameter counts at this moment; if a base later reports a different
   * count, the arrays are not rebuilt.
   */
  final protected void setBases(Parameterized[] ps) {
    int numberOfParameters = countParameters(ps);
    System.out.println("Total parameters:" + numberOfParameters);
    baseLookup_ = new int[numberOfParameters];
    baseParameter_ = new int[numberOfParameters];
    bases_ = ps;
    setup(bases_, baseLookup_, baseParameter_);
  }

  protected final static int countParameters(Parameterized[] ps) {
    int count = 0;
    for (int i = 0; i < ps.length; i++) {
      count += ps[i].getNumParameters();
    }
    return count;
  }

  /**
   * Example: bases with 2, 0 and 3 parameters give baseLookup [0,0,2,2,2] and baseParameter
   * [0,1,0,1,2], and a base with no parameters adds no entries. The arrays must be sized by
   * countParameters(ps), or the last writes run past their end.
   */
  protected final static void setup(Parameterized[] ps, int baseLookup[], int baseParameter[]) {
    int index = 0;
    for (int pIndex = 0; pIndex < ps.length; pIndex++) {
      Parameterized p = ps[pIndex];
      int numberOfParameters = p.getNumParameters();
      for (int i = 0; i < numberOfParameters; i++) {
        baseLookup[index] = pIndex;
        baseParameter[index] = i;
        index++;
      }
    }
  }

  final public int getNumParameters() {
    return baseLookup_.length;
  }

  public void setParameterSE(double paramSE, int n) {
      bases_[baseLookup_[n]].setParameterSE(paramSE,baseParameter_[n]);
  }

  public void setParameter(double param, int n) {
    if (param < getLowerLimit(n) || param > getUpperLimit(n)) {
    }
    bases_[baseLookup_[n]].setParameter(param, baseParameter_[n]);
  }

  public double getParameter(int n) {
    return bases_[baseLookup_[n]].getParameter(baseParameter_[n]);
  }

  public double getUpperLimit(int n) {
    return bases_[baseLookup_[n]].getUpperLimit(baseParameter_[n]);
  }

  public double getLowerLimit(int n) {
    return bases_[baseLookup_[n]].getLowerLimit(baseParameter_[n]);
  }

  public double getDefaultValue(int n) {
    return bases_[baseLookup_[n]].getDefaultValue(baseParameter_[n]);
  }

  static public interface MEPController {
    public MutationRateModel getModel(int group, TimeOrderCharacterData relatedTOCD);
  }

  static public final MEPController generateSimpleController(MutationRateModel.Factory factory) {
    return new SimpleMEPController(factory);
  }

  static public final MEPController generateIndividualFactoryController(MutationRateModel.Factory[] factories) {
    return new IndividualFactoryMEPController(factories);
  }

  static public final MEPController generateIndividualController(MutationRateModel[] models) {
    return new IndividualMEPController(models);
  }

  private static class SimpleMEPController implements MEPController {
    MutationRateModel.Factory factory_;

    public SimpleMEPController(MutationRateModel.Factory factory) {
      this.factory_ = factory;
    }

    /**
     * Ignores both group and relatedTOCD, so every call gets a new model from the same factory.
     */
    public MutationRateModel getModel(int group, TimeOrderCharacterData relatedTOCD) {
      return factory_.generateNewModel();
    }

    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("(MEP:Simple):");
      sb.append(factory_);
      return sb.toString();
    }
  }

  private static class IndividualFactoryMEPController implements MEPController {
    MutationRateModel.Factory factories_[];

    public IndividualFactoryMEPController(MutationRateModel.Factory[] factories) {
      this.factories_ = factories;
    }

    public MutationRateModel getModel(int group, TimeOrderCharacterData relatedTOCD) {
      // Factories are reused cyclically: with 3 factories, group 4 uses factory 1. A negative
      // group gives a negative remainder in Java, and so an out-of-bounds index.
      return factories_[group % factories_.length].generateNewModel();
    }

    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("(MEP:IndividualFactory)\n");
      for (int i = 0; i < factories_.length; i++) {
        sb.append(factories_[i]);
        sb.append("\n");
      }
      return sb.toString();
    }
  }

  private static class IndividualMEPController implements MEPController {
    MutationRateModel models_[];

    public IndividualMEPController(MutationRateModel[] models) {
      this.models_ = models;
    }

    /**
     * Returns the stored instance itself, so repeated calls for one group share a model; unlike
     * the factory controller, there is no wrap-around.
     */
    public MutationRateModel getModel(int group, TimeOrderCharacterData relatedTOCD) {
      if (group >= models_.length) {
        throw new IllegalArgumentException("Cannot handle group:" + group + ", only " + models_.length + " models.");
      }
      return models_[group];
    }

    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("(MEP:IndividualModel)\n");
      for (int i = 0; i < models_.length; i++) {
        sb.append(models_[i]);
        sb.append("\n");
      }
      return sb.toString();
    }
  }
}
