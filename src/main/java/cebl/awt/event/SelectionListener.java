/*
 * Callback for a changed selection; MultiEventHandler.fireSelectionEvent passes the selected
 * indexes in ascending order.
 */
package cebl.awt.event;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
	public void selectionChanged(SelectionEvent se);
}
