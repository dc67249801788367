package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Provides an <code>ActionListener</code> which processes next button clicks.
 */
class NextActionListener
	implements ActionListener {

	private final ComposePanel composePanel;

	/**
	 * Creates a new <code>NextActionListener</code>
	 *
	 * @param composePanel	The compose panel to have it's state changed.
	 */
	NextActionListener(ComposePanel composePanel) {
		this.composePanel = composePanel;
	}

	/**
	 * Invoked when the next button is clicked.
	 *
	 * @param ae	The action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Moving to the next step, and any checks before it, are left entirely to the panel; the
		// event itself is not examined.
		composePanel.handleNext();
	}
}
