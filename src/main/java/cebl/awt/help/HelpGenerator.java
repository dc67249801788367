package cebl.awt.help;

import cebl.awt.event.HelpListener;

/**
 * A component that sends help requests, built from its help provider, to help listeners.
 */
public interface HelpGenerator
{
	public void addHelpListener(HelpListener hl);

	public void removeHelpListener(HelpListener hl);

	public void setHelpProvider(HelpProvider hp);
}
