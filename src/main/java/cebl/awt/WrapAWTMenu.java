package cebl.awt;

import cebl.awt.types.MenuItemObject;
import cebl.awt.types.MenuObject;

import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuItem;

/**
 * A MenuObject on an AWT Menu; its items are the factory's AWT menu items (or menus).
 */
public class WrapAWTMenu extends Menu implements MenuObject
{
	public WrapAWTMenu(Font font, String title)
	{
		super(title);
		setFont(font);
	}

	public void add(MenuItemObject item)
	{
		add((MenuItem) item);
	}
}
