package cebl.awt;

import cebl.awt.event.HyperTextListener;
import cebl.awt.font.FontMetricsProvider;
import cebl.awt.types.HTMLLabel;
import cebl.util.IOBase;

import java.awt.Dimension;

/**
 * An HTML label without scroll bars: it asks for the width it is given at creation and for the
 * height the page takes at its width. Its images and links are read relative to the path it is
 * given (the working directory without one), and the hypertext events it sends have the label as
 * their source.
 */
public class SimpleHTMLLabel extends CoolScrollableContainer implements HTMLLabel, FontMetricsProvider
{
	HTMLScrollableComponent html_;
	int desiredWidth_;
	/**
	 * The height last asked for by getPreferredSize.
	 */
	int preferredHeight_ = -1;

	public SimpleHTMLLabel(GuiComponentFactory guiFactory, String text, int desiredWidth)
	{
		this(guiFactory, null, text, desiredWidth);
	}

	public SimpleHTMLLabel(GuiComponentFactory guiFactory, String path, String text, int desiredWidth)
	{
		this(new HTMLScrollableComponent(guiFactory,
			(path == null ? IOBase.Utils.getBaseIOBase() : IOBase.Utils.getIOBase(path)), text),
			text, desiredWidth);
	}

	private SimpleHTMLLabel(HTMLScrollableComponent html, String text, int desiredWidth)
	{
		super(html);
		html_ = html;
		desiredWidth_ = desiredWidth;
		html_.setFontMetricsProvider(this);
		html_.setHyperTextSource(this);
		html_.setText(text);
	}

	private int getLayoutWidth()
	{
		return getSize().width > 0 ? getSize().width : desiredWidth_;
	}

	public Dimension getPreferredSize()
	{
		preferredHeight_ = html_.getHeightGivenWidth(this, getLayoutWidth());
		return new Dimension(desiredWidth_, preferredHeight_);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * A width other than the one the preferred height was worked out for can change the height
	 * the page needs; the label is then laid out again.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if (width > 0 && preferredHeight_ >= 0 && html_.getHeightGivenWidth(this, width) != preferredHeight_)
		{
			invalidate();
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run()
				{
					revalidate();
				}
			});
		}
	}

	public String getText()
	{
		return html_.getText();
	}

	public void setText(String text)
	{
		html_.setText(text);
		invalidate();
		repaint();
	}

	public void addHyperTextListener(HyperTextListener l)
	{
		html_.addHyperTextListener(l);
	}

	/**
	 * Shows the page read from fileName in base; links on it are then read relative to base.
	 */
	public void newLocation(IOBase base, String fileName)
	{
		html_.newLocation(base, fileName);
		invalidate();
	}
}
