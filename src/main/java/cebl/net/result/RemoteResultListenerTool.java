package cebl.net.result;

import java.util.Vector;

/**
 * Holds the remote result listeners of an object.
 */
public class RemoteResultListenerTool
{
	Vector listeners_ = new Vector();

	public void addListener(RemoteResultListener listener)
	{
		if(!listeners_.contains(listener))
			listeners_.addElement(listener);
	}

	public void removeListener(RemoteResultListener listener)
	{
		listeners_.removeElement(listener);
	}
}
