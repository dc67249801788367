package pebble.gui.treedisplay;

import java.awt.Color;
import java.io.Serializable;

/**
 * How a tree display shows a node's label: its colour (null keeps the display's) and whether it
 * is bold.
 */
public class GeneralNodeAnnotation implements Serializable {
	private final Color colour_;
	private final boolean bold_;

	public GeneralNodeAnnotation(Color colour, boolean bold) {
		colour_ = colour;
		bold_ = bold;
	}

	public GeneralNodeAnnotation(boolean bold) {
		this(null, bold);
	}

	public Color getColour() { return colour_; }

	public boolean isBold() { return bold_; }
}
