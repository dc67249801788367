// Replaces pal.mep.SteppedMutationRate of the outside pal library for this project,
// written from this project's callers.
package pal.mep;

import pal.misc.TimeOrderCharacterData;
import pal.misc.Units;

/**
 * A rate that changes in steps at given times (measured back from the present, ascending): rate
 * 0 holds from the present to the first change time, rate k from change k-1 to change k, and the
 * last rate from the last change on. Each rate is a parameter, between 0 and the maximum.
 */
public class SteppedMutationRate extends MutationRateModel {

	private final double[] muChanges_;
	private final double[] rates_;
	private final double[] rateSEs_;

	/**
	 * Rates start at a thousandth of the maximum.
	 */
	public SteppedMutationRate(double[] muChanges, int units, double maximumMutationRate) {
		this(initialRates(muChanges.length + 1, maximumMutationRate / 1000), muChanges, units, maximumMutationRate);
	}

	/**
	 * @param rates one more rate than change times
	 */
	public SteppedMutationRate(double[] rates, double[] muChanges, int units, double maximumMutationRate) {
		super(units, maximumMutationRate);
		if (rates.length != muChanges.length + 1) {
			throw new IllegalArgumentException("Need " + (muChanges.length + 1) + " rates, got " + rates.length);
		}
		muChanges_ = muChanges.clone();
		rates_ = rates.clone();
		rateSEs_ = new double[rates.length];
	}

	private static double[] initialRates(int count, double rate) {
		double[] rates = new double[count];
		java.util.Arrays.fill(rates, rate);
		return rates;
	}

	/**
	 * Makes stepped models with the given change times, in the units of tocd and under its
	 * suggested maximum rate.
	 */
	public static MutationRateModel.Factory getFactory(final double[] muChanges, final TimeOrderCharacterData tocd) {
		final int units = tocd.getUnits();
		final double maximum = tocd.getSuggestedMaximumMutationRate();
		return new MutationRateModel.Factory() {
			public MutationRateModel generateNewModel() {
				return new SteppedMutationRate(muChanges, units, maximum);
			}
		};
	}

	/**
	 * Checks change times against the sample times; null when they are fine, else what is wrong.
	 * Change times must be ascending and not negative.
	 *
	 * @param allowZero whether a change at time 0 is accepted
	 * @param allowAfterLastSample whether a change later than the last sample time is accepted
	 * @param allowEmptyIntervals whether an interval ending at a change may hold no sample time
	 */
	public static String checkMuChanges(boolean allowZero, double[] muChanges, boolean allowAfterLastSample,
			double[] sampleTimes, boolean allowEmptyIntervals) {
		double last = Double.NEGATIVE_INFINITY;
		double maxSample = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < sampleTimes.length; i++) {
			maxSample = Math.max(maxSample, sampleTimes[i]);
		}
		for (int i = 0; i < muChanges.length; i++) {
			double c = muChanges[i];
			if (c < 0) {
				return "negative time " + c;
			}
			if (c == 0 && !allowZero) {
				return "change at time zero";
			}
			if (c <= last) {
				return "times not ascending at " + c;
			}
			if (c > maxSample && !allowAfterLastSample) {
				return "change at " + c + " after the last sample (" + maxSample + ")";
			}
			if (!allowEmptyIntervals && !(c == 0 && allowZero)) {
				boolean found = false;
				for (int j = 0; j < sampleTimes.length && !found; j++) {
					found = sampleTimes[j] >= Math.max(last, 0) && sampleTimes[j] < c;
				}
				if (!found) {
					return "no sample between " + Math.max(last, 0) + " and " + c;
				}
			}
			last = c;
		}
		return null;
	}

	public double getMutationRate(double time) {
		int k = 0;
		while (k < muChanges_.length && time >= muChanges_[k]) {
			k++;
		}
		return rates_[k];
	}

	public double getExpectedSubstitutions(double time) {
		double total = 0, start = 0;
		for (int k = 0; k < rates_.length; k++) {
			double end = k < muChanges_.length ? muChanges_[k] : Double.POSITIVE_INFINITY;
			if (time <= end) {
				return total + rates_[k] * (time - start);
			}
			total += rates_[k] * (end - start);
			start = end;
		}
		return total;
	}

	public MutationRateModel getCopy() {
		SteppedMutationRate copy = new SteppedMutationRate(rates_, muChanges_, getUnits(), getMaximumMutationRate());
		System.arraycopy(rateSEs_, 0, copy.rateSEs_, 0, rateSEs_.length);
		return copy;
	}

	public int getNumParameters() {
		return rates_.length;
	}

	public void setParameter(double param, int n) {
		rates_[n] = param;
	}

	public double getParameter(int n) {
		return rates_[n];
	}

	public void setParameterSE(double paramSE, int n) {
		rateSEs_[n] = paramSE;
	}

	public double getLowerLimit(int n) {
		return 0;
	}

	public double getUpperLimit(int n) {
		return getMaximumMutationRate();
	}

	public double getDefaultValue(int n) {
		return getMaximumMutationRate() / 1000;
	}

	/**
	 * One type per rate: "Mutation rate k".
	 */
	public String[] getSummaryTypes() {
		String[] types = new String[rates_.length];
		for (int k = 0; k < types.length; k++) {
			types[k] = "Mutation rate " + k;
		}
		return types;
	}

	public double getSummaryValue(int summaryType) {
		return rates_[summaryType];
	}

	public String toSingleLine() {
		StringBuffer sb = new StringBuffer("Stepped mutation rate per " + Units.UNIT_NAMES[getUnits()] + ":");
		for (int k = 0; k < rates_.length; k++) {
			sb.append(' ').append(rates_[k]);
			if (k < muChanges_.length) {
				sb.append(" |").append(muChanges_[k]).append('|');
			}
		}
		return sb.toString();
	}
}
