package cebl.awt;

import cebl.awt.types.CeblList;

import java.awt.List;
import java.util.Vector;

/**
 * A CeblList on an AWT List. The list shows each element's toString and keeps the elements
 * themselves, index for index, so the selection is given back as the elements.
 */
public class WrapAWTList extends List implements CeblList
{
	Vector elements_ = new Vector();

	public WrapAWTList(boolean multipleSelection)
	{
		super(0, multipleSelection);
	}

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
		add(String.valueOf(o), index);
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

	public Object[] getElements()
	{
		Object[] os = new Object[elements_.size()];
		elements_.copyInto(os);
		return os;
	}

	/**
	 * The selected element, or null when none (or, in multiple mode, more than one) is selected.
	 */
	public Object getSelectedElement()
	{
		int index = getSelectedIndex();
		return (index < 0 ? null : elements_.elementAt(index));
	}

	public Object[] getSelectedElements()
	{
		int[] indexes = getSelectedIndexes();
		Object[] os = new Object[indexes.length];
		for (int i = 0; i < indexes.length; i++)
			os[i] = elements_.elementAt(indexes[i]);
		return os;
	}

	public int getSelectedElementCount()
	{
		return getSelectedIndexes().length;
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
	 * Removes the first element equal to o, if any.
	 */
	public void removeElement(Object o)
	{
		int index = elements_.indexOf(o);
		if (index >= 0)
			remove(index);
	}

	/**
	 * Returns the removed elements, in list order.
	 */
	public Object[] removeSelectedElements()
	{
		int[] indexes = getSelectedIndexes();
		Object[] removed = new Object[indexes.length];
		for (int i = indexes.length - 1; i >= 0; i--) {
			removed[i] = elements_.elementAt(indexes[i]);
			remove(indexes[i]);
		}
		return removed;
	}

	public void select(int[] indexes)
	{
		for (int i = 0; i < indexes.length; i++)
			select(indexes[i]);
	}

	public void replaceElement(Object o, int index)
	{
		elements_.setElementAt(o, index);
		replaceItem(String.valueOf(o), index);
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
	 * Selects every element; in single mode only the last stays selected.
	 */
	public void selectAll()
	{
		for (int i = 0; i < elements_.size(); i++)
			select(i);
	}

	public void selectNone()
	{
		for (int i = 0; i < elements_.size(); i++)
			deselect(i);
	}
}
