/*
 * Callback for a new item ordering, delivered by MultiEventHandler.fireRearrangementEvent; the
 * offsets map new positions to old ones.
 */
package cebl.awt.event;

import java.util.EventListener;

public interface RearrangementListener extends EventListener
{
	public void rearrangementOccured(RearrangementEvent re);
}
