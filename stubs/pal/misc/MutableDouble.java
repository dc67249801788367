// Replaces pal.misc.MutableDouble of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * A named real value with limits and a default, shared by reference so that several models can
 * use (and an optimiser set) one value.
 */
public class MutableDouble implements Serializable {

	private double value_;
	private final double defaultValue_, lowerLimit_, upperLimit_;
	private final String name_;

	public MutableDouble(double initialValue, double defaultValue, double lowerLimit, double upperLimit, String name) {
		value_ = initialValue;
		defaultValue_ = defaultValue;
		lowerLimit_ = lowerLimit;
		upperLimit_ = upperLimit;
		name_ = name;
	}

	public double getValue() { return value_; }
	public void setValue(double value) { value_ = value; }
	public double getDefaultValue() { return defaultValue_; }
	public double getLowerLimit() { return lowerLimit_; }
	public double getUpperLimit() { return upperLimit_; }
	public String getName() { return name_; }

	public String toString() {
		return name_ + "=" + value_;
	}
}
