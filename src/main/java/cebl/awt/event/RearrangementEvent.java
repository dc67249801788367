package cebl.awt.event;

import java.util.EventObject;

/**
 * Carries a new ordering: position i now holds the item that was at offsets[i].
 */
public class RearrangementEvent extends EventObject
{
	private int[] offsets_;

	public RearrangementEvent(Object source, int[] offsets)
	{
		super(source);
		offsets_ = offsets;
	}

	public int[] getOffsets()
	{
		return offsets_;
	}
}
