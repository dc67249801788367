package cebl.ceblet.gui;

/**<p>A basic works/doesn't work interface.</p>
 */
public interface Navigatable
{
	public void start();
	
	public void stop();
	
	/**
	 * Tells callers whether back() may be invoked now.
	 */
	public boolean isBackupable();

	public void forward();
	public void back();
}
