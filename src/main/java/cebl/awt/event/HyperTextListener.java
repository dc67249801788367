package cebl.awt.event;

import java.util.EventListener;

/**
 * Receives the links selected in, and the meta tags read from, an HTML display.
 */
public interface HyperTextListener extends EventListener
{
	public void linkSelected(HyperTextEvent hte);

	public void newMetaTag(String name, String value);
}
