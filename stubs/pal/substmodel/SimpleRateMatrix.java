// Part of the replacement for the outside pal library's pal.substmodel package, written from
// this project's callers: the common base of the fixed-form models (F81, F84, HKY, TN, GTR and
// the empirical amino-acid matrices).
package pal.substmodel;

import java.io.PrintWriter;

import pal.datatype.DataType;

/**
 * A rate matrix with named parameters, each kept between LOWER_LIMIT and UPPER_LIMIT.
 */
abstract class SimpleRateMatrix extends AbstractRateMatrix {

	static final double LOWER_LIMIT = 0.0001;
	static final double UPPER_LIMIT = 100;

	private final String name_;
	private final int modelID_;
	private final String[] parameterNames_;
	private final double[] defaults_;

	SimpleRateMatrix(String name, int modelID, DataType dataType, double[] frequencies, String[] parameterNames,
			double[] defaults, double[] initial) {
		super(frequencies.length);
		name_ = name;
		modelID_ = modelID;
		parameterNames_ = parameterNames;
		defaults_ = defaults;
		setDataType(dataType);
		setFrequencies(frequencies);
		for (int i = 0; i < initial.length; i++) {
			setParameter(initial[i], i);
		}
	}

	public int getNumParameters() {
		return parameterNames_.length;
	}

	public String getParameterName(int i) {
		return parameterNames_[i];
	}

	public double getLowerLimit(int n) {
		return LOWER_LIMIT;
	}

	public double getUpperLimit(int n) {
		return UPPER_LIMIT;
	}

	public double getDefaultValue(int n) {
		return defaults_[n];
	}

	public int getModelID() {
		return modelID_;
	}

	public String getUniqueName() {
		return name_;
	}

	public void report(PrintWriter out) {
		out.println("Model of substitution: " + name_);
		for (int i = 0; i < getNumParameters(); i++) {
			out.println("Parameter " + parameterNames_[i] + " = " + getParameter(i));
		}
		printFrequencies(out);
	}

	/** Sets all the off-diagonal relative rates of a symmetric matrix to value. */
	static void fill(double[][] rate, double value) {
		for (int i = 0; i < rate.length; i++) {
			for (int j = 0; j < rate.length; j++) {
				rate[i][j] = (i == j) ? 0 : value;
			}
		}
	}

	/** Sets rate[i][j] and rate[j][i]. */
	static void set(double[][] rate, int i, int j, double value) {
		rate[i][j] = value;
		rate[j][i] = value;
	}

	/** Fills a 4x4 nucleotide matrix (A, C, G, T) from the rates of AC, AG, AT, CG, CT, GT. */
	static void setNucleotideRates(double[][] rate, double ac, double ag, double at, double cg, double ct, double gt) {
		fill(rate, 0);
		set(rate, 0, 1, ac);
		set(rate, 0, 2, ag);
		set(rate, 0, 3, at);
		set(rate, 1, 2, cg);
		set(rate, 1, 3, ct);
		set(rate, 2, 3, gt);
	}
}
