package cebl.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PebbleTreeViewer$1 implements ItemListener {
	private final PebbleTreeViewer viewer;

	PebbleTreeViewer$1(PebbleTreeViewer viewer) {
		this.viewer=viewer;
	}

	public void itemStateChanged(ItemEvent ie) {
		// Selected means justified; deselecting turns justification off.
		viewer.adjustJustification(ie.getStateChange()==ItemEvent.SELECTED);
	}
}
