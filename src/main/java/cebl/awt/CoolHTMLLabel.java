package cebl.awt;

import cebl.awt.event.HyperTextListener;
import cebl.awt.font.FontMetricsProvider;
import cebl.awt.types.HTMLLabel;
import cebl.util.IOBase;

import java.awt.Dimension;

/**
 * An HTML page in a scrolling area: the page is wrapped to the width and scrolls up and down.
 * Its images and links are read relative to the path it is given (the working directory without
 * one), and the hypertext events it sends have the label as their source.
 */
public class CoolHTMLLabel extends CoolScrollingComponent implements HTMLLabel, FontMetricsProvider
{
	static final int DEFAULT_WIDTH = 300, DEFAULT_HEIGHT = 200;

	HTMLScrollableComponent html_;
	int preferredHeight_ = DEFAULT_HEIGHT;

	public CoolHTMLLabel(GuiComponentFactory guiFactory, String text)
	{
		this(guiFactory, null, text);
	}

	public CoolHTMLLabel(GuiComponentFactory guiFactory, String path, String text)
	{
		super(guiFactory, false);
		html_ = new HTMLScrollableComponent(guiFactory,
			(path == null ? IOBase.Utils.getBaseIOBase() : IOBase.Utils.getIOBase(path)), text);
		html_.setFontMetricsProvider(this);
		html_.setHyperTextSource(this);
		setScrolling(html_);
		html_.setText(text);
	}

	public void setPreferredHeight(int height)
	{
		preferredHeight_ = height;
		invalidate();
	}

	/**
	 * At least 300 wide, and as high as set by setPreferredHeight (200 by default).
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		return new Dimension(Math.max(d.width, DEFAULT_WIDTH), preferredHeight_);
	}

	public String getText()
	{
		return html_.getText();
	}

	public void setText(String text)
	{
		html_.setText(text);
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
	}
}
