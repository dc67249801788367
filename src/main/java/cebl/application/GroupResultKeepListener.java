package cebl.application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Provides an <code>ItemListener</code> which indicates when the <em>keep</em> check box has changed state.
 */
class GroupResultKeepListener
	implements ItemListener {

	private final ComposePanel.ResultDisplay.GroupResultPanel resultPanel;

	/**
	 * Create the <code>GroupResultKeepListener</code>.
	 *
	 * @param	resultPanel	The owner panel.
	 */
	GroupResultKeepListener(ComposePanel.ResultDisplay.GroupResultPanel resultPanel) {
		this.resultPanel = resultPanel;
	}

	/**
	 * Invoked when the <em>keep<em> box state changes.
	 *
	 * @param	ie	The item event.
	 */
	public void itemStateChanged(ItemEvent ie) {
		resultPanel.setToKeep(ie.getStateChange() != ItemEvent.SELECTED);
		// Validity is rechecked after the keep flag is updated, so the check sees the new flag;
		// swapping these lines makes it see the old one.
		resultPanel.checkValidity();
	}
}
