package cebl.awt;

import cebl.awt.types.MenuBarObject;
import cebl.awt.types.MenuObject;

import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;

/**
 * A MenuBarObject on an AWT MenuBar; its menus are WrapAWTMenus.
 */
public class WrapAWTMenuBar extends MenuBar implements MenuBarObject
{
	public WrapAWTMenuBar(Font font)
	{
		setFont(font);
	}

	public void add(MenuObject menu)
	{
		add((Menu) menu);
	}
}
