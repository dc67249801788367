package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.event.HelpListener;
import cebl.awt.event.MultiEventHandler;
import cebl.awt.help.HelpGenerator;
import cebl.awt.help.HelpProvider;
import cebl.awt.laf.BackgroundStyle;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblWindow;
import cebl.awt.types.MenuBarObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *    Provides information to the help commands
 */

public class CeblFrame extends Frame implements HelpGenerator, CeblContainer,
				CeblWindow,  ContainerListener, ComponentListener, KeyListener
{			     		

    /**
     *      Buffer image to take care of recombinations
     *      and patterned loads. Storage is not released
     *      when displayed in order to minimise up time.
     */
    private Image bufferImage_ = null;
    
    /**
     *      Size of last buffer image creation
     */
    private Dimension lastSize_ = null;
    
    /**
     *     Store the background image ID
     */
    Image backgroundImage_ = null;
    
    /**
     *      Encodes the mode of image translation
     */
    int imageMode_ = 0;

    Color gradientStart_;
    Color gradientEnd_;
    

    /**
     *    A rendering technique
     */   
    BackgroundStyle backgroundStyle_ = null;
    
     boolean backgroundLoaded_ = false;
    
    
    // ----------------------------------------------------------------
    // Default title to be associated with the frame object
     
     static final String DEFAULT_TITLE = "CEBL Window";
    
    
    // ----------------------------------------------------------------
    // Graphics support
    
    /**
     *    The frame has extra space for decorations. This is 
     *    equal to the amount of extra space in a vertical 
     *    dimension by which the frames are serpated initially
     */
    static final int FRAME_VERT_INSERT = 50;
    
    /**
     *    The frame has extra space for decorations. This is 
     *    equal to the amount of extra space in a horizontal 
     *    dimension by which the frames are serpated initially.
     */
    static final int FRAME_HORZ_INSERT = 50;
    
    
    // ----------------------------------------------------------------
    // Event managenment
    
    private MultiEventHandler listeners_ = null;
    private HelpProvider helpProvider_;
    
    private String baseTitle_;
    private String titleAugmentation_ = null;
    
    protected GuiComponentFactory guiFactory;
    
    /**
     *     Create a frame with the default title
     */     
    public CeblFrame(GuiComponentFactory guiFactory)
    {
	this(guiFactory, DEFAULT_TITLE);
    }
		
    
    /**
     *     Manage the title setting the default
     *     action for the close button
     */
     
    public  CeblFrame(GuiComponentFactory guiFactory, String title)
    {
	this(guiFactory, title, 2);
    }
    
    public  CeblFrame(GuiComponentFactory guiFactory, String title, String titleAugmentation)
    {
	this(guiFactory, title, titleAugmentation, 2);
    }
    
    
    /**
     *    Essential super class which manages type
     *    of close button.
     *    Note: elements we add are not cleaned up, so we must
     *    be careful to deregister elements...
     */
    public  CeblFrame(GuiComponentFactory guiFactory, String title, int closeButtonAction)
    {
    	this(guiFactory, title, null, closeButtonAction);
    }
    
    public  CeblFrame(GuiComponentFactory guiFactory, String title, String titleAugmentation, int closeButtonAction)
    {
	// The full title is "base:augmentation", or just the base when there is no augmentation.
	// baseTitle_ keeps the part without it.
	super(titleAugmentation == null ? title : title + ":" + titleAugmentation);
	baseTitle_ = title;
	titleAugmentation_ = titleAugmentation;
	this.guiFactory = guiFactory;
    	guiFactory.getWindowManager().addWindow(this);
		 		
	// Register the close action for the frame
	// (0: close and dispose, 1: hide, anything else: nothing)
	// ---------------------------------------
	if (closeButtonAction == 0)
		{
		// Close frame when close button is picked.
		addWindowListener (new WindowAdapter()  {
				public void windowClosing(WindowEvent we)
					{closeCeblFrame();}
				}
				);
		}
	else if (closeButtonAction == 1)
		{
		// Hide frame when close button is picked.
		addWindowListener (
		    new WindowAdapter()  {
			public void windowClosing(WindowEvent we)
			    {setVisible(false);}
		    }
		);

		}
    }
    
    void updateBoundsInfo ()
    {
    	// Bounds are recorded under the base title, so changing the augmentation keeps the same
    	// record.
    	guiFactory.getWindowManager().setBounds(baseTitle_, getBounds());
    }
    
    public void componentResized (ComponentEvent e)
    {
    	updateBoundsInfo ();
    }
    
    public void componentMoved (ComponentEvent e)
    {
    	updateBoundsInfo ();
    }
    
    public void componentHidden (ComponentEvent e)
    {
    	// Don't think we really need to do anything here.
    }
    
    public void componentShown (ComponentEvent e)
    {
    	// Nor here
    }
    
    public void setBackgroundStyle(BackgroundStyle style)
    {
    	backgroundStyle_ = style;
    }
		
    public void keyPressed (KeyEvent e)
    {

    }	
		
    public void keyReleased (KeyEvent e)
      {
      }

    public void keyTyped (KeyEvent e)
      {
      }
      
   private void recursiveAddKeyListener (Component c)
   {
   }
   
   private void recursiveRemoveKeyListener (Component c)
   {
   }
   
   /**
    *      ContainerListener implementation
    **/
   public void componentAdded (ContainerEvent e)
   {
	recursiveAddKeyListener (e.getComponent());
   }
   	
   public void componentRemoved (ContainerEvent e)
   {
	recursiveRemoveKeyListener (e.getComponent());
   }

	
    /**
     *    Set the title. This always sets the base title.
     */
    
    public final void setTitle(String title)
    {
    	// This method is final so that every title change, including the one from
    	// setTitleAugmentation, rebuilds the full title from baseTitle_ and the current
    	// augmentation.
    	baseTitle_ = title;
    	if (titleAugmentation_ != null)
    		super.setTitle(baseTitle_+":"+titleAugmentation_);
    	else
    		super.setTitle(baseTitle_);
    }
    
    /**
     *     Getthe full title - either base alone or with a aug
     *     on it.
     */
    protected final String getFullTitle()
	{
	return super.getTitle();
	}
    
    /**
     *     Set the title augmentation - an extra
     */
    public final void setTitleAugmentation(String extraBit)
	    {
    	    titleAugmentation_ = extraBit;
    	    // Reapplies the unchanged base title only to rebuild the full title. Passing null
    	    // drops the augmentation.
    	    setTitle(baseTitle_);
	    }
    
    
    
    /**
     *     Use getBaseTitle - regular method is ambiguous!
     */
    public final String getTitle()
	{
	return super.getTitle();
	}
    
    /**
     *     Get the title without its augmentation
     */
    
    public final String getBaseTitle()
    {
    	return baseTitle_;
    }
    
    /**
     *     Not implemented
     */
    public void show(Object key)
    {
    	throw new RuntimeException("Not implemented Yet!");
    }
    
    /**
     * Calls Frame.setVisible directly, bypassing placement and bounds recording, then releases the
     * native resources.
     */
    final void closeCeblFrame()
    {

	super.setVisible(false);
	dispose();
    }
    
 
    /**
     * Skips Frame's default clear before painting. paint draws the background itself, which avoids
     * a blank flash on each repaint.
     */
    public  void update (Graphics g) 
    {
		paint (g);
    }
    
    public void paint(Graphics g) 
    {
	// Background precedence is a BackgroundStyle first, then image mode 5 (a gradient between the
	// two gradient colours), then the background image, then a plain fill of the clip area.
	Dimension s = getSize();

	if (backgroundStyle_ != null)
	{
		backgroundStyle_.paint (g, getBounds(), getBackground(), getForeground());
	}
	else if (imageMode_ == 5)
      {
	// Create new gradient buffer image
	if ((bufferImage_ == null) || (!s.equals(lastSize_)))
	  {
	    lastSize_ = s;
	    bufferImage_ = Util.createGradient (this, s.width, s.height,
						gradientStart_, gradientEnd_, false);

	  }
	// Centres the buffer. When it matches the frame size both offsets are 0; a 300 wide buffer in
	// a 400 wide frame starts at x 50.
	g.drawImage (bufferImage_,
		     (s.width - bufferImage_.getWidth(this))/2, 
		     (s.height - bufferImage_.getHeight(this))/2, 
		     this);

      }
	else if (backgroundImage_ != null)
	{
	    // Waits for the source image only once per setBackground call, so later paints do not
	    // block.
	    if (backgroundLoaded_ == false)
	    {
	    	waitForLoadedImage (backgroundImage_);
	    	backgroundLoaded_ = true;
	    }
	    // Create new buffer image
	    if ((bufferImage_ == null) || (!s.equals(lastSize_)))
	    {
	    	lastSize_ = s;
	    	bufferImage_ = Util.translateImage (this, s.width, s.height, backgroundImage_,
				 		imageMode_);
	    }
	
	    g.drawImage (bufferImage_, (s.width - bufferImage_.getWidth(this))/2, 
			   (s.height - bufferImage_.getHeight(this))/2, this);
	}
	
	else
	{
	    /* Ensure the whole background has been cleared */
	    g.setColor(getBackground());
	    Rectangle r = g.getClipBounds();
	    g.fillRect (r.x, r.y, r.width, r.height);
	}
	    

	// Children start painting with the foreground colour, after the background is drawn.
	g.setColor(getForeground());
	super.paint (g);	/* Paint the components */
    }
	
    
    /**
     *     Set the background image
     */
	 
    public void setBackground(Image backgroundImage)
    {
    	// Clearing the buffer and its size forces the next paint to rebuild from the new image,
    	// and the loaded flag makes that paint wait for the image first.
    	backgroundImage_ = backgroundImage;
    	bufferImage_ = null;
		lastSize_ = null;
    	// Just place the image in the lot, we don't 
    	// know if it has been created yet
    	
    	backgroundLoaded_ = false;
    }
    
     /**
      *     Set the mode of image translation
      */
    public void setImageMode (int mode)
    {
    	imageMode_ = mode;
    	bufferImage_ = null;
    }
    
    public void disposeAll()
    {
    	removeAll();			// Remove all componenents
    }
    
    public void setVisible(boolean visible)
    {
   	// A plain show always passes 0, which falls to the default case, so every setVisible(true)
   	// recentres the frame.
   	setVisible (visible, 0);
    }
    
    /**
     * Places the frame on screen before showing it. Placement codes follow the case comments, 100
     * keeps the current bounds, and any other value centres the frame. For example, a 400x300
     * frame on a 1920x1080 screen goes to (50, 390) for centre left and to (1470, 730) for bottom
     * right. The results are not clamped, so a frame larger than the screen gets negative
     * coordinates.
     */
    public void setVisible (boolean visible, int placement)
    { 
	if (visible)
	    {
		// Set the bounds as requested
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension me = getSize();
		
		Rectangle bounds;
		switch (placement)
		{
	    	case 1:		// Top left
	    	    bounds = new Rectangle (FRAME_HORZ_INSERT, FRAME_VERT_INSERT,
	    	    				me.width, me.height);
	    	    break;
	    	case 2:		// Centre left
	    	    bounds = new Rectangle (FRAME_HORZ_INSERT, (d.height-me.height)/2,
	    	    				me.width, me.height);
	    	    break;
	    	case 3:		// Bottom left
	    	    bounds = new Rectangle (FRAME_HORZ_INSERT, 
	    	    			d.height-me.height-FRAME_VERT_INSERT,
	    	    				me.width, me.height);
	    	    break;
     	case 4:		// Bottom centre
	    	    bounds = new Rectangle ((d.width-me.width)/2, 
	    	    			d.height-me.height-FRAME_VERT_INSERT,
	    	    			me.width, me.height);
	    	    break;
	    	case 5:		// Bottom right
	    	    bounds = new Rectangle (d.width-me.width-FRAME_HORZ_INSERT,
	    	    				d.height-me.height-FRAME_VERT_INSERT,
	    	    					me.width, me.height);
	    	    break;
	    	case 6:		// Centre right
	    	    bounds = new Rectangle (d.width-me.width-FRAME_HORZ_INSERT,
	    	    				(d.height-me.height)/2,
	    	    					me.width, me.height);
	    	    break;
	    	case 7:		// Top right
	    	    bounds = new Rectangle (d.width-me.width-FRAME_HORZ_INSERT,
	    	    				FRAME_VERT_INSERT,
	    	    					me.width, me.height);
	    	    break;
	    	case 8:		// Top centre
	    	    bounds = new Rectangle ((d.width-me.width)/2, FRAME_VERT_INSERT,
	    	    			me.width, me.height);
	    	    break;
			case 100:	// Keep the current bounds
				bounds = null;
				break;
	    	default:	// Centre of the screen
	    	    bounds = new Rectangle ((d.width-me.width)/2, (d.height-me.height)/2,
	    	    			me.width, me.height);
	   	}
   	    // Only a computed placement is recorded with the window manager. Placement 100 leaves both
   	    // the frame and its recorded bounds untouched.
   	    if (bounds != null)
   	    {
    	    	guiFactory.getWindowManager().updateBounds(baseTitle_,bounds);
	    	setBounds(bounds);
	    }
	    
	    // Bounds are tracked only while the frame is shown. Hiding removes the listener, so moves
	    // made while hidden are not recorded.
	    removeComponentListener(this);
	    addComponentListener(this);		/* Detect changes in size or position */
    	}
	else
	   	removeComponentListener(this);
    

    super.setVisible (visible);
    }
    
    /**
     *       Set the size of the component
     */
    public void setSize (int width, int height)
    {
    	// Keeps the frame's centre fixed while resizing. Bounds (100,100,400,300) have their
    	// centre at (300,250), so resizing to 200x100 moves the corner to (200,200).
    	Rectangle current = getBounds();
    	Point centre = new Point (current.x + current.width/2, current.y + current.height/2);
    	setLocation (centre.x - width/2, centre.y - height/2);
    	manageSize (width, height);
	    super.setSize (width, height);
    }
    
    public void setTopLevelBackground(Image image)
    {
    	setBackground (image);
    }
    
    private final void manageSize (Dimension d)
    {
	manageSize (d.width, d.height);
    }
    
    private final void manageSize (int width, int height)
        {
        }
	
	
	
    
    
	public void setMenuBarObject(MenuBarObject s)
	{
		// Only an AWT MenuBar is accepted; any other MenuBarObject throws.
		if (s instanceof MenuBar)
			super.setMenuBar ( (MenuBar) s);
		else
			throw new RuntimeException ("Assertion error: setMenuBar with unknown MenuBarObject");
	}

	public void setLayout(int layoutType) 
	{
		setLayout (Util.getLayout(layoutType));
	}
	
	public void setLayout(int layoutType, Object parameters)
	{
		setLayout (Util.getLayout(layoutType, parameters));
	}
	
	public CeblComponent add(CeblComponent c)
	{
		super.add((Component) c);
		return c;
	}
	
	public CeblComponent add(CeblComponent c, Object constraints)
	{
		super.add((Component) c, constraints);
		return c;
	}
	
	public MenuBarObject getMenuBarObject()
	{
		// The cast holds only for a menu bar that also implements MenuBarObject, such as one set
		// through setMenuBarObject.
		return (MenuBarObject) getMenuBar();
	}

	public void addHelpListener(HelpListener hl) 
	{
		if (listeners_ == null)
			listeners_ = new MultiEventHandler();
		listeners_.addListener (hl);
	}
	
	public void removeHelpListener (HelpListener hl) 
	{
		listeners_.removeListener (hl);
	}
	
	public void setHelpProvider(HelpProvider hp)
	{
		helpProvider_ = hp;
	}
	
	protected void fireHelpActionEvent ()
	{
		// Nothing is fired until a help provider has been set.
		if (helpProvider_ != null && listeners_ != null)
			listeners_ .fireHelpEvent (new HelpEvent (helpProvider_));
	}
	
    private void waitForLoadedImage (Image image)
    {
    	// Returns at once while the frame is hidden. Otherwise waitForID blocks the calling thread
    	// until the image loads or fails.
    	if (isVisible() == false)
    		return;
    		
   		// The tracker is new on each call, so this ID only has to match between addImage and
   		// waitForID.
   		int ID = 50;
	
		MediaTracker media = new MediaTracker (this);
		
		media.addImage(image, ID);
		try {
	    	media.waitForID(ID);
	    } catch (InterruptedException e) 
	    	{
	    		e.printStackTrace();
	    	}
    }
	
	public CeblContainer getTopLevelContainer()
	{
		return this;
	}
	
	public void setGradientStartColor (Color c)
	{
		gradientStart_ = c;
		bufferImage_ = null;
	}

	public void setGradientEndColor (Color c)
	{
		gradientEnd_ = c;
		bufferImage_ = null;
	}

	public String getWindowID()
	{
		// Unlike the bounds records, which are keyed by base title, this ID includes any
		// augmentation.
		return getTitle();
	}
}
