// Replaces pal.mep.MutationRateModel of the outside pal library for this project,
// written from this project's callers.
package pal.mep;

import java.io.Serializable;

import pal.misc.Parameterized;
import pal.misc.Summarizable;

/**
 * How the mutation rate changes with time, time measured back from the present (time 0) in the
 * model's units (an index into pal.misc.Units.UNIT_NAMES). The expected number of substitutions
 * per site between the present and time t is the integral of the rate over [0, t]. The free
 * rates are the model's parameters.
 */
public abstract class MutationRateModel implements Parameterized, Summarizable, Serializable {

	private final int units_;
	private final double maximumMutationRate_;

	protected MutationRateModel(int units, double maximumMutationRate) {
		units_ = units;
		maximumMutationRate_ = maximumMutationRate;
	}

	public final int getUnits() {
		return units_;
	}

	public final double getMaximumMutationRate() {
		return maximumMutationRate_;
	}

	/**
	 * The rate in force at the given time.
	 */
	public abstract double getMutationRate(double time);

	/**
	 * The expected substitutions per site between the present and time.
	 */
	public abstract double getExpectedSubstitutions(double time);

	/**
	 * The expected substitutions per site between two times, negative when endTime is the more
	 * recent.
	 */
	public final double getExpectedSubstitutions(double startTime, double endTime) {
		return getExpectedSubstitutions(endTime) - getExpectedSubstitutions(startTime);
	}

	/**
	 * The time at which the expected substitutions since the present reach the given amount (the
	 * inverse of getExpectedSubstitutions), found by bisection; 0 for amounts up to 0.
	 */
	public double getTime(double expectedSubstitutions) {
		if (expectedSubstitutions <= 0) {
			return 0;
		}
		double high = 1;
		while (getExpectedSubstitutions(high) < expectedSubstitutions) {
			if (high > 1e300) {
				return Double.POSITIVE_INFINITY;
			}
			high *= 2;
		}
		double low = 0;
		for (int i = 0; i < 200 && high - low > 1e-12 * high; i++) {
			double mid = (low + high) / 2;
			if (getExpectedSubstitutions(mid) < expectedSubstitutions) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return (low + high) / 2;
	}

	/**
	 * An independent copy, whose parameters can be set without changing this one.
	 */
	public abstract MutationRateModel getCopy();

	/**
	 * The model on one line, for logs.
	 */
	public abstract String toSingleLine();

	public String toString() {
		return toSingleLine() + "\n";
	}

	/**
	 * Makes new models of one kind, each with its own parameters.
	 */
	public static interface Factory extends Serializable {

		MutationRateModel generateNewModel();
	}
}
