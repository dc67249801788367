/*
 * A panel that holds a StatusOutput in its center area and forwards status additions and removals
 * to it, keyed by an object and an id.
 */
package cebl.application;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;

public class NetStatusPanel extends CeblPanel implements StatusHandler {
	StatusOutput statusOutput_;
	boolean allowDisk_;

	public NetStatusPanel(GuiComponentFactory guiFactory, boolean allowDisk) {
		setLayout(0);
		statusOutput_ = new StatusOutput(guiFactory);
		add((CeblComponent) statusOutput_, "Center");
	}

	public void addStatus(Object key, String id, String status) {
		// The null check guards the call, though the constructor always assigns statusOutput_.
		if (statusOutput_ != null) {
			statusOutput_.addStatus(key, id, status);
		}
	}

	public void removeStatus(Object key, String id) {
		if (statusOutput_ != null) {
			statusOutput_.removeStatus(key, id);
		}
	}
}
