package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Provides a <code>ActionListener</code> which processes pause button clicks.
 */
class PauseActionListener
	implements ActionListener {

	private final ComposePanel composePanel;

	/**
	 * Creates a new <code>PauseActionListener</code>
	 *
	 * @param composePanel	The compose panel to have it's state changed.
	 */
	PauseActionListener(ComposePanel composePanel) {
		this.composePanel = composePanel;
	}

	/**
	 * Invoked when the pause button is clicked.
	 *
	 * @param ae	The action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Every click is passed through regardless of event details; the panel decides what
		// pausing does in its current state.
		composePanel.pauseAction();
	}
}
