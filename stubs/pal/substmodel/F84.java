// Replaces pal.substmodel.F84 of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import pal.datatype.Nucleotides;

/**
 * Felsenstein's F84 model: transversions have relative rate 1, and transitions
 * 1 + kappa/piR between purines (A, G) and 1 + kappa/piY between pyrimidines (C, T).
 */
public class F84 extends SimpleRateMatrix {

	public F84(double kappa, double[] frequencies) {
		super("F84", 2, Nucleotides.DEFAULT_INSTANCE, frequencies, new String[] { "kappa" }, new double[] { 2 },
				new double[] { kappa });
	}

	protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
		double[] pi = getEquilibriumFrequencies();
		double kappa = parameters[0];
		setNucleotideRates(rate, 1, 1 + kappa / (pi[0] + pi[2]), 1, 1, 1 + kappa / (pi[1] + pi[3]), 1);
	}
}
