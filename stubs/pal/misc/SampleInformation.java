// Replaces pal.misc.SampleInformation of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.Serializable;

/**
 * Which sample each leaf belongs to and how long before the present each sample was taken.
 * Samples are numbered from 0 to getNumberOfSamples()-1.
 */
public interface SampleInformation extends Serializable {

	int getNumberOfSamples();

	int getSampleOrdinal(String leafID);

	double getHeight(int sample);

	/**
	 * The units of the heights, an index into Units.UNIT_NAMES.
	 */
	int getHeightUnits();

	double getMaxHeight();
}
