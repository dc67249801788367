/*
 * Declares the list calls shared by choices and scrolling lists: adding elements one at a time, at
 * a position or in bulk, removing them, reading the selection, and selecting by index or by
 * element.
 */
package cebl.awt.types;

/**
 * A list of elements of which some are selected.
 */
public interface ListAccessor extends IndexedAccessor, ItemEventGenerator
{
	public void addElement(Object o);
	public void addElement(Object o, int index);
	public void addElements(Object[] os);
	public int getElementCount();
	public Object getSelectedElement();
	public Object[] getSelectedElements();
	public int getSelectedElementCount();
	public void remove(int index);
	public void removeAll();
	public void select(int index);
	public void selectElement(Object o);
	public void setMultipleMode(boolean multiple);
}
