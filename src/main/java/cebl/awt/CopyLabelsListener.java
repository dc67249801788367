/*
 * Forwards the "Copy Labels" popup item to the owning LabelRuler, which copies the labels to the
 * system clipboard.
 */
package cebl.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyLabelsListener implements ActionListener {
	private final LabelRuler owner;

	CopyLabelsListener(final LabelRuler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.copyLabelsAction();
	}
}
