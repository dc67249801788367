package cebl.awt;

import cebl.awt.types.MenuItemObject;
import cebl.awt.types.PopupMenuObject;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;

/**
 * A PopupMenuObject on an AWT PopupMenu; it must be added to a component before it is shown
 * there (CeblCanvas.showMenu does that).
 */
public class WrapAWTPopupMenu extends PopupMenu implements PopupMenuObject
{
	public WrapAWTPopupMenu(Font font, String title)
	{
		super(title);
		setFont(font);
	}

	public void add(MenuItemObject item)
	{
		add((MenuItem) item);
	}
}
