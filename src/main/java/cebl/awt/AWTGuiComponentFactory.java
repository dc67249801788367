/*
 * Builds AWT-based widgets behind the toolkit's Cebl component interfaces, so callers get lists,
 * text fields, buttons, menus, containers, labels, dialogs and windows without touching AWT
 * directly. Each constructor stores an image source (an Applet, a Toolkit or neither) and then
 * calls setup(), which reads fonts, the button style, the revealler style and the AWT-button
 * switch from the theme properties. Image loading then goes through the applet's code base when an
 * applet is set, through the toolkit otherwise, and yields nothing when neither is set. Many
 * create methods delegate to one another: the named buttons go to the image-button builder, and
 * labels draw on the fonts loaded in setup.
 */
package cebl.awt;

import cebl.awt.help.HelpWindow;
import cebl.awt.laf.ButtonStyle;
import cebl.awt.laf.ButtonStyleFactory;
import cebl.awt.laf.ReveallerStyle;
import cebl.awt.types.BasicTable;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblFileNameInput;
import cebl.awt.types.CeblInformationButton;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblList;
import cebl.awt.types.CeblProgressBar;
import cebl.awt.types.CeblRevealButton;
import cebl.awt.types.CeblRevealContainer;
import cebl.awt.types.CeblScrollBar;
import cebl.awt.types.CeblTabbedPane;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.HTMLLabel;
import cebl.awt.types.InformationWindow;
import cebl.awt.types.ItemEventGenerator;
import cebl.awt.types.MenuBarObject;
import cebl.awt.types.MenuCheckboxItemObject;
import cebl.awt.types.MenuItemObject;
import cebl.awt.types.MenuObject;
import cebl.awt.types.PopupMenuObject;
import cebl.propertystore.PropertyStore;
import cebl.util.types.SplashWindow;

import com.velbetia.splitter.SplitterBar;
import com.velbetia.splitter.SplitterLayout;

import java.applet.Applet;
import java.awt.AWTError;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuShortcut;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

public class AWTGuiComponentFactory
	extends AbstractOSGuiComponentFactory
	implements CoolConstants
{
   /**
    * When true, loadImage prints neither its "Attempting to load image" trace nor its failure
    * message and stack dump.
    */
   boolean quiteOutput_ = true;
   /**
    * Name of the theme sub-store whose child stores (normal, normal_hilite, note, small,
    * heading_one, heading_two, heading_three) hold one font setting each.
    */
   static final String FONTS_SUB_STORE_NAME = "fonts";
   /**
    * Font given to the menu bar, the menus, the menu items and the checkbox menu items built
    * below.
    */
   static final Font MENU_FONT = new Font("Times", Font.PLAIN, 14);
   /**
    * Smaller font given only to popup menus.
    */
   static final Font POPUP_MENU_FONT = new Font("Times", Font.PLAIN, 12);
   static final boolean USE_AWT_LABELS = false;
   /**
    * These defaults pass their family, bold and italic flags, and size to obtainFont when setup
    * reads the matching theme sub-store.
    */
   static final Font DEFAULT_NORMAL_HILITE_FONT =
      new Font("Times", Font.BOLD, 14);
   static final Font DEFAULT_NORMAL_FONT =
      new Font("Times", Font.PLAIN, 14);
   static final Font DEFAULT_NOTE_FONT =
      new Font("Times", Font.ITALIC, 12);
   static final Font DEFAULT_SMALL_FONT =
      new Font("Times", Font.PLAIN, 9);
   static final Font DEFAULT_HEADING_1_FONT =
      new Font("Times", Font.BOLD, 24);
   static final Font DEFAULT_HEADING_2_FONT =
      new Font("Times", Font.PLAIN, 18);
   static final Font DEFAULT_HEADING_3_FONT =
      new Font("Times", Font.PLAIN, 14);
   /**
    * Filled once by setup; getFont and createLabel choose among them by the same type codes.
    */
   Font normalFont_, normalHiliteFont_, noteFont_, smallFont_, heading1Font_,
	heading2Font_, heading3Font_;
   /**
    * At most one source is set by the constructors that take one: the applet constructor leaves
    * baseToolkit null, and the toolkit constructors leave baseApplet null.
    */
   Applet baseApplet = null;
   Toolkit baseToolkit = null;
   static final String DEFAULT_OKAY_LABEL = "Okay";
   static final String DEFAULT_CANCEL_LABEL = "Cancel";
   /**
    * The three values below are read from the theme in setup and fixed after that; createButton
    * and createRevealButton pass them on to each new widget.
    */
   ButtonStyle buttonStyle_ = null;
   ReveallerStyle reveallerStyle_ = null;
   boolean useAWTButtons_ = false;
   /**
    * Row cap for createBasicTable when scrolling is allowed.
    */
   private static final int MAXIMUM_NUMBER_OF_DISPLAYED_ROWS_IN_SIMPLE_TABLE =
      20;

   /**
    * Only the default font's family, bold flag, italic flag and size reach Util.decodeFont along
    * with the store, so any other attribute of the default font is not carried over.
    */
   Font obtainFont( PropertyStore ps, Font defaultFont)
   {
      return Util.decodeFont(ps, defaultFont.getFamily(), defaultFont.isBold(),
			     defaultFont.isItalic(), defaultFont.getSize());
   }
   
   /**
    * Must run after the superclass constructor, because getThemeProperties comes from it; every
    * constructor calls it last, so the fonts and styles are set before any create method runs.
    */
   void setup()
   {
      PropertyStore base = getThemeProperties();
      PropertyStore fontStore = base.getSubStore(FONTS_SUB_STORE_NAME, true);
      normalFont_ = obtainFont( fontStore.getSubStore("normal", true),
				DEFAULT_NORMAL_FONT);
      normalHiliteFont_ = obtainFont( fontStore.getSubStore("normal_hilite",
							    true),
				      DEFAULT_NORMAL_HILITE_FONT);
      noteFont_ = obtainFont( fontStore.getSubStore("note", true),
			      DEFAULT_NOTE_FONT);
      smallFont_ = obtainFont(fontStore.getSubStore("small", true),
			      DEFAULT_SMALL_FONT);
      heading1Font_ =
	obtainFont(fontStore.getSubStore("heading_one", true),
		   DEFAULT_HEADING_1_FONT);
      heading2Font_ =
	obtainFont(fontStore.getSubStore("heading_two", true),
		   DEFAULT_HEADING_2_FONT);
      heading3Font_ =
	obtainFont(fontStore.getSubStore("heading_three", true),
		   DEFAULT_HEADING_3_FONT);
      // Theme key use_awt_buttons, default false, makes createButton build plain AWT buttons
      // instead of styled lightweight ones.
      useAWTButtons_ = base.getBoolean("use_awt_buttons", false);
      // The button and revealler styles each come from their own sub-store, button_style and
      // revealler.
      buttonStyle_ =
	 ButtonStyleFactory.getFromProperties(base.getSubStore("button_style",
							       true));
      reveallerStyle_ = ReveallerStyle.Factory.getFromProperties(
	 base.getSubStore("revealler", true));
      return;
   }
   
   /**
    * Passes useBasic false, so the default toolkit is looked up.
    */
   public AWTGuiComponentFactory( PropertyStore themePS, PropertyStore workPS,
				  PropertyStore staticPS)
      {this(themePS, workPS, staticPS, false);}
   
   /**
    * With useBasic true, both image sources stay null, so loadImage returns null and the String
    * createImageComponent returns an "IMAGE" label.
    */
   public AWTGuiComponentFactory( PropertyStore themePS, PropertyStore workPS,
				  PropertyStore staticPS, boolean useBasic)
   {
      super(themePS, workPS, staticPS);
      if ( ! useBasic)
      {
	 // Toolkit.getDefaultToolkit throws AWTError when no toolkit can be loaded; the factory then
	 // runs with no image source instead of failing.
	 try
	    {baseToolkit = Toolkit.getDefaultToolkit();}
	 catch (AWTError ae) {baseToolkit = null;}
      }
      else
	 {baseToolkit = null; baseApplet = null;}
      setup();
      return;
   }

   /**
    * The given toolkit is stored as is; a null toolkit leaves the factory with no image source,
    * the same as useBasic true.
    */
   public AWTGuiComponentFactory( PropertyStore themePS, PropertyStore workPS,
				  PropertyStore staticPS, Toolkit baseToolkit)
      {
	 super(themePS, workPS, staticPS);
	 this.baseToolkit = baseToolkit;
	 setup();
	 return;
      }

   /**
    * The applet's code base is the root for relative image names in loadImage and the String
    * createImageComponent.
    */
   public AWTGuiComponentFactory( PropertyStore themePS, PropertyStore workPS,
				  PropertyStore staticPS, Applet baseApplet)
   {
      super(themePS, workPS, staticPS);
      this.baseApplet = baseApplet;
      setup();
      return;
   }

   /**
    * Picks the source by testing baseToolkit only: with no toolkit it passes baseApplet, which is
    * null when neither source was given.
    */
   public Image fullyLoadImage( String accessName, Dimension size)
      throws IOException
   {
      if (baseToolkit == null)
	 return imageCache_.getFully(accessName, baseApplet, size);
      else
	 return imageCache_.getFully(accessName, baseToolkit, size);
   }
	
   public CeblList createList(boolean multipleSelection)
      {return new WrapAWTList(multipleSelection);}

   public CeblTextObject createTextArea(String title, boolean editable)
      {return new WrapAWTTextArea(title, editable);}
   
   public CeblTextObject createTextArea()
      {return new WrapAWTTextArea();}

   public CeblTextObject createTextArea( int width, int height)
      {return new WrapAWTTextArea(width, height);}
   
   public CeblTextObject createTextField(String text)
      {return new WrapAWTTextField(text);}

   /**
    * A null listener is skipped, so the field can be created first and wired later.
    */
   public CeblTextObject createTextField(String text, TextListener tl)
      {
	 WrapAWTTextField tf = new WrapAWTTextField(text);
	 if (tl!=null) {tf.addTextListener(tl);};
	 return tf;
      }

   /**
    * The size argument goes to the same two-argument constructor as columns in the overload
    * further down.
    */
   public CeblTextObject createTextField(String text, int size,
					 TextListener tl)
      {
	 WrapAWTTextField tf = new WrapAWTTextField(text, size);
	 if (tl!=null) {tf.addTextListener(tl);};
	 return tf;
      }

   public CeblTextObject createTextField(String text, int columns)
      {return new WrapAWTTextField(text, columns);}

   public CeblFileNameInput createFileNameInput( String title, String path,
						 String initialName)
      {return new FileNameInput(this, title, path, initialName);}
   
   public CeblComponent createSplitPanel( CeblComponent first,
					  CeblComponent second,
					  double firstWeighting,
					  int orientation)
   {
      // The split weights go to SplitterLayout as constraint strings scaled by 10. For example,
      // firstWeighting 0.25 gives "2.5" for the first component and "7.5" for the second.
      // Orientation HORIZONTAL selects layout HORIZONTAL; any other value selects VERTICAL.
      CeblPanel p = new CeblPanel(new SplitterLayout(
	 (orientation == GridBagConstraints.HORIZONTAL) ? SplitterLayout.HORIZONTAL : SplitterLayout.VERTICAL));
      p.add(first, String.valueOf(firstWeighting * 10));
      p.add( new SplitterBar());
      p.add( second, String.valueOf((1 - firstWeighting) * 10));
      return p;
   }
   
   /**
    * Exactly two components go to the weighted overload with an even 0.5 split, which gives 5.0
    * each. Any other count gives every component weight "1", with a SplitterBar between each
    * neighbouring pair: three components give 1, bar, 1, bar, 1. A single component gets no bar,
    * and an empty array gives an empty panel.
    */
   public CeblComponent createSplitPanel( CeblComponent[] components,
					  int orientation)
   {
      if (components.length == 2)
	 return createSplitPanel( components[0], components[1], 0.5,
				  orientation);
      CeblPanel p = new CeblPanel(new SplitterLayout(
	 (orientation == GridBagConstraints.HORIZONTAL) ? SplitterLayout.HORIZONTAL : SplitterLayout.VERTICAL));
      for ( int i = 0; i < components.length; i++)
      {
	 p.add(components[i], "1");
	 // The last component gets no bar after it, so bars only ever sit between two components.
	 if (i != components.length - 1) {p.add(new SplitterBar());}
      }
      return p;
   }
   
   /**
    * A null choices array gives an empty choice; a negative index skips selection.
    */
   public CeblChoice createChoice( String[] choices, int index,
				   ItemListener il)
   {
      WrapAWTChoice c = new WrapAWTChoice();
      if (choices != null)
      {
	 for ( int i = 0; i < choices.length; i++)
	    {c.addElement(choices[i]);}
      }
      // Selection runs after all items are added, so index counts into the choices array.
      if (index >= 0) {c.select(index);}
      if (il != null) {c.addItemListener(il);}
      return c;
   }

   /**
    * The titles "Next", "Previous" and "Go" are matched exactly, case included, and route to the
    * image buttons; "Go" is shown as "GO!". A null title becomes "Button" first, so the equals
    * calls never see null.
    */
   public CeblButton createButton(String title, ActionListener al)
   {
      if (title == null) {title = "Button";}
      if (title.equals("Next"))
	 return createNextButton(title, al);
      else
	 if (title.equals("Previous"))
	    return createPreviousButton(title, al);
	 else
	 if (title.equals("Go"))
	    return createGoButton("GO!", al);
	 else
	 {
	    // Other titles get a text button whose kind follows the use_awt_buttons theme setting.
	    if (useAWTButtons_)
	    {
	       WrapAWTButton b = new WrapAWTButton(title);
	       if (al!=null) {b.addActionListener(al);}
	       return b;
	    }
	    else
	    {
	       LightweightTextButton b = new LightweightTextButton( buttonStyle_,
								    title);
	       if (al != null) {b.addActionListener(al);}
	       return b;
	    }
	 }
   }

   /**
    * Same as the public builder with toolbar false.
    */
   private CeblButton createButton( String label, String defaultLabel,
				    ActionListener al,
				    String imageUp, String imageRollOver,
				    String imageDown)
      {return createButton( label, defaultLabel, al, imageUp, imageRollOver,
			    imageDown, false);}

   public PopupMenuObject createPopupMenu(String title)
      {return new WrapAWTPopupMenu(POPUP_MENU_FONT, title);}
   
   /**
    * Only the up image decides the kind of button: if it fails to load, the result is a text
    * button chosen by useAWTButtons_, even when the rollover and down images loaded. A null
    * rollover or down image is passed to the image button as is.
    */
   public CeblButton createButton( String label, String defaultLabel,
				   ActionListener al,
				   String imageUp, String imageRollOver,
				   String imageDown, boolean toolbar)
   {
      Image im1 = null, im2 = null, im3 = null;
      CeblButton button;
      if (label == null) {label = defaultLabel;}
      im1 = loadImage(imageUp);
      im2 = loadImage(imageRollOver);
      im3 = loadImage(imageDown);
      if (im1 == null)
      {
	 if (useAWTButtons_)
	    {button = new WrapAWTButton(label);}
	 else
	    {button = new LightweightTextButton(buttonStyle_, label);}
      }
      else
      {
	 // The toolbar flag chooses between the two image-button wrappers, both given the same three
	 // images and label.
	 if (toolbar)
	    {button = new WrapToolBarButton(im1, im2, im3, label);}
	 else
	    {button = new WrapImageButton(im1, im2, im3, label);}
      }
      if (al != null) {button.addActionListener(al);}
      return button;
   }

   public CeblButton createPreviousButton(String label, ActionListener al)
      {
	 // A null label falls back to "Previous" inside the shared builder.
	 return createButton( label, "Previous", al, "images/leftarrw.gif",
			      "images/leftroll.gif", "images/left_down.gif");
      }
	    
   public CeblButton createNextButton(String label, ActionListener al)
      {
	 // A null label falls back to "Next" inside the shared builder.
	 return createButton( label, "Next", al, "images/rightarrw.gif",
			      "images/rightroll.gif", "images/right_down.gif");
      }

   public CeblButton createGoButton(String label, ActionListener al)
      {
	 // The same image serves as both the up and the down state; only the rollover differs.
	 return createButton( label, "GO!", al, "images/go.gif",
			      "images/goroll.gif", "images/go.gif");
      }

   public Window createFrame()
      {return new CeblFrame(this);}
   
   public Window createFrame(String title)
      {return new CeblFrame(this, title);}

   /**
    * The content goes in under the constraint string "Center"; the frame is neither sized nor
    * shown here.
    */
   public Window createFrame(String title, CeblComponent content)
   {
      CeblFrame cf = new CeblFrame(this, title);
      cf.setLayout(0);
      cf.add(content, "Center");
      return cf;
   }
   
   /**
    * A null startingSize packs the frame to its content's preferred size. The frame is shown with
    * the orientation value before any closer is added.
    */
   public Window createFrame( String title, CeblComponent content,
			      Dimension startingSize,
			      int orientation, boolean autoClose)
      {
	 CeblFrame cf = new CeblFrame(this, title);
	 cf.setLayout(0);
	 cf.add(content, "Center");
	 if (startingSize != null) {cf.setSize(startingSize);}
	 else {cf.pack();}
	 cf.setVisible(true, orientation);
	 // Without this listener, an AWT frame ignores the close button; autoClose false leaves
	 // closing to the caller.
	 if (autoClose) {cf.addWindowListener(new WindowCloser(cf));}
	 return cf;
      }

   /**
    * Hides, then disposes the window it was built for when the user asks to close it.
    */
   class WindowCloser extends WindowAdapter
      {
	 Window window;

	 public WindowCloser( Window window)
	    {this.window = window;}

	 public void windowClosing( WindowEvent we)
	    {
	       window.setVisible(false);
	       window.dispose(); 
	       return;
	    }
      }

   public MenuBarObject createMenuBar()
      {return new WrapAWTMenuBar(MENU_FONT);}

   public MenuObject createMenu(String title)
      {return new WrapAWTMenu(MENU_FONT, title);}

   public MenuItemObject createMenuItem(String label, ActionListener al)
   {
      // The font goes into the constructor here, while the checkbox item below gets its font by
      // setFont after construction.
      WrapAWTMenuItem mi = new WrapAWTMenuItem(MENU_FONT, label);
      if (al != null) {mi.addActionListener(al);} 
      return mi;
   }

   /**
    * The key builds a MenuShortcut without shift, so the item fires on the platform shortcut
    * modifier plus that key.
    */
   public MenuItemObject createMenuItem(String label, int key, ActionListener al)
   {
      WrapAWTMenuItem mi = new WrapAWTMenuItem( MENU_FONT, label,
						new MenuShortcut(key));
      if (al != null) {mi.addActionListener(al);} 
      return mi;
   }
   
   public MenuCheckboxItemObject createCheckboxMenuItem( String label,
							 boolean intialState,
							 ItemListener il)
   {
      // The initial check state is set at construction, so adding the listener afterwards reports
      // only later changes.
      WrapAWTCheckboxMenuItem mi = new WrapAWTCheckboxMenuItem(label,
							       intialState);
      mi.setFont(MENU_FONT);
      if (il != null) {mi.addItemListener(il);} 
      return mi;
   }
   
   public CeblContainer createScrollPane()
      {
	 final CeblScrollPane sp = new CeblScrollPane();
	 // The pane may be laid out at ScrollPane's first 100x100 size; lay its content out again at
	 // each new size, or only that corner is shown.
	 sp.addComponentListener(new ComponentAdapter() {
	    public void componentResized(ComponentEvent e) {sp.invalidate(); sp.validate();}
	 });
	 return sp;
      }
   
   public CeblComponent createDelimiter(int orientation)
      {
	 // Only orientation VERTICAL maps to Delimiter(0); every other value maps to Delimiter(1). The
	 // same rule holds in the overloads below.
	 switch (orientation)
	 {
	    case GridBagConstraints.VERTICAL :
	       return new Delimiter(0);
	    default :
	       return new Delimiter(1);
	 }
      }

   /**
    * Size 2 is what makes this delimiter thin.
    */
   public CeblComponent createThinDelimiter(int orientation)
      {return createDelimiter(orientation, 2);}

   public CeblComponent createDelimiter(int orientation, int size)
      {
	 switch (orientation)
	 {
	    case GridBagConstraints.VERTICAL :
	       return new Delimiter(0, size);
	    default :
	       return new Delimiter(1, size);
	 }
      }

   public CeblComponent createDelimiter(int orientation, int size, int length)
      {
	 switch (orientation)
	 {
	    case GridBagConstraints.VERTICAL :
	       return new Delimiter(0, size, length);
	    default :
	       return new Delimiter(1, size, length);
	 }
      }

   /**
    * A 1x1 padder that holds a cell without showing anything.
    */
   public CeblComponent createBlankComponent()
      {return new Padder(1, 1);}

   /**
    * Waits for the image to load by default.
    */
   public CeblComponent createImageComponent(Image image)
      {return createImageComponent(image, true);}

   public CeblComponent createImageComponent( Image image,
					      boolean waitForImageLoad)
      {return new ImageComponent(image, waitForImageLoad);}
   
   /**
    * Uses the applet's code base when an applet is set. With no source at all it returns an
    * "IMAGE" label in place of a picture.
    */
   public CeblComponent createImageComponent( String relativeFileName)
   {
      Image image;
      if (baseApplet != null)
	 {image = baseApplet.getImage( baseApplet.getCodeBase(),
					  relativeFileName);}
      else if (baseToolkit == null)
	 {return createLabel("IMAGE");}
      else
	 {image = baseToolkit.getImage(relativeFileName);}
      return createImageComponent(image);
   }
   
   /**
    * Null labels become "Okay" and "Cancel". The buttons come from createButton, so a label such
    * as "Next" still becomes an arrow image button. Okay is added before Cancel.
    */
   public CeblContainer createOkayCancelContainer( String okayLabel,
						   String cancelLabel,
						   ActionListener okayAL,
						   ActionListener cancelAL)
   {
      if (okayLabel == null) {okayLabel = DEFAULT_OKAY_LABEL;}
      if (cancelLabel == null) {cancelLabel = DEFAULT_CANCEL_LABEL;}
      CeblButton okayButton = createButton(okayLabel, okayAL);
      CeblButton cancelButton = createButton(cancelLabel, cancelAL);
      CeblContainer c = createContainer();
      c.add(okayButton);
      c.add(cancelButton);
      return c;
   }
   
   /**
    * The fill type applies to all three cells. Each component gets weight 1 on both axes and the
    * delimiter gets 0 along the pair's axis, so the delimiter keeps its own size.
    */
   public CeblContainer createDelimitedPairContainer( String label,
						      CeblComponent componentOne,
						      CeblComponent componentTwo,
						      int orientation,
						      int fillType)
   {
      CeblComponent[] comps = { componentOne, componentTwo};
      CeblContainer c;
      GridBagConstraints gbc;
      CeblComponent d;
      
      c = createContainer(4);
      gbc = new GridBagConstraints();
      gbc.fill = fillType;
      gbc.anchor = GridBagConstraints.CENTER;
      // Orientation HORIZONTAL places the pair in one row, split by delimiter VERTICAL. Any other
      // value stacks them in one column, split by delimiter HORIZONTAL. The delimiter gets zero
      // weight, so only the two components share extra space.
      switch (orientation)
      {
	 case GridBagConstraints.HORIZONTAL :
	    gbc.gridy = 0;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.gridx = GridBagConstraints.RELATIVE;
	    c.add( componentOne, gbc);
	    d = createDelimiter(GridBagConstraints.VERTICAL);
	    // The weight is cleared only for the delimiter and set back before componentTwo, because
	    // the same constraints object is reused for each add.
	    gbc.weightx = 0.0;
	    c.add(d, gbc);
	    gbc.weightx = 1.0;
	    c.add( componentTwo, gbc);
	    break;
	 default :
	    gbc.gridx = 0;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.gridy = GridBagConstraints.RELATIVE;
	    c.add( componentOne, gbc);
	    d = createDelimiter(GridBagConstraints.HORIZONTAL);
	    gbc.weighty = 0.0;
	    c.add(d, gbc);
	    gbc.weighty = 1.0;
	    c.add( componentTwo, gbc);
	    break;
      }
      return c;
   }

   /**
    * Every cell gets 3-pixel insets on all sides, and the two components get zero horizontal
    * weight. With type 0, a 30x1 padder of weight 1 sits between them and takes all extra width,
    * pushing them to the two edges. With any other type they stay side by side.
    */
   public CeblContainer createHorizontalPairContainer( String label,
						       CeblComponent componentLeft,
						       CeblComponent componentRight,
						       int fillType,
						       int type)
   {
      CeblComponent[] comps = { componentLeft, componentRight};
      CeblContainer c;
      GridBagConstraints gbc;
      Padder p;
      
      c = createContainer(4);
      gbc = new GridBagConstraints();
      gbc.insets = new Insets(3, 3, 3, 3);
      gbc.fill = fillType;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridx = GridBagConstraints.RELATIVE;
      c.add( componentLeft, gbc);
      if (type == 0)
      {
	 p = new Padder(30, 1);
	 gbc.weightx = 1.0;
	 c.add(p, gbc);
      }
      gbc.weightx = 0.0;
      c.add( componentRight, gbc);
      return c;
   }
   
   /**
    * Each component takes column i with weight 1 on both axes. The padding becomes a left inset
    * from the second component on, because the inset is set only after the first add. For example,
    * padding 5 puts the first component flush and leaves a 5-pixel gap before each later one.
    */
   public CeblContainer createHorizontalContainer( String label,
						   CeblComponent[] components,
						   int fillType,
						   int alignment, int padding)
   {
      CeblContainer c;
      GridBagConstraints gbc;

      c = createContainer(4);
      gbc = new GridBagConstraints();
      gbc.fill = fillType;
      gbc.anchor = alignment;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      for ( int i = 0; i < components.length; i++)
      {
	 gbc.gridx = i;
	 c.add( components[i], gbc);
	 if (i == 0) {gbc.insets = new Insets(0, (0 + padding), 0, 0);}
      }
      return c;
   }

   /**
    * The button uses the revealler style read from the theme in setup.
    */
   public CeblRevealButton createRevealButton(boolean revealled)
      {return new LightweightRevealButton(reveallerStyle_, revealled);}

   /**
    * The revealer gets this factory as well as the component to show or hide.
    */
   public CeblRevealContainer createRevealContainer( CeblComponent toReveal,
						     int orientation,
						     boolean revealled)
      {return new SimpleRevealer(this, toReveal, orientation, revealled);}
   
   public CeblRevealContainer createRevealContainer( CeblComponent toReveal,
						     int orientation,
						     PropertyStore ps,
						     boolean defaultRevealed)
      {
	 return new SimpleRevealer( this, toReveal, orientation, ps,
				    defaultRevealed);
      }
   
   /**
    * Each component takes row i with horizontal weight 1. compact true sets vertical weight 0, so
    * extra height is not shared out among the rows. As in the horizontal builder, the padding
    * becomes a top inset for every row after the first.
    */
   public CeblContainer createVerticalContainer( String label,
						 CeblComponent[] components,
						 boolean compact, int fillType,
						 int alignment, int padding)
   {
      CeblContainer c;
      GridBagConstraints gbc;

      c = createContainer(4);
      gbc = new GridBagConstraints();
      gbc.fill = fillType;
      gbc.anchor = alignment;
      gbc.gridx = 0;
      if (compact) {gbc.weighty = 0.0;}
      else {gbc.weighty = 1.0;}
      gbc.weightx = 1.0;
      for ( int i = 0; i < components.length; i++)
      {
	 gbc.gridy = i;
	 c.add( components[i], gbc);
	 if (i == 0) {gbc.insets = new Insets((0 + padding), 0, 0, 0);}
      }
      return c;
   }

   public CeblProgressBar createProgressBar()
      {return new CoolProgressBar();}

   public HTMLLabel createHTMLDisplay(String text)
      {return new CoolHTMLLabel(this, text);}

   /**
    * The preferred height is set after construction, so it overrides whatever height the label
    * would pick for itself.
    */
   public HTMLLabel createHTMLDisplay( String text,
				       int preferredHeight)
   {
      CoolHTMLLabel l = new CoolHTMLLabel(this, text);
      l.setPreferredHeight(preferredHeight);
      return l;
   }

   public HTMLLabel createHTMLDisplay(String path,
				      String text)
      {return new CoolHTMLLabel(this, path, text);}

   public HTMLLabel createHTMLDisplay( String path,
				       String text,
				       int preferredHeight)
   {
      CoolHTMLLabel l = new CoolHTMLLabel(this, path, text);
      l.setPreferredHeight(preferredHeight);
      return l;
   }

   /**
    * The desired width goes to the label's constructor.
    */
   public HTMLLabel createHTMLLabel(String text, int desiredWidth)
      {return new SimpleHTMLLabel(this, text, desiredWidth);}

   public HTMLLabel createHTMLLabel(String path, String text,
				    int desiredWidth)
      {return new SimpleHTMLLabel(this, path, text, desiredWidth);}

   public CeblLabel createScrollingLabel(String text, int alignment)
      {return new CoolTextScroller(text, alignment);}

   public CeblLabel createWordWrapLabel(String text, int alignment)
      {return new CoolMultiLineLabel(text, alignment);}

   /**
    * 0, 1 and 2 give headings one to three, 5 the highlight font, 6 the note font and 7 the small
    * font. Any other code, including 3, 4 and negative ones, gives the normal font; the default
    * branch is the same wherever it sits in the switch.
    */
   public Font getFont(int type)
      {
	 switch (type)
	 {
	    case 0 :
	       return heading1Font_;
	    case 1 :
	       return heading2Font_;
	    case 2 :
	       return heading3Font_;
	    default :
	       return normalFont_;
	    case 5 :
	       return normalHiliteFont_;
	    case 6 :
	       return noteFont_;
	    case 7 :
	       return smallFont_;
	 }
      }
   
   /**
    * Uses the same type codes as getFont to pick the label's font.
    */
   public CeblLabel createLabel(int type, String text, int alignment)
   {
      CeblLabel newLabel = new CoolLabel(text, alignment);

      switch (type)
      {
	 case 0 :
	    newLabel.setFont(heading1Font_);
	    break;
	 case 1 :
	    newLabel.setFont(heading2Font_);
	    break;
	 case 2 :
	    newLabel.setFont(heading3Font_);
	    break;
	 default :
	    newLabel.setFont(normalFont_);
	    break;
	 case 5 :
	    newLabel.setFont(normalHiliteFont_);
	    break;
	 case 6 :
	    newLabel.setFont(noteFont_);
	    break;
	 case 7 :
	    newLabel.setFont(smallFont_);
	    break;
      }
      return newLabel;
   }
   
   public CeblComponent createPadding(int width, int height)
      {return new Padder(width, height);}

   /**
    * The image path comes from the theme key help_mark_image, with a default under ./cebl_images,
    * and loads with an empty Dimension. A null image gives an error button labelled "ImageError".
    * An IOException prints its stack trace and gives one labelled "IOError!".
    */
   public CeblInformationButton createInformationButton( String topic,
							 String text)
   {
      Image i;
      
      try
      {
	 i = fullyLoadImage( getThemeProperties().getString(
			    "help_mark_image",
			    "./cebl_images/question.gif"),
			     new Dimension());
	 if (i == null) {return new ErrorInformationButton("ImageError");}
	 else {return new WrapInformationButton(this, topic, text, i);}
      }
      catch (IOException e)
      {
	 e.printStackTrace();
	 return new ErrorInformationButton("IOError!");
      }
   }

   /**
    * A null name builds a checkbox with no label text.
    */
   public CeblCheckbox createCheckbox(String name, boolean state,
				      ItemListener il)
   {
      WrapAWTCheckbox cb;
      if (name == null) {cb = new WrapAWTCheckbox(state);}
      else {cb = new WrapAWTCheckbox(name, state);}
      if (il != null) {cb.addItemListener(il);}
      return cb;
   }

   /**
    * The other group is linked only when it is a CheckboxHandler; any other value, null included,
    * gives an unlinked group.
    */
   public CeblCheckboxGroup createCheckboxGroup( CeblComponent otherCheckboxGroup,
					   String[] names, int selectedIndex,
					   int orientation, ItemListener il)
   {
      CheckboxHandler otherHandler = null;
      if (otherCheckboxGroup instanceof CheckboxHandler)
	 {otherHandler = (CheckboxHandler) otherCheckboxGroup;}
      CheckboxHandler cbh =
	 new CheckboxHandler(otherHandler, names, selectedIndex, orientation);
      if (il != null) {cbh.addItemListener(il);}
      return cbh;
   }

   /**
    * Each checkbox is cast to WrapAWTCheckbox, so all of them must come from this factory's
    * createCheckbox; any other kind throws ClassCastException.
    */
   public ItemEventGenerator createCheckboxGroup( ItemEventGenerator otherCheckboxGroup,
						CeblCheckbox[] checkboxes,
						ItemListener il)
   {
      CheckboxHandler otherHandler = null;
      if (otherCheckboxGroup instanceof CheckboxHandler)
	 {otherHandler = (CheckboxHandler) otherCheckboxGroup;}
      WrapAWTCheckbox[] awtCheckboxes = new WrapAWTCheckbox[checkboxes.length];
      for ( int i = 0; i < checkboxes.length; i++)
	 {awtCheckboxes[i] = (WrapAWTCheckbox) checkboxes[i];}
      CheckboxHandler cbh = new CheckboxHandler(otherHandler, awtCheckboxes);
      if (il != null) {cbh.addItemListener(il);}
      return cbh;
   }
      
   /**
    * The table gets the full row count, plus a displayed-row count. noScroll shows every row;
    * otherwise at most 20 are shown. For example, 50 rows show 20 and 8 rows show all 8.
    */
   public BasicTable createBasicTable( String titles[], int[] types,
				       double weights[],
				       int numberOfRows, boolean noScroll)
   {
      return new SimpleTable( this, titles, types, weights,
			      numberOfRows,
			      ( noScroll ? numberOfRows
					 : Math.min( numberOfRows,
						     MAXIMUM_NUMBER_OF_DISPLAYED_ROWS_IN_SIMPLE_TABLE)));
   }
   
   /**
    * With no component passed, the call does not wait for the image to load.
    */
   public Image loadImage(String relativeFileName)
      {return loadImage(relativeFileName, null);}
   
   /**
    * The applet is checked before the toolkit. With neither source set, it returns null at once,
    * with no failure message.
    */
   public Image loadImage( String relativeFileName, Component comp)
   {
      Image image;
      if ( ! quiteOutput_)
	 {
	    System.out.println( "Attempting to load image:" + relativeFileName);
	 }
      if (baseApplet != null)
	 {image = baseApplet.getImage( baseApplet.getCodeBase(),
					  relativeFileName);}
      else if (baseToolkit == null) {return null;}
      else {image = baseToolkit.getImage(relativeFileName);}
      // The message and stack dump appear only when quiteOutput_ is false, so by default a failed
      // load is silent.
      if ((image == null) && ! quiteOutput_)
	 {
	    System.err.println( "Can't load image:" + relativeFileName);
	    Thread.dumpStack();
	 }
      // Waiting needs a component, so a null component returns the image possibly still loading.
      if (comp != null) {Util.waitForLoadedImage(image, comp);}
      return image;
   }

   public CeblTabbedPane createTabbedPane()
      {return new CheapTabbedPane(this);}

   /**
    * The message goes into an HTML label 100 wide inside a container with 30-pixel insets. The
    * answer is read from isOkay after setVisible returns, so it reflects how the dialog was
    * closed.
    */
   public boolean showOkayCancelDialog( Frame parent, String title,
					String message)
   {
      CeblContainer c = createContainer( 8, new Insets(30, 30, 30, 30));
      c.add(createHTMLLabel(message, 100));
      OCDialog confirm = new OCDialog(this, parent, title, true, c);
      confirm.setVisible(true);
      return confirm.isOkay();
   }

   public CeblScrollBar createScrollBar( int orientation, int value, int visible,
					 int minimum, int maximum)
      {
	 // Orientation HORIZONTAL gives a horizontal bar; every other value gives a vertical one.
	 return new WrapAWTScrollbar(
	    (orientation == GridBagConstraints.HORIZONTAL) ? Scrollbar.HORIZONTAL
			       : Scrollbar.VERTICAL,
	    value, visible, minimum, maximum);
      }

   /**
    * The splash window gets this factory as well as the main image file name.
    */
   public SplashWindow createSplashWindow(String mainImageFileName)
      {return new AWTSplashWindow(this, mainImageFileName);}

   /**
    * Both orientations go to NumberScrollbar unchanged, along with this factory.
    */
   public CeblScrollBar createNumberedScrollBar( int numberOrientation,
						 int barOrientation, int value,
						 int visible, int minimum, int maximum)
      {
	 return new NumberScrollbar( this, numberOrientation, barOrientation,
 				     value, visible, minimum, maximum);
      }

   public CeblScrollBar createNumberedScrollBar( int numberOrientation,
						 int barOrientation,
						 int value, int maximum)
      {
	 // Fills in visible amount 1 and minimum 0, so the range runs from 0 to maximum.
	 return new NumberScrollbar( this, numberOrientation, barOrientation,
 				     value, 1, 0, maximum);
      }

   /**
    * The help index comes from the static properties key help_index and is null when that key is
    * absent.
    */
   protected HelpWindow createHelpWindowImpl()
   {
      return new AWTSimpleHelpWindow( this, 
				      getStaticProperties().getString(
					 "help_index", null));
   }

   public InformationWindow createInformationWindow( String informationLocation, String windowTitle,
						     String mainTitle, String relatedImageLocation)
   {
      // The window gets this factory as well as the information location, titles and image
      // location.
      return new AWTInformationWindow(this, informationLocation, windowTitle, mainTitle, relatedImageLocation);
   }

   public InformationWindow createInformationDialog( Dialog parent, String informationLocation,
						     String windowTitle, String mainTitle, String relatedImageLocation)
   {
      // Same as createInformationWindow, but owned by the given parent dialog.
      return new AWTInformationDialog( this, parent, informationLocation, windowTitle, mainTitle, relatedImageLocation);
   }
   
   /**
    * EAST maps to Label.RIGHT, WEST maps to Label.LEFT, and every other value maps to Label.CENTER.
    */
   public static final int convertLCROrientationToLabelOrientation(int constant)
      {
	 switch (constant)
	 {
	    case GridBagConstraints.EAST :
	       return Label.RIGHT;
	    case GridBagConstraints.WEST :
	       return Label.LEFT;
	    default :
	       return Label.CENTER;
	 }
      }
}
