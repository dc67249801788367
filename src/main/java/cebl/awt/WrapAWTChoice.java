package cebl.awt;

import cebl.awt.types.CeblChoice;

import java.awt.Choice;
import java.util.Vector;

/**
 * A CeblChoice on an AWT Choice. The choice shows each element's toString and keeps the elements
 * themselves, index for index. Exactly one element is selected once there is one.
 */
public class WrapAWTChoice extends Choice implements CeblChoice
{
	Vector elements_ = new Vector();

	public void addElement(Object o)
	{
		elements_.addElement(o);
		add(String.valueOf(o));
	}

	/**
	 * An index past the end (or negative) adds at the end.
	 */
	public void addElement(Object o, int index)
	{
		if (index < 0 || index > elements_.size())
			index = elements_.size();
		elements_.insertElementAt(o, index);
		insert(String.valueOf(o), index);
	}

	public void addElements(Object[] os)
	{
		for (int i = 0; i < os.length; i++)
			addElement(os[i]);
	}

	public int getElementCount()
	{
		return elements_.size();
	}

	public Object getSelectedElement()
	{
		int index = getSelectedIndex();
		return (index < 0 ? null : elements_.elementAt(index));
	}

	public Object[] getSelectedElements()
	{
		Object selected = getSelectedElement();
		return (selected == null ? new Object[0] : new Object[] {selected});
	}

	public int getSelectedElementCount()
	{
		return getSelectedIndex() < 0 ? 0 : 1;
	}

	public void remove(int index)
	{
		elements_.removeElementAt(index);
		super.remove(index);
	}

	public void removeAll()
	{
		elements_.removeAllElements();
		super.removeAll();
	}

	/**
	 * Replaces the element at index, keeping the selection where it was.
	 */
	public void replaceElement(Object o, int index)
	{
		int selected = getSelectedIndex();
		elements_.setElementAt(o, index);
		super.remove(index);
		insert(String.valueOf(o), index);
		if (selected >= 0)
			select(selected);
	}

	/**
	 * Selects the first element equal to o, if any.
	 */
	public void selectElement(Object o)
	{
		int index = elements_.indexOf(o);
		if (index >= 0)
			select(index);
	}

	/**
	 * A choice always selects one element; the request is ignored.
	 */
	public void setMultipleMode(boolean multiple)
	{
	}
}
