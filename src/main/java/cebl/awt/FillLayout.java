package cebl.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Gives every component the whole area inside the margins (layout type 7, with
 * GridBagConstraints.BOTH), or its preferred size placed by a GridBagConstraints anchor such as
 * CENTER (layout type 8). Preferred sizes are clipped to the area.
 */
public class FillLayout extends MarginLayout
{
	private int type_;

	/**
	 * @param type GridBagConstraints.BOTH to fill, or a GridBagConstraints anchor
	 */
	public FillLayout(int type)
	{
		this(new Insets(0, 0, 0, 0), type);
	}

	public FillLayout(Insets margins, int type)
	{
		super(margins);
		type_ = type;
	}

	Dimension contentSize(Container parent, boolean preferred)
	{
		Dimension d = new Dimension(0, 0);
		Component[] cs = parent.getComponents();
		for (int i = 0; i < cs.length; i++)
		{
			if (!cs[i].isVisible())
				continue;
			Dimension s = (preferred ? cs[i].getPreferredSize() : cs[i].getMinimumSize());
			d.width = Math.max(d.width, s.width);
			d.height = Math.max(d.height, s.height);
		}
		return d;
	}

	/**
	 * In a 100x100 area a component of preferred size 40x20 gets (30,40,40,20) under CENTER,
	 * (0,0,40,20) under NORTHWEST and (60,80,40,20) under SOUTHEAST.
	 */
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			Dimension size = parent.getSize();
			int x = in.left + margins_.left;
			int y = in.top + margins_.top;
			int width = Math.max(0, size.width - x - in.right - margins_.right);
			int height = Math.max(0, size.height - y - in.bottom - margins_.bottom);

			Component[] cs = parent.getComponents();
			for (int i = 0; i < cs.length; i++)
			{
				if (type_ == GridBagConstraints.BOTH)
				{
					cs[i].setBounds(x, y, width, height);
					continue;
				}
				Dimension p = cs[i].getPreferredSize();
				int w = Math.min(p.width, width);
				int h = Math.min(p.height, height);
				int cx = x + (width - w) / 2;
				int cy = y + (height - h) / 2;
				switch (type_)
				{
				case GridBagConstraints.NORTH:
					cy = y;
					break;
				case GridBagConstraints.NORTHEAST:
					cx = x + width - w;
					cy = y;
					break;
				case GridBagConstraints.EAST:
					cx = x + width - w;
					break;
				case GridBagConstraints.SOUTHEAST:
					cx = x + width - w;
					cy = y + height - h;
					break;
				case GridBagConstraints.SOUTH:
					cy = y + height - h;
					break;
				case GridBagConstraints.SOUTHWEST:
					cx = x;
					cy = y + height - h;
					break;
				case GridBagConstraints.WEST:
					cx = x;
					break;
				case GridBagConstraints.NORTHWEST:
					cx = x;
					cy = y;
					break;
				default:	// Centre
				}
				cs[i].setBounds(cx, cy, w, h);
			}
		}
	}
}
