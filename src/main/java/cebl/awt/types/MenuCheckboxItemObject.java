package cebl.awt.types;

/**
 * A menu item with a check box.
 */
public interface MenuCheckboxItemObject extends MenuItemObject
{
	public void setState(boolean state);
}
