package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.event.HelpListener;
import cebl.awt.event.MultiEventHandler;
import cebl.awt.help.HelpGenerator;
import cebl.awt.help.HelpProvider;
import cebl.awt.laf.BackgroundStyle;
import cebl.awt.types.CardAccessor;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.Rectangle;

/**
 * The basic CEBL wrapper class for a Container Panel
 */
public class CeblPanel extends Container implements HelpGenerator, CeblContainer, 
					CardAccessor, CeblComponent
{	

	/**
	 * Buffer image to take care of recombinations and patterned loads. Storage is not released when displayed in order to minimise up time.
	 */
	private Image bufferImage_ = null;

	/**
	 * Size of last buffer image creation
	 */
	private Dimension lastSize_ = null;

	/**
	 * Store the background image
	 */
	private Image backgroundImage_ = null;

	/**
	 * Store the background image that matched the top level guys
	 */
	private Image topLevelImageStore_ = null;

	/**
	 * A rendering technique specified an alternative to the image
	 */
	private BackgroundStyle backgroundStyle_ = null;

	/**
	 * Encodes the mode of image translation
	 */
	private int imageMode_ = 0;


	private CeblCardLayout cl_;


	// ----------------------------------------------------------------
	// Event managenment

	private MultiEventHandler listeners_ = null;
	private HelpProvider helpProvider_;

	/**
	 * Build a panel without setting a layout.
	 */
	public CeblPanel()
	{}

	/**
	 * Construct a panel using specified layout
	 */
	public CeblPanel(LayoutManager lm) {
		setLayout(lm);
	}

	/**
	 * Construct a panel using specified layout
	 */
	public CeblPanel(int lm) {
		setLayout(lm);
	}

	/**
	 * Construct a panel using specified layout
	 */
	public CeblPanel(int lm, Object parameters) {
		setLayout(lm, parameters);
	}

	/**
	 * Set the layout for a given panel
	 */
	public void setLayout(LayoutManager lm) {

		if ( lm instanceof BorderLayout ) {
			System.err.println( "Border layout usage!" );
			Thread.dumpStack();
		}

		// Only a CeblCardLayout is kept in cl_, for show and the card navigation methods. A plain
		// CardLayout is rejected outright, while a BorderLayout is still applied after the warning
		// and stack dump.
		if ( lm instanceof CeblCardLayout) {
			cl_ = (CeblCardLayout) lm;
		} else if ( lm instanceof CardLayout) {
			throw new RuntimeException( "Oi! No normal Card layout!" );
		}

		super.setLayout(lm);
	}


	public void setLayout(int layoutType, Object parameters) 
	{
		setLayout (Util.getLayout(layoutType, parameters));
	}

	/*
	 * Exposes the standard add implementation
	 */
	protected void addImpl (Component comp, Object constraints, int index)
	{
		super.addImpl (comp, constraints, index);
	}


	public void updateBackgroundColours(Color c) 
	{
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

	protected void fireHelpActionEvent ()
	{
		if (helpProvider_ != null && listeners_ != null)
			listeners_ .fireHelpEvent (new HelpEvent (helpProvider_));
	}

	public void setHelpProvider(HelpProvider hp)
	{
		helpProvider_ = hp;
	}


	public void setLayout(int layoutType) 
	{
		setLayout (Util.getLayout(layoutType));
	}


	/**
	 * This is strange since we *KNOW* that we have a CEBLCardLayout
	 */
	public void show(Object key)
	{
		// Card names are strings, so the key goes through string concatenation and the Integer 3
		// and the String "3" select the same card. This requires a CeblCardLayout to have been
		// set.
		cl_.show(this, "" + key);
	}


	public void showFirst() 
	{
		cl_.first(this);
	}

	public void showLast() 
	{
		cl_.last(this);
	}

	public void showPrevious()
	{
		cl_.previous(this);
	}

	public void showNext()
	{
		cl_.next(this);
	}


	/**
	 *        Get the image translated in the appropriate mode....
	 *        (0: tiled, 1: unchanged, 2: smooth rescale, otherwise fast rescale)
	 */
	Image translateImage (int width, int height, Image original, int mode)
	{
		Image store;
		Graphics g;
		int oWidth, oHeight;
		int numAcross, numDown;
		int i,j; 			/* Loop variables */

		switch (mode)
		{

		case 0:
			store = createImage (width, height);
			g = store.getGraphics();
			oWidth = original.getWidth(this);
			oHeight = original.getHeight(this);
			// Tile counts round up so partial tiles at the right and bottom edges are still drawn
			// and clipped. A width of 250 with a 100 wide tile gives 3 across. The original's size
			// must already be known and non-zero, since it is used as a divisor.
			numAcross = width/oWidth;
			if ((width % oWidth) != 0)
				numAcross ++;
			numDown = height/oHeight;
			if ((height % oHeight) != 0)
				numDown ++;

			for (i=0; i<numAcross;i++)
				for (j=0;j<numDown;j++)
					g.drawImage (original, i*oWidth, j*oHeight, this);
			g.dispose();

			return store;

		case 1:
			return original;

		case 2:
			return original.getScaledInstance (width, height, Image.SCALE_SMOOTH);

		default:
			return original.getScaledInstance(width, height, Image.SCALE_FAST);
		}
	}


	public void paint(Graphics g) 
	{
		Dimension s = getSize();

		if (backgroundStyle_ != null)
			backgroundStyle_ .paint (g, new Rectangle (0, 0, s.width, s.height), 
					getBackground(), getForeground());

		else if (backgroundImage_ != null)
			// Create new buffer image
		{
			if ((bufferImage_ == null) || (!s.equals(lastSize_))) {
				lastSize_ = s;
				bufferImage_ = translateImage (lastSize_.width,
						lastSize_.height, backgroundImage_,imageMode_);
				// Scaled instances load asynchronously. Waiting here means getWidth and getHeight
				// return real sizes when paint centres the buffer.
				waitForLoadedImage (bufferImage_);

			}

			g.drawImage (bufferImage_,(s.width - bufferImage_.getWidth(this))/2, 
					(s.height - bufferImage_.getHeight(this))/2, this);

		}

		super.paint(g);
	}


	/**
	 *    Set the background image
	 */

	public void setBackground(Image backgroundImage) {
		backgroundImage_ = backgroundImage;
		bufferImage_ = null;
		// Just place the image in the lot, we don't 
		// know if it has been created yet

		waitForLoadedImage (backgroundImage_);
	}

	public void setBackgroundStyle (BackgroundStyle style)
	{
		backgroundStyle_ = style;
	}

	public void setTopLevelBackground(Image image)
	{
		Component parent = getParent();
		// The image is forwarded up through CeblContainer parents. With no such parent yet it is
		// kept and replayed by addNotify once the panel is attached. A CeblScrollPane ancestor
		// ends the chain because it ignores the image.
		if (parent instanceof CeblContainer)
		{
			((CeblContainer) parent).setTopLevelBackground(image);
			topLevelImageStore_ = null;
		}
		else
			// This is probably a window so we can just put my
			// image in place
			topLevelImageStore_ = image;
	}


	/**
	 *     Set the mode of image translation
	 */
	public void setImageMode (int mode)
	{
		imageMode_ = mode;
		bufferImage_ = null;
	}

	public void show()
	{
		super.show();
		validate();
	}

	public void addNotify() 
	{
		super.addNotify ();

		/* Need to force things to be set up in case someone uses this
	    	item right away */
		if (isVisible() == false)
		{
			// Showing and then hiding forces the children to be set up, so the panel can be used
			// right after being attached while still hidden.
			super.setVisible(true);
			super.setVisible(false);
		}

		if (topLevelImageStore_ != null)
			setTopLevelBackground(topLevelImageStore_);
	}

	private void manageSize (int width, int height)
	{
		/* Recalculate background buffer image */
		if ((backgroundImage_ != null) && isDisplayable() && ((lastSize_ == null)
				|| (lastSize_.width != width)||(lastSize_.height != height))) {
			// Builds the buffer at resize time under the same rule as paint, so the first paint at
			// this size does not rebuild it. Before the panel is displayable createImage gives
			// nothing, so paint builds it then.
			lastSize_ = new Dimension (width, height);
			bufferImage_ = translateImage (lastSize_.width, lastSize_.height,
					backgroundImage_,imageMode_);
			waitForLoadedImage (bufferImage_);

		}

	}


	public void setSize(Dimension s) 
	{
		super.setSize (s);
		manageSize (s.width, s.height);
	}

	public void setSize(int width, int height) 
	{
		super.setSize (width, height);
		manageSize (width, height);
	}	


	private void waitForLoadedImage (Image image)
	{
		int ID = 0;

		MediaTracker media = new MediaTracker (this);

		media.addImage(image, ID);
		try {
			media.waitForID(ID);
		} catch (InterruptedException e) 
		{}
	}


	/**
	 *        Basically does a validate on all components
	 *    We need to do this in case we tamper with visibility
	 *    when we do an addNotify call.
	 */
	public void updateComponents()
	{
		Component[] components = getComponents();
		for (int i=0; i<components.length; i++)
		{
			// Reapplies each child's own visibility to refresh the children after addNotify
			// toggled visibility.
			components[i].setVisible(components[i].isVisible());   
		}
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


	public void remove(CeblComponent c)
	{
		super.remove((Component) c);
	}

	public CeblContainer getTopLevelContainer()
	{
		// Assumes any parent is a CeblContainer; another parent type makes the cast throw. Inside
		// a CeblScrollPane this returns null.
		if (getParent() != null)
			return ((CeblContainer) getParent()).getTopLevelContainer();
	       	else
       		return this;
	}


	public void disposeAll()
	{ 
		removeAll();
	}

	/**
	 *   Return a reference to the parent frame. 
	 *   We can use this in order to access the popup menu
	 *   system.
	 */

	public CeblFrame getParentFrame()
	{
		return Util.getParentCeblFrame (this);
	}
	
	public void setGradientStartColor (Color c)
	{
	}

	public void setGradientEndColor (Color c)
	{
	}
	
	
	public void dispose()
	{
		// Only hides the panel; its children and background are kept.
		setVisible(false);
	}

}
