// Replaces pal.substmodel.TemporalModelChange of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.Serializable;

/**
 * When, going back in time, one model of substitution gives way to another.
 */
public interface TemporalModelChange extends Serializable {

	/**
	 * @param sampleTimes the sample times by ordinal (as
	 *            TimeOrderCharacterData.getUniqueTimeArray gives them)
	 * @return the time of the change
	 */
	double getChangeTime(double[] sampleTimes);

	public static final class Utils {

		/** The change is at the time of the sample with the given index. */
		public static final TemporalModelChange getSampleLinked(final int sampleIndex) {
			return new TemporalModelChange() {
				public double getChangeTime(double[] sampleTimes) {
					return sampleTimes[sampleIndex];
				}
			};
		}
	}
}
