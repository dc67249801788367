// Replaces pal.substmodel.F81 of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import pal.datatype.Nucleotides;

/**
 * Felsenstein (1981): every change has the same relative rate, only the frequencies differ. With
 * equal frequencies it is Jukes-Cantor (1969).
 */
public class F81 extends SimpleRateMatrix {

	private static final double[] EQUAL = { 0.25, 0.25, 0.25, 0.25 };

	public static final F81 JC69_MATRIX = new F81(EQUAL);

	public static final SubstitutionModel JC69_MODEL = SubstitutionModel.Utils.createSubstitutionModel(new F81(EQUAL));

	public F81(double[] frequencies) {
		super("F81", 1, Nucleotides.DEFAULT_INSTANCE, frequencies, new String[0], new double[0], new double[0]);
	}

	protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
		fill(rate, 1);
	}
}
