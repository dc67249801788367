package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obtains an eventlistener for the name field of a <code>GroupResultPanel</code>
 */
class GroupResultNameListener
	implements ActionListener {

	private final ComposePanel.ResultDisplay.GroupResultPanel resultPanel;

	/**
	 * Create a new <code>GroupResultNameListener</code>.
	 *
	 * @param resultPanel	The panel owning the listener.
	 */
	GroupResultNameListener(ComposePanel.ResultDisplay.GroupResultPanel resultPanel) {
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
