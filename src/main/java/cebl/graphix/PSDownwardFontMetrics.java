/*
 * Measures text set downward by swapping axes of the wrapped AWT metrics: a string's width is the
 * line height, its height its advance width.
 */
package cebl.graphix;

import java.awt.FontMetrics;

/*
 * font metrics for downward
 */
class PSDownwardFontMetrics implements CoolFontMetrics
{
	FontMetrics fm_;

	public PSDownwardFontMetrics(FontMetrics fm)
	{
		fm_ = fm;
	}

	public double stringWidth(String s)
	{
		// Every string gets the same width here, whatever its content or length.
		return fm_.getHeight();
	}

	public double stringHeight(String s)
	{
		return fm_.stringWidth(s);
	}

	public double getCharacterHeight()
	{
		return fm_.getHeight();
	}
}
