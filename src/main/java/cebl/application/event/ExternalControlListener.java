/*
 * Receives each ExternalControlActionEvent so that it can dispatch on the event's type.
 */
package cebl.application.event;

import java.util.EventListener;

public interface ExternalControlListener extends EventListener {

    void handleExternalControlAction(ExternalControlActionEvent ea);
}
