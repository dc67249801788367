// Replaces pal.misc.ParameterizedDoubleBundle of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * Makes a set of shared values the parameters of one object: parameter i is values[i], and
 * setting it changes the value every holder of it sees.
 */
public class ParameterizedDoubleBundle implements NeoParameterized, Serializable {

	private final MutableDouble[] values_;

	public ParameterizedDoubleBundle(MutableDouble[] values) {
		values_ = values.clone();
	}

	public int getNumberOfParameters() {
		return values_.length;
	}

	public void setParameters(double[] parameters, int startIndex) {
		for (int i = 0; i < values_.length; i++) {
			values_[i].setValue(parameters[startIndex + i]);
		}
	}

	public void getParameters(double[] store, int startIndex) {
		for (int i = 0; i < values_.length; i++) {
			store[startIndex + i] = values_[i].getValue();
		}
	}

	public void getDefaultValues(double[] store, int startIndex) {
		for (int i = 0; i < values_.length; i++) {
			store[startIndex + i] = values_[i].getDefaultValue();
		}
	}

	public double getLowerLimit(int n) {
		return values_[n].getLowerLimit();
	}

	public double getUpperLimit(int n) {
		return values_[n].getUpperLimit();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values_.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(values_[i]);
		}
		return sb.toString();
	}
}
