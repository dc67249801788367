// Replaces pal.substmodel.TN of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import pal.datatype.Nucleotides;

/**
 * Tamura and Nei (1993): transversions have relative rate 1; the transitions average kappa,
 * with the pyrimidine (C-T) rate r times the purine (A-G) rate. With r 1 it is HKY.
 */
public class TN extends SimpleRateMatrix {

	public TN(double kappa, double r, double[] frequencies) {
		super("TN", 4, Nucleotides.DEFAULT_INSTANCE, frequencies, new String[] { "kappa", "r" },
				new double[] { 2, 1 }, new double[] { kappa, r });
	}

	protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
		double purine = 2 * parameters[0] / (1 + parameters[1]);
		setNucleotideRates(rate, 1, purine, 1, 1, purine * parameters[1], 1);
	}
}
