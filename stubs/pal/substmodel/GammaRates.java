// Replaces pal.substmodel.GammaRates of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.PrintWriter;

import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.special.Gamma;

/**
 * Discrete gamma rates (Yang 1994): n equally probable categories of a gamma distribution with
 * shape alpha and mean 1, each with the mean rate within it, so the rates average to 1.
 */
public class GammaRates extends RateDistribution {

	private double alpha_;
	private double alphaSE_;

	public GammaRates(int n, double alpha) {
		super(n);
		alpha_ = alpha;
		makeRates();
	}

	private void makeRates() {
		int n = rate.length;
		GammaDistribution gamma = new GammaDistribution(alpha_, 1 / alpha_);
		double lower = 0;
		for (int i = 0; i < n; i++) {
			double upper = (i == n - 1) ? 1 : Gamma.regularizedGammaP(alpha_ + 1,
					alpha_ * gamma.inverseCumulativeProbability((i + 1.0) / n));
			rate[i] = (upper - lower) * n;
			probability[i] = 1.0 / n;
			lower = upper;
		}
		fireParametersChangedEvent();
	}

	public double getAlpha() {
		return alpha_;
	}

	public int getNumParameters() {
		return 1;
	}

	public void setParameter(double param, int n) {
		alpha_ = param;
		makeRates();
	}

	public double getParameter(int n) {
		return alpha_;
	}

	public void setParameterSE(double paramSE, int n) {
		alphaSE_ = paramSE;
	}

	public double getLowerLimit(int n) {
		return 0.001;
	}

	public double getUpperLimit(int n) {
		return 100;
	}

	public double getDefaultValue(int n) {
		return 0.5;
	}

	public void report(PrintWriter out) {
		out.println("Model of rate heterogeneity: Discrete Gamma, " + rate.length + " categories");
		out.println("Gamma distribution parameter alpha = " + alpha_ + (alphaSE_ > 0 ? " (S.E. " + alphaSE_ + ")" : ""));
		printRates(out);
	}
}
