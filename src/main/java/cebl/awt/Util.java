package cebl.awt;

import cebl.propertystore.PropertyStore;
import cebl.util.IOBase;
import cebl.util.IOTools;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

/**
 *  Contains various useful methods related to awt that may be referenced
 *  from multiple locations.
 */
public class Util {

	/**
	 *  For looking up in HTML Colour Encoding
	 */
	private static final char[] HEX_LOOKUP = {
		'0', '1', '2', '3',
		'4', '5', '6', '7',
		'8', '9', 'A', 'B',
		'C', 'D', 'E', 'F',
	};

	/**
	 *  An array of colours that are reasonably visible, matched by index
	 *  with COLOUR_NAMES.
	 */
	public static final Color[] COLOURS = new Color[] {
			Color.black,
			Color.blue,
			Color.cyan,
			Color.darkGray,
			Color.gray,
			Color.green,
			Color.lightGray,
			Color.magenta,
			Color.orange,
			Color.pink,
			Color.red,
			Color.white,
			Color.yellow,
			new Color(0x00CCFF),
			new Color(0x00FF00),
			new Color(0x800080),
			new Color(0x993366),
			new Color(0xCC99FF),
			new Color(0x000080),
			new Color(0x003300),
			new Color(0x800000),
			new Color(0xFFCC99),
			new Color(0xFFCC00),
			new Color(0xFF9900),
			new Color(0x993300),
			new Color(0x333300),
			new Color(0x99CC00),
			new Color(0x339966),
			new Color(0x00FFFF),
			new Color(0x33CCCC),
			new Color(0x008080),
			new Color(0x003366),
			new Color(0x666699),
			new Color(0x333399),
			new Color(0x99CCFF),
			new Color(0xFF9900),
			new Color(0xFF00FF),
			new Color(0xFF99CC),
			new Color(0x3366FF),
		};

	/**
	 *  A list of the Colours' names, used when decoding colours by name.
	 */
	public static final String[] COLOUR_NAMES = new String[] {
			"black",
			"blue",
			"cyan",
			"darkGray",
			"gray",
			"green",
			"lightGray",
			"magenta",
			"orange",
			"pink",
			"red",
			"white",
			"yellow",
			"sky blue",
			"bright green",
			"violet",
			"plum",
			"lavender",
			"dark blue",
			"dark green",
			"dark red",
			"tan",
			"gold",
			"light orange",
			"brown",
			"olive green",
			"lime",
			"sea green",
			"turquoise",
			"aqua",
			"teal",
			"dark teal",
			"blue-gray",
			"indigo",
			"pale blue",
			"light orange",
			"pink",
			"rose",
			"light blue",
		};

	// For Containers
	
	/**
	 *  For the given GridBagConstraints gbc, GridBagLayout gbl, and 
	 *  Container cont:
	 *  cont.add(comp, gbc) in the given gridPosition.  
	 */
	public static final void addComponent(
		GridBagConstraints c, 
		GridBagLayout gbl, 
		Container cont, 
		Component comp,
		int gridX,
		int gridY
	){
		// add it in..
		c.gridx = gridX;
		c.gridy = gridY;
	
		// GridBagLayout stores a copy of the constraints, so the same GridBagConstraints object
		// can be reused for the next component.
		gbl.setConstraints(comp, c);
		cont.add(comp);
	}
	
	// Images
	
	/**
	 *  Waits until the image is loaded.
	 *  @see waitForLoadedImage(Image, Toolkit)
	 */
	public static final void waitForLoadedImage(
		Image image, 
		Component c
	){
		Util.waitForLoadedImage(image, c.getToolkit());
	}

	/**
	 *  Loads an image from the accessName, then blocks until 
	 *  it is loaded.  Returns it if successful, or null on any errors.
	 */
	public static final Image fullyLoadImage(
		String accessName,
		Toolkit tk,
		Dimension size
	) throws IOException {
		// The whole resource is read into memory before the image is created from the bytes.
		byte[] data = IOTools.readBytes(accessName);

		Image i = tk.createImage(data);

		// On failure null is returned. When size is non-null it holds whatever dimensions were
		// reported before the error.
		if (Util.waitForLoadedImage(i, tk, size)){
			return i;
		}

		return null;		                 
	}

	/**
	 *  Loads an image from the accessName in an IOBase, then blocks until 
	 *  it is loaded.  Returns it if successful, or null on any errors.
	 */
	public static final Image fullyLoadImage(
		IOBase base,
		String accessName,
		Toolkit tk,
		Dimension size
	) throws IOException {
		byte[] data = IOTools.readBytes(base, accessName);

		Image i = tk.createImage(data);

		if (Util.waitForLoadedImage(i, tk, size)){
			return i;
		}

		return null;		                 
	}

	/**
	 *  Loads an image from the URL accessName for use in an
	 *  Applet, then blocks until it is loaded.  Returns it if successful, or
	 *  null on any errors.
	 */
	public static final Image fullyLoadImage(
		String accessName,
		Applet applet,
		Dimension size
	) throws IOException {
		// Applet.getImage returns at once and loads asynchronously, so the image is waited on with
		// the default toolkit.
		Image i = applet.getImage(new URL(accessName));

		if (Util.waitForLoadedImage(i, Toolkit.getDefaultToolkit(), size)){
			return i;
		}

		return null;		                 
	}

	/**
	 *  Same as waitForLoadedImage(i,t,null)
	 */
	public static final boolean waitForLoadedImage(Image i, Toolkit t){
		ImageCheck ic = new ImageCheck(i, t);
		return ic.check();
	}

	/**
	 *  Blocks until the image is loaded, true is returned if there are no 
	 *  errors.  If dimension is not null, then its width and height values 
	 *  are modified to represent the image's.
	 */
	public static final boolean waitForLoadedImage(
		Image i, 
		Toolkit t,
		Dimension d
	){
		ImageCheck ic = new ImageCheck(i, t, d);
		return ic.check();
	}
	
	/**
	 *  Finds the first parent Dialog to the comp, or null if it is an orphan.
	 */
	public static final Dialog getParentDialog(Component c){

		// The walk starts at c itself, so a Dialog passed in is returned as it is.
		while (c != null){
			if (c instanceof Dialog){
				break;
			}
			c = c.getParent();
		}

		return (Dialog) c;
	}

	/**
	 *  Returns the parent frame for this component, or a new Frame if
	 *  there is none.
	 */
	public static final Frame getParentFrame(Component c){
		while (c != null){
			if (c instanceof Frame){
				break;
			}
			c = c.getParent();
		}

		// No Frame ancestor was found, so a fresh, unshown Frame is created on every such call.
		if (c == null){
			return (new Frame());
		}

		return (Frame)c;
	}

	/**
	 *  Decodes a font from the the PropertyStore with the supplied default.
	 */
	public static final Font decodeFont(
		PropertyStore ps, 
		Font defaultFont
	){
		return Util.decodeFont(
			ps,
			defaultFont.getName(),
			defaultFont.isBold(),
			defaultFont.isItalic(),
			defaultFont.getSize()
		);
	}


	/**
	 *  Decodes a font from the the PropertyStore with the supplied default.
	 */
	public static final Font decodeFont(
		PropertyStore ps, 
		String defaultName,
		boolean defaultBold,
		boolean defaultItalic,
		int defaultSize
	){
		String name = ps.getString("name", defaultName);
		boolean isBold = ps.getBoolean("is_bold", defaultBold);
		boolean isItalic = ps.getBoolean("is_italic", defaultItalic);
		int size = ps.getInt("size", defaultSize);

		int style;
		if (isBold){
			if (isItalic){
				style = Font.BOLD|Font.ITALIC;
			} else {
				style = Font.BOLD;
			}
		} else {
			if (isItalic){
				style = Font.ITALIC;
			} else {
				style = Font.PLAIN;
			}
		}

		return new Font(name, style, size);
	}


	/**
	 *  Encodes a font into the PropertyStore.
	 */
	public static final void encodeFont(
		PropertyStore ps, 
		Font f
	){
		// These keys match the ones decodeFont reads.
		ps.set("name", f.getFontName());
		ps.set("size", f.getSize());
		ps.set("is_bold", f.isBold());
		ps.set("is_italic", f.isItalic());
	}

	/**
	 *  Returns the parent CeblFrame for the given component, or null
	 *  if there is none.
	 */
	public static final CeblFrame getParentCeblFrame(
		Component c
	){
		while (c != null){
			if (c instanceof CeblFrame){
				break;
			}
			c = c.getParent();
		}

		return (CeblFrame) c;
	}

	/**
	 *  Recursively sets the background of the given Component, up to and 
	 *  including if it is a Container, anything that contains itself.
	 */
	public static final void setBackground(
		Color c, 
		Component component,
		boolean includeSelf
	){
		// With includeSelf false, only the descendants are recoloured. Children are always
		// recoloured, including themselves.
		if (includeSelf){
			component.setBackground(c);
		}

		if (component instanceof Container){
			// it's a container
			Container cont = (Container)component;
			Component[] comps = cont.getComponents();

			for (int i = 0; i < comps.length; i++){
				Util.setBackground(c, comps[i], true);
			}
		}

		return; 
	}

	/**
	 *  Returns a LayoutManager of the specified type original set up to use 
	 *  default values.
	 *  @see getLayout(int, Object)
	 */
	public static final LayoutManager getLayout(
		int layout
	){
		return Util.getLayout(layout, null);
	}

	/**
	 *  Returns a LayoutManager of the specified type with optional 
	 *  extra parameters for specification.  
	 *  @param int layout The layout type constant
	 *  @param Object parameters Any additional initialization parameters,
	 *  currently only some layouts use these, see each below for more information.
	 */
	public static final LayoutManager getLayout(
		int layout, Object parameters
	){
		// Each type constant from 0 to 9 maps to one layout. Parameters of an unmatched type are
		// ignored and the default form is built. Any other constant throws.
		switch (layout){
		case 0:
			// Allows Dimension, BorderConstraints, or Insets
			if (parameters != null){
				if (parameters instanceof Dimension){
					Dimension d = (Dimension) parameters;
					return new CoolBorderLayout(d);
				} else if (parameters instanceof Insets){
					Insets i = (Insets) parameters;
					return new CoolBorderLayout(i, new Dimension(1,1));
				} else if (parameters instanceof BorderConstraints){
					BorderConstraints bc = (BorderConstraints) parameters;
					return new CoolBorderLayout(bc);
				}
			}
			return new CoolBorderLayout();
		case 1:
			return new FlowLayout(FlowLayout.LEFT);
		case 2:
			return new FlowLayout(FlowLayout.RIGHT);
		case 3:
			return new FlowLayout(FlowLayout.CENTER);
		case 4:
			return new GridBagLayout();
		case 5:
			return new CeblCardLayout();
		case 6:
			if (parameters != null && parameters instanceof Insets){
				return new WidthConstrainedLayout((Insets) parameters);
			}
			return new WidthConstrainedLayout();
		case 7:
			if (parameters != null && parameters instanceof Insets){
				return new FillLayout((Insets) parameters, GridBagConstraints.BOTH);
			}
			return new FillLayout(GridBagConstraints.BOTH);
		case 8:
			if (parameters != null && parameters instanceof Insets){
				return new FillLayout((Insets) parameters, GridBagConstraints.CENTER);
			}
			return new FillLayout(GridBagConstraints.CENTER);
		case 9:
			if (parameters != null && parameters instanceof Insets){
				return new HorizontalLayout((Insets) parameters);
			}
			return new HorizontalLayout();
		default															:			
			throw new RuntimeException("Unknown Layout Type :" 
				+ layout);
		}
	}
	
	/**
	 *  Creates an image with a vertical gradient from start to end with the 
	 *  specified width and height using the source as an image reference.
	 *  The horizontal flag is currently not used.
	 */
	public static final Image createGradient(
		Component source, 
		int width, 
		int height, 
		Color start, 
		Color end, 
		boolean horizontal
	){
		// source must be displayable, since Component.createImage returns null otherwise.
		Image newImage = source.createImage(width, height);
		Graphics g = newImage.getGraphics();
		
		for (int i = 0; i < height; i++){
			// The ratio runs from 0 up to (height-1)/height and never reaches 1. With height 4 the
			// rows get 0, 0.25, 0.5 and 0.75, so the bottom row is not exactly the end colour.
			double ratio = ((double) i) / ((double) height);
	
			g.setColor(
				new Color(
					(int) ((1-ratio)*start.getRed() + ratio*end.getRed()),
					(int) ((1-ratio)*start.getGreen() + ratio*end.getGreen()),
					(int) ((1-ratio)*start.getBlue() + ratio*end.getBlue())
				)
			);
			// Each 2-pixel strip is overdrawn by the next row, and the last strip is clipped at
			// the bottom.
			g.fillRect(0, i, width, 2);
		}
		g.dispose();
		
		return newImage;
	}

	/**
	 *  Sometimes a given image isn't quite what is necessary
	 *  This method rescales and/or tiles the passed image for the required dimensions.
	 *  Mode 0 tiles the image, mode 1 returns the original, mode 2 scales it
	 *  smoothly and any other mode scales it fast.
	 */
	public static final Image translateImage(
		Component source, 
		int width,
		int height, 
		Image original,
		int mode
	){
		switch (mode){
		case 0:{
			Image store = source.createImage(width, height);
			Graphics g = store.getGraphics();
			
			int oWidth = original.getWidth(source);
			int oHeight = original.getHeight(source);
			
			// Tile counts round up so the area is fully covered. Width 100 with 30-pixel tiles
			// gives 3 + 1 = 4 tiles. The original must already be loaded, because its size is read
			// through the observer here.
			int numAcross = width/oWidth;
			if (width % oWidth != 0){numAcross++;}
			int numDown = height/oHeight;
			if (height % oHeight != 0){numDown++;}
			
			for (int i = 0; i < numAcross; i++){
				for (int j = 0; j < numDown; j++){
					g.drawImage(original, i*oWidth, j*oHeight, source);
				}
			}
			g.dispose();
			return store;
		}
		case 1:
			return original;
		case 2:
			// getScaledInstance returns a new image that is scaled lazily and may not be ready
			// when returned.
			return original.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		default		:
			return original.getScaledInstance(width, height, Image.SCALE_FAST);
		}
	}
	
	/**
	 *  Merges two colors according to a certain amount
	 */
	public static final Color merge(
		Color c1, 
		Color c2, 
		double ratio
	){
		// A ratio of 0 gives c1 and 1 gives c2. Black merged with white at 0.5 gives 127 per
		// channel. A ratio outside 0..1 can push a channel out of 0..255, and the Color
		// constructor then throws IllegalArgumentException.
		return new Color(
		(int) ((1-ratio)*c1.getRed() + ratio*c2.getRed()),
		(int) ((1-ratio)*c1.getGreen() + ratio*c2.getGreen()),
		(int) ((1-ratio)*c1.getBlue() + ratio*c2.getBlue())
		);
	}

	/**
	 *  Returns true if the current InputEvent corresponds to the left mouse
	 *  button being depressed, which is also assumed when no mouse button
	 *  mask is set at all.
	 */
	public static final boolean isLeftMouseButtonPressed(InputEvent e){

		int m = e.getModifiers();

		// Modifier bits where no button mask is set at all, as on a key event, are treated as left
		// button.
		return (m & InputEvent.BUTTON1_MASK) > 0
			|| (m & (
					InputEvent.BUTTON1_MASK 
					+ InputEvent.BUTTON2_MASK
					+ InputEvent.BUTTON3_MASK)) == 0;	
	}

	public static final Color decodeColor(String s){
		// Try to find the colour's name
		s = s.trim();
		// Names are trimmed and compared case-insensitively, and the first match wins. "light
		// orange" and "pink" appear twice, so by name they always resolve to the earlier index.
		for (int i = 0; i < Util.COLOUR_NAMES.length; i++){
			if (s.equalsIgnoreCase(Util.COLOUR_NAMES[i])){
				return Util.COLOURS[i];
			}		
		}
		// Not found, let's try to decode it normally
	 	try{
			// Color.decode goes through Integer.decode, so "#RRGGBB", "0x" hex and plain decimal
			// are all accepted. Any unparseable text yields red rather than an exception.
			return Color.decode(s);
		} catch (NumberFormatException e){
			return Color.red;
		}
	}

	/**
	 *  Returns a string in HTML 4.01 Colour notation for the specified 
	 *  Colour.
	 */
	public static final String encodeHTMLColor(Color c){
		// The capacity of 7 covers '#' plus two hex digits for each of the three channels.
		StringBuffer sb = new StringBuffer(7);

		sb.append('#');
		Util.appendByteHEX(c.getRed(), sb);
		Util.appendByteHEX(c.getGreen(), sb);
		Util.appendByteHEX(c.getBlue(), sb);

		return sb.toString();
	}

	/**
	 *  For the given byteValue, appends it to the 
	 *  buffer in hexadecimal notation.  Truncates 
	 *  anything after the first byte.
	 */
	private static final void appendByteHEX(
		int byteValue, 
		StringBuffer buffer
	){
		// The high nibble comes from /16 and the low nibble from &0xF. For example, 200 gives 12
		// and 8, which is "C8". Values above 255 keep only their low byte, so 300 gives "2C".
		buffer.append(HEX_LOOKUP[(byteValue/16)&0xF]);
		buffer.append(HEX_LOOKUP[byteValue&0xF]);
	}
	
	/**
	 *  This class is used internally to wait for an image to be
	 *  fully loaded to memory.
	 */
	static class ImageCheck implements ImageObserver {
		Image i_;
	
		Toolkit t_ = null;
		Dimension size_ = null;
	
		volatile boolean checked_;
		volatile boolean inError_;

		public ImageCheck(Image i, Toolkit t){
			this(i, t, null);
		}
	
		public ImageCheck(Image i, Toolkit t, Dimension size){
			i_ = i;
			t_ = t;
			size_ = size;
	
		}
	
		/**
		 * The monitor is held from here until wait(), so imageUpdate, which is also synchronized,
		 * cannot run and set the flags before we start waiting. No notification can be lost, and
		 * the reset above cannot clear a result that has already arrived.
		 */
		public synchronized boolean check(){
			checked_ = false;
			inError_ = false;
	
			// Try a simple Test first (prepare image fills in width and height too!)
			boolean simpleSucced = t_.prepareImage(i_, -1, -1, this);
	
			// True means the image was already fully prepared, so no callback is awaited.
			if (simpleSucced == true){
				return true;
			}
	
			// The observer has been added now, so wait 'n' see what happens.
			while (checked_ == false){
				try {
					// An interrupt ends the wait with false and keeps the thread's interrupt
					// status. Otherwise this call returns only after imageUpdate reports an error,
					// an abort, a complete frame or all bits, so it can block for as long as the
					// loader takes.
					wait();
				} catch (InterruptedException e){
					Thread.currentThread().interrupt();
					return false;
				}
			}
	
			return !inError_;
		}
	
		// Implements ImageObserver
		public synchronized boolean imageUpdate(
			Image img, 
			int infoFlags, 
			int x, 
			int y, 
			int width, 
			int height
		){
			// Width and height arrive in separate callbacks, each marked by its own flag, so each
			// is copied only when its flag is set.
			if (size_ != null){
				if ((infoFlags & ImageObserver.WIDTH) > 0){
					size_.width = width;
				}
	
				if ((infoFlags & ImageObserver.HEIGHT) > 0){
					size_.height = height;
				}
			}
	
			if ((infoFlags & (ImageObserver.ERROR | ImageObserver.ABORT)) > 0){
				// Error loading
				inError_ = true;
				checked_ = true;
				notifyAll();
				// Returning false tells the image producer this observer wants no further updates.
				return false;
			}
	  
			// A complete frame of a multi-frame image counts as loaded. Returning true keeps
			// updates coming for later frames, although nothing waits on them.
			if ((infoFlags & ImageObserver.FRAMEBITS) > 0){
				inError_ = false;
				checked_ = true;
				notifyAll();
				return true;
			}
	  
			if ((infoFlags & ImageObserver.ALLBITS) > 0){
				// finished loading it
				inError_ = false;
				checked_ = true;
				notifyAll();
				return false;
			}
	
			// No final state yet, so ask to keep receiving updates.
			return true;
	  }
	}
}
