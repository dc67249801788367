/*
 * Holds a rectangle's position and size together with a border colour and an inside colour, all
 * given at construction.
 */
package cebl.graphix;

import java.awt.Color;

class GBMultiColourFillRect extends GBRectangleCommand {
	Color border_;
	Color inside_;

	public GBMultiColourFillRect(
		Color border,
		Color inside,
		double x,
		double y,
		double width,
		double height) {
		super(x, y, width, height);
		border_ = border;
		inside_ = inside;
	}
	public void perform(CoolGraphics g){
		
	}
}
