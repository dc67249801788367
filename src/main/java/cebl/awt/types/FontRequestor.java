package cebl.awt.types;

import java.awt.Font;

/**
 * Lets the user choose a font.
 */
public interface FontRequestor extends CeblComponent
{
	public Font getChosenFont();
	public void setBaseFont(Font f);
}
