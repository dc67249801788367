package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblInformationButton;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.PerformanceException;

import java.awt.GridBagConstraints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Shows a title over a field for one value. While the text is valid (readInput is true) the
 * instance is waiting, so the user can move on; otherwise it is occupied. The text given for the
 * first run is kept in later runs, which show what the user last typed.
 */
public abstract class AbstractSimpleInputReaderInstance extends AbstractComponentCebletInstance implements TextListener {

	GuiComponentFactory guiFactory_;
	CeblLabel titleLabel_;
	CeblTextObject inputField_;
	CeblInformationButton informationButton_;
	String titleText_ = "";
	boolean firstRun_ = true;

	/**
	 * @param autoCreateInformationButton if true the title has a button showing the information
	 *            given by setInformation
	 */
	protected AbstractSimpleInputReaderInstance(RuntimeEnvironment re, boolean autoCreateInformationButton) {
		guiFactory_ = re.getGuiComponentFactory();
		titleLabel_ = guiFactory_.createLabel(2, "");
		inputField_ = guiFactory_.createTextField("", 20, this);
		if (autoCreateInformationButton)
			informationButton_ = guiFactory_.createInformationButton("", "");
	}

	/**
	 * Reads the field's text as the value.
	 * @return true if the text gives a valid value
	 */
	abstract boolean readInput();

	public void init() {
		setLayout(4);
		CeblContainer c = guiFactory_.createContainer(4);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		if (informationButton_ != null) {
			CeblContainer cc = guiFactory_.createContainer(3);
			cc.add(titleLabel_);
			cc.add(informationButton_);
			c.add(cc, gbc);
		} else
			c.add(titleLabel_, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		c.add(guiFactory_.createThinDelimiter(GridBagConstraints.HORIZONTAL), gbc);
		c.add(inputField_, gbc);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		add(c, gbc);
	}

	public void setTitleText(String text) {
		titleText_ = text;
		titleLabel_.setText(text);
		titleLabel_.invalidate();
	}

	public String getTitleText() {
		return titleText_;
	}

	public void setInputFieldText(String text) {
		inputField_.setText(text);
	}

	public String getInputFieldText() {
		return inputField_.getText();
	}

	/** Shown by the information button, if there is one. */
	public void setInformation(String topic, String text) {
		if (informationButton_ != null)
			informationButton_.changeInformation(topic, text);
	}

	/** True until the instance has once finished. */
	public boolean isFirstRun() {
		return firstRun_;
	}

	public void start() {
		validate();
		checkInput();
	}

	public void textValueChanged(TextEvent te) {
		checkInput();
	}

	void checkInput() {
		if (readInput())
			fireWaitingEvent();
		else
			fireOccupiedEvent();
	}

	/** Finishes if the text gives a valid value. */
	public void forward() throws PerformanceException {
		if (readInput()) {
			firstRun_ = false;
			fireFinishedEvent();
		} else
			fireOccupiedEvent();
	}
}
