package cebl.util;

/**
 * Used for collecting statistics online instead of after the fact
 */
public class StatsTracker
{
  int numberCollected_ = 0;
  double total_ = 0;
  double squaredTotal_ = 0;
  /**
   * Extremes start at the infinities so the first added value always replaces both; with no values
   * added, the minimum stays positive infinity and the maximum negative infinity.
   */
  double minimumValue_ = Double.POSITIVE_INFINITY;
  double maximumValue_ = Double.NEGATIVE_INFINITY;

  public StatsTracker()
  {
  };
  /** adds a value to the tracker */
  public void addValue(double valueToAdd)
  {
    numberCollected_++;
    total_ += valueToAdd;
    squaredTotal_ += valueToAdd * valueToAdd;
    minimumValue_ = Math.min(valueToAdd, minimumValue_);
    maximumValue_ = Math.max(valueToAdd, maximumValue_);
  };
  /** returns the maximum added thus far */
  public final double getMaximumValue()
  {
    return maximumValue_;
  }

  /** returns the minimum added thus far */
  public final double getMinimumValue()
  {
    return minimumValue_;
  }

  /** returns the average value added, the total divided by the count */
  public final double getAverage()
  {
    // With no values added this is 0.0/0 and returns NaN.
    return total_ / numberCollected_;
  }

  /** returns the variance of the added values */
  public final double getVariance()
  {
    // Sample variance with an n-1 divisor. For 1, 2, 3: (14 - 36/3) / 2 = 1. With one or no values
    // the division gives NaN.
    return (squaredTotal_ - total_ * total_ / numberCollected_) / (numberCollected_ - 1);
  }

  /** returns the standard deviation of the added values */
  public final double getStandardDeviation()
  {
    return Math.sqrt(getVariance());
  }

  /** returns the number of added values */
  public final int getCount()
  {
    return numberCollected_;
  }

  /** returns the sum of the added values */
  public final double getTotal()
  {
    return total_;
  }
  
  /** returns a summary string */
  public String summarise()
  {
    String summary =  "Number of values:"+getCount();
    summary+="\nTotal:"+getTotal();
    summary+="\nAverage:"+getAverage();
    summary+="\nMinimum:"+getMinimumValue();
    summary+="\nMaximum:"+getMaximumValue();
    summary+="\nStandard Dev:"+getStandardDeviation();
    summary+="\nVarience:"+getVariance();
    return summary;
    
  }

  /** resets the tracker state to zero */
  public void reset()
  {
    total_ = 0;
    squaredTotal_ = 0;
    // The extremes go back to the infinities, not zero, so the next value sets them again.
    minimumValue_ = Double.POSITIVE_INFINITY;
    maximumValue_ = Double.NEGATIVE_INFINITY;
    numberCollected_ = 0;
  }
}
