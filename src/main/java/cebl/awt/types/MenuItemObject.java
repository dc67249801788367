package cebl.awt.types;

/**
 * A menu item.
 */
public interface MenuItemObject
{
	public void setEnabled(boolean enabled);
}
