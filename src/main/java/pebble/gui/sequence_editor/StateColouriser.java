package pebble.gui.sequence_editor;

import java.awt.Color;

/**
 * The colour a canvas gives each state of its data type.
 */
public interface StateColouriser
{
	public Color getStateColour(int state);
	public Color getGapColour();
}
