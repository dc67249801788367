package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractComponentCebletInstance;

import java.awt.GridBagConstraints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Shows a title over a text area holding several values, separated by white space. Each change of
 * the text is checked by checkTextInput, which fires waiting when the text can be accepted and
 * occupied when it cannot. The GUI factory must be given before init.
 */
public abstract class ArrayReaderCebletInstance extends AbstractComponentCebletInstance implements GuiComponentFactoryUser, TextListener {

	GuiComponentFactory guiFactory_;
	CeblLabel titleLabel_;
	CeblTextObject textArea_;
	String title_ = "";
	String text_ = "";

	/** Fires waiting if the text can be accepted, occupied if not. */
	protected abstract void checkTextInput(String text);

	/** The values of text, which has passed checkTextInput. */
	protected abstract Object getOutput(String text);

	public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
		guiFactory_ = guiFactory;
	}

	public void init() {
		setLayout(4);
		titleLabel_ = guiFactory_.createLabel(2, title_);
		textArea_ = guiFactory_.createTextArea(text_, true);
		textArea_.addTextListener(this);
		CeblContainer c = guiFactory_.createContainer(4);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		c.add(titleLabel_, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		c.add(guiFactory_.createThinDelimiter(GridBagConstraints.HORIZONTAL), gbc);
		gbc.fill = GridBagConstraints.BOTH;
		c.add(textArea_, gbc);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		add(c, gbc);
	}

	public void setTitle(String title) {
		title_ = title;
		if (titleLabel_ != null) {
			titleLabel_.setText(title);
			titleLabel_.invalidate();
		}
	}

	/** Shows the values, separated by spaces, as the text. */
	public void setDisplayedText(Object[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i != 0)
				sb.append(' ');
			sb.append(values[i]);
		}
		text_ = sb.toString();
		if (textArea_ != null)
			textArea_.setText(text_);
	}

	String getText() {
		return textArea_ == null ? text_ : textArea_.getText();
	}

	public void start() {
		validate();
		checkTextInput(getText());
	}

	public void textValueChanged(TextEvent te) {
		checkTextInput(getText());
	}

	public Object getOutput() {
		return getOutput(getText());
	}
}
