package pebble.gui.treedisplay;

import java.awt.Color;
import java.io.Serializable;

/**
 * How a tree display draws a branch: its colour, an optional label at its middle, drawn thick
 * when bold and broken when dashed.
 */
public class GeneralBranchAnnotation implements Serializable {
	private final String label_;
	private final Color colour_;
	private final boolean bold_;
	private final boolean dashed_;

	public GeneralBranchAnnotation(String label, Color colour, boolean bold, boolean dashed) {
		label_ = label;
		colour_ = colour;
		bold_ = bold;
		dashed_ = dashed;
	}

	public GeneralBranchAnnotation(Color colour, boolean bold, boolean dashed) {
		this(null, colour, bold, dashed);
	}

	public String getLabel() { return label_; }

	public Color getColour() { return colour_; }

	public boolean isBold() { return bold_; }

	public boolean isDashed() { return dashed_; }
}
