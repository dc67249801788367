package cebl.awt.event;

import java.util.EventObject;

/**
 * Tells that a quantity (a position or a size) of the source changed.
 */
public class QuantityEvent extends EventObject
{
	private int type_;

	public QuantityEvent(Object source, int type)
	{
		super(source);
		type_ = type;
	}

	public int getType()
	{
		return type_;
	}
}
