// Replaces pal.treesearch.SRDTGlobalClockModel of the outside pal library for this project,
// written from this project's callers.
package pal.treesearch;

import pal.eval.MolecularClockLikelihoodModel;
import pal.misc.SampleInformation;

/**
 * A clock for dated tips with a single rate: leaves sit at their sample times, heights are in
 * time units, and a branch carries the substitution rate times its duration. The rate is fitted
 * with the heights.
 */
public class SRDTGlobalClockModel extends ConstraintModel {

	private final SampleInformation samples_;
	private double rate_;

	public SRDTGlobalClockModel(SampleInformation samples, MolecularClockLikelihoodModel.Instance likelihoodModel) {
		this(samples, likelihoodModel, 0);
		rate_ = 1 / getTimeSpan();
	}

	SRDTGlobalClockModel(SampleInformation samples, MolecularClockLikelihoodModel.Instance likelihoodModel, double rate) {
		super(likelihoodModel.getSubstitutionModel());
		samples_ = samples;
		rate_ = rate;
	}

	/** The span of the sample times, or 1 if all are at one time. */
	private double getTimeSpan() {
		double low = Double.POSITIVE_INFINITY, high = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < samples_.getNumberOfSamples(); i++) {
			low = Math.min(low, samples_.getHeight(i));
			high = Math.max(high, samples_.getHeight(i));
		}
		return high > low ? high - low : 1;
	}

	public double getSubstitutionRate() {
		return rate_;
	}

	public double getLeafHeight(String name) {
		return samples_.getHeight(samples_.getSampleOrdinal(name));
	}

	public double getMaximumHeightGap() {
		return 100 * getTimeSpan();
	}

	public double getExpectedSubstitutions(double lowerHeight, double upperHeight) {
		return rate_ * (upperHeight - lowerHeight);
	}

	public int getNumberOfRateParameters() {
		return 1;
	}

	public double getRateParameter(int n) {
		return rate_;
	}

	public void setRateParameter(int n, double value) {
		rate_ = value;
	}

	public double getRateUpperLimit(int n) {
		return 10 / getTimeSpan();
	}

	public String getRateModelSummary() {
		return "Single rate dated tips, rate " + rate_;
	}
}
