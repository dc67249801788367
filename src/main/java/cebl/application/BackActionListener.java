package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Provides an <code>ActionListener</code> which processes back button clicks.
 */
class BackActionListener
	implements ActionListener {

	/**
	 * Set once in the constructor, so this listener stays bound to one compose panel for its whole
	 * life.
	 */
	private final ComposePanel composePanel;

	/**
	 * Create a new <code>BackActionListener</code>.
	 *
	 * @param composePanel	The compose panel to be manipulated.
	 */
	BackActionListener(ComposePanel composePanel) {
		this.composePanel = composePanel;
	}

	/**
	 * Handle back button events.
	 *
	 * @param ae	The action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Event details are ignored; the panel alone decides what going back means in its current
		// state.
		composePanel.handleBack();
	}
}
