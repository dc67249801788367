// Replaces pal.substmodel.JTT of the outside pal library for this project, written from
// this project's callers. The exchangeabilities and frequencies are published data (Jones, Taylor and Thornton (1992)),
// copied from the Debian package paml 4.9j, file dat/jones.dat.
package pal.substmodel;

/**
 * The JTT empirical amino-acid model, with given frequencies.
 */
public class JTT extends EmpiricalRateMatrix {

	/** The lower triangle of the exchangeabilities, rows in the order ARNDCQEGHILKMFPSTWYV. */
	private static final String RATES = ""
		+ "58\n"
		+ "54 45\n"
		+ "81 16 528\n"
		+ "56 113 34 10\n"
		+ "57 310 86 49 9\n"
		+ "105 29 58 767 5 323\n"
		+ "179 137 81 130 59 26 119\n"
		+ "27 328 391 112 69 597 26 23\n"
		+ "36 22 47 11 17 9 12 6 16\n"
		+ "30 38 12 7 23 72 9 6 56 229\n"
		+ "35 646 263 26 7 292 181 27 45 21 14\n"
		+ "54 44 30 15 31 43 18 14 33 479 388 65\n"
		+ "15 5 10 4 78 4 5 5 40 89 248 4 43\n"
		+ "194 74 15 15 14 164 18 24 115 10 102 21 16 17\n"
		+ "378 101 503 59 223 53 30 201 73 40 59 47 29 92 285\n"
		+ "475 64 232 38 42 51 32 33 46 245 25 103 226 12 118 477\n"
		+ "9 126 8 4 115 18 10 55 8 9 52 10 24 53 6 35 12\n"
		+ "11 20 70 46 209 24 7 8 573 32 24 8 18 536 10 63 21 71\n"
		+ "298 17 16 31 62 20 45 47 11 961 180 14 323 62 23 38 112 25 16\n";

	private static final String FREQUENCIES = "0.076748 0.051691 0.042645 0.051544 0.019803 0.040752 0.061830 0.073152 0.022944 0.053761 0.091904 0.058676 0.023826 0.040126 0.050901 0.068765 0.058565 0.014261 0.032102 0.066005";

	public JTT(double[] frequencies) {
		super("JTT", 21, RATES, frequencies);
	}

	/** The model's own amino-acid frequencies (a new array). */
	public static double[] getOriginalFrequencies() {
		return parse(FREQUENCIES);
	}
}
