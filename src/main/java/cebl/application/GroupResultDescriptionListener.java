package cebl.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obtains an eventlistener for the description field of a <code>GroupResultPanel</code>
 */
class GroupResultDescriptionListener
	implements ActionListener {

	private final ComposePanel.ResultDisplay.GroupResultPanel resultPanel;

	/**
	 * Create a new <code>GroupResultDescriptionListener</code>.
	 *
	 * @param resultPanel	The panel owning the listener.
	 */
	GroupResultDescriptionListener(ComposePanel.ResultDisplay.GroupResultPanel resultPanel) {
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
