/*
 * Declares the push button calls used by callers: click listening, relabeling and taking keyboard
 * focus.
 */
package cebl.awt.types;

import java.awt.event.ActionListener;

/**
 * A push button.
 */
public interface CeblButton extends CeblComponent
{
	public void addActionListener(ActionListener al);
	public void setLabel(String label);
	public void requestFocus();
}
