/*
 * Builds a point estimate of population parameters together with bootstrap percentile intervals
 * for theta and, when the point estimate has a mutation rate model, for omega. The constructor
 * copies the point estimate through the parent's copy constructor. It then sorts the replicate
 * array with the nested comparator, first by theta and then by omega, and reads the bounds at two
 * fixed indices into nested range objects. toString prints each estimate next to its interval,
 * followed by a footnote.
 */
package cebl.coalescent;

import cebl.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
*  Holds Population Parameters.
 */
public class CIPopulationParameters extends PopulationParameters implements Serializable {
    
  public final static int THETA = 0;
  public final static int OMEGA = 1;
  public final static int DELTA = 2;

  /**
   * Holds a closed interval of two doubles, printed with the parent's DP decimal places.
   */
  class DoubleRange implements Serializable {
    public double low;
    public double high;
    
    public DoubleRange(double low, double high) {
      this.low = low;
      this.high = high;
    }

    public String toString() {
      return "["+StringUtil.dbl(low, DP)+","+StringUtil.dbl(high, DP)+"]";
    }
    
    /**
     * Returns a new range with both bounds shifted down by extra, leaving this range unchanged.
     */
    public DoubleRange minus(double extra) {
      return new DoubleRange(low-extra, high-extra);
    }
    
  }
 
  /**
   * Orders replicates ascending by the parameter selected in mode, so after sorting the lower
   * percentile sits near the front of the array.
   */
  class PopulationParametersComparator implements Serializable, Comparator {

    public int mode = THETA;
    public int sampleIndex;

    public PopulationParametersComparator(int mode) {
      this.mode = mode;
    }
    
    public int compare(Object _p1, Object _p2) {

      PopulationParameters p1 = (PopulationParameters)_p1;
      PopulationParameters p2 = (PopulationParameters)_p2;

      double x = 0.0;
      double y = 0.0;

      switch (mode) {
          case THETA:
            x = p1.getTheta();
            y = p2.getTheta();
            break;
          case OMEGA:
            x = p1.getOmega();
            y = p2.getOmega();
            break;
      }
      
      // If either value is NaN, both tests fail and the pair compares as equal.
      if (x > y) {
        return 1;
      }
      else if (x < y) {
        return -1;
      }
      else {
        return 0;
      }

    }

  }
    

  DoubleRange thetaRange;
  DoubleRange omegaRange;
  DoubleRange[] mutRange;
  double alpha; // significance level

  public CIPopulationParameters(PopulationParameters p, PopulationParameters[] pp, double alpha) {
    super(p);
    this.alpha = alpha;


    // given alpha, do 100(1-alpha/2) and 100(alpha/2) thing

    int size = pp.length;
    
    // These are percentile indices into the sorted replicates. For example, 1000 replicates with
    // alpha 0.05 give round(25)=25 and round(975)-1=974, a 95% interval; pp must be long enough
    // that highindex stays in bounds.
    int lowindex = (int)Math.round(size*(alpha/2d));
    int highindex = (int)Math.round(size*(1-(alpha/2d)))-1;

    System.out.println("["+lowindex+" - "+highindex+"]");
    
    // sorting the list view sorts pp in place
    List arrayList = Arrays.asList(pp);

    Collections.sort(arrayList, new PopulationParametersComparator(THETA));

    thetaRange = new DoubleRange(pp[lowindex].getTheta(), pp[highindex].getTheta());

    // hasOmega checks the mutation model copied from the point estimate p, not the replicates, so
    // each replicate must also have one whenever p does.
    if (hasOmega()) {

      // Re-sorting leaves pp in omega order after construction; thetaRange was already read, so it
      // is unaffected.
      Collections.sort(arrayList, new PopulationParametersComparator(OMEGA));

      omegaRange = new DoubleRange(pp[lowindex].getOmega(), pp[highindex].getOmega());

    }
  }

  public String toString() {

    StringBuffer sb = new StringBuffer();

    if (ploidyNumber == PopulationParameters.HAPLOID) {
      sb.append("Haploid population\n");
    }
    else if (ploidyNumber == PopulationParameters.DIPLOID) {
      sb.append("Diploid population\n");
    }
    
    // The trailing asterisk refers to the bootstrap footnote appended below.
    sb.append("Theta = "+StringUtil.dbl(getTheta(), DP)+" "+thetaRange + "*\n");

    if (hasOmega()) {
      sb.append("Mutation rate (omega) = "+StringUtil.dbl(getOmega(), DP)+" "+omegaRange + "*\n");
    }

    sb.append("\n* calculated using parametric bootstrap\n");
        
    return new String(sb);
    
  }




  
}
