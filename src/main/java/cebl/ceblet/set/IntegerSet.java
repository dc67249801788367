/*
 * Wraps an int array as a Set and boxes each value when it is asked for.
 */
package cebl.ceblet.set;

/**
 * A Set of Integers.
 */
public class IntegerSet implements Set {
	private static final long serialVersionUID = -3124970921847125536L;

	int[] values_;

	public IntegerSet(int[] values) {
		values_ = values;
	}

	public int size() {
		return values_.length;
	}

	/** An Integer. */
	public Object getElement(int index) {
		// Each call makes a new Integer.
		return new Integer(values_[index]);
	}
}
