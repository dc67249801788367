package cebl.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PebbleTreeViewer$3 implements ItemListener {
	private final PebbleTreeViewer viewer;

	PebbleTreeViewer$3(PebbleTreeViewer viewer) {
		this.viewer=viewer;
	}

	public void itemStateChanged(ItemEvent ie) {
		// Every units change goes through viewChanged, which skips the redraw if the index is
		// unchanged.
		viewer.viewChanged();
	}
}
