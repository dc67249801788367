// Replaces pal.substmodel.SubstitutionModel of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.PrintWriter;
import java.io.Serializable;

import pal.datatype.DataType;
import pal.math.OrthogonalHints;
import pal.misc.PalObjectListener;
import pal.misc.Parameterized;
import pal.misc.Report;

/**
 * A model of substitution with one or more transition categories (rate classes), each with a
 * probability and its own table of transition probabilities P[from][to] for a branch length.
 */
public interface SubstitutionModel extends Parameterized, Report, Serializable {

	/** Fills tableStore[category] for every category. */
	void getTransitionProbabilities(double branchLength, double[][][] tableStore);

	void getTransitionProbabilities(double branchLength, int category, double[][] tableStore);

	/** As getTransitionProbabilities, with each table [to][from]. */
	void getTransitionProbabilitiesTranspose(double branchLength, double[][][] tableStore);

	void getTransitionProbabilitiesTranspose(double branchLength, int category, double[][] tableStore);

	int getNumberOfTransitionCategories();

	double getTransitionCategoryProbability(int category);

	double[] getTransitionCategoryProbabilities();

	double[] getEquilibriumFrequencies();

	DataType getDataType();

	OrthogonalHints getOrthogonalHints();

	void addPalObjectListener(PalObjectListener listener);

	void removePalObjectListener(PalObjectListener listener);

	Object clone();

	public static final class Utils {

		/** One category with rate 1. */
		public static final SubstitutionModel createSubstitutionModel(RateMatrix matrix) {
			return new RateMatrixModel(matrix, null, false);
		}

		/** The categories of the distribution; its parameters follow the matrix's. */
		public static final SubstitutionModel createSubstitutionModel(RateMatrix matrix, RateDistribution distribution) {
			return new RateMatrixModel(matrix, distribution, true);
		}

		/**
		 * @param includeDistributionParameters whether the distribution's parameters follow the
		 *            matrix's among the model's parameters
		 */
		public static final SubstitutionModel createSubstitutionModel(RateMatrix matrix, RateDistribution distribution,
				boolean includeDistributionParameters) {
			return new RateMatrixModel(matrix, distribution, includeDistributionParameters);
		}

		/** One category, with the given data type and frequencies. */
		public static final SubstitutionModel createSubstitutionModel(NeoRateMatrix rates, DataType dataType,
				double[] frequencies) {
			return createSubstitutionModel(new NeoMatrix(rates, dataType, frequencies));
		}

		private static final class RateMatrixModel extends PalObjectListener.EventGenerator
				implements SubstitutionModel {

			private final RateMatrix matrix_;
			private final RateDistribution distribution_;
			private final boolean includeDistribution_;

			RateMatrixModel(RateMatrix matrix, RateDistribution distribution, boolean includeDistribution) {
				matrix_ = matrix;
				distribution_ = distribution;
				includeDistribution_ = includeDistribution && distribution != null;
			}

			private double rate(int category) {
				return distribution_ == null ? 1 : distribution_.rate[category];
			}

			public void getTransitionProbabilities(double branchLength, double[][][] tableStore) {
				for (int c = 0; c < getNumberOfTransitionCategories(); c++) {
					getTransitionProbabilities(branchLength, c, tableStore[c]);
				}
			}

			public void getTransitionProbabilities(double branchLength, int category, double[][] tableStore) {
				matrix_.setDistance(branchLength * rate(category));
				matrix_.getTransitionProbabilities(tableStore);
			}

			public void getTransitionProbabilitiesTranspose(double branchLength, double[][][] tableStore) {
				for (int c = 0; c < getNumberOfTransitionCategories(); c++) {
					getTransitionProbabilitiesTranspose(branchLength, c, tableStore[c]);
				}
			}

			public void getTransitionProbabilitiesTranspose(double branchLength, int category, double[][] tableStore) {
				matrix_.setDistanceTranspose(branchLength * rate(category));
				matrix_.getTransitionProbabilities(tableStore);
			}

			public int getNumberOfTransitionCategories() {
				return distribution_ == null ? 1 : distribution_.rate.length;
			}

			public double getTransitionCategoryProbability(int category) {
				return distribution_ == null ? 1 : distribution_.probability[category];
			}

			public double[] getTransitionCategoryProbabilities() {
				return distribution_ == null ? new double[] { 1 } : distribution_.probability;
			}

			public double[] getEquilibriumFrequencies() {
				return matrix_.getEquilibriumFrequencies();
			}

			public DataType getDataType() {
				return matrix_.getDataType();
			}

			public OrthogonalHints getOrthogonalHints() {
				return null;
			}

			public Object clone() {
				return new RateMatrixModel((RateMatrix) matrix_.clone(),
						distribution_ == null ? null : (RateDistribution) distribution_.clone(), includeDistribution_);
			}

			public int getNumParameters() {
				return matrix_.getNumParameters() + (includeDistribution_ ? distribution_.getNumParameters() : 0);
			}

			private Parameterized owner(int n) {
				return n < matrix_.getNumParameters() ? matrix_ : distribution_;
			}

			private int local(int n) {
				return n < matrix_.getNumParameters() ? n : n - matrix_.getNumParameters();
			}

			public void setParameter(double param, int n) {
				owner(n).setParameter(param, local(n));
				fireParametersChangedEvent();
			}

			public double getParameter(int n) {
				return owner(n).getParameter(local(n));
			}

			public void setParameterSE(double paramSE, int n) {
				owner(n).setParameterSE(paramSE, local(n));
			}

			public double getLowerLimit(int n) {
				return owner(n).getLowerLimit(local(n));
			}

			public double getUpperLimit(int n) {
				return owner(n).getUpperLimit(local(n));
			}

			public double getDefaultValue(int n) {
				return owner(n).getDefaultValue(local(n));
			}

			public void report(PrintWriter out) {
				matrix_.report(out);
				if (distribution_ != null) {
					out.println();
					distribution_.report(out);
				}
			}

			public String toString() {
				java.io.StringWriter sw = new java.io.StringWriter();
				report(new PrintWriter(sw));
				return sw.toString();
			}
		}

		/** A NeoRateMatrix with a data type and frequencies, as a RateMatrix. */
		private static final class NeoMatrix extends AbstractRateMatrix {
			private final NeoRateMatrix rates_;

			NeoMatrix(NeoRateMatrix rates, DataType dataType, double[] frequencies) {
				super(rates.getDimension());
				rates_ = rates;
				setDataType(dataType);
				setFrequencies(frequencies);
				double[] initial = new double[rates.getNumberOfParameters()];
				rates.getParameters(initial, 0);
				for (int i = 0; i < initial.length; i++) {
					setParameter(initial[i], i);
				}
			}

			protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
				rates_.setParameters(parameters, 0);
				rates_.createRelativeRates(rate);
			}

			public int getNumParameters() {
				return rates_.getNumberOfParameters();
			}

			public String getParameterName(int i) {
				return "rate " + i;
			}

			public double getLowerLimit(int n) {
				return rates_.getLowerLimit(n);
			}

			public double getUpperLimit(int n) {
				return rates_.getUpperLimit(n);
			}

			public double getDefaultValue(int n) {
				double[] store = new double[getNumParameters()];
				rates_.getDefaultValues(store, 0);
				return store[n];
			}

			public int getModelID() {
				return 0;
			}

			public String getUniqueName() {
				return rates_.getUniqueName();
			}

			public void report(PrintWriter out) {
				out.println("Model of substitution: " + getUniqueName());
				for (int i = 0; i < getNumParameters(); i++) {
					out.println(getParameterName(i) + " = " + getParameter(i));
				}
				printFrequencies(out);
			}
		}
	}
}
