package cebl.awt.types;

import java.awt.event.ItemListener;

/**
 * A source of item events.
 */
public interface ItemEventGenerator
{
	public void addItemListener(ItemListener il);
	public void removeItemListener(ItemListener il);
}
