/*
 * Adapts an AWT Checkbox to CeblCheckbox; the one-argument constructor passes a null label, giving
 * a box without text.
 */
package cebl.awt;

import cebl.awt.types.CeblCheckbox;

import java.awt.Checkbox;

/**
 * A CeblCheckbox on an AWT Checkbox.
 */
public class WrapAWTCheckbox extends Checkbox implements CeblCheckbox
{
	public WrapAWTCheckbox(boolean state)
	{
		super(null, state);
	}

	public WrapAWTCheckbox(String label, boolean state)
	{
		super(label, state);
	}
}
