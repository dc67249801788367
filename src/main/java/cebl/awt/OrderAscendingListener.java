/*
 * Forwards the "Order Ascending" popup item to the owning LabelRuler, which sorts its selected
 * labels ascending.
 */
package cebl.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderAscendingListener implements ActionListener {
	private final LabelRuler owner;

	OrderAscendingListener(final LabelRuler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.orderAscendingAction();
	}
}
