// Replaces pal.misc.TOCDSampleInformation of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

/**
 * The samples of a TimeOrderCharacterData: sample k is time ordinal k, at the time of its members.
 */
public class TOCDSampleInformation implements SampleInformation {

	private final TimeOrderCharacterData tocd_;
	private final double[] heights_;

	public TOCDSampleInformation(TimeOrderCharacterData tocd) {
		tocd_ = tocd;
		heights_ = tocd.getUniqueTimeArray();
	}

	public int getNumberOfSamples() {
		return heights_.length;
	}

	public int getSampleOrdinal(String leafID) {
		return tocd_.getTimeOrdinal(leafID);
	}

	public double getHeight(int sample) {
		return heights_[sample];
	}

	public int getHeightUnits() {
		return tocd_.getUnits();
	}

	public TimeOrderCharacterData getTimeOrderCharacterData() {
		return tocd_;
	}

	public double getMaxHeight() {
		return tocd_.getMaximumTime();
	}
}
