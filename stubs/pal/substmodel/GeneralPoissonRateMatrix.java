// Replaces pal.substmodel.GeneralPoissonRateMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

/**
 * Every change between two of the given number of states has relative rate 1 (no parameters).
 */
public class GeneralPoissonRateMatrix implements NeoRateMatrix {

	private final int dimension_;

	public GeneralPoissonRateMatrix(int dimension) {
		dimension_ = dimension;
	}

	public int getDimension() {
		return dimension_;
	}

	public String getUniqueName() {
		return "General Poisson";
	}

	public void createRelativeRates(double[][] rateStore) {
		SimpleRateMatrix.fill(rateStore, 1);
	}

	public int getNumberOfParameters() {
		return 0;
	}

	public void setParameters(double[] parameters, int startIndex) {
	}

	public void getParameters(double[] store, int startIndex) {
	}

	public void getDefaultValues(double[] store, int startIndex) {
	}

	public double getLowerLimit(int n) {
		return 0;
	}

	public double getUpperLimit(int n) {
		return 0;
	}
}
