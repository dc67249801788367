package cebl.ceblet.set;

import java.io.Serializable;

/**
 * A fixed collection of elements that an iteration goes through in order.
 */
public interface Set extends Serializable {

	public int size();

	/** The element at the index, from 0 to size()-1. */
	public Object getElement(int index);
}
