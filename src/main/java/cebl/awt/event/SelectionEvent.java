package cebl.awt.event;

import java.util.EventObject;

/**
 * Carries the indexes selected in the source, in ascending order.
 */
public class SelectionEvent extends EventObject
{
	private int[] selected_;

	public SelectionEvent(Object source, int[] selected)
	{
		super(source);
		selected_ = selected;
	}

	public int[] getSelected()
	{
		return selected_;
	}
}
