package cebl.awt;

import cebl.awt.text.TextCommand;
import cebl.awt.text.TextCommandFactory;
import cebl.awt.types.CeblLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A lightweight label whose text is wrapped, word by word, to its width (by CMLL_TextProcessor);
 * a new line character in the text gives a line break. The alignment is a GridBagConstraints
 * anchor: 17 left, 13 right, anything else centred.
 */
public class CoolMultiLineLabel extends CeblComponentImpl implements CeblLabel
{
	static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
	/**
	 * The width the text is wrapped to before the label has been laid out.
	 */
	static final int DEFAULT_WIDTH = 300;

	String text_;
	TextCommand command_;
	int alignment_;

	public CoolMultiLineLabel(String text, int alignment)
	{
		alignment_ = alignment;
		setText(text);
	}

	public String getText()
	{
		return text_;
	}

	public void setText(String text)
	{
		text_ = (text == null ? "" : text);
		command_ = TextCommandFactory.createPlainTextCommand(text_);
		invalidate();
		repaint();
	}

	private Font getLabelFont()
	{
		return getFont() == null ? DEFAULT_FONT : getFont();
	}

	/**
	 * Plays the text to g within width; returns the height used.
	 */
	private int layout(Graphics g, int width, int height)
	{
		Font f = getLabelFont();
		CMLL_TextProcessor tp = new CMLL_TextProcessor();
		tp.init(g, width, height);
		tp.setOrientation(alignment_);
		g.setFont(f);
		tp.setFont(f, g.getFontMetrics(f));
		command_.instruct(tp);
		tp.finish();
		return tp.yPos_ + tp.descent_;
	}

	/**
	 * The current width (or 300 before the label is laid out), and the height the wrapped text
	 * takes at that width.
	 */
	public Dimension getPreferredSize()
	{
		int width = (getSize().width > 0 ? getSize().width : DEFAULT_WIDTH);
		Graphics scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		int height = layout(scratch, width, Integer.MAX_VALUE);
		scratch.dispose();
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		if (!isEnabled())
			g.setColor(Color.gray);
		else
			g.setColor(getForeground() == null ? Color.black : getForeground());
		layout(g, size.width, size.height);
	}
}
