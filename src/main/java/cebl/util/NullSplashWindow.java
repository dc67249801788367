package cebl.util;

import cebl.util.types.SplashWindow;

/**
 * A SplashWindow that shows nothing, for when there is no splash image.
 */
public class NullSplashWindow implements SplashWindow
{
	public void setProgress(double progressFraction)
	{
	}
	public void setInfoText(String infoText)
	{
	}
	public void setVisible(boolean visible)
	{
	}
}
