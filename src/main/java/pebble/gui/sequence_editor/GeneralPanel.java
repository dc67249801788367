package pebble.gui.sequence_editor;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;

/**
 * A side panel of the alignment editor.
 */
public interface GeneralPanel
{
	public CeblComponent generateDisplayVersion(GuiComponentFactory guiFactory);
	public String getTitle();
}
