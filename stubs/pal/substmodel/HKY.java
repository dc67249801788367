// Replaces pal.substmodel.HKY of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import pal.datatype.Nucleotides;

/**
 * Hasegawa, Kishino and Yano (1985): transitions (A-G, C-T) have relative rate kappa,
 * transversions 1. With kappa 1 it is F81.
 */
public class HKY extends SimpleRateMatrix {

	public HKY(double kappa, double[] frequencies) {
		super("HKY", 3, Nucleotides.DEFAULT_INSTANCE, frequencies, new String[] { "kappa" }, new double[] { 2 },
				new double[] { kappa });
	}

	protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
		double kappa = parameters[0];
		setNucleotideRates(rate, 1, kappa, 1, 1, kappa, 1);
	}
}
