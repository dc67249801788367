package cebl.awt.types;

import cebl.awt.event.ValidInputListener;

/**
 * Input that tells its listeners whether it is valid.
 */
public interface ValidityEventGenerator
{
	public void addValidInputListener(ValidInputListener vl);
	public void removeValidInputListener(ValidInputListener vl);
	public boolean isValidInput();
}
