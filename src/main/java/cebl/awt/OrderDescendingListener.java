/*
 * Forwards the "Order Descending" popup item to the owning LabelRuler, which sorts its selected
 * labels descending.
 */
package cebl.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderDescendingListener implements ActionListener {
	private final LabelRuler owner;

	OrderDescendingListener(final LabelRuler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.orderDescendingAction();
	}
}
