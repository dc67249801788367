/*
 * An editable text field or area that adds action, text-change and focus listeners, appending and
 * an editable switch to the shared text property.
 */
package cebl.awt.types;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;

/**
 * An editable text field or area.
 */
public interface CeblTextObject extends CeblComponent, TextPropertyAccessor
{
	public void addActionListener(ActionListener al);
	public void addTextListener(TextListener tl);
	public void addFocusListener(FocusListener fl);
	public void append(String text);
	public void setEditable(boolean editable);
	public void requestFocus();
}
