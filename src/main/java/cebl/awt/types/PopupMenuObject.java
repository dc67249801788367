/*
 * A popup menu that is filled with items and separators, then shown at a position relative to a
 * component.
 */
package cebl.awt.types;

import java.awt.Component;

/**
 * A popup menu.
 */
public interface PopupMenuObject
{
	public void add(MenuItemObject item);
	public void addSeparator();
	public void show(Component origin, int x, int y);
}
