package cebl.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Places the components in one row from left to right (layout type 9), each at its preferred
 * width and centred vertically at its preferred height, clipped to the area inside the margins.
 */
public class HorizontalLayout extends MarginLayout
{
	/**
	 * Space between neighbouring components.
	 */
	static final int GAP = 4;

	public HorizontalLayout()
	{
		this(new Insets(0, 0, 0, 0));
	}

	public HorizontalLayout(Insets margins)
	{
		super(margins);
	}

	Dimension contentSize(Container parent, boolean preferred)
	{
		Dimension d = new Dimension(0, 0);
		Component[] cs = parent.getComponents();
		int shown = 0;
		for (int i = 0; i < cs.length; i++)
		{
			if (!cs[i].isVisible())
				continue;
			Dimension s = (preferred ? cs[i].getPreferredSize() : cs[i].getMinimumSize());
			d.width += s.width;
			d.height = Math.max(d.height, s.height);
			shown++;
		}
		if (shown > 1)
			d.width += (shown - 1) * GAP;
		return d;
	}

	/**
	 * In a 100x30 area, components of preferred sizes 20x10 and 30x30 get (0,10,20,10) and
	 * (24,0,30,30).
	 */
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			Dimension size = parent.getSize();
			int x = in.left + margins_.left;
			int y = in.top + margins_.top;
			int right = size.width - in.right - margins_.right;
			int height = Math.max(0, size.height - y - in.bottom - margins_.bottom);

			Component[] cs = parent.getComponents();
			for (int i = 0; i < cs.length; i++)
			{
				if (!cs[i].isVisible())
					continue;
				Dimension p = cs[i].getPreferredSize();
				int w = Math.max(0, Math.min(p.width, right - x));
				int h = Math.min(p.height, height);
				cs[i].setBounds(x, y + (height - h) / 2, w, h);
				x += w + GAP;
			}
		}
	}
}
