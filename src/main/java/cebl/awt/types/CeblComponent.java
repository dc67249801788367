package cebl.awt.types;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

/**
 * The basic type of every cebl widget; all of them are AWT components, so these are Component
 * methods.
 */
public interface CeblComponent
{
	public void setEnabled(boolean enabled);
	public boolean isEnabled();
	public void setVisible(boolean visible);
	public void setBackground(Color c);
	public void setFont(Font f);
	public void repaint();
	public Container getParent();
}
