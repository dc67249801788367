package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel action for the compose panel.
 */
class CancelActionListener
	implements ActionListener {

	private final ComposePanel composePanel;

	/**
	 * Constructor.
	 *
	 * @param composePanel	The parent compose panel.
	 */
	CancelActionListener(ComposePanel composePanel) {
		this.composePanel = composePanel;
	}

	/**
	 * Handle action events.
	 *
	 * @param ae	The action event
	 */
	public void actionPerformed(ActionEvent ae) {
		// The event is ignored; every cancel click is forwarded to the panel unconditionally.
		composePanel.cancel();
	}
}
