package cebl.awt.types;

import java.awt.event.ActionListener;

/**
 * A source of action events.
 */
public interface ActionEventGenerator
{
	public void addActionListener(ActionListener al);
	public void removeActionListener(ActionListener al);
}
