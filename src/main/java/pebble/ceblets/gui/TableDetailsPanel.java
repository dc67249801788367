/*
 * Shows a text area for one or more whitespace-separated patterns, pre-filled from the stored last
 * pattern or placeholder text. Every edit fires a validity event that is true only when the text
 * is not blank, and an action in the area is forwarded as a "Selected" action event.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class TableDetailsPanel extends ValidInputPanel implements ActionListener, TextListener {

	public static final String SUB_STORE_NAME = "table_details";

	private static final String LAST_PATTERN_PROPERTY = "last_pattern";

	private final CeblTextObject patternTextArea_;

	private final PropertyStore dynamicProperties_;

	public TableDetailsPanel(GuiComponentFactory guiFactory,
			PropertyStore dynamicProperties) {
		super(4);

		dynamicProperties_ = dynamicProperties;
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(3, 3, 3, 3);

		patternTextArea_ = guiFactory.createTextArea(dynamicProperties_.getString(LAST_PATTERN_PROPERTY, "Enter pattern here"));
		patternTextArea_.addTextListener(this);
		patternTextArea_.addActionListener(this);

		add(guiFactory.createLabel(5,
				"Enter one or more patterns (separated by white space)", GridBagConstraints.CENTER),
				gbc);

		gbc.weighty = 1.0;

		add(patternTextArea_, gbc);

		// Reports the initial state once; e.g. restored text "   " is invalid because trimming
		// leaves length zero.
		checkValidity();

	}

	public void actionPerformed(ActionEvent ae) {
		fireActionEvent("Selected");
	}

	public void textValueChanged(TextEvent te) {
		checkValidity();
	}

	private void checkValidity() {
		fireValidityEvent(patternTextArea_.getText().trim().length() > 0);

	}

	/**
	 * Returns the raw text without trimming, so callers split and trim the whitespace themselves.
	 */
	public String getPattern() {
		return patternTextArea_.getText();
	}

}
