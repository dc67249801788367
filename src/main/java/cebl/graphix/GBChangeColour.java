/*
 * Replayable command that sets the target graphics' drawing colour when performed.
 */
package cebl.graphix;

import java.awt.Color;

class GBChangeColour extends GBCommand{
	Color newColour_;
	public GBChangeColour(Color newColour){
		newColour_ = newColour;
	}
	public void perform(CoolGraphics g){
		g.setColor(newColour_);
	}
}
