package cebl.awt.types;

/**
 * Shows progress from 0 to 1.
 */
public interface CeblProgressBar extends CeblComponent
{
	public void setProgress(double progress);
}
