// Replaces pal.substmodel.GeneralREVRateMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

/**
 * General reversible relative rates. The pairs of states (0,1), (0,2), ..., (0,n-1), (1,2), ...
 * each belong to a rate class; the last class has rate 1 and every other class is a parameter.
 * So 4 states with classes {0,1,2,3,4,5} are GTR, with five parameters for A-C, A-G, A-T, C-G
 * and C-T.
 */
public class GeneralREVRateMatrix implements NeoRateMatrix {

	private final int dimension_;
	private final int[] rateClasses_;
	private final double[] rates_;

	/** One class per pair of states, with the given starting rates of all but the last pair. */
	public GeneralREVRateMatrix(int dimension, double[] initialRates) {
		this(dimension, sequence(dimension * (dimension - 1) / 2));
		System.arraycopy(initialRates, 0, rates_, 0, rates_.length);
	}

	/** The rate class of each pair; every parameter starts at 1. */
	public GeneralREVRateMatrix(int dimension, int[] rateClasses) {
		dimension_ = dimension;
		rateClasses_ = rateClasses.clone();
		int classes = 0;
		for (int c : rateClasses) {
			classes = Math.max(classes, c + 1);
		}
		rates_ = new double[classes - 1];
		java.util.Arrays.fill(rates_, 1);
	}

	private static int[] sequence(int n) {
		int[] s = new int[n];
		for (int i = 0; i < n; i++) {
			s[i] = i;
		}
		return s;
	}

	/** HKY: transitions (A-G, C-T) have the one parameter kappa, starting at the given value. */
	public static GeneralREVRateMatrix createHKY(int kappa) {
		GeneralREVRateMatrix m = new GeneralREVRateMatrix(4, new int[] { 1, 0, 1, 1, 0, 1 });
		m.rates_[0] = kappa;
		return m;
	}

	public int getDimension() {
		return dimension_;
	}

	public String getUniqueName() {
		return "General reversible (" + rates_.length + " free rates)";
	}

	public void createRelativeRates(double[][] rateStore) {
		int k = 0;
		for (int i = 0; i < dimension_; i++) {
			rateStore[i][i] = 0;
			for (int j = i + 1; j < dimension_; j++) {
				int c = rateClasses_[k++];
				double r = c < rates_.length ? rates_[c] : 1;
				rateStore[i][j] = r;
				rateStore[j][i] = r;
			}
		}
	}

	public int getNumberOfParameters() {
		return rates_.length;
	}

	public void setParameters(double[] parameters, int startIndex) {
		System.arraycopy(parameters, startIndex, rates_, 0, rates_.length);
	}

	public void getParameters(double[] store, int startIndex) {
		System.arraycopy(rates_, 0, store, startIndex, rates_.length);
	}

	public void getDefaultValues(double[] store, int startIndex) {
		java.util.Arrays.fill(store, startIndex, startIndex + rates_.length, 1);
	}

	public double getLowerLimit(int n) {
		return SimpleRateMatrix.LOWER_LIMIT;
	}

	public double getUpperLimit(int n) {
		return SimpleRateMatrix.UPPER_LIMIT;
	}
}
