// Replaces pal.substmodel.AbstractRateMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.PrintWriter;
import java.io.StringWriter;

import pal.datatype.DataType;
import pal.math.OrthogonalHints;
import pal.misc.PalEventMulticaster;
import pal.misc.PalObjectEvent;
import pal.misc.PalObjectListener;

/**
 * A base for reversible rate matrices: subclasses fill the symmetric relative rates from the
 * parameters in rebuildRateMatrix, and this class keeps the parameters, frequencies and data
 * type, and gives P(t) through a MatrixExponential. The rates are rebuilt lazily after a
 * parameter or the frequencies change.
 */
public abstract class AbstractRateMatrix implements RateMatrix, Cloneable {

	private final int dimension_;
	private DataType dataType_;
	private double[] frequencies_;
	private double[] parameters_ = new double[0];
	private double[] parameterSEs_ = new double[0];
	private double[][] rates_;
	private boolean changed_ = true;
	private MatrixExponential exponential_;
	private transient PalObjectListener listeners_;

	protected AbstractRateMatrix(int dimension) {
		dimension_ = dimension;
		rates_ = new double[dimension][dimension];
		frequencies_ = new double[dimension];
		java.util.Arrays.fill(frequencies_, 1.0 / dimension);
	}

	/**
	 * Fills rate (dimension x dimension, symmetric) with the relative rates for the given
	 * parameters (getNumParameters() of them).
	 */
	protected abstract void rebuildRateMatrix(double[][] rate, double[] parameters);

	protected final void setDataType(DataType dataType) {
		dataType_ = dataType;
	}

	public DataType getDataType() {
		return dataType_;
	}

	public int getTypeID() {
		return dataType_.getTypeID();
	}

	public int getDimension() {
		return dimension_;
	}

	/** Copies the frequencies (one per state). */
	protected final void setFrequencies(double[] frequencies) {
		frequencies_ = frequencies.clone();
		changed_ = true;
	}

	public double[] getEquilibriumFrequencies() {
		return frequencies_;
	}

	public double getEquilibriumFrequency(int i) {
		return frequencies_[i];
	}

	private void checkParameters() {
		int n = getNumParameters();
		if (parameters_.length != n) {
			double[] p = new double[n];
			double[] se = new double[n];
			int common = Math.min(n, parameters_.length);
			System.arraycopy(parameters_, 0, p, 0, common);
			System.arraycopy(parameterSEs_, 0, se, 0, common);
			parameters_ = p;
			parameterSEs_ = se;
		}
	}

	private void update() {
		checkParameters();
		if (changed_ || exponential_ == null) {
			rebuildRateMatrix(rates_, parameters_);
			exponential_ = new MatrixExponential(this);
			changed_ = false;
		}
	}

	/**
	 * Called by a parameter held elsewhere (a subclass's shared variable) when it changes: the
	 * rates are rebuilt before next use.
	 */
	public void externalParameterChanged(Object source) {
		changed_ = true;
		fireParametersChangedEvent();
	}

	public double[][] getRelativeRates() {
		if (changed_) {
			checkParameters();
			rebuildRateMatrix(rates_, parameters_);
		}
		return rates_;
	}

	public void setParameter(double param, int n) {
		checkParameters();
		parameters_[n] = param;
		changed_ = true;
		fireParametersChangedEvent();
	}

	public double getParameter(int n) {
		checkParameters();
		return parameters_[n];
	}

	public void setParameterSE(double paramSE, int n) {
		checkParameters();
		parameterSEs_[n] = paramSE;
	}

	public void setDistance(double distance) {
		update();
		exponential_.setDistance(distance);
	}

	public void setDistanceTranspose(double distance) {
		update();
		exponential_.setDistanceTranspose(distance);
	}

	public void getTransitionProbabilities(double[][] probabilityStore) {
		update();
		exponential_.getTransitionProbabilities(probabilityStore);
	}

	public double getTransitionProbability(int fromState, int toState) {
		update();
		return exponential_.getTransitionProbability(fromState, toState);
	}

	public OrthogonalHints getOrthogonalHints() {
		return null;
	}

	public void addPalObjectListener(PalObjectListener listener) {
		listeners_ = PalEventMulticaster.add(listeners_, listener);
	}

	public void removePalObjectListener(PalObjectListener listener) {
		listeners_ = PalEventMulticaster.remove(listeners_, listener);
	}

	protected void fireParametersChangedEvent() {
		if (listeners_ != null) {
			listeners_.parametersChanged(new PalObjectEvent(this));
		}
	}

	protected void printFrequencies(PrintWriter out) {
		for (int i = 0; i < dimension_; i++) {
			out.println("pi[" + i + "] = " + frequencies_[i]);
		}
	}

	/** A copy with its own parameters and no listeners. */
	public Object clone() {
		try {
			AbstractRateMatrix copy = (AbstractRateMatrix) super.clone();
			copy.frequencies_ = frequencies_.clone();
			copy.parameters_ = parameters_.clone();
			copy.parameterSEs_ = parameterSEs_.clone();
			copy.rates_ = new double[dimension_][dimension_];
			copy.exponential_ = null;
			copy.changed_ = true;
			copy.listeners_ = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String toString() {
		StringWriter sw = new StringWriter();
		report(new PrintWriter(sw));
		return sw.toString();
	}
}
