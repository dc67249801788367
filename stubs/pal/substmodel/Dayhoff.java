// Replaces pal.substmodel.Dayhoff of the outside pal library for this project, written from
// this project's callers. The exchangeabilities and frequencies are published data (Dayhoff, Schwartz and Orcutt (1978)),
// copied from the Debian package paml 4.9j, file dat/dayhoff.dat.
package pal.substmodel;

/**
 * The Dayhoff empirical amino-acid model, with given frequencies.
 */
public class Dayhoff extends EmpiricalRateMatrix {

	/** The lower triangle of the exchangeabilities, rows in the order ARNDCQEGHILKMFPSTWYV. */
	private static final String RATES = ""
		+ "27\n"
		+ "98 32\n"
		+ "120 0 905\n"
		+ "36 23 0 0\n"
		+ "89 246 103 134 0\n"
		+ "198 1 148 1153 0 716\n"
		+ "240 9 139 125 11 28 81\n"
		+ "23 240 535 86 28 606 43 10\n"
		+ "65 64 77 24 44 18 61 0 7\n"
		+ "41 15 34 0 0 73 11 7 44 257\n"
		+ "26 464 318 71 0 153 83 27 26 46 18\n"
		+ "72 90 1 0 0 114 30 17 0 336 527 243\n"
		+ "18 14 14 0 0 0 0 15 48 196 157 0 92\n"
		+ "250 103 42 13 19 153 51 34 94 12 32 33 17 11\n"
		+ "409 154 495 95 161 56 79 234 35 24 17 96 62 46 245\n"
		+ "371 26 229 66 16 53 34 30 22 192 33 136 104 13 78 550\n"
		+ "0 201 23 0 0 0 0 0 27 0 46 0 0 76 0 75 0\n"
		+ "24 8 95 0 96 0 22 0 127 37 28 13 0 698 0 34 42 61\n"
		+ "208 24 15 18 49 35 37 54 44 889 175 10 258 12 48 30 157 0 28\n";

	private static final String FREQUENCIES = "0.087127 0.040904 0.040432 0.046872 0.033474 0.038255 0.049530 0.088612 0.033618 0.036886 0.085357 0.080482 0.014753 0.039772 0.050680 0.069577 0.058542 0.010494 0.029916 0.064718";

	public Dayhoff(double[] frequencies) {
		super("Dayhoff", 20, RATES, frequencies);
	}

	/** The model's own amino-acid frequencies (a new array). */
	public static double[] getOriginalFrequencies() {
		return parse(FREQUENCIES);
	}
}
