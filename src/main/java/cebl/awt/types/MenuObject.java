/*
 * A menu is itself a menu item, so menus can be nested in menus.
 */
package cebl.awt.types;

/**
 * A menu.
 */
public interface MenuObject extends MenuItemObject
{
	public void add(MenuItemObject item);
	public void addSeparator();
}
