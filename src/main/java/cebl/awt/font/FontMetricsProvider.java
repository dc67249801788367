package cebl.awt.font;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Gives the metrics of a font as rendered where the provider draws.
 */
public interface FontMetricsProvider
{
	public FontMetrics getFontMetrics(Font f);
}
