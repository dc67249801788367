package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.help.HelpProvider;
import cebl.awt.types.CeblInformationButton;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button showing the question mark image; a click shows its information (HTML text) under its
 * topic in the factory's help window.
 */
public class WrapInformationButton extends WrapImageButton implements CeblInformationButton, HelpProvider
{
	GuiComponentFactory guiFactory;
	String topic_;
	String text_;

	public WrapInformationButton(GuiComponentFactory guiFactory, String topic, String text, Image image)
	{
		super(image, null, null, "?");
		this.guiFactory = guiFactory;
		topic_ = topic;
		text_ = text;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				showInformation();
			}
		});
	}

	final void showInformation()
	{
		guiFactory.getHelpWindow().helpRequested(new HelpEvent(this));
	}

	public void changeInformation(String topic, String text)
	{
		topic_ = topic;
		text_ = text;
	}

	public String getTopic()
	{
		return topic_;
	}

	public String getHTMLDetails()
	{
		return text_;
	}
}
