package cebl.awt;

import cebl.awt.types.CeblTextObject;

import java.awt.TextField;

/**
 * A CeblTextObject on an AWT TextField; its action is the enter key.
 */
public class WrapAWTTextField extends TextField implements CeblTextObject
{
	public WrapAWTTextField(String text)
	{
		super(text);
	}

	public WrapAWTTextField(String text, int columns)
	{
		super(text, columns);
	}

	public void append(String text)
	{
		setText(getText() + text);
	}
}
