package cebl.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PebbleTreeViewer$2 implements ItemListener {
	private final PebbleTreeViewer viewer;

	PebbleTreeViewer$2(PebbleTreeViewer viewer) {
		this.viewer=viewer;
	}

	public void itemStateChanged(ItemEvent ie) {
		// The viewer reads the new index from the choice itself, not from the event.
		viewer.adjustMode();
	}
}
