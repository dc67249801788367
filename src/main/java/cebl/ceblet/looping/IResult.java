package cebl.ceblet.looping;

import cebl.util.Comparator;
import cebl.util.HeapSort;

import java.util.Vector;

/**
 * An IResult contains the values resulting from running an instance of an
 * Iterate ceblet.   Values can be of zero length or longer as an IInstance has
 * specified.  If a value is of zero length, then the iterate ceblet output
 * corrisponding to that IInstance will be set to null or false, depending on
 * the type of MatlabType that was declared.
 *
 *
 */
public class IResult {
  /**
   * The default ordering index when none is given. Such results sort before every index of 0 or
   * more.
   */
  public static final int NO_ORDER=-1;

  /**
   * The outputs resulting from running an Iterate ceblet on an IInstance.
   */
  Object[] values_;

  /**
   * Ordering index.
   */
  int orderingIndex_ = NO_ORDER;

  /**
   * Constructs a same type result with values and an ordering index.
   *
   * @param values The values of this result.
   * @param orderingIndex The ordering index of this result.
   */
  public IResult(final Object[] values, final int orderingIndex) {
    values_ = values;
    orderingIndex_ = orderingIndex;
  }

  /**
   * Constructs a same type result with a given set of values and no ordering
   * index.
   * @param values
   */
  public IResult(final Object[] values) {
    values_ = values;
  }

  /**
   * Constructs a same type result with a zero length value of the correct type
   * and no ordering index.
   */
  public IResult() {
    // values_ is null, so isEmpty is true and getNumberOfValues is 0.
    values_ = null;
  }

  /**
   * Constructs a same type result with a zero length value of the correct type
   * and an ordering index.
   *
   * @param orderingIndex
   */
  public IResult(final int orderingIndex) {
    values_ = null;
    orderingIndex_ = orderingIndex;
  }

  /**
   * Constructs a same type result with a single value and an ordering index.
   *
   * @param value
   * @param orderingIndex
   */
  public IResult(Object value, final int orderingIndex) {
    // Wraps the single value in an array of length 1, even when that value is null.
    this(new Object[] {value}, orderingIndex);
  }

  /**
   * Constructs a same type result with a single value and no ordering index.
   *
   * @param value
   */
  public IResult(final Object value) {
    this(new Object[] {value});
  }

  /**
   * Gets the values.
   *
   * @return The values, which may be null or of zero length.
   */
  public Object[] getValues() {
    return values_;
  }

  /**
   * Indicates if the value is zero length.
   *
   * @return True if the value is zero length, false otherwise.
   */
  public boolean isEmpty() {
    return(values_ == null || values_.length == 0);
  }

  /**
   * Get number of values
   * @return number of values
   */
  public final int getNumberOfValues() {
    if (values_ == null) {
      return 0;
    }
    return values_.length;
  }

  /**
   * Gets the IResult-s sorted by ordering index.
   *
   * @param toSort
   * @return The sorted IResult-s
   * @see #getSorted(Vector)
   */
  public static final IResult[] getSorted(IResult toSort[]) {
    // Sorts the given array in place and returns that same array.
    HeapSort.sort(toSort, IResultComparator.DEFAULT_INSTANCE);
    return toSort;
  }

  /**
   * Get the array of IResult objects sorted by ordering index.
   *
   * @param store A vecotr storing the IResults.
   * @return The sorted elements.
   * @see #getSorted(IResult[])
   */
  public static final IResult[] getSorted(Vector store) {
    // Copies into a new array, so the vector's own order does not change. Every element must be an
    // IResult, or copyInto throws ArrayStoreException.
    IResult[] iStore = new IResult[store.size()];
    store.copyInto(iStore);
    return getSorted(iStore);
  }

  /**
   * Constructs a matrix o objects suitable to return as an Iterate ceblet output
   * from an IResult array.  This does not sort the array; it must be done in
   * advance by the caller. Returns null values and zero length arrays as
   * appropriate.
   *
   * @param results The results to unwrap.
   * @return An objects suitable for use as part of an Iterate output.
   */
  public final static Object[][] toObjectMatrix(final IResult[] results) {
    //Special check for an empty array -- looks wierd, but it is the only way
    if (results.length == 0) {
      // An empty input gives a 0 by 0 matrix, not null.
      return new Object[0][0];
    }
    Object[][] os;
    //Set up the objects
    int i,startIndex = -1,j;
    for (i = 0; i < results.length; i++) {
      if (results[i] != null) {
        startIndex = i;
        break;
      }
    }
    // If every result is null, there are no values to count, so null is returned.
    if (startIndex < 0) {
      return null;
    }
    // The number of rows is the largest number of values held by any result, and there is one
    // column per result.
    int rows = 0;
    for (i = startIndex; i < results.length; i++) {
      if (results[i] != null && results[i].getNumberOfValues() > rows) {
        rows = results[i].getNumberOfValues();
      }
    }
    os = new Object[rows][results.length];
    for (i = 0; i < results.length; i++) {
      if (results[i] != null && results[i].values_ != null) {
        for (j = 0; j < results[i].values_.length; j++) {
          os[j][i] = results[i].values_[j];
        }
      } else {
        // A null result, or one with null values, leaves its whole column null.
        for (j = 0; j < os.length; j++) {
          os[j][i] = null;
        }
      }
    }
    return os;
  }

  /**
   * Comparator for IResult-s.
   */
  static class IResultComparator implements Comparator {
    static final IResultComparator DEFAULT_INSTANCE = new IResultComparator();
    public int compare(Object o1, Object o2) {
      if ((o1 instanceof IResult)) {
        if (!(o2 instanceof IResult)) {
          return -1;
        }
        IResult ir1 = (IResult)o1;
        IResult ir2 = (IResult)o2;
        // Sorts ascending by ordering index.
        return ir1.orderingIndex_-ir2.orderingIndex_;
      } else if ((o2 instanceof IResult)) {
        // A non-IResult sorts after any IResult. Two non-IResults compare equal.
        return 1;
      } else {
        return 0;
      }
    }
    public boolean equals(Object o1, Object o2) {
      if (!(o1 instanceof IResult) || !(o2 instanceof IResult)) {
        return false;
      }
      IResult ir1 = (IResult)o1;
      IResult ir2 = (IResult)o2;
      if (ir1.getNumberOfValues() != ir2.getNumberOfValues()) {
        return false;
      }
      for (int i = 0; i < ir1.getNumberOfValues(); i++) {
        if (ir1.values_[i] == null ? ir2.values_[i] != null : !ir1.values_[i].equals(ir2.values_[i])) {
          return false;
        }
      }
      return ir1.orderingIndex_ == ir2.orderingIndex_;
    }
  }

}
