/*
 * Forwards the "Select All" popup item to the owning LabelRuler, which selects every row and
 * notifies listeners.
 */
package cebl.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {
	private final LabelRuler owner;

	SelectAllListener(final LabelRuler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.selectAllAction();
	}
}
