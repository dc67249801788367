package cebl.awt;

import cebl.awt.types.CeblLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Text rolling slowly up through the label, as credits do, and starting again once it has all
 * passed. Each new line character starts a line; a line starting "[bold]" or "[italic]" is shown
 * in that style (without the mark), and a line of '~' characters is drawn as a rule as wide as
 * the line above it. The alignment is a GridBagConstraints anchor: 17 left, 13 right, anything
 * else centred. The text rolls while the label is on display.
 */
public class CoolTextScroller extends DoubleBufferedCanvas implements CeblLabel, Runnable
{
	static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
	static final String BOLD_MARK = "[bold]", ITALIC_MARK = "[italic]";
	/**
	 * Milliseconds between steps of one pixel.
	 */
	static final long STEP_TIME = 40;

	String text_;
	/**
	 * The lines without their marks, and the style of each.
	 */
	Vector lines_ = new Vector();
	Vector styles_ = new Vector();
	int alignment_;
	/**
	 * How far the text has rolled up from the bottom edge, in pixels.
	 */
	int offset_ = 0;
	volatile Thread roller_ = null;

	public CoolTextScroller(String text, int alignment)
	{
		super(true);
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
		lines_.removeAllElements();
		styles_.removeAllElements();
		StringTokenizer st = new StringTokenizer(text_, "\n", true);
		String previous = "\n";
		while (st.hasMoreTokens())
		{
			String line = st.nextToken();
			if (line.equals("\n"))
			{
				// An empty line between two line breaks.
				if (previous.equals("\n"))
					addLine("");
			}
			else
				addLine(line);
			previous = line;
		}
		offset_ = 0;
		repaint();
	}

	private void addLine(String line)
	{
		int style = Font.PLAIN;
		if (line.startsWith(BOLD_MARK))
		{
			style = Font.BOLD;
			line = line.substring(BOLD_MARK.length());
		}
		else if (line.startsWith(ITALIC_MARK))
		{
			style = Font.ITALIC;
			line = line.substring(ITALIC_MARK.length());
		}
		lines_.addElement(line);
		styles_.addElement(Integer.valueOf(style));
	}

	private Font getBaseFont()
	{
		return getFont() == null ? DEFAULT_FONT : getFont();
	}

	private static boolean isRule(String line)
	{
		return line.trim().length() > 0 && line.replace('~', ' ').trim().length() == 0;
	}

	public Dimension getPreferredSize()
	{
		int width = 0;
		Font base = getBaseFont();
		for (int i = 0; i < lines_.size(); i++)
		{
			FontMetrics fm = getFontMetrics(base.deriveFont(((Integer) styles_.elementAt(i)).intValue()));
			width = Math.max(width, fm.stringWidth((String) lines_.elementAt(i)));
		}
		return new Dimension(width + 20, 150);
	}

	public void paintDB(Graphics g)
	{
		Dimension size = getSize();
		Font base = getBaseFont();
		int y = size.height - offset_;
		int lastWidth = 0;
		for (int i = 0; i < lines_.size(); i++)
		{
			String line = (String) lines_.elementAt(i);
			g.setFont(base.deriveFont(((Integer) styles_.elementAt(i)).intValue()));
			FontMetrics fm = g.getFontMetrics();
			int width = (isRule(line) ? lastWidth : fm.stringWidth(line));
			int x;
			switch (alignment_)
			{
				case GridBagConstraints.WEST :
					x = 5;
					break;
				case GridBagConstraints.EAST :
					x = size.width - width - 5;
					break;
				default :
					x = (size.width - width) / 2;
					break;
			}
			if (y + fm.getHeight() > 0 && y < size.height)
			{
				if (isRule(line))
					g.drawLine(x, y + fm.getHeight() / 2, x + width, y + fm.getHeight() / 2);
				else
					g.drawString(line, x, y + fm.getAscent());
			}
			if (!isRule(line))
				lastWidth = width;
			y += fm.getHeight();
		}
		// Once the last line has gone over the top, the text starts again from the bottom.
		if (y < 0)
			offset_ = 0;
	}

	public void run()
	{
		Thread me = Thread.currentThread();
		while (roller_ == me)
		{
			offset_++;
			repaint();
			try
			{
				Thread.sleep(STEP_TIME);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public void addNotify()
	{
		super.addNotify();
		roller_ = new Thread(this, "CoolTextScroller");
		roller_.setDaemon(true);
		roller_.start();
	}

	public void removeNotify()
	{
		roller_ = null;
		super.removeNotify();
	}
}
