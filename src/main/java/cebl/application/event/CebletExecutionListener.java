/*
 * Receives a CebletExecutionEvent whenever a ceblet's execution finishes or fails.
 */
package cebl.application.event;

import java.util.EventListener;

public interface CebletExecutionListener extends EventListener {

    void executionStateChanged(CebletExecutionEvent cee);
}
