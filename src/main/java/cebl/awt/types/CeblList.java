/*
 * A scrolling list that adds bulk selection, index queries, removal and action events to the
 * ListAccessor operations.
 */
package cebl.awt.types;

import java.awt.event.ActionListener;

/**
 * A scrolling list.
 */
public interface CeblList extends ListAccessor
{
	public Object[] getElements();
	public int[] getSelectedIndexes();
	public void removeElement(Object o);
	public Object[] removeSelectedElements();
	public void select(int[] indexes);
	public void replaceElement(Object o, int index);
	public void selectAll();
	public void selectNone();
	/**
	 * Action events come on top of the item events that ListAccessor already declares.
	 */
	public void addActionListener(ActionListener al);
}
