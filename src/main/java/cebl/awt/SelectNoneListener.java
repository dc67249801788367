/*
 * Forwards the "Select None" popup item to the owning LabelRuler, which empties its selection and
 * notifies listeners.
 */
package cebl.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectNoneListener implements ActionListener {
	private final LabelRuler owner;

	SelectNoneListener(final LabelRuler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.selectNoneAction();
	}
}
