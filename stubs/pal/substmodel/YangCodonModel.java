// Replaces pal.substmodel.YangCodonModel of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.PrintWriter;

import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.StateRemover;
import pal.math.OrthogonalHints;
import pal.misc.MutableDouble;
import pal.misc.PalObjectListener;

/**
 * The codon model of Goldman and Yang (1994) as in Nielsen and Yang (1998), on the sense codons
 * of a genetic code: codons that differ at one position change with relative rate kappa for a
 * transition or 1 for a transversion, times omega when the amino acid changes; others do not
 * change in one step. Parameters: 0 kappa, 1 omega.
 */
public class YangCodonModel extends SimpleRateMatrix {

	private final CodonTable table_;

	/** Kappa, omega and codon frequencies (64 codons, or one per sense codon), universal code. */
	public YangCodonModel(double kappa, double omega, double[] frequencies) {
		this(CodonTableFactory.createUniversalTranslator(), kappa, omega, frequencies);
	}

	YangCodonModel(CodonTable table, double kappa, double omega, double[] frequencies) {
		super("Yang codon model", 40, new StateRemover(Codons.DEFAULT_INSTANCE, table.getTerminatorIndexes()),
				senseFrequencies(table, frequencies), new String[] { "kappa", "omega" }, new double[] { 2, 1 },
				new double[] { kappa, omega });
		table_ = table;
	}

	/** The frequencies of the sense codons, renormalised, from 64 (or already 61 or so) values. */
	private static double[] senseFrequencies(CodonTable table, double[] frequencies) {
		int[] stops = table.getTerminatorIndexes();
		if (frequencies.length != 64) {
			return frequencies;
		}
		double[] sense = new double[64 - stops.length];
		double total = 0;
		for (int i = 0, k = 0; i < 64; i++) {
			if (java.util.Arrays.binarySearch(stops, i) < 0) {
				sense[k++] = frequencies[i];
				total += frequencies[i];
			}
		}
		for (int i = 0; i < sense.length; i++) {
			sense[i] /= total;
		}
		return sense;
	}

	protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
		DataType dataType = getDataType();
		int n = rate.length;
		int[] codon = new int[n];
		for (int i = 0; i < n; i++) {
			codon[i] = Codons.DEFAULT_INSTANCE.getState(dataType.getChar(i));
		}
		for (int i = 0; i < n; i++) {
			rate[i][i] = 0;
			for (int j = i + 1; j < n; j++) {
				double r = 0;
				int differences = 0;
				for (int p = 16; p >= 1; p /= 4) {
					int a = (codon[i] / p) % 4, b = (codon[j] / p) % 4;
					if (a != b) {
						differences++;
						r = Math.abs(a - b) == 2 ? parameters[0] : 1;
					}
				}
				if (differences != 1) {
					r = 0;
				} else if (table_ != null ? table_.getAminoAcidStateFromCodonIndex(codon[i]) != table_
						.getAminoAcidStateFromCodonIndex(codon[j]) : false) {
					r *= parameters[1];
				}
				set(rate, i, j, r);
			}
		}
	}

	public double getLowerLimit(int n) {
		return n == 1 ? 0 : LOWER_LIMIT;
	}

	public static MutableDouble createKappaStore(double initialValue, String name) {
		return new MutableDouble(initialValue, 2, LOWER_LIMIT, UPPER_LIMIT, name);
	}

	public static MutableDouble createOmegaStore(double initialValue, String name) {
		return new MutableDouble(initialValue, 1, 0, UPPER_LIMIT, name);
	}

	/**
	 * Sites fall into categories, each a YangCodonModel with its own omega and a shared kappa.
	 */
	abstract static class Mixture extends PalObjectListener.EventGenerator implements SubstitutionModel, Cloneable {
		YangCodonModel[] matrices_;
		double[] probabilities_;
		private final String name_;

		Mixture(String name, CodonTable table, double[] frequencies, double kappa, double[] omegas) {
			name_ = name;
			matrices_ = new YangCodonModel[omegas.length];
			for (int i = 0; i < omegas.length; i++) {
				matrices_[i] = new YangCodonModel(table, kappa, omegas[i], frequencies);
			}
			probabilities_ = new double[omegas.length];
		}

		void setKappa(double kappa) {
			for (YangCodonModel m : matrices_) {
				m.setParameter(kappa, 0);
			}
		}

		public void getTransitionProbabilities(double branchLength, double[][][] tableStore) {
			for (int c = 0; c < matrices_.length; c++) {
				getTransitionProbabilities(branchLength, c, tableStore[c]);
			}
		}

		public void getTransitionProbabilities(double branchLength, int category, double[][] tableStore) {
			matrices_[category].setDistance(branchLength);
			matrices_[category].getTransitionProbabilities(tableStore);
		}

		public void getTransitionProbabilitiesTranspose(double branchLength, double[][][] tableStore) {
			for (int c = 0; c < matrices_.length; c++) {
				getTransitionProbabilitiesTranspose(branchLength, c, tableStore[c]);
			}
		}

		public void getTransitionProbabilitiesTranspose(double branchLength, int category, double[][] tableStore) {
			matrices_[category].setDistanceTranspose(branchLength);
			matrices_[category].getTransitionProbabilities(tableStore);
		}

		public int getNumberOfTransitionCategories() {
			return matrices_.length;
		}

		public double getTransitionCategoryProbability(int category) {
			return probabilities_[category];
		}

		public double[] getTransitionCategoryProbabilities() {
			return probabilities_;
		}

		public double[] getEquilibriumFrequencies() {
			return matrices_[0].getEquilibriumFrequencies();
		}

		public DataType getDataType() {
			return matrices_[0].getDataType();
		}

		public OrthogonalHints getOrthogonalHints() {
			return null;
		}

		public void setParameterSE(double paramSE, int n) {
		}

		public double getLowerLimit(int n) {
			return n == 0 ? LOWER_LIMIT : 0.0001;
		}

		public double getUpperLimit(int n) {
			return n == 0 ? UPPER_LIMIT : 1;
		}

		public void report(PrintWriter out) {
			out.println(name_);
			out.println("kappa = " + matrices_[0].getParameter(0));
			for (int c = 0; c < matrices_.length; c++) {
				out.println("category " + c + ": omega = " + matrices_[c].getParameter(1) + ", p = " + probabilities_[c]);
			}
		}

		public String toString() {
			java.io.StringWriter sw = new java.io.StringWriter();
			report(new PrintWriter(sw));
			return sw.toString();
		}

		public Object clone() {
			try {
				Mixture copy = (Mixture) super.clone();
				copy.matrices_ = matrices_.clone();
				for (int i = 0; i < matrices_.length; i++) {
					copy.matrices_[i] = (YangCodonModel) matrices_[i].clone();
				}
				copy.probabilities_ = probabilities_.clone();
				return copy;
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Nielsen and Yang's neutral model (M1): proportion p0 of sites with omega 0, the rest with
	 * omega 1. Parameters: 0 kappa, 1 p0.
	 */
	public static class SimpleNeutralSelection extends Mixture {

		public SimpleNeutralSelection(CodonTable table, double[] frequencies, double kappa, double p0) {
			super("Neutral model (M1)", table, frequencies, kappa, new double[] { 0, 1 });
			setP0(p0);
		}

		private void setP0(double p0) {
			probabilities_[0] = p0;
			probabilities_[1] = 1 - p0;
		}

		public int getNumParameters() {
			return 2;
		}

		public void setParameter(double param, int n) {
			if (n == 0) {
				setKappa(param);
			} else {
				setP0(param);
			}
			fireParametersChangedEvent();
		}

		public double getParameter(int n) {
			return n == 0 ? matrices_[0].getParameter(0) : probabilities_[0];
		}

		public double getUpperLimit(int n) {
			return n == 0 ? UPPER_LIMIT : 0.9999;
		}

		public double getDefaultValue(int n) {
			return n == 0 ? 2 : 0.5;
		}
	}

	/**
	 * Nielsen and Yang's positive selection model (M2): sites with omega 0, 1 or a free omega,
	 * in proportions given by three weights (each scaled by their sum). Parameters: 0 kappa,
	 * 1 omega, 2 to 4 the weights.
	 */
	public static class SimplePositiveSelection extends Mixture {

		private double[] weights_ = new double[3];

		/** Equal proportions. */
		public SimplePositiveSelection(CodonTable table, double[] frequencies, double kappa, double omega) {
			this(table, frequencies, kappa, omega, 1, 1, 1);
		}

		public SimplePositiveSelection(CodonTable table, double[] frequencies, double kappa, double omega, double p0,
				double p1, double p2) {
			super("Positive selection model (M2)", table, frequencies, kappa, new double[] { 0, 1, omega });
			weights_[0] = p0;
			weights_[1] = p1;
			weights_[2] = p2;
			makeProbabilities();
		}

		private void makeProbabilities() {
			double total = weights_[0] + weights_[1] + weights_[2];
			for (int i = 0; i < 3; i++) {
				probabilities_[i] = weights_[i] / total;
			}
		}

		public int getNumParameters() {
			return 5;
		}

		public void setParameter(double param, int n) {
			if (n == 0) {
				setKappa(param);
			} else if (n == 1) {
				matrices_[2].setParameter(param, 1);
			} else {
				weights_[n - 2] = param;
				makeProbabilities();
			}
			fireParametersChangedEvent();
		}

		public double getParameter(int n) {
			return n < 2 ? matrices_[2].getParameter(n) : weights_[n - 2];
		}

		public double getUpperLimit(int n) {
			return n < 2 ? UPPER_LIMIT : 1;
		}

		public double getDefaultValue(int n) {
			return n == 0 ? 2 : n == 1 ? 1 : 1.0 / 3;
		}

		public Object clone() {
			SimplePositiveSelection copy = (SimplePositiveSelection) super.clone();
			copy.weights_ = weights_.clone();
			return copy;
		}
	}
}
