package cebl.awt.types;

/**
 * A cebl top level window. The placement codes of setVisible are those of
 * CeblFrame.setVisible(boolean, int).
 */
public interface CeblWindow extends CeblContainer
{
	public void setVisible(boolean visible, int placement);
	public void setMenuBarObject(MenuBarObject mb);
	public MenuBarObject getMenuBarObject();
	public String getWindowID();
}
