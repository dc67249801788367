package cebl.awt.types;

import java.awt.event.ActionListener;

/**
 * A button that reveals or hides something.
 */
public interface CeblRevealButton extends CeblComponent
{
	public void addActionListener(ActionListener al);
}
