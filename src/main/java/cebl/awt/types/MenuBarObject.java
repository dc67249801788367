package cebl.awt.types;

/**
 * A menu bar.
 */
public interface MenuBarObject
{
	public void add(MenuObject menu);
}
