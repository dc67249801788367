/*
 * Forwards the "Select Complement" popup item to the owning LabelRuler, which inverts its current
 * selection and notifies listeners.
 */
package cebl.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectComplementListener implements ActionListener {
	private final LabelRuler owner;

	SelectComplementListener(final LabelRuler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.selectComplementAction();
	}
}
