/*
 * Callback for help requests; MultiEventHandler.fireHelpEvent calls each registered one in order
 * of addition.
 */
package cebl.awt.event;

import java.util.EventListener;

/**
 * Receives help requests.
 */
public interface HelpListener extends EventListener
{
	public void helpRequested(HelpEvent he);
}
