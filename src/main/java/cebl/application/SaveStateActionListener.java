package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save state for the compose panel.
 */
class SaveStateActionListener
	implements ActionListener {

	private final ComposePanel composePanel;

	/**
	 * Constructor.
	 *
	 * @param composePanel	The parent compose panel.
	 */
	SaveStateActionListener(ComposePanel composePanel) {
		this.composePanel = composePanel;
	}

	/**
	 * Handle action events.
	 *
	 * @param ae	The action event
	 */
	public void actionPerformed(ActionEvent ae) {
		// Each click is forwarded unconditionally; what state is saved, and where, is decided by
		// the panel.
		composePanel.saveStateAction();
	}
}
