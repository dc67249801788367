package cebl.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A border layout (layout type 0): components are added with the constraints "North", "South",
 * "East", "West" and "Center" (a missing constraint means "Center"). North and South take their
 * preferred heights across the whole width, East and West their preferred widths between them,
 * and Center the rest. Unlike java.awt.BorderLayout it also keeps a margin inside the container.
 * It is not a BorderLayout, which CeblPanel warns about.
 */
public class CoolBorderLayout extends MarginLayout implements LayoutManager2
{
	private int hGap_;
	private int vGap_;

	private Component north_, south_, east_, west_, center_;

	public CoolBorderLayout()
	{
		this(new Insets(0, 0, 0, 0), new Dimension(0, 0));
	}

	/**
	 * @param gaps the horizontal (width) and vertical (height) gaps between the parts
	 */
	public CoolBorderLayout(Dimension gaps)
	{
		this(new Insets(0, 0, 0, 0), gaps);
	}

	public CoolBorderLayout(Insets margins, Dimension gaps)
	{
		super(margins);
		hGap_ = gaps.width;
		vGap_ = gaps.height;
	}

	public CoolBorderLayout(BorderConstraints bc)
	{
		this(bc.getInsets() == null ? new Insets(0, 0, 0, 0) : bc.getInsets(),
			new Dimension(bc.getHGap(), bc.getVGap()));
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		synchronized (comp.getTreeLock())
		{
			String where = (constraints == null ? "Center" : constraints.toString());
			if (where.equals("North"))
				north_ = comp;
			else if (where.equals("South"))
				south_ = comp;
			else if (where.equals("East"))
				east_ = comp;
			else if (where.equals("West"))
				west_ = comp;
			else if (where.equals("Center"))
				center_ = comp;
			else
				throw new IllegalArgumentException("Unknown border constraint: " + where);
		}
	}

	public void addLayoutComponent(String name, Component comp)
	{
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp)
	{
		synchronized (comp.getTreeLock())
		{
			if (comp == north_)
				north_ = null;
			if (comp == south_)
				south_ = null;
			if (comp == east_)
				east_ = null;
			if (comp == west_)
				west_ = null;
			if (comp == center_)
				center_ = null;
		}
	}

	private static Component shown(Component c)
	{
		return (c != null && c.isVisible()) ? c : null;
	}

	Dimension contentSize(Container parent, boolean preferred)
	{
		Dimension d = new Dimension(0, 0);
		Component c;
		if ((c = shown(east_)) != null)
		{
			Dimension s = (preferred ? c.getPreferredSize() : c.getMinimumSize());
			d.width += s.width + hGap_;
			d.height = Math.max(s.height, d.height);
		}
		if ((c = shown(west_)) != null)
		{
			Dimension s = (preferred ? c.getPreferredSize() : c.getMinimumSize());
			d.width += s.width + hGap_;
			d.height = Math.max(s.height, d.height);
		}
		if ((c = shown(center_)) != null)
		{
			Dimension s = (preferred ? c.getPreferredSize() : c.getMinimumSize());
			d.width += s.width;
			d.height = Math.max(s.height, d.height);
		}
		if ((c = shown(north_)) != null)
		{
			Dimension s = (preferred ? c.getPreferredSize() : c.getMinimumSize());
			d.width = Math.max(s.width, d.width);
			d.height += s.height + vGap_;
		}
		if ((c = shown(south_)) != null)
		{
			Dimension s = (preferred ? c.getPreferredSize() : c.getMinimumSize());
			d.width = Math.max(s.width, d.width);
			d.height += s.height + vGap_;
		}
		return d;
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	/**
	 * For a 200x100 container without margins or gaps, a North of preferred height 20 and a West of
	 * preferred width 30: North gets (0,0,200,20), West (0,20,30,80) and Center (30,20,170,80).
	 */
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			Dimension size = parent.getSize();
			int top = in.top + margins_.top;
			int bottom = size.height - in.bottom - margins_.bottom;
			int left = in.left + margins_.left;
			int right = size.width - in.right - margins_.right;
			Component c;

			if ((c = shown(north_)) != null)
			{
				int h = c.getPreferredSize().height;
				c.setBounds(left, top, right - left, h);
				top += h + vGap_;
			}
			if ((c = shown(south_)) != null)
			{
				int h = c.getPreferredSize().height;
				c.setBounds(left, bottom - h, right - left, h);
				bottom -= h + vGap_;
			}
			if ((c = shown(east_)) != null)
			{
				int w = c.getPreferredSize().width;
				c.setBounds(right - w, top, w, bottom - top);
				right -= w + hGap_;
			}
			if ((c = shown(west_)) != null)
			{
				int w = c.getPreferredSize().width;
				c.setBounds(left, top, w, bottom - top);
				left += w + hGap_;
			}
			if ((c = shown(center_)) != null)
				c.setBounds(left, top, right - left, bottom - top);
		}
	}
}
