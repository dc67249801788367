package cebl.awt.event;

import java.util.EventObject;

/**
 * Tells that the validity of some input changed. The type is 0 for valid input, 1 otherwise.
 */
public class ValidInputEvent extends EventObject
{
	private int type_;

	public ValidInputEvent(Object source, int type)
	{
		super(source);
		type_ = type;
	}

	public int getType()
	{
		return type_;
	}
}
