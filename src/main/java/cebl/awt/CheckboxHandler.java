package cebl.awt;

import cebl.awt.types.CeblCheckboxGroup;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A group of radio check boxes, of which one at most is on. A handler linked to another shares
 * its group, so one box is on across both. Its listeners hear when the user turns a box on; the
 * event's item is the box label.
 */
public class CheckboxHandler extends CeblPanel implements CeblCheckboxGroup, ItemSelectable, ItemListener
{
	CheckboxGroup group_;
	Checkbox[] boxes_;
	ItemListener itemListener_ = null;

	/**
	 * Lays the boxes out in a row for orientation HORIZONTAL, else in a column.
	 */
	public CheckboxHandler(CheckboxHandler other, String[] names, int selectedIndex, int orientation)
	{
		super(4);
		group_ = (other == null ? new CheckboxGroup() : other.group_);
		boxes_ = new Checkbox[names.length];
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		if (orientation == GridBagConstraints.HORIZONTAL)
			gbc.gridy = 0;
		else
			gbc.gridx = 0;
		for (int i = 0; i < names.length; i++)
		{
			boxes_[i] = new WrapAWTCheckbox(names[i], false);
			add(boxes_[i], gbc);
		}
		join();
		if (selectedIndex >= 0 && selectedIndex < boxes_.length)
			boxes_[selectedIndex].setState(true);
	}

	/**
	 * Groups boxes laid out elsewhere.
	 */
	public CheckboxHandler(CheckboxHandler other, WrapAWTCheckbox[] boxes)
	{
		group_ = (other == null ? new CheckboxGroup() : other.group_);
		boxes_ = boxes;
		join();
	}

	private void join()
	{
		for (int i = 0; i < boxes_.length; i++)
		{
			boxes_[i].setCheckboxGroup(group_);
			boxes_[i].addItemListener(this);
		}
	}

	/**
	 * The index of the box that is on, or -1 when none of this handler's is.
	 */
	public int getSelectedIndex()
	{
		Checkbox selected = group_.getSelectedCheckbox();
		for (int i = 0; i < boxes_.length; i++)
			if (boxes_[i] == selected)
				return i;
		return -1;
	}

	/**
	 * Turns the box on (and the others off) without telling the listeners.
	 */
	public void select(int index)
	{
		boxes_[index].setState(true);
	}

	public void setCheckboxEnabled(int index, boolean enabled)
	{
		boxes_[index].setEnabled(enabled);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (int i = 0; i < boxes_.length; i++)
			boxes_[i].setEnabled(enabled);
	}

	public Object[] getSelectedObjects()
	{
		int index = getSelectedIndex();
		return (index < 0 ? null : new Object[] {boxes_[index].getLabel()});
	}

	public void addItemListener(ItemListener il)
	{
		itemListener_ = AWTEventMulticaster.add(itemListener_, il);
	}

	public void removeItemListener(ItemListener il)
	{
		itemListener_ = AWTEventMulticaster.remove(itemListener_, il);
	}

	public void itemStateChanged(ItemEvent ie)
	{
		if (ie.getStateChange() == ItemEvent.SELECTED && itemListener_ != null)
			itemListener_.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
				((Checkbox) ie.getSource()).getLabel(), ItemEvent.SELECTED));
	}
}
