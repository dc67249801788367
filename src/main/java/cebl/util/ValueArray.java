package cebl.util;

import java.io.Serializable;

/**
 * Class containing a named array of values
 */
public class ValueArray
  implements Serializable
{
  /**
   * These indexes into statValues_ must follow the order of STAT_NAMES.
   */
  private static final int MIN_VALUE = 0;
  private static final int MAX_VALUE = 1;
  
  private static final String[] STAT_NAMES = { "Minimum Value", "Maximum Value"};

  private double[] statValues_;
  
  private String name_;
  
  private double[] values_;
  
  
  /**
   * creates an array of values
   */
  public ValueArray(String name, double[] values)
  {
    name_ = name;
    values_ = values;
    calculateStats();
  }
  
  /** calculates the statistics for the set */
  private void calculateStats()
  {
    // Statistics are computed once, when the array is constructed. The values array is kept as
    // given, not copied, so later writes to it leave min and max stale.
    statValues_ = new double[STAT_NAMES.length];
  
    
    // An empty array leaves the minimum at positive infinity and the maximum at negative infinity.
    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    
    
    for (int i = 0; i<values_.length;i++)
    {
      min = Math.min(values_[i], min);
      max = Math.max(values_[i], max);
    }
    
    statValues_[MIN_VALUE] = min;
    statValues_[MAX_VALUE] = max;
  }
  
  public double getMinimumValue()
  {
    return statValues_[MIN_VALUE];
  }
  
  public double getMaximumValue()
  {
    return statValues_[MAX_VALUE];
  }
  
  public int getNumberOfStats()
  {
    return STAT_NAMES.length;
  }
  
  public String getStatName(int statNumber)
  {
    return STAT_NAMES[statNumber];
  }
  
  public double getStatValue(int statNumber)
  {
    return statValues_[statNumber];
  }
  
  public double getValue(int number)
  {
    return values_[number];
  }
  
  public int getNumberOfValues()
  {
    return values_.length;
  }
  
  public double[] getAllValues()
  {
    // This is the stored array itself; writing to it skips the statistics.
    return values_;
  }
  
  
  /** converts the values to a string, delimited by hard returns */
  public String getDownwardStringValues()
  {
    String result = "";
    for (int i = 0; i<values_.length;i++)
    {
      // Each value, the last included, ends in a newline, e.g. {1.0, 2.5} gives "1.0\n2.5\n".
      result+=values_[i]+"\n";
    }
    return result;
  
  }
  
  
  public String getName()
  {
    return name_;
  }
  
  
  /**
   * returns true if this value array if it has the sme name as the given
   * object
   */
  public boolean equals( Object other)
  {
    // Two arrays are equal by name alone, whatever their values. A null name throws
    // NullPointerException.
    if ( other instanceof ValueArray)
    {
      ValueArray realOther = (ValueArray) other;
      if (name_.equals(realOther.name_))
      {
        return true;
      }
    }
    return false;
  }
  
  
  /**
   * returns an array of strings that represent the names of all of the value arrays
   */
  public static String[] getAllNames(FrequencyInfoSummary summary)
  {
    return getAllNames(summary.getValueArrays());
  }
  
  /**
   * returns an array of strings that represent the names of all of the value arrays
   */
  public static String[] getAllNames(ValueArray[] arrays)
  {
    String[] names = new String[arrays.length];

    for (int i = 0; i<names.length; i++)
    {
      names[i] = arrays[i].getName();
    }
    
    return names;
  }
  
}
