// Replaces pal.supgma.ThetaHandler of the outside pal library for this project,
// written from this project's callers.
package pal.supgma;

import java.io.Serializable;

/**
 * Which theta the distance between two sequences carries in sUPGMA: the theta of the older of
 * their two samples, taken from one shared theta or one per sample.
 */
public abstract class ThetaHandler implements Serializable {

	public abstract int getNumberOfThetas(int numberOfSamples);

	/**
	 * The theta used by a pair of sequences whose older sample is olderSample.
	 */
	public abstract int getThetaIndex(int olderSample);

	public static final class Utils {

		private Utils() {
		}

		public static ThetaHandler getSingleThetaHandler() {
			return new ThetaHandler() {
				public int getNumberOfThetas(int numberOfSamples) {
					return 1;
				}

				public int getThetaIndex(int olderSample) {
					return 0;
				}
			};
		}

		public static ThetaHandler getOneThetaPerSampleHandler() {
			return new ThetaHandler() {
				public int getNumberOfThetas(int numberOfSamples) {
					return numberOfSamples;
				}

				public int getThetaIndex(int olderSample) {
					return olderSample;
				}
			};
		}
	}
}
