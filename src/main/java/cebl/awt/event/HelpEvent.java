package cebl.awt.event;

import cebl.awt.help.HelpProvider;

import java.util.EventObject;

/**
 * A request for help; the source is the help provider that holds the topic and its text.
 */
public class HelpEvent extends EventObject
{
	public HelpEvent(HelpProvider hp)
	{
		super(hp);
	}

	public HelpProvider getHelpProvider()
	{
		return (HelpProvider) getSource();
	}
}
