package cebl.awt;

import cebl.awt.types.CeblTextObject;

import java.awt.TextArea;
import java.awt.event.ActionListener;

/**
 * A CeblTextObject on an AWT TextArea.
 */
public class WrapAWTTextArea extends TextArea implements CeblTextObject
{
	public WrapAWTTextArea()
	{
	}

	/**
	 * An area holding text at first.
	 */
	public WrapAWTTextArea(String text, boolean editable)
	{
		super(text);
		setEditable(editable);
	}

	/**
	 * The factory passes the width (columns) first and then the height (rows).
	 */
	public WrapAWTTextArea(int width, int height)
	{
		super(height, width);
	}

	/**
	 * A text area has no action of its own (enter starts a new line), so no action event ever
	 * reaches al.
	 */
	public void addActionListener(ActionListener al)
	{
	}
}
