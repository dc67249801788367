/*
 * Keeps one named parameter with its value, standard error, fixed limits and a default taken from
 * the starting value, and tells each registered listener after setParameter changes the value.
 * Every parameter index argument is ignored, so any n refers to the single value, and the one
 * summary reports that value under the parameter name.
 */
package pebble.molevol;

import java.util.Vector;

import pal.misc.ExternalParameterListener;

/**
 * The common part of the codon variables with one named parameter (kappa, omega): the value, its
 * standard error, its limits and the listeners told when it changes.
 */
abstract class SingleParameterCodonVariable implements CodonVariable {

	private final String name_;
	private final double lowerLimit_;
	private final double upperLimit_;
	protected double value_;
	private double valueSE_;
	private final double defaultValue_;
	/**
	 * Transient, so it is null after deserialisation; adding a listener recreates it, while
	 * removing and firing skip a null list.
	 */
	private transient Vector listeners_ = new Vector();

	SingleParameterCodonVariable(String name, double value, double lowerLimit, double upperLimit) {
		name_ = name;
		value_ = value;
		defaultValue_ = value;
		lowerLimit_ = lowerLimit;
		upperLimit_ = upperLimit;
	}

	public void addExternalParameterListener(ExternalParameterListener listener) {
		if (listeners_ == null) listeners_ = new Vector();
		listeners_.addElement(listener);
	}

	public void removeExternalParameterListener(ExternalParameterListener listener) {
		if (listeners_ != null) listeners_.removeElement(listener);
	}

	private void fireChanged() {
		if (listeners_ == null) return;
		for (int i = 0; i < listeners_.size(); i++) {
			((ExternalParameterListener) listeners_.elementAt(i)).externalParameterChanged(this);
		}
	}

	public int getNumParameters() { return 1; }
	public void setParameter(double param, int n) {
		// The limits are not applied here, and the value is stored before listeners are told, so
		// they read the new value.
		value_ = param;
		fireChanged();
	}
	public double getParameter(int n) { return value_; }
	public void setParameterSE(double paramSE, int n) { valueSE_ = paramSE; }
	public double getLowerLimit(int n) { return lowerLimit_; }
	public double getUpperLimit(int n) { return upperLimit_; }
	public double getDefaultValue(int n) { return defaultValue_; }
	public String getParameterName(int n) { return name_; }

	public String[] getSummaryTypes() { return new String[] { name_ }; }
	public double getSummaryValue(int summaryType) { return value_; }

	public String toString() {
		// The SE is shown only when positive, as in "kappa = 2.0 (SE 0.1)"; zero, its value until
		// setParameterSE is called, leaves it out.
		return name_ + " = " + value_ + (valueSE_ > 0 ? " (SE " + valueSE_ + ")" : "");
	}
}
