/*
 * Adapts an AWT ScrollPane to the CeblContainer and CeblComponent interfaces so it can sit in the
 * same component trees as the other containers. Children are added by casting them to Component.
 * Layout changes and keyed show calls throw, and the background, image-mode and gradient setters
 * do nothing.
 */
package cebl.awt;

import cebl.awt.laf.BackgroundStyle;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.ScrollPane;

public class CeblScrollPane extends ScrollPane implements CeblContainer, CeblComponent
{
	CeblComponent toAdd_ = null;
	boolean added_ = false;
	
	public CeblScrollPane() 
	{
		super ();
	}
	
	public CeblScrollPane(int x) 
	{
		super (x);
	}
	
	public void show(Object key)
	{
		throw new RuntimeException("Not implemented Yet!");
	}
	
	/**
	 * ScrollPane controls its own layout, so both integer layout setters reject the call with an
	 * exception instead of building a layout.
	 */
	public void setLayout(int layout) 
	{
		throw new RuntimeException("Illegal use of setLayout()");
	}
	
	public void setLayout(int layout, Object parameters)
	{
		throw new RuntimeException("Illegal use of setLayout()");
	}
	
	/**
	 * The argument must also be an AWT Component or the cast throws; a ScrollPane keeps a single
	 * child, so a second add replaces the first.
	 */
	public CeblComponent add(CeblComponent c)
	{
		super.add((Component) c);
		return c;
	}
	
	public CeblComponent add(CeblComponent c, Object constraints)
	{
		return add (c); 	/* Constraints ignored! */
	}

	public void setBackgroundStyle (BackgroundStyle style)
	{
		// Ignored
	}
	
	
	public  void setImageMode (int mode)
	{
		// Ignored
	}
	
	public void setBackground(Image backgroundImage)
	{
		// Ignored
	}
	
	public void setTopLevelBackground(Image image)
	{
		//Ignored
	}
	
	public CeblContainer getTopLevelContainer ()
	{
		return null;		/* Scroll panes never become top level */
	}
	
	public void setGradientStartColor (Color c)
	{
	}
	
	public void setGradientEndColor (Color c)
	{
	}
}
