/*
 * Exposes a frequency summary as an array of ValueArray objects.
 */
package cebl.util;

public interface FrequencyInfoSummary
{
	public ValueArray[] getValueArrays();
}
