package cebl.awt.types;

import cebl.awt.event.HyperTextListener;
import cebl.util.IOBase;

/**
 * A label showing HTML text; setText takes HTML.
 */
public interface HTMLLabel extends CeblLabel
{
	public void addHyperTextListener(HyperTextListener l);
	public void newLocation(IOBase base, String fileName);
}
