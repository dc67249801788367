package cebl.application;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Provides a <code>TextListener</code> which indicates when
 * there is a change in the content of the text field.
 */
class SingleResultTextListener
	implements TextListener {

	private final ComposePanel.ResultDisplay.SingleResultPanel resultPanel;

	/**
	 * Create a new <code>SingleResultTextListener</code>.
	 *
	 * @param resultPanel	The owner result panel.
	 */
	SingleResultTextListener(ComposePanel.ResultDisplay.SingleResultPanel resultPanel) {
		this.resultPanel = resultPanel;
	}

	/**
	 * Invoked when the text in the text field changes.
	 *
	 * @param	te	The text event.
	 */
	public void textValueChanged(TextEvent te) {
		// Runs on every text change, including each keystroke, so validity follows the field
		// contents as they are typed.
		resultPanel.checkValidity();;
	}
}
