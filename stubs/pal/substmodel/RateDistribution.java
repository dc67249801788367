// Replaces pal.substmodel.RateDistribution of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.PrintWriter;

import pal.misc.Parameterized;
import pal.misc.PalObjectListener;
import pal.misc.Report;

/**
 * Rate heterogeneity among sites as discrete categories: category i has relative rate rate[i]
 * and probability probability[i]. Subclasses fill both arrays.
 */
public abstract class RateDistribution extends PalObjectListener.EventGenerator
		implements Parameterized, Report, Cloneable {

	protected double[] rate;
	protected double[] probability;

	/** n categories, each with probability 1/n and rate 1. */
	public RateDistribution(int n) {
		rate = new double[n];
		probability = new double[n];
		for (int i = 0; i < n; i++) {
			rate[i] = 1;
			probability[i] = 1.0 / n;
		}
	}

	public int getNumberOfRates() {
		return rate.length;
	}

	public double[] getRates() {
		return rate;
	}

	public double[] getCategoryProbabilities() {
		return probability;
	}

	public void printRates(PrintWriter out) {
		out.println("Category\tRate\tProbability");
		for (int i = 0; i < rate.length; i++) {
			out.println((i + 1) + "\t" + rate[i] + "\t" + probability[i]);
		}
	}

	public Object clone() {
		try {
			RateDistribution copy = (RateDistribution) super.clone();
			copy.rate = rate.clone();
			copy.probability = probability.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
