// Replaces pal.substmodel.GTR of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import pal.datatype.Nucleotides;

/**
 * The general time-reversible nucleotide model: five parameters give the relative rates of
 * A-C, A-G, A-T, C-G and C-T; G-T is 1.
 */
public class GTR extends SimpleRateMatrix {

	public GTR(double[] rates, double[] frequencies) {
		super("GTR", 5, Nucleotides.DEFAULT_INSTANCE, frequencies, new String[] { "a", "b", "c", "d", "e" },
				new double[] { 1, 1, 1, 1, 1 }, rates);
	}

	protected void rebuildRateMatrix(double[][] rate, double[] p) {
		setNucleotideRates(rate, p[0], p[1], p[2], p[3], p[4], 1);
	}
}
