/*
 * Creates AWT menu items that carry the factory's font, with or without a keyboard shortcut; the
 * font is set after construction because MenuItem's constructors take none.
 */
package cebl.awt;

import cebl.awt.types.MenuItemObject;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.MenuShortcut;

/**
 * A MenuItemObject on an AWT MenuItem.
 */
public class WrapAWTMenuItem extends MenuItem implements MenuItemObject
{
	public WrapAWTMenuItem(Font font, String label)
	{
		super(label);
		setFont(font);
	}

	public WrapAWTMenuItem(Font font, String label, MenuShortcut shortcut)
	{
		super(label, shortcut);
		setFont(font);
	}
}
