// Replaces pal.gui.NameColouriser of the outside pal library for this project,
// written from this project's callers.
package pal.gui;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Colours for taxon names, used by the tree painters for the leaf labels.
 */
public class NameColouriser implements java.io.Serializable {
	private final Hashtable colours_ = new Hashtable();

	public void addMapping(String name, Color colour) {
		colours_.put(name, colour);
	}

	/**
	 * As addMapping(name, colour), for callers that also give the label's font style (a
	 * java.awt.Font style); the painters draw every label in their own font, so only the colour
	 * is kept.
	 */
	public void addMapping(String name, Color colour, int style) {
		addMapping(name, colour);
	}

	/** The colour given for name, or null. */
	public Color getColour(String name) {
		return (Color) colours_.get(name);
	}
}
