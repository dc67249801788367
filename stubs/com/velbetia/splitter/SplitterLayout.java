/*
 * Stand-in for SplitterLayout of the third-party com.velbetia.splitter package, which cannot be
 * had. Written from this project's callers (AWTGuiComponentFactory.createSplitPanel and
 * SplitterBarMouseMotionListener): a layout that shares a row or column between weighted
 * components, with SplitterBars between them that the user drags.
 */
package com.velbetia.splitter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays its components in one column (orientation 0) or one row (1). Each SplitterBar keeps its
 * preferred thickness; the other components share the rest in proportion to their weights,
 * given as add constraints (a number or its text, 1 when missing).
 */
public class SplitterLayout implements LayoutManager2
{
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private int orientation_;
	private Hashtable weights_ = new Hashtable();

	public SplitterLayout(int orientation)
	{
		orientation_ = orientation;
	}

	public int getOrientation()
	{
		return orientation_;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		if (comp instanceof SplitterBar)
			return;
		double weight = (constraints == null ? 1 : Double.parseDouble(constraints.toString()));
		weights_.put(comp, new Double(weight));
	}

	public void addLayoutComponent(String name, Component comp)
	{
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp)
	{
		weights_.remove(comp);
	}

	private double getWeight(Component c)
	{
		Double w = (Double) weights_.get(c);
		return (w == null ? 1 : w.doubleValue());
	}

	private int along(Dimension d)
	{
		return (orientation_ == HORIZONTAL ? d.width : d.height);
	}

	private int across(Dimension d)
	{
		return (orientation_ == HORIZONTAL ? d.height : d.width);
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock())
		{
			int length = 0, thickness = 0;
			Component[] cs = parent.getComponents();
			for (int i = 0; i < cs.length; i++)
			{
				Dimension s = (preferred ? cs[i].getPreferredSize() : cs[i].getMinimumSize());
				length += along(s);
				thickness = Math.max(thickness, across(s));
			}
			Insets in = parent.getInsets();
			if (orientation_ == HORIZONTAL)
				return new Dimension(length + in.left + in.right, thickness + in.top + in.bottom);
			return new Dimension(thickness + in.left + in.right, length + in.top + in.bottom);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container parent)
	{
	}

	/**
	 * In a column 206 high, two components weighted 1 and 3 around a bar 6 thick get 50 and 150.
	 */
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			Dimension size = parent.getSize();
			int length = along(size) - (orientation_ == HORIZONTAL ? in.left + in.right : in.top + in.bottom);
			int thickness = across(size) - (orientation_ == HORIZONTAL ? in.top + in.bottom : in.left + in.right);

			Component[] cs = parent.getComponents();
			double totalWeight = 0;
			int free = length;
			for (int i = 0; i < cs.length; i++)
			{
				if (cs[i] instanceof SplitterBar)
					free -= along(cs[i].getPreferredSize());
				else
					totalWeight += getWeight(cs[i]);
			}
			free = Math.max(0, free);

			int position = 0;
			double weightSoFar = 0;
			for (int i = 0; i < cs.length; i++)
			{
				int extent;
				if (cs[i] instanceof SplitterBar)
					extent = along(cs[i].getPreferredSize());
				else
				{
					// Ends are rounded from the running weight, so the parts always add up to free.
					int start = (int) Math.round(free * weightSoFar / totalWeight);
					weightSoFar += getWeight(cs[i]);
					extent = (int) Math.round(free * weightSoFar / totalWeight) - start;
				}
				if (orientation_ == HORIZONTAL)
					cs[i].setBounds(in.left + position, in.top, extent, thickness);
				else
					cs[i].setBounds(in.left, in.top + position, thickness, extent);
				position += extent;
			}
		}
	}

	/**
	 * Moves the bar so that it starts at position (along the parent), shifting room between the
	 * components on either side of it; their weights change and the others keep theirs.
	 */
	void moveBar(Container parent, SplitterBar bar, int position)
	{
		synchronized (parent.getTreeLock())
		{
			Component[] cs = parent.getComponents();
			int index = -1;
			for (int i = 0; i < cs.length; i++)
				if (cs[i] == bar)
					index = i;
			if (index <= 0 || index >= cs.length - 1)
				return;
			Component before = cs[index - 1];
			Component after = cs[index + 1];
			if (before instanceof SplitterBar || after instanceof SplitterBar)
				return;

			boolean horizontal = (orientation_ == HORIZONTAL);
			int start = (horizontal ? before.getX() : before.getY());
			int end = (horizontal ? after.getX() + after.getWidth() : after.getY() + after.getHeight());
			int barLength = along(bar.getSize());
			int room = end - start - barLength;
			if (room <= 0)
				return;
			int first = Math.max(0, Math.min(room, position - start));

			double pair = getWeight(before) + getWeight(after);
			weights_.put(before, new Double(pair * first / room));
			weights_.put(after, new Double(pair * (room - first) / room));
		}
		parent.invalidate();
		parent.validate();
	}
}
