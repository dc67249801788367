/*
 * Callback for a changed position or size, delivered by MultiEventHandler.fireQuantityEvent.
 */
package cebl.awt.event;

import java.util.EventListener;

public interface QuantityListener extends EventListener
{
	public void quantityInfoChanged(QuantityEvent e);
}
