// Replaces pal.coalescent.DemographicModel of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

import java.io.Serializable;

import pal.misc.Units;
import pal.misc.UnitsProvider;

/**
 * Population size N(t) through time, time measured back from the present in the model's units.
 * With k lineages the coalescent rate at time t is k(k-1)/2 / N(t); the intensity is the
 * integral of 1/N from the present to t.
 */
public abstract class DemographicModel implements Serializable, UnitsProvider {

	private final int units_;

	protected DemographicModel(int units) {
		units_ = units;
	}

	public int getUnits() {
		return units_;
	}

	protected final String getUnitName() {
		return units_ >= 0 && units_ < Units.UNIT_NAMES.length ? Units.UNIT_NAMES[units_] : "units " + units_;
	}

	/**
	 * The population size at time t.
	 */
	public abstract double getDemographic(double t);

	/**
	 * The integral of 1/N(s) for s from 0 to t.
	 */
	public abstract double getIntensity(double t);

	/**
	 * The time at which the intensity reaches x; infinite when it never does.
	 */
	public abstract double getInverseIntensity(double x);

	/**
	 * The time that passes after time t until the next of k lineages coalesce, given a draw u of
	 * a unit exponential variable.
	 */
	public double getWaitingTime(double t, int k, double u) {
		double pairs = k * (k - 1) / 2.0;
		return getInverseIntensity(getIntensity(t) + u / pairs) - t;
	}
}
