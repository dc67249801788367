/*
 * Callback for a change in input validity; the event type is 0 for valid input and 1 otherwise.
 */
package cebl.awt.event;

import java.util.EventListener;

public interface ValidInputListener extends EventListener
{
	public void validityChanged(ValidInputEvent vie);
}
