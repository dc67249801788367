package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obtains an eventlistener for the name field of a <code>SingleResultPanel</code>
 */
class SingleResultNameListener
	implements ActionListener {

	private final ComposePanel.ResultDisplay.SingleResultPanel resultPanel;

	/**
	 * Create a new <code>SingleResultNameListener</code>.
	 *
	 * @param resultPanel	The panel owning the listener.
	 */
	SingleResultNameListener(ComposePanel.ResultDisplay.SingleResultPanel resultPanel) {
		this.resultPanel = resultPanel;
	}

	/**
	 * Called when an action occurs on the name field.
	 *
	 * @param ae	The action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Only action events, not individual edits, arrive here; edits are validated through the
		// text listener.
		resultPanel.nameFieldSelected();
	}
}
