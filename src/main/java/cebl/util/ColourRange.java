package cebl.util;

import java.awt.Color;

/**
 * Maps values from a minimum to a maximum onto colours. Scheme 0 (HUE_SCALE), the only one,
 * runs through the hues from blue for the minimum to red for the maximum.
 */
public class ColourRange
{
	public final static int HUE_SCALE = 0;

	private final double minimum_, range_;

	public ColourRange(int scheme, double minimum, double maximum)
	{
		if (scheme != HUE_SCALE)
			throw new IllegalArgumentException("Unknown colour scheme:" + scheme);
		minimum_ = minimum;
		range_ = maximum - minimum;
	}
	public double getMinimumValue()
	{
		return minimum_;
	}
	/** maximum - minimum */
	public double getRange()
	{
		return range_;
	}
	/** the step between numberOfLabels evenly spaced labels from the minimum to the maximum */
	public double getSegmentSize(int numberOfLabels)
	{
		return numberOfLabels < 2 ? range_ : range_ / (numberOfLabels - 1);
	}
	/** the colour at fraction t (0 to 1, clamped) of the way from minimum to maximum */
	public Color getColorFromT(double t)
	{
		t = Math.max(0, Math.min(1, t));
		return Color.getHSBColor((float)((1 - t) * 2.0 / 3.0), 1.0f, 1.0f);
	}
	public Color getColorFromValue(double value)
	{
		return getColorFromT(range_ == 0 ? 0 : (value - minimum_) / range_);
	}
}
