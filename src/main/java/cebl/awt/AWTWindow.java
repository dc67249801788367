package cebl.awt;

import cebl.awt.laf.BackgroundStyle;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblWindow;
import cebl.awt.types.MenuBarObject;
import cebl.awt.types.WindowAccessor;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/** A minimal window implementing the cebl window and container interfaces.*/
public class AWTWindow extends Window implements CeblWindow, CeblContainer, CoolConstants, WindowAccessor
{
	
	
	/** protected reference to the gui factory used to create this object */
	protected GuiComponentFactory guiFactory;
	private BackgroundStyle backgroundStyle_;
	private CeblCardLayout cl_=null;
	static final int FRAME_VERT_INSERT=50;
	static final int FRAME_HORZ_INSERT=50;
	public AWTWindow( GuiComponentFactory guiFactory, Frame parent)
	{
		super( parent);
		// The window registers itself with the factory's window manager before the field below is
		// set, so a null factory fails here with a NullPointerException.
		guiFactory.getWindowManager().addWindow( this);
		this.guiFactory=guiFactory;
		
	}
	
	//*** Layout related functions
	/** Set the layout of this containter
	 * @param layoutType is a layout type from the cebl definitions*/
	public void setLayout( int layoutType)
	{
		setLayout( Util.getLayout( layoutType));
	}
	/* Set the layout of this container
	 * @param layoutType is a layout type from the cebl definitions
	 * @param parameters is a object of a type defined by the corrisponding layout type*/
	
	public void setLayout( int layoutType, Object parameters)
	{
		setLayout( Util.getLayout( layoutType, parameters));
	}
	
	
	public void setLayout( LayoutManager lm)
	{
		// Only a CeblCardLayout is remembered, because the show methods drive it through cl_. A
		// plain CardLayout is rejected since those methods could not reach it. Any other layout is
		// passed on and leaves cl_ unchanged.
		if ( lm instanceof CeblCardLayout)
			cl_=(CeblCardLayout)lm;
		else if ( lm instanceof java.awt.CardLayout)
			throw new RuntimeException("Oi! No normal Card layout!");
		super.setLayout( lm);
	}
	/** Add the specified components to this container
	 * @param component to add
	 * @return the component that was added */
	public CeblComponent add( CeblComponent c)
	{
		super.add((Component )c);
		return( c);
	}
	/** Add the specified components to this container
	 * @param component to add
	 * @return the component that was added */
	public CeblComponent add( CeblComponent c, Object constraints)
	{
		super.add((Component )c, constraints);
		return( c);
	}
	/** Remove all the subcomponents from this container*/
	public void removeAll()
	{
		super.removeAll();
	}
	
	public Component add( Component c)
	{
		return( super.add( c));
	}
	
	public void add( Component c, Object constraints)
	{
		super.add( c, constraints);
	}
	
	public void setImageMode( int mode){}
	public void setBackground( Image backgroundImage){}
	public void setBackgroundStyle( BackgroundStyle style){ this.backgroundStyle_=style;}
	public void setTopLevelBackground( Image image){}
	public CeblContainer getTopLevelContainer() { return( this);}
	public void setGradientStartColor( Color c){ }
	public void setGradientEndColor( Color c){}
	
	
	/** Update is overriden so that we don't erase before paint. This prevents flashing*/
	public void update( Graphics g) { paint( g);}
	
	/**
	 * With a background style, the style paints the whole window area. Without one, only the clip
	 * rectangle is filled with the background colour. The foreground colour is set before the
	 * child components paint.
	 */
	public void paint( Graphics g)
	{
		Dimension s=getSize();
		if( backgroundStyle_!=null)
			backgroundStyle_.paint( g, new Rectangle(0,0,s.width, s.height), getBackground(), getForeground());
		else{
			Rectangle clip=g.getClipBounds();
			g.setColor( getBackground());
			g.fillRect(clip.x, clip.y, clip.width,clip.height);
		}
		g.setColor( getForeground());
		super.paint( g);
	}

/***** Methods which correspond to card layout functions*/
	
	public void show( Object key){ cl_.show( this, ""+key); }
	/**
	 * Like show, these card methods need a CeblCardLayout set through setLayout first; otherwise
	 * cl_ is null and they throw NullPointerException. show passes the key as a string, so a null
	 * key becomes "null".
	 */
	public void showFirst() { cl_.first( this); }
	public void showLast() { cl_.last( this); }
	public void showPrevious() { cl_.previous( this); }
	public void showNext() { cl_.next( this); }

	/*** Visible stuff*/
	/** Show or hide the window; when shown it is centred on the screen*/
	public void setVisible( boolean visible)
	{
		// Placement 0 takes the default case, so the window is centred.
		setVisible( visible, 0);
	}
	public void setVisible( boolean visible, int placement)
	{
		if (visible)
		{
			//Grab screen size..
			Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
			Dimension me=getSize();
			// The position is worked out from the current size, so set the size before showing.
			// For a 1920x1080 screen and a 400x300 window, 7 gives (1470,50), 8 gives (760,50) and
			// the default gives (760,390). 100 keeps the current location. A window larger than
			// the screen gets negative coordinates.
			switch ( placement)
			{
			case 7: setLocation( d.width-me.width-FRAME_HORZ_INSERT, FRAME_VERT_INSERT);
			break;
			case 8: setLocation( (d.width-me.width)/2, FRAME_VERT_INSERT);
			break;
			case 1: setLocation( FRAME_HORZ_INSERT, FRAME_VERT_INSERT);
			break;
			case 5: setLocation( d.width-me.width-FRAME_HORZ_INSERT, d.height-me.height-FRAME_VERT_INSERT);
			break;
			case 4: setLocation( (d.width-me.width)/2, d.height-me.height-FRAME_VERT_INSERT);
			break;
			case 3: setLocation( FRAME_HORZ_INSERT, d.height-me.height-FRAME_VERT_INSERT);
			break;
			case 6: setLocation( d.width-me.width-FRAME_HORZ_INSERT, (d.height-me.height)/2);
			break;
			case 2: setLocation( FRAME_HORZ_INSERT, (d.height-me.height)/2);
			break;
			case 100: break; // keep the existing location
			default: setLocation( (d.width-me.width)/2, (d.height-me.height)/2);
			}
		}
		super.setVisible( visible);
	}
	public void setMenuBarObject( MenuBarObject s) { throw new RuntimeException("Not implemented yet!"); }
	public MenuBarObject getMenuBarObject() { throw new RuntimeException("Not implemented yet!"); }
	public String getWindowID() {return( null);}
}
