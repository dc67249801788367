package cebl.awt;

import cebl.awt.types.CeblButton;
import cebl.awt.types.MouseEventGenerator;

import java.awt.Button;

/**
 * A CeblButton on an AWT Button, used when the theme asks for AWT buttons.
 */
public class WrapAWTButton extends Button implements CeblButton, MouseEventGenerator
{
	public WrapAWTButton(String label)
	{
		super(label);
	}
}
