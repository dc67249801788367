/*
 * Bundles estimated theta values, optional per-interval divergences and an optional mutation rate
 * model. Each theta is stored as a ConstantPopulation whose N0 is theta divided by ploidyNumber
 * and is multiplied back on read, so changing the ploidy after construction changes what getTheta
 * reports. Constructors either share another bundle's data, wrap given thetas, or derive a stepped
 * mutation rate from divergences and sampling times. The static estimate method runs the SVD
 * estimators on a distance matrix and builds a bundle from their thetas. The summary methods
 * expose theta at index 0, followed by the mutation model's own summaries.
 */
package cebl.coalescent;

import cebl.util.StringUtil;

import java.io.Serializable;
import java.util.Vector;

import pal.coalescent.ConstantPopulation;
import pal.coalescent.DemographicModel;
import pal.distance.DistanceMatrix;
import pal.mep.ConstantMutationRate;
import pal.mep.MutationRateModel;
import pal.mep.SteppedMutationRate;
import pal.misc.Summarizable;
import pal.misc.TimeOrderCharacterData;

import pebble.molevol.TOCDUtils;

/**
*  Wraps population parameters estimates into one bundle.
 */
public class PopulationParameters implements Serializable, Summarizable {

  /**
   * Each ploidy code also serves as the divisor applied to theta: 2 for haploid and 4 for diploid.
   */
  public static int HAPLOID = 2;
  public static int DIPLOID = 4;
  
  /**
   * Field initializers run before constructor bodies, so every theta conversion inside the
   * constructors divides by 2, the haploid code.
   */
  public int ploidyNumber = HAPLOID;
  
  /**
   * Number of decimal places used when printing doubles here and in the subclass.
   */
  public final static int DP = 8;
  
  /**
  * delta (deviation) parameters.
  */
  public double[] deltas = null;
  
  /**
   * pal's demographic model just for thetas.
   */
  ConstantPopulation[] demos = null;

  /**
   * mutation rate variation
   * can be null if it is not known.
   */
  public MutationRateModel mutationRateModel = null;


  /**
   * Shares the same demos array and mutation model object with p rather than duplicating them;
   * deltas is not carried over and stays null.
   */
  public PopulationParameters(PopulationParameters p) {
    // make a shallow copy
    mutationRateModel = p.mutationRateModel;
    demos = p.demos;
    ploidyNumber = p.ploidyNumber;
  }

  /**
   * sets theta and omega.
   * will scale population theta to what it should be
   * given how many alleles are carried in the popiulation.
   */
  public PopulationParameters(double theta, double rate, int rateUnits) {
    demos = new ConstantPopulation[1];
    // Stores N0 = theta/ploidy; for example, theta 0.04 with the haploid code 2 gives N0 0.02,
    // which getTheta multiplies back to 0.04.
    demos[0] = new ConstantPopulation(theta/((double)ploidyNumber), 0);
    mutationRateModel = new ConstantMutationRate(rate, rateUnits, Double.MAX_VALUE);
  }

  /**
   * simplest constructor
   */
  public PopulationParameters(Vector thetas) {
    init(thetas, null);
  }
  
  public PopulationParameters(ConstantPopulation[] cp) {
    super();
    demos = new ConstantPopulation[cp.length];
    for (int i=0; i<demos.length; i++) {
      // Copies the references into a fresh array, so replacing entries of cp later does not affect
      // this object.
      demos[i] = cp[i];
    }
  }

  public PopulationParameters(Vector thetas, MutationRateModel model) {
    super();
    init(thetas, model);
  }

  
  private void init(Vector thetas, MutationRateModel model) {
    demos = new ConstantPopulation[thetas.size()];
    for (int i=0; i<demos.length; i++) {
      // Each Vector element must be a Double; its N0 is theta divided by ploidy.
      demos[i] = new ConstantPopulation(((Double)thetas.elementAt(i)).doubleValue()/((double)ploidyNumber), 0);
    }    
    
    mutationRateModel = model;
  }



  
  public PopulationParameters(double[] d, Vector thetas, 
                              MutationRateModel model,
                              TimeOrderCharacterData tocd) {
    super();
    deltas = new double[d.length];
    for (int i=0; i<d.length; i++) {
      double delta = d[i];
      // Negative divergences are clamped to zero.
      if (delta < 0.0d) delta = 0.0d;
      deltas[i] = delta; 
    }

    mutationRateModel = model;

    // A single theta goes through setTheta, while several thetas each get their own
    // ConstantPopulation, in Vector order.
    if (thetas.size() == 1) {
      setTheta(((Double)thetas.elementAt(0)).doubleValue());
    }

    else {
      demos = new ConstantPopulation[thetas.size()];
      for (int i=0; i<demos.length; i++) {
        demos[i] = new ConstantPopulation(((Double)thetas.elementAt(i)).doubleValue()/((double)ploidyNumber), 0);
      }
    }

      
    // A rate model is derived only when no model was supplied and there are divergences; on this
    // path tocd must be non-null.
    if (!hasOmega() && d.length > 0) {

      double[] uniqueTimes = null;
      double[] rates = null;

      // Rates are built only when the data carry sampling times with nonzero units; otherwise the
      // deltas are kept but mutationRateModel stays null.
      if (tocd.hasTimes() && tocd.getUnits() != 0) {
        rates = new double[d.length];
        uniqueTimes = tocd.getUniqueTimeArray();      
      }

      deltas = new double[d.length];
    
      for (int i=0; i<d.length; i++) {
        deltas[i] = (d[i] < 0.0d) ? 0.0d : d[i];
        if (tocd.hasTimes() && tocd.getUnits() != 0) {
          // Each divergence spans the gap between consecutive unique sampling times, so
          // uniqueTimes needs at least d.length+1 entries. For example, times [0,10,25] with d
          // [0.02,0.03] give rates [0.002,0.002].
          double time = uniqueTimes[i+1]-uniqueTimes[i];
          rates[i] = deltas[i]/time;
        }
      }
    
      if (tocd.hasTimes() && tocd.getUnits() != 0) {
        // The rate change points are the interior unique times, with the first and last dropped;
        // for times [0,10,25], muChanges is [10].
        double[] muChanges = new double[uniqueTimes.length-2];
        for (int i=0; i<muChanges.length; i++) {
          muChanges[i] = uniqueTimes[i+1];
        }
          
        mutationRateModel = new SteppedMutationRate(rates, muChanges, tocd.getUnits(), 100.0);
      }
    }
  }

  public void setOmega(double omega, int units) {
    mutationRateModel = new ConstantMutationRate(omega, units, Double.MAX_VALUE);
  }

  /**
   * Replaces any existing thetas with a single one, scaled by the current ploidy.
   */
  protected void setTheta(double theta) {
    demos = new ConstantPopulation[1];
    demos[0] = new ConstantPopulation(theta/((double)ploidyNumber), 0);
  }
  
  /**
  * for haplotype and diplotype populations.
  */
  public void setPopulationType(int ploidy) {
    // Affects only later conversions; N0 values already stored are not rescaled, so getTheta reads
    // them with the new multiplier.
    ploidyNumber = ploidy;
  }
  
  /**
  * for haplotype and diplotype populations.
  */
  public int getPopulationType() {
    return ploidyNumber;
  }
  
  public DemographicModel getDemographicModel() {
    // Index 0 is the population read by getTheta.
    return demos[0];
  }

  public double getTheta() {
    // Multiplies the stored N0 back by the ploidy. Switching to the diploid code after a haploid
    // construction reports 0.02*4=0.08 instead of 0.04.
    return (((ConstantPopulation)getDemographicModel()).getN0())*((double)ploidyNumber);
  }

  public DemographicModel getDemographicModel(int i) {
    return demos[i];
  }

  public boolean hasOmega() {
    return mutationRateModel != null;
  }

  public double getOmega() {
    // Returns the rate at time zero; hasOmega() must be true, since mutationRateModel is
    // dereferenced directly.
    return mutationRateModel.getMutationRate(0.0);
  }

  public String toSingleLine() {
    if (mutationRateModel != null) {
      return "Theta"+getTheta()+"  "+
        mutationRateModel.toSingleLine();
    }
    return "Theta"+getTheta();
  }

  public String toString() {

    StringBuffer sb = new StringBuffer();

    if (ploidyNumber == HAPLOID) {
      sb.append("Haploid population\n");
    }
    else if (ploidyNumber == DIPLOID) {
      sb.append("Diploid population\n");
    }

    // A single population prints through ConstantPopulation's own toString. Several are listed by
    // index with their stored N0, which is theta already divided by ploidy.
    if (demos.length == 1) {
      sb.append(demos[0].toString());
    }
    else {
      sb.append("Thetas (N0 * mu): ");
      for (int i=0; i<demos.length; i++) {
        sb.append("(").append(i).append("  ").append(StringUtil.dbl(demos[i].getN0(),DP)).append(")");
        if (i!=demos.length-1) sb.append(", ");
      }
    }

    sb.append("\n");

    if (hasOmega()) {
      sb.append(mutationRateModel.toString());
    }
      
    if (deltas != null) {
      sb.append("Divergences: ");
      for (int i=0; i<deltas.length; i++) {
        sb.append("(").append(i).append("  ").append(StringUtil.dbl(deltas[i],DP)).append(")");
        if (i!=deltas.length-1) sb.append(", ");
      }
    }
    
    return new String(sb);
  }

  public String[] getSummaryTypes() {
    String[] summaryTypes = null;
    // Theta always comes first, followed by the mutation model's summary names in their own order,
    // matching the indices getSummaryValue accepts.
    if (hasOmega()) {
      String[] mtypes = mutationRateModel.getSummaryTypes();
      summaryTypes = new String[1+mtypes.length];
      summaryTypes[0] = "Theta";
      for (int i=1; i<summaryTypes.length; i++) {
        summaryTypes[i] = mtypes[i-1];
      }
    }
    else {
      summaryTypes = new String[1];
      summaryTypes[0] = "Theta";
    }
    return summaryTypes;
  }

  public boolean hasMutationRateModel() {
    return mutationRateModel != null;
  }

  public MutationRateModel getMutationRateModel() {
    return mutationRateModel;
  }

  public double getSummaryValue(int summaryType) {

    switch (summaryType) {
        case 0: return getTheta();
    }
    // Indices above 0 are shifted down by one and passed to the mutation model, so without a model
    // only index 0 can be answered.
    return mutationRateModel.getSummaryValue(summaryType-1);
  }

  // ----------------- Estimators ---------------------------

  public static PopulationParameters estimate(DistanceMatrix dm, TimeOrderCharacterData tocd,
                                              boolean useFastMethod) {

    ConstantPopulation[] cp = new ConstantPopulation[tocd.getSampleCount()-1];

    double[][] stimes = null;
    // Without sampling times, an all-zero square matrix sized by sample count is passed, together
    // with !tocd.hasTimes() as the matching flag.
    if (tocd.hasTimes()) {
      stimes = tocd.getUniqueTimeMatrix();
    }
    else {
      stimes = new double[tocd.getSampleCount()][tocd.getSampleCount()];
    }

    SVDEstimation.PopulationParameters params = null;

    if (useFastMethod) {
      // The fast path works from per-sample distances computed by TOCDUtils, whereas the other
      // path clones the full pairwise matrix from dm.
      double[][] pis = TOCDUtils.getSampleDistances(tocd, dm);
      params =  new SVDEstimation().estimateFast(pis,
                                                 stimes,
                                                 !tocd.hasTimes(),
                                                 false,
                                                 0,
                                                 false,
                                                 tocd.getUnits());
    }
    else {
      params = new SVDEstimation().estimate(dm.getClonedDistances(), 
                                            stimes, 
                                            tocd.getOrdinals(),
                                            !tocd.hasTimes(),
                                            false,
                                            0,
                                            tocd.getUnits());
    }
      
    for (int i=0; i<cp.length; i++) {
      cp[i] = new ConstantPopulation(((Double)params.thetas.elementAt(i)).doubleValue(), 0);
    }

    // Only data with times yield a mutation rate model; both paths pass the thetas through init,
    // which divides them by ploidy.
    if (tocd.hasTimes()) {
      return new PopulationParameters(params.thetas, 
                                      params.getMutationRateModel());
    }
    return new PopulationParameters(params.thetas);
  }


  /**
   * Sets the first sample's time to zero as a side effect on the caller's array, so samples must
   * be non-empty.
   */
  private static ConstantPopulation estimateTheta(DistanceMatrix dm, SequenceSample[] samples) {

    // theta is approximated by the mean pairwise distance

    samples[0].time = 0.0d;

    return new ConstantPopulation(dm.meanDistance(), 0);
    
  }


  /**
   * Per-sample record of name, size, index, sampling time and an optional theta; a time of -1 and
   * a non-positive theta both mean absent.
   */
  public class SequenceSample implements Serializable {

    /**
     * Nonzero units mark a time that has not yet been converted; toExpectedSubtitutions sets units
     * to 0 after scaling.
     */
    public int units = 1;
  
    protected int size;
  
    private double theta = -1.0d;
  
    /**
     * Shadows the outer DP, so this class prints with 5 decimals instead of 8.
     */
    private int DP = 5;    
  
    public double time;
  
    public String name;
  
    public int index;    
  
    public double g;

    public SequenceSample() {
      init();
    }

    private void init() {
      time = -1.0d;
      g = 0.0d;
    }


    public SequenceSample(double time, double g, int size, String name) {
      init();
      this.time = time;
      this.g = g;
      this.size = size;
      this.name = name;
    }

    public SequenceSample(double time, int size, String name) {
      init();
      this.name = name;
      this.time = time;
      this.size = size;
    }

    /**
     * Copies every field except units, which keeps its default of 1.
     */
    public SequenceSample(SequenceSample s) {
      init();
      this.name = s.name;
      this.time = s.time;
      this.size = s.size;
      this.index = s.index;
      this.theta = s.theta;
      this.g = s.g;
    }
  
    public int getSampleSize() {
      return size;
    }
  
    public void setSampleSize(int size) {
      this.size = size;
    }
  
    public String getSampleName() {
      return name;
    }
  
    public void setSampleName(String name) {
      this.name = name;
    }
  
    public double getTime() {
      return time;
    }
  
    public void setTime(double time) {
      this.time = time;
    }
  
    public boolean hasTime() {
      // Compares against the -1 sentinel that init and removeTime set.
      return time != -1.0d;
    }
  
    public void removeTime() {
      time = -1.0d;
    }

    public void setTheta(double theta) {
      this.theta = theta;
    }

    public double getTheta() {
      return theta;
    }

    public boolean hasTheta() {
      // Any positive value counts as present, so both the default -1 and 0 read as absent.
      return theta > 0.0d;
    }
  
    public String getName() {
      return name;
    }

    public String titleString() {

      // The column widths 4, 13, 10, 11 and 7 match toString, and the optional columns appear
      // under the same conditions.
      return StringUtil.space(4, ' ') +
        StringUtil.justifyLeft("Name", 13) +
        StringUtil.justifyLeft("Size (n)", 10) +
        (hasTime() ? StringUtil.justifyLeft("Time (tau)", 11) : "") +
        (hasTheta() ? StringUtil.justifyLeft("Theta", 7) : "");
    }
  
    public String toString() {
  
      return StringUtil.justifyLeft(index+"", 4) +
             StringUtil.justifyLeft(name, 13) +
             StringUtil.justifyLeft(size+"", 10) +
             (hasTime() ? StringUtil.justifyLeft(StringUtil.dbl(time,DP),11) : "") +
             (hasTheta() ? StringUtil.justifyLeft(StringUtil.dbl(theta,DP),7) : "");
  
    }
  
  }

  public static void toExpectedSubtitutions(SequenceSample[] samples, double omega) {

    // multiply all tiems by omega

    for (int j=0; j<samples.length; j++) {
      // Zero units means the time is already converted, so a second call does not rescale; for
      // example, time 5 with omega 0.01 becomes 0.05 exactly once.
      if (samples[j].units != 0) {
        samples[j].time *= omega;
        samples[j].units = 0;
      }
    }
  }


}
