/*
 * Stand-in for SplitterBar of the third-party com.velbetia.splitter package, which cannot be had.
 * Written from this project's callers (AWTGuiComponentFactory.createSplitPanel and
 * SplitterBarMouseMotionListener): the bar between two parts of a SplitterLayout, which the user
 * drags to share the room between them differently.
 */
package com.velbetia.splitter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class SplitterBar extends Component
{
	static final int THICKNESS = 6;

	public SplitterBar()
	{
		addMouseMotionListener(new SplitterBarMouseMotionListener(this));
	}

	/**
	 * The cursor shows the way the bar moves once the bar is in a SplitterLayout.
	 */
	public void addNotify()
	{
		super.addNotify();
		Container parent = getParent();
		if (parent != null && parent.getLayout() instanceof SplitterLayout)
			setCursor(new Cursor(((SplitterLayout) parent.getLayout()).getOrientation()
				== SplitterLayout.HORIZONTAL ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(THICKNESS, THICKNESS);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Moves the bar to follow a drag, centred on the mouse.
	 */
	void mouseDrag(MouseEvent e)
	{
		Container parent = getParent();
		if (parent == null || !(parent.getLayout() instanceof SplitterLayout))
			return;
		SplitterLayout layout = (SplitterLayout) parent.getLayout();
		if (layout.getOrientation() == SplitterLayout.HORIZONTAL)
			layout.moveBar(parent, this, getX() + e.getX() - THICKNESS / 2);
		else
			layout.moveBar(parent, this, getY() + e.getY() - THICKNESS / 2);
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		g.setColor(Color.lightGray);
		g.fill3DRect(0, 0, size.width, size.height, true);
	}
}
