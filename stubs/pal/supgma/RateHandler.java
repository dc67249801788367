// Replaces pal.supgma.RateHandler of the outside pal library for this project,
// written from this project's callers.
package pal.supgma;

import java.io.Serializable;

import pal.mep.ConstantMutationRate;
import pal.mep.MutationRateModel;
import pal.mep.SteppedMutationRate;
import pal.misc.TimeOrderCharacterData;

/**
 * How sUPGMA models the expected substitutions between the present and each sample, as a linear
 * function of some rate parameters that are fitted by least squares.
 */
public abstract class RateHandler implements Serializable {

	/**
	 * One row per sample (by time ordinal): the expected substitutions to that sample are the row
	 * times the parameters.
	 */
	public abstract double[][] getDesign(TimeOrderCharacterData tocd);

	/**
	 * The mutation rate model of fitted parameters; null when the samples have no times.
	 */
	public abstract MutationRateModel createMutationRateModel(double[] parameters, TimeOrderCharacterData tocd);

	public static final class Utils {

		private Utils() {
		}

		/**
		 * One rate for all time.
		 */
		public static RateHandler getSingleRateHandler() {
			return new RateHandler() {
				public double[][] getDesign(TimeOrderCharacterData tocd) {
					double[] times = tocd.getUniqueTimeArray();
					double[][] design = new double[times.length][1];
					for (int k = 0; k < times.length; k++) {
						design[k][0] = times[k];
					}
					return design;
				}

				public MutationRateModel createMutationRateModel(double[] parameters, TimeOrderCharacterData tocd) {
					return new ConstantMutationRate(parameters[0], tocd.getUnits(), tocd.getSuggestedMaximumMutationRate());
				}
			};
		}

		/**
		 * One rate per interval between neighbouring samples; without times, one divergence
		 * (delta) per interval and no rate model.
		 */
		public static RateHandler getOneRatePerIntervalHandler() {
			return new RateHandler() {
				public double[][] getDesign(TimeOrderCharacterData tocd) {
					double[] times = tocd.getUniqueTimeArray();
					double[][] design = new double[times.length][times.length - 1];
					for (int k = 0; k < times.length; k++) {
						for (int m = 0; m < k; m++) {
							design[k][m] = tocd.hasTimes() ? times[m + 1] - times[m] : 1;
						}
					}
					return design;
				}

				public MutationRateModel createMutationRateModel(double[] parameters, TimeOrderCharacterData tocd) {
					if (!tocd.hasTimes()) {
						return null;
					}
					double[] times = tocd.getUniqueTimeArray();
					double[] changes = new double[Math.max(0, times.length - 2)];
					System.arraycopy(times, 1, changes, 0, changes.length);
					return new SteppedMutationRate(parameters, changes, tocd.getUnits(), tocd.getSuggestedMaximumMutationRate());
				}
			};
		}

		/**
		 * The number of rate intervals that the given change times make before the last sample:
		 * one more than the changes earlier than maximumSampleTime.
		 */
		public static int getArbitaryIntervalCount(double[] changeTimes, double maximumSampleTime) {
			int count = 1;
			for (int i = 0; i < changeTimes.length; i++) {
				if (changeTimes[i] < maximumSampleTime) {
					count++;
				}
			}
			return count;
		}

		/**
		 * One rate per interval between the given (ascending) change times; changes at or after
		 * the last sample are ignored.
		 */
		public static RateHandler getArbitaryIntervalHandler(final double[] changeTimes) {
			return new RateHandler() {
				private double[] getChanges(TimeOrderCharacterData tocd) {
					double[] changes = new double[getArbitaryIntervalCount(changeTimes, tocd.getMaximumTime()) - 1];
					for (int i = 0, c = 0; c < changes.length; i++) {
						if (changeTimes[i] < tocd.getMaximumTime()) {
							changes[c++] = changeTimes[i];
						}
					}
					return changes;
				}

				public double[][] getDesign(TimeOrderCharacterData tocd) {
					double[] times = tocd.getUniqueTimeArray();
					double[] changes = getChanges(tocd);
					double[][] design = new double[times.length][changes.length + 1];
					for (int k = 0; k < times.length; k++) {
						for (int m = 0; m <= changes.length; m++) {
							double start = m == 0 ? 0 : changes[m - 1];
							double end = m == changes.length ? Double.POSITIVE_INFINITY : changes[m];
							design[k][m] = Math.max(0, Math.min(times[k], end) - start);
						}
					}
					return design;
				}

				public MutationRateModel createMutationRateModel(double[] parameters, TimeOrderCharacterData tocd) {
					return new SteppedMutationRate(parameters, getChanges(tocd), tocd.getUnits(),
							tocd.getSuggestedMaximumMutationRate());
				}
			};
		}
	}
}
