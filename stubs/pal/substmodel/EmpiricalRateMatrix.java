// Part of the replacement for the outside pal library's pal.substmodel package, written from
// this project's callers: the common base of the empirical amino-acid models.
package pal.substmodel;

import java.util.StringTokenizer;

import pal.datatype.AminoAcids;

/**
 * An amino-acid model with fixed exchangeabilities and no parameters.
 */
abstract class EmpiricalRateMatrix extends SimpleRateMatrix {

	private final double[] rates_;

	/**
	 * @param rates the lower triangle of the exchangeabilities, row by row (rows 1 to 19)
	 */
	EmpiricalRateMatrix(String name, int modelID, String rates, double[] frequencies) {
		super(name, modelID, AminoAcids.DEFAULT_INSTANCE, frequencies, new String[0], new double[0], new double[0]);
		rates_ = parse(rates);
	}

	protected void rebuildRateMatrix(double[][] rate, double[] parameters) {
		int k = 0;
		for (int i = 1; i < rate.length; i++) {
			for (int j = 0; j < i; j++) {
				set(rate, i, j, rates_[k++]);
			}
		}
	}

	static double[] parse(String numbers) {
		StringTokenizer st = new StringTokenizer(numbers);
		double[] values = new double[st.countTokens()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Double.parseDouble(st.nextToken());
		}
		return values;
	}
}
