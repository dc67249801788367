package cebl.awt;

import cebl.awt.types.CeblInformationButton;

import java.awt.Color;
import java.awt.GridBagConstraints;

/**
 * Stands in for an information button whose image could not be loaded: it shows the error in
 * red, and has no window to show information in.
 */
public class ErrorInformationButton extends CoolLabel implements CeblInformationButton
{
	public ErrorInformationButton(String error)
	{
		super(error, GridBagConstraints.CENTER);
		setForeground(Color.red);
	}

	public void changeInformation(String topic, String text)
	{
	}
}
