package cebl.awt;

import cebl.awt.types.CheckboxAccessor;
import cebl.awt.types.MenuCheckboxItemObject;

import java.awt.CheckboxMenuItem;

/**
 * A MenuCheckboxItemObject on an AWT CheckboxMenuItem; its state is also read as a
 * CheckboxAccessor.
 */
public class WrapAWTCheckboxMenuItem extends CheckboxMenuItem
	implements MenuCheckboxItemObject, CheckboxAccessor
{
	public WrapAWTCheckboxMenuItem(String label, boolean state)
	{
		super(label, state);
	}
}
