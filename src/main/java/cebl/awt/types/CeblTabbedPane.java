package cebl.awt.types;

import java.awt.event.ItemListener;

/**
 * A container showing one of its components by tab; the add constraint is the tab title.
 */
public interface CeblTabbedPane extends CeblContainer
{
	public void addItemListener(ItemListener il);
	public int getSelectedIndex();
	public void setSelectedIndex(int index);
}
