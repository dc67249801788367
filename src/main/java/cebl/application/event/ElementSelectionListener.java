/*
 * Notified with an ElementSelectionEvent when an element is selected.
 */
package cebl.application.event;

import java.util.EventListener;

public interface ElementSelectionListener extends EventListener {

    void elementSelected(ElementSelectionEvent ee);
}
