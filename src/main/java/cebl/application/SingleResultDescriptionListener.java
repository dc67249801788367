package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obtains an eventlistener for the description field of a <code>SingleResultPanel</code>
 */
class SingleResultDescriptionListener
	implements ActionListener {

	private final ComposePanel.ResultDisplay.SingleResultPanel resultPanel;

	/**
	 * Create a new <code>SingleResultDescriptionListener</code>.
	 *
	 * @param resultPanel	The panel owning the listener.
	 */
	SingleResultDescriptionListener(ComposePanel.ResultDisplay.SingleResultPanel resultPanel) {
		this.resultPanel = resultPanel;
	}

	/**
	 * Called when an action occurs on the description field.
	 *
	 * @param ae	The action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Only an action event reaches here, not each edit; per-keystroke changes reach the panel
		// through the text listener instead.
		resultPanel.descriptionFieldSelected();
	}
}
