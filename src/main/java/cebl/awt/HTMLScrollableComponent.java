package cebl.awt;

import cebl.awt.event.HyperTextEvent;
import cebl.awt.event.HyperTextListener;
import cebl.awt.event.MultiEventHandler;
import cebl.awt.font.FontMetricsProvider;
import cebl.awt.text.TextCommand;
import cebl.awt.text.TextCommandFactory;
import cebl.awt.text.TextProcessor;
import cebl.awt.types.PopupMenuObject;
import cebl.awt.types.ScrollableComponent;
import cebl.awt.types.ScrollableContainer;
import cebl.util.IOBase;
import cebl.util.IOTools;
import cebl.util.SimpleMapping;
import cebl.util.SimpleVector;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLScrollableComponent
  implements ClipboardOwner, ScrollableComponent, MouseListener,
             MouseMotionListener
{
  /**
   * Extra pixels added below the lowest display object when the height is computed.
   */
  static final int BOTTOM_PADDING = 10;

  TextCommand command_;
  String text_;
  Font[] headingFonts_ = {
    AWTGuiComponentFactory.DEFAULT_HEADING_1_FONT,
    AWTGuiComponentFactory.DEFAULT_HEADING_2_FONT,
    AWTGuiComponentFactory.DEFAULT_HEADING_3_FONT,
    new Font("Geneva", Font.BOLD, 16),
    new Font("Geneva", Font.ITALIC, 16),
    new Font("Geneva", Font.PLAIN, 16)};
  Font normalFont_ = AWTGuiComponentFactory.DEFAULT_NORMAL_FONT;

  /**
   * These are the size reported before the first layout.
   */
  int lastWidth_ = 100,
      height_ = 100;
  DisplayObject[] displayObjects_ = null;
  LinkObject[] links_ = null;
  SimpleMapping metaTags_;
  ScrollableContainer parent_;
  FontMetricsProvider fmp_;
  Point rolloverPoint_ = null;
  MultiEventHandler listeners_ = new MultiEventHandler();
  Object hyperTextSource_ = null;
  Style currentStyle_ = new Style();
  boolean showingHandCursor_ = false;
  IOBase ioBase_;
  GuiComponentFactory guiFactory;
  Dimension lastDimension_ = null;
  PopupMenuObject popupMenu_;

  /**
   * @param text The text of the HTML page to use in this
   * component.
   */
  public HTMLScrollableComponent (GuiComponentFactory guiFactory,
    IOBase ioBase, String text)
  {
    this.guiFactory = guiFactory;
    ioBase_ = ioBase;
    text_   = text;
  }

  /** Set the FontMetrictProvider to use for getting font
    * rendering information.
    */
  void setFontMetricsProvider (FontMetricsProvider fmp)
  {
    fmp_ = fmp;
  }

  /** The location of the html page to display was changed. */
  public void newLocation (IOBase base, String fileName)
  {
    // The base is replaced before reading, so relative image and link locations on the new page
    // resolve against it. A read failure is shown as the page text instead.
    ioBase_ = base;  // update the ioBase.
    try {
       setText(IOTools.readToStringLeavingNewLines(base.obtainReader
         (fileName)));
    } catch(IOException e) {
      setText("IOException trying to loading file:"+fileName+
              "<hr>("+e+")");
    }
  }

  private final void removeDisplayObjects ()
  {
    // Closing lets images stop taking load updates for a page that is no longer shown.
    if (displayObjects_ != null) {
      for (int i=0; i < displayObjects_.length; i++)
        displayObjects_[i].close();
    }

    displayObjects_ = null;
  }

  /** Set the text, reparsing the page and refitting all the
    * components, generating all the display objects.
    * @param text The html text to display
    */
  public void setText (String text)
  {
    // parent_ must already be set through setParent, since it is used here without a null check.
    // If no FontMetricsProvider has been set, no layout happens and the previous height is kept.
    text_ = text;
    command_ = TextCommandFactory.createHTMLCommand(text);
    removeDisplayObjects();

    lastWidth_ = parent_.getSize().width;
    generateDisplayObjects(lastWidth_);
    // Seed the height cache in getHeightGivenWidth with the size just laid out.
    lastDimension_ = getSize();

    parent_.dimensionsChanged(this);
    parent_.reveal(0,0);
  }

  /** Return the text. */
  public String getText ()
  {
    return text_;
  }

  /** Set the object that is the source of hypertext objects
    * sent to HyperTextListeners. The object set will be placed in
    * the source field of HyperTextEvents sent to the
    * HyperTextListeners.
    */
  public void setHyperTextSource (Object newSource)
  {
    hyperTextSource_ = newSource;
  }

  /** Used to access the meta tags on the associated page. */
  public String getMetaValue (String key)
  {
    Object value = metaTags_.getByEquality(key);
    if (value == null)
      return null;
    else
      return value.toString();
  }

  /** Paints a region of the component, given coordinates local the
    * component.
    */
  public void paint (Graphics g, int x, int y, int width, int height)
  {
    // Only the vertical range is used to skip objects. The x and width arguments are not
    // consulted.
    if (displayObjects_ != null) {
      for (int i=0; i < displayObjects_.length; i++)
        displayObjects_[i].paint(g, y, y+height, currentStyle_);
    }
  }

  public void setParent (ScrollableContainer sc)
  {
    parent_ = sc;
    parent_.addMouseListener(this, this);
    parent_.addMouseMotionListener(this, this);
  }

  final void copyAction ()
  {
    Toolkit t = parent_.getToolkit();
    Clipboard c = t.getSystemClipboard();
    c.setContents(new StringSelection
      (TextProcessor.Utils.toSimpleString(command_)),
      this);
  }

  public void lostOwnership (Clipboard clipboard, Transferable contents)
  {
  }

  private void handlePopup (MouseEvent me)
  {
    // The menu is created on first use and then reused.
    if (popupMenu_ == null) {
      popupMenu_ = guiFactory.createPopupMenu("Options");
      popupMenu_.add
        (guiFactory.createMenuItem
         ("Copy Text",
          new ActionListener ()
          {
            public void actionPerformed (ActionEvent ae)
            {
              copyAction();
            }
          }));
    }

    parent_.showMenu(this, popupMenu_, me.getX(), me.getY());
  }

  public void mouseReleased (MouseEvent me)
  {
    // Popup triggers are checked on both press and release, because AWT platforms differ on which
    // event carries the trigger.
    if (me.isPopupTrigger()) {
      handlePopup(me);
      return;
    }
  }

  public void mousePressed (MouseEvent me)
  {
    if (me.isPopupTrigger()) {
      handlePopup(me);
      return;
    }

    int y = me.getY();
    int x = me.getX();
    // withinRange is the cheap vertical test that runs before the per-object test. The first
    // matching link wins.
    for (int i=0; links_ != null && i < links_.length; i++) {
      if (links_[i].withinRange(y)) {
        if (links_[i].contains(x, y)) {
          fireLinkSelectedEvent(links_[i].getURL());
          break;  // prevent others from handling.
        }
      }
    }
  }

  public void mouseDragged (MouseEvent e)
  {
  }

  public void mouseMoved (MouseEvent me)
  {
    int y = me.getY();
    int x = me.getX();    
    for (int i=0; links_ != null && i < links_.length; i++) {
      if (links_[i].withinRange(y)) {
        if (links_[i].contains(x, y)) {
          // The flag avoids setting a new cursor on every mouse move while over a link.
          if (!showingHandCursor_) {
            showingHandCursor_ = true;
            parent_.setCursor(new Cursor(Cursor.HAND_CURSOR));
          }
          return;
        }
      }
    }

    if (showingHandCursor_) {
      showingHandCursor_ = false;
      parent_.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  private void fireNewMetaTag (String name, String value)
  {
    listeners_.fireNewMetaTag(name, value);
  }

  private void fireLinkSelectedEvent (String newURL)
  {
    // With no source set, events name this component as their source.
    if (hyperTextSource_ != null)
      listeners_.fireLinkSelectedEvent
        (HyperTextEvent.generate(hyperTextSource_, ioBase_, newURL));
    else
      listeners_.fireLinkSelectedEvent
        (HyperTextEvent.generate(this, ioBase_, newURL));
  }

  public void mouseClicked (MouseEvent me){}
  public void mouseExited (MouseEvent me){}
  public void mouseEntered (MouseEvent me){}
  public void addHyperTextListener (HyperTextListener l)
  {
    listeners_.addListener(l);
  }

  public void removeHyperTextListener (HyperTextListener l)
  {
    listeners_.removeListener(l);
  }

  private void generateDisplayObjects (int width)
  {
    removeDisplayObjects();
    if (fmp_ != null) {
      generateDisplayObjects(fmp_, command_, width);
      lastWidth_ = width;
      height_    = 0;
      // Height is the lowest bottom edge plus BOTTOM_PADDING. Example: bottoms of 120 and 245 give
      // 255.
      for (int i=0; i < displayObjects_.length; i++)
        height_ = Math.max(height_, displayObjects_[i].getBottomY());
      height_ += BOTTOM_PADDING;
      parent_.dimensionsChanged(this);
    }
  }

  /** Return the height of this component given the width supplied,
    * without replacing the current display objects. The result for
    * the last width is cached.
    */
  public int getHeightGivenWidth (FontMetricsProvider fmp, int width)
  {
    // Only the last width is cached. Example: two calls with width 400 lay out once. A call with
    // 500 then lays out again and replaces the cached entry. The width is recorded before the
    // layout runs.
    if (lastDimension_ != null) {
      if (lastDimension_.width == width)
        return lastDimension_.height;
      else
        lastDimension_.width = width;
    } else
      lastDimension_ = new Dimension(width, 0);

    int height = 0;
    // This layout is measured and then discarded. displayObjects_ and links_ are not touched.
    DisplayObject[] dos = createDisplayObjects(fmp, command_, width);
    for (int i=0; i < dos.length; i++)
      height = Math.max(height, dos[i].getBottomY());
    height += BOTTOM_PADDING;
    lastDimension_.height = height;
    return height;
  }

  /** Return the preferred size of the component. In this case the
    * size from the last layout, or 100,100 if the component has
    * not yet been laid out.
    */
  public Dimension getSize ()
  {
    return new Dimension(lastWidth_, height_);
  }

  /** The size of the parent container has changed. */
  public void parentResized (int width, int height)
  {
    generateDisplayObjects(width);
  }

  public void setLinkColour (Color c)
  {
    currentStyle_.linkTextColour_ = c;
    if (parent_ != null) parent_.refreshVisible();
  }

  /**
   * min and max keep these helpers correct for rectangles with a negative width or height.
   */
  private final static int getMaxY (Rectangle r)
  {
    return Math.max(r.y, r.y+r.height);
  }

  private final static int getMaxX (Rectangle r)
  {
    return Math.max(r.x, r.x+r.width);
  }

  private final static int getMinY (Rectangle r)
  {
    return Math.min(r.y, r.y+r.height);
  }

  private final static int getMinX (Rectangle r)
  {
    return Math.min(r.x, r.x+r.width);
  }

  private final static int HORIZONTAL_RULE_INDENT  = 5,
                           HORIZONTAL_RULE_HEIGHT  = 5,
                           HORIZONTAL_RULE_SPACING = 7,
                           HEADING_SPACING         = 10;

  /** Lay out the command into display objects for the given width,
    * storing them along with the links and meta tags found.
    */
  void generateDisplayObjects (FontMetricsProvider fmp, TextCommand base,
    int displayWidth)
  {
    DisplayObjectGenerator dog = new DisplayObjectGenerator(guiFactory,
      ioBase_, parent_, normalFont_, headingFonts_, fmp, displayWidth);
    base.instruct(dog);
    displayObjects_ = dog.getDisplayObjects();
    links_ = dog.getLinkObjects();
    metaTags_ = dog.getMetaTags();
    // Meta tag events are fired on every layout, including relayouts on resize, so listeners may
    // see the same tag more than once.
    for (int i=0; i < metaTags_.size(); i++)
      fireNewMetaTag(metaTags_.getKey(i), metaTags_.getString(i, null));
  }

  /** Lay out the command into display objects for the given width,
    * without storing them.
    */
  DisplayObject[] createDisplayObjects (FontMetricsProvider fmp,
    TextCommand base, int displayWidth)
  {
    DisplayObjectGenerator dog = new DisplayObjectGenerator(guiFactory,
      ioBase_, parent_, normalFont_, headingFonts_, fmp, displayWidth);
    base.instruct(dog);
    return dog.getDisplayObjects();
  }

  static class DisplayObjectGenerator
    implements TextProcessor
  {
    private final static int LIST_MARGIN_INDENT = 15,
                             NORMAL             = 0,
                             IN_LIST            = 1,
                             IN_TABLE_ELEMENT   = 2,
                             IN_LINK            = 3;

    private int openChildLists_ = 0;
    int firstLineHeight_ = -1;
    int firstLineAscent_ = -1;

    String linkURL_;
    SimpleVector objects_ = new SimpleVector(), // DisplayObjects
                 lineObjects_ = new SimpleVector(); // Added DisplayObjects for this line.
    int justification_ = GridBagConstraints.WEST;
    StringBuffer currentText_ = new StringBuffer();
    int currentTextPixelWidth_ = 0,   // The width of the text, no spaces.
        procecessedLineWidth_  = 0,   // Does not include currentLineWidth.
        originalLineMaxWidth_,                    
        lineMaxWidth_;
    Font currentFont_,
         currentBaseFont_;
    int extraFontStyle_ = Font.PLAIN;
    FontMetrics currentFontMetrics_;
    int currentSpacePixelWidth_;
    /**
     * The first line's top starts 4 pixels down.
     */
    int currentTopY_ = 4,
        interlineSpacing_ = 6;
    FontMetricsProvider fmp_;
    Font normalFont_;
    Font[] headingFonts_;
    int leftMargin_  = 10,
        rightMargin_ = 10,
        emptyLineHeight_ = 8;
    DisplayObjectGenerator child_;
    boolean inLink_ = false;
    String title_   = null;
    SimpleVector currentLinkObjects_ = new SimpleVector(10);
    SimpleMapping metaTags_ = new SimpleMapping();
    SimpleVector links_ = null;
    ScrollableContainer parent_;
    GuiComponentFactory guiFactory;
    IOBase ioBase_;

    /** Generate display objects using the fonts for normal
      * text and each heading type, how to find the font
      * metrics given a font, and the line width.
      */
    public DisplayObjectGenerator (GuiComponentFactory guiFactory,
      IOBase ioBase,
      ScrollableContainer parent,
      Font normalFont,
      Font[] headingFonts,
      FontMetricsProvider fmp,
      int lineMaxWidth)
    {
      this(guiFactory, ioBase, new SimpleVector(10), parent,
        normalFont, headingFonts, fmp, lineMaxWidth);
    }

    public DisplayObjectGenerator
      (GuiComponentFactory guiFactory,
      IOBase ioBase,
      SimpleVector links,
      ScrollableContainer parent,
      Font normalFont,
      Font[] headingFonts,
      FontMetricsProvider fmp, int lineMaxWidth)
    {
      fmp_ = fmp;
      this.guiFactory = guiFactory;
      ioBase_ = ioBase;
      links_ = links;
      parent_     = parent;
      lineMaxWidth_ = lineMaxWidth; 
      originalLineMaxWidth_ = lineMaxWidth_;
      normalFont_   = normalFont;
      headingFonts_ = headingFonts;
      // Every generator starts with 8-pixel margins, replacing the field defaults. Example: a
      // width of 400 leaves a line of 384.
      setMargins(8,8);
      setCurrentFont(normalFont);
    }    

    public void setInLink (boolean value)
    {
      inLink_ = value;
    }

    /** Set the left and right margins. */
    protected void setMargins (int left, int right)
    {
      leftMargin_   = left;
      rightMargin_  = right;
      // Margins always reduce the width given at construction, so repeated calls do not
      // accumulate.
      lineMaxWidth_ = originalLineMaxWidth_ - left - right;
    }

    protected void italics (boolean enable)
    {
      if (enable)
        extraFontStyle_ |= Font.ITALIC;
      else
        extraFontStyle_ &= Font.BOLD;
    }

    public void processSpace (){}
    
    protected void bold (boolean enable)
    {
      if (enable)
        extraFontStyle_ |= Font.BOLD;
      else
        extraFontStyle_ &= Font.ITALIC;
    }

    protected void updateCurrentFont ()
    {
      // A plain extra style reuses the base font unchanged. The space width is cached here because
      // word wrapping needs it.
      if (extraFontStyle_ == Font.PLAIN) {
        currentFont_ = currentBaseFont_;
      } else
        currentFont_
          = new Font(currentBaseFont_.getFamily(),
            currentBaseFont_.getStyle() | extraFontStyle_,
            currentBaseFont_.getSize());

      currentFontMetrics_
        = fmp_.getFontMetrics(currentFont_);
      currentSpacePixelWidth_
        = currentFontMetrics_.charWidth(' ');
    }

    public SimpleMapping getMetaTags ()
    {
      return metaTags_;
    }

    /** Set the current font, changing the metrics etc also. */
    protected void setCurrentFont (Font f)
    {
      currentBaseFont_ = f;
      updateCurrentFont();
    }

    protected int getFirstLineHeight ()
    {
      return firstLineHeight_;
    }

    protected int getFirstLineAscent ()
    {
      return firstLineAscent_;
    }

    /** Until all the DisplayObjects have been generated, then the positions
      * will not be 'correct'. Have to flush all to do this.
      */
    public DisplayObject[] getDisplayObjects ()
    {
      // Flushing here commits the pending line. This should therefore be called only after all the
      // content has been processed.
      flush();
      DisplayObject[] dos = new DisplayObject[objects_.size()];
      objects_.copyInto(dos);
      return dos;
    }

    /** Return an array of the LinkObjects collected so far. */
    public LinkObject[] getLinkObjects ()
    {
      LinkObject[] los = new LinkObject[links_.size()];
      links_.copyInto(los);
      return los;
    }

    /** Move the top of the line down by the desired gap. */
    protected void advanceLine (int spacing)
    {
      currentTopY_ += spacing;
    }

    /** Move the top of the next line to be interlineSpacing below
     * the given bottomY value.
     */
    protected void advanceLineTo (int bottomY)
    {
      currentTopY_ = bottomY + interlineSpacing_;
    }

    /** Perform the necessary justifications, advance the line and
     * empty the line of objects.
     */
    public void flush ()
    {
      flush(false);
    }

    public void processImage (String imageLocation)
    {
      if (child_ != null) {
        child_.processImage(imageLocation);
        return;
      }

      // Buffered words come first on the line, so the image follows them.
      if (currentText_.length() != 0)
        addCurrentText();

      try {
        Dimension size = new Dimension();
        java.awt.Image img
          = guiFactory.fullyLoadImage(ioBase_, imageLocation, size);
        Image imageDOS = new Image(inLink_, img,
          new Rectangle(procecessedLineWidth_+leftMargin_, 0,
            size.width, size.height),
          parent_);
        add(imageDOS);
      } catch(IOException e) {
        e.printStackTrace();
      }
    }

    public void processTitle (String title)
    {
      title_ = title;
    }

    public void processMeta (String metaName, String metaData)
    {
      metaTags_.put(metaName, metaData);
    }

    protected void add (DisplayObject obj)
    {
      int width = obj.getMaximumX() - obj.getMinimumX();
      if (procecessedLineWidth_ + width > lineMaxWidth_) {
        // Objects wider than the remaining line are not wrapped.
      }

      lineObjects_.addElement(obj);
      if (inLink_)
        currentLinkObjects_.addElement(obj);

      procecessedLineWidth_ += width;
    }

    protected void flush (boolean advanceIfEmptyLine)
    {
      // Only a line with nothing buffered, measured or added counts as empty. Only newLine passes
      // true, so a run of blank lines advances emptyLineHeight_ each time.
      if (lineObjects_.isEmpty() && currentTextPixelWidth_ == 0 &&
          procecessedLineWidth_ == 0 && currentText_.length() == 0) {
        // No objects for this line; only advance if asked to.
        if (advanceIfEmptyLine)
          advanceLine(emptyLineHeight_);
        return;
      }

      // Buffered words must become a TextBlock before the line height and justification are worked
      // out, or they would be left out of both.
      if (currentTextPixelWidth_ != 0)
        addCurrentText();

      int maxHeight = 0;
      for (Enumeration e = lineObjects_.elements(); e.hasMoreElements();) {
        DisplayObject displayObject = (DisplayObject) e.nextElement();
        if (displayObject.getHeight() > maxHeight)
          maxHeight = displayObject.getHeight();
      }
      int bottomY = currentTopY_ + maxHeight;

      // Justify.
      int deltaX,
          totalWidth = currentTextPixelWidth_ + procecessedLineWidth_;
      switch (justification_) {
        case GridBagConstraints.CENTER: // centred
          deltaX = (lineMaxWidth_ - totalWidth) / 2;
          break;

        case GridBagConstraints.EAST: // right aligned
          deltaX = lineMaxWidth_ - totalWidth;
          break;
          
        default :
          deltaX = 0;          
      }

      int maxAscent = 0;

      for (Enumeration e = lineObjects_.elements(); e.hasMoreElements();) {
        DisplayObject displayObject = (DisplayObject) e.nextElement();
        displayObject.setBottomY(bottomY);
        displayObject.translateX(deltaX);
        maxAscent = Math.max(displayObject.getAscent(), maxAscent);
        objects_.addElement(displayObject);
      }

      // firstLineHeight_ records the bottom Y of the first non-empty line, not its height.
      // finishListItem uses the matching ascent to set the list point's vertical position.
      if (firstLineHeight_ < 0 && maxHeight != 0) {
        // This is the first line with content; remember its bottom
        // and ascent so a list point can be placed beside it.
        firstLineHeight_ = bottomY;
        firstLineAscent_ = maxAscent;
      }

      // Remove the DisplayObjects and advance to the bottom of the
      // line, plus the interline spacing.
      lineObjects_.removeAllElements();
      advanceLineTo(bottomY);

      procecessedLineWidth_  = 0;
      currentTextPixelWidth_ = 0;
    }

    public void processModeRequest (int newMode, boolean enable)
    {
      // While a list item is open, every request is forwarded to the child generator, so that the
      // item's content is laid out inside its own margins.
      if (child_ != null) {
        child_.processModeRequest(newMode, enable);
        return;
      }

      // NORMAL toggles bold, IN_LIST toggles italics and IN_TABLE_ELEMENT toggles centring, and
      // any other mode is ignored. Buffered text is emitted first so it keeps the font it was
      // measured with.
      switch (newMode) {
        case NORMAL :
          addCurrentText();
          bold(enable);
          updateCurrentFont();
          break;

        case IN_LIST:
          addCurrentText();
          italics(enable);
          updateCurrentFont();
          break;

        case IN_TABLE_ELEMENT :
          // Justification is applied per line at flush time. The pending line must therefore be
          // finished under the old setting.
          flush();
          if (enable)
            justification_ = GridBagConstraints.CENTER;
          else
            justification_ = GridBagConstraints.WEST;
          break;
      }
    }

    private DisplayObjectGenerator createChild ()
    {
      // The child gets this generator's already reduced line width and shares its links_ vector.
      // Links inside list items are therefore returned by the parent's getLinkObjects. Example: a
      // 400-pixel page with 8-pixel margins gives a 384-pixel line. A child with margins of 23 and
      // 8 then has a 353-pixel line.
      return new DisplayObjectGenerator(guiFactory, ioBase_, links_, parent_,
        normalFont_, headingFonts_, fmp_,  lineMaxWidth_);
    }

    /**
     * Turn the buffered words into a TextBlock on the current line
     * and empty the buffer.
     */
    private void addCurrentText ()
    {
      int x = (procecessedLineWidth_ == 0 ? 0 : procecessedLineWidth_);

      String text = currentText_.toString();
      if (currentText_.length() != 0) {
        add(new TextBlock(inLink_,
          currentFont_,
          text,
          x+leftMargin_,
          currentFontMetrics_.stringWidth(text),
          currentFontMetrics_.getAscent(),
          currentFontMetrics_.getDescent()));
      }
      // Reserve one space between this block and whatever follows on the line. A later processWord
      // then starts its new block without a leading space, because the gap is already counted in
      // procecessedLineWidth_.
      procecessedLineWidth_ += currentSpacePixelWidth_;
      currentTextPixelWidth_ = 0;
      currentText_.setLength(0);
    }

    public void processWord (String word)
    {
      if (child_ != null) {
        child_.processWord(word);
        return;
      }

      int wordPixelWidth = currentFontMetrics_.stringWidth(word);
      // The first word on a line is always taken, even if it is wider than the line, so an
      // over-long word cannot loop forever. Such a word is flushed at once and sits on a line of
      // its own.
      if (procecessedLineWidth_ + currentTextPixelWidth_ == 0) {
        // If this is the first word on a line,
        // then add it and continue.
        currentTextPixelWidth_ = wordPixelWidth;
        currentText_.append(word);
        if (wordPixelWidth > lineMaxWidth_)
          flush();  // Force it now.
      } else {
        // Get the word with the space for the width.
        int wordWithSpacePixelWidth = currentFontMetrics_.stringWidth(' '+word);
        // Example: with a 384-pixel line, 300 pixels already used and " word" measuring 90, the
        // total is 390. That is more than 384, so the line is flushed first. Because the flush
        // zeroes currentTextPixelWidth_, the word then starts the next line without a space.
        int newWidth = procecessedLineWidth_ + currentTextPixelWidth_ +
                       wordWithSpacePixelWidth;
        if (newWidth > lineMaxWidth_)
          flush();

        // This branch is taken right after addCurrentText, for example after a font change or a
        // link boundary, and also right after a wrapping flush.
        if (currentTextPixelWidth_ == 0) {
          // This is not the first word on this line,
          // but the first word in this block of characters.
          // add WITHOUT ' '.
          currentText_.append(word);
          currentTextPixelWidth_ = wordPixelWidth;
        } else {
          // Not the first on this line, and not the first in this block
          currentText_.append(' ');
          currentText_.append(word);
          currentTextPixelWidth_ += wordWithSpacePixelWidth;
        }
      }
    }

    public void newLine ()
    {
      if (child_ != null) {
        child_.newLine();
        return;
      }

      flush(true);
    }



    public void horizontalRule ()
    {
      if (child_ != null) {
        child_.horizontalRule();
        return;
      }
      flush();
      // The rule gets 7 pixels of space above and below. Example: on a 384-pixel line with an
      // 8-pixel left margin, the rule starts at x 13 and is 374 pixels wide.
      advanceLine(HORIZONTAL_RULE_SPACING);
      objects_.addElement
        (new Rect
          (new Rectangle
            (HORIZONTAL_RULE_INDENT+leftMargin_,
             currentTopY_,
             lineMaxWidth_-HORIZONTAL_RULE_HEIGHT*2,
             HORIZONTAL_RULE_HEIGHT), false, false));
      advanceLine(HORIZONTAL_RULE_SPACING);
    }

    public void startHeading (int level)
    {
      if (child_ != null) {
        child_.startHeading(level);
        return;
      }

      flush();
      advanceLine(HEADING_SPACING);
      // level must be between 1 and the number of heading fonts, six here. Any other value throws
      // ArrayIndexOutOfBoundsException.
      setCurrentFont(headingFonts_[level-1]);
    }

    public void endHeading ()
    {
      if (child_ != null) {
        child_.endHeading();
        return;
      }

      flush();
      advanceLine(HEADING_SPACING);
      setCurrentFont(normalFont_);
    }

    /**
     * A list alone only ends the current line. A child generator is created per item in
     * startListItem. Nested lists inside an open item are counted in openChildLists_, so that the
     * matching endList and endListItem calls go to the child.
     */
    public TextProcessor startList (boolean ordered)
    {
      if (child_ != null) {
        openChildLists_++;
        child_.startList(ordered);
      } else
        flush();

      return this;
    }

    /** Where a link starts. The following display objects are collected
      * for the link until it ends.
      */
    public TextProcessor startLink (String url)
    {
      if (child_ != null) {
        child_.startLink(url);
        return this;
      }

      // A start while already inside a link is ignored. Words buffered before the link are emitted
      // first, so they are not counted as part of it.
      if (!inLink_) {
        addCurrentText();
        currentLinkObjects_.removeAllElements();
        linkURL_ = url;
        inLink_ = true;
      }
      return this;
    }

    /** End the current link, recording a LinkObject for the display
      * objects collected since it started.
      */
    public TextProcessor endLink ()
    {
      if (child_ != null) {
        child_.endLink();
        return this;
      }

      if (inLink_) {
        // This must run while inLink_ is still true, so the link's last words become a link
        // TextBlock and are collected into the LinkObject.
        addCurrentText();
        DisplayObject[] dos = new DisplayObject[currentLinkObjects_.size()];
        currentLinkObjects_.copyInto(dos);
        links_.addElement(new LinkObject(dos, linkURL_));
        currentLinkObjects_.removeAllElements();
        inLink_ = false;
      }
      return this;
    }
    
    private void addWholeLine (DisplayObject obj)
    {
      // Finish any pending line first, so the whole-line object starts below it rather than
      // sharing it.
      flush(false);
      objects_.addElement(obj);
      advanceLine(obj.getHeight()+interlineSpacing_);
    }

    private void finishChild ()
    {
      // Clearing child_ returns all further processing to this generator.
      openChildLists_ = 0;
      DisplayObject[] childDos = child_.getDisplayObjects();
      CompondBlock cb = new CompondBlock(childDos, currentTopY_);
      addWholeLine(cb);
      child_ = null;
    }

    public TextProcessor endList ()
    {
      if (child_ != null) {
        // Only when no nested list is open in the child does an end-of-list close the child and
        // place its content.
        if (openChildLists_ > 0) {
          child_.endList();
          openChildLists_--;
        } else
          finishChild();
      }

      return this;
    }

    /** Add the list point beside the item's first line, then the
      * item itself. List points are not justified.
      */
    protected void finishListItem ()
    {
      // The point is placed half the first line's ascent below the current top. Example: an ascent
      // of 12 puts the point 6 pixels below the top. finishChild then places the item's block at
      // that same top.
      objects_.addElement
       (new ListPoint
         (leftMargin_+3, currentTopY_+child_.getFirstLineAscent()/2, 0));
      finishChild();
    }

    public TextProcessor startListItem ()
    {
      if (child_ != null) {
        child_.startListItem();
      } else {
        flush(false);
        child_ = createChild();
        child_.setMargins(leftMargin_+LIST_MARGIN_INDENT, rightMargin_);
      }
      
      return this;
    }

    public TextProcessor endListItem ()
    {
      if (child_ != null) {
        // While a nested list is open, the item end belongs to the child. Otherwise the child's
        // last line is flushed and the item is placed with its list point.
        if (openChildLists_ > 0)
          child_.endListItem();
        else {
          child_.flush();
          finishListItem();
        }
      }
      return this;
    }
  }

  static class LinkObject
  {
    DisplayObject[] displayObjects_;
    int minimumY_, maximumY_;
    boolean setBounds_ = false;
    String url_;
    public LinkObject (DisplayObject[] displayObjects, String url)
    {
      displayObjects_ = displayObjects;
      url_ = url;
    }

    public DisplayObject[] getDisplayObjects ()
    {
      return displayObjects_;
    }

    public boolean contains (int x, int y)
    {
      for (int i=0; i < displayObjects_.length; i++)
        if (displayObjects_[i].contains(x, y))
          return true;
      return false;
    }

    public String toString ()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Link:"+url_+"\n");
      sb.append(setBounds_);
      sb.append("\n"+minimumY_+"   "+maximumY_+"\n");
      for (int i=0; i < displayObjects_.length; i++) {
        sb.append(i);
        sb.append(':');
        sb.append(displayObjects_[i]);
      }
      return sb.toString();
    }

    public String getURL ()
    {
      return url_;
    }

    private void setupBounds ()
    {
      minimumY_ = Integer.MAX_VALUE;
      maximumY_ = Integer.MIN_VALUE;
      int doMinY, doMaxY;
      for (int i=0; i < displayObjects_.length; i++) {
        doMaxY = displayObjects_[i].getBottomY();
        doMinY = doMaxY - displayObjects_[i].getHeight();
        if (doMinY < minimumY_) minimumY_ = doMinY;      
        if (doMaxY > maximumY_) maximumY_ = doMaxY;
      }
      setBounds_ = true;
    }
    
    /**
     * Bounds are computed once, on the first call, and cached. This must not be called before the
     * display objects are in their final positions. The range covers minimumY_ up to, but not
     * including, maximumY_.
     */
    public boolean withinRange (int y)
    {
      if (!setBounds_)
        setupBounds();

      return y >= minimumY_ && y < maximumY_;
    }
  }

  /** Represents a displayable object at a given
    * position, and can only paint itself.
    */
  abstract static class DisplayObject
  {
    /** Return true if the component was painted completely.
      * Take a general style object in, passed in from the painter,
      * which will configure some aspects of the rendering
      * of this object.
      */
    public abstract boolean paint (Graphics g, int startY,
                                   int endY, Style style);

    public abstract int getHeight ();

    /**
     * By default the whole object is treated as lying above the baseline. This value feeds
     * firstLineAscent_.
     */
    public int getAscent ()
    {
      return getHeight();
    }

    public abstract int getBottomY ();

    public abstract void setBottomY (int value);

    public abstract void translateX (int delta);

    public abstract void translateY (int delta);

    public abstract int getMinimumX ();

    public abstract int getMaximumX ();

    public abstract boolean contains (int x, int y);

    public abstract void close ();
  }

  /** Groups several display objects, such as the contents of a
    * list item, so they can be moved as one.
    */
  static class CompondBlock
    extends DisplayObject
  {
    int topY_, bottomY_, height_;
    DisplayObject[] subDisplayObjects_;
    int minimumX_, maximumX_;

    /** Pass in the DisplayObjects, positioned around the 0 Y, so
      * that the top can be calculated and the objects moved
      * as required. The subDisplayObjects are translated to suit the
      * yOffset.
      */
    public CompondBlock (DisplayObject[] subDisplayObjects, int yOffset)
    {
      subDisplayObjects_ = subDisplayObjects;
      topY_              = yOffset;
      // Starting the bottom at the top gives a block with no sub-objects a height of 0.
      bottomY_           = topY_;
      minimumX_          = Integer.MAX_VALUE;
      maximumX_          = 0;
      
      // Translate all the objects up/down to the yOffset position.
      for (int i=0; i < subDisplayObjects_.length; i++)
        subDisplayObjects_[i].translateY(yOffset);

      for (int i=0; i < subDisplayObjects_.length; i++) {
        bottomY_ = Math.max(bottomY_, subDisplayObjects_[i].getBottomY());
        minimumX_ = Math.min(minimumX_, subDisplayObjects_[i].getMinimumX());
        maximumX_ = Math.max(maximumX_, subDisplayObjects_[i].getMaximumX());
      }

      height_ = bottomY_ - topY_;
    }

    public int getMinimumX ()
    {
      return minimumX_;
    }

    public int getMaximumX ()
    {
      return maximumX_;
    }

    public void translateX (int delta)
    {
      for (int i=0; i < subDisplayObjects_.length; i++)
        subDisplayObjects_[i].translateX(delta);

      minimumX_ += delta;
      maximumX_ += delta;
    }

    public void close ()
    {
      for (int i=0; i < subDisplayObjects_.length; i++)
        subDisplayObjects_[i].close();
    }

    public boolean paint (Graphics g, int startY, int endY, Style style)
    {
      for (int i=0; i < subDisplayObjects_.length; i++)
        subDisplayObjects_[i].paint(g, startY, endY, style);

      return true;
    }

    /** Return the total height of the block. */
    public int getHeight ()
    {
      return height_;
    }

    public int getBottomY ()
    {
      return bottomY_;
    }

    public void setBottomY (int value)
    {
      int delta = value - bottomY_;
      for (int i=0; i < subDisplayObjects_.length; i++)
        subDisplayObjects_[i].translateY(delta);

      bottomY_ = value;
      topY_    = bottomY_ - height_;
    }

    public void translateY (int delta)
    {
      bottomY_ += delta;
      topY_    += delta;
      for (int i=0; i < subDisplayObjects_.length; i++)
        subDisplayObjects_[i].translateY(delta);
    }

    public boolean contains (int x, int y)
    {
      for (int i=0; i < subDisplayObjects_.length; i++)
        if (subDisplayObjects_[i].contains(x, y))
          return true;

      return false;
    }

    public String toString ()
    {
      StringBuffer sb = new StringBuffer();
      for (int i=0; i < subDisplayObjects_.length; i++) {
        sb.append(i);
        sb.append("  ");
        sb.append(subDisplayObjects_[i].toString());
        sb.append("\n");
      }
      return sb.toString();
    }
  }

  /** Contiguous block of characters on a line with one particular font.
    * The TextBlock will handle display differently if it is a link.
    */
  static class TextBlock
    extends DisplayObject
  {
    Font f_;
    String text_;
    int x_, y_, topY_;
    Color color_ = Color.black;
    int endX_;
    boolean linkText_;
    boolean highlighted_ = false;
    int descent_, ascent_;

    /** Set up with passed font and metric information. */
    public TextBlock (boolean linkText,
                      Font f, String text,
                      int x, int y,
                      int stringWidth, int ascent, int descent)
    {
      int fontHeight = ascent + descent;
      linkText_ = linkText;
      f_ = f;
      descent_ = descent;
      ascent_  = ascent;
      text_ = text;
      x_ = x;
      y_ = y;
      endX_ = x_ + stringWidth;
      // Y values are finalised later by setBottomY in flush. The 0 passed by the shorter
      // constructor is only a placeholder position.
      topY_ = y - fontHeight;
    }

    public TextBlock (boolean linkText,
                      Font f, String text,
                      int x, int stringWidth, int ascent, int descent)
    {
      this(linkText, f, text, x, 0, stringWidth, ascent, descent);
    }

    public TextBlock (boolean linkText,
                      String text, int x,
                      int stringWidth, int ascent, int descent)
    {
      this(linkText, null, text, x, stringWidth, ascent, descent);
    }

    public void close (){}

    public int getMinimumX ()
    {
      return x_;
    }

    public int getMaximumX ()
    {
      return endX_;
    }

    public void translateX (int delta)
    {
      x_    += delta;
      endX_ += delta;
    }

    public int getHeight ()
    {
      return ascent_ + descent_;
    }

    public int getAscent ()
    {
      return ascent_;
    }

    public int getBottomY ()
    {
      return y_;
    }

    public void setBottomY (int value)
    {
      // Moves the block vertically and keeps its height.
      topY_ = topY_ - y_ + value;
      y_    = value;
    }

    public void translateY (int delta)
    {
      topY_ += delta;
      y_    += delta;
    }

    /** Paints the text if it lies within the given vertical range,
      * underlining link text if the style asks for it.
      */
    public boolean paint (Graphics g, int startY, int endY, Style style)
    {
      // Text is painted only if it overlaps the requested vertical range. Both ends are exclusive.
      if (y_ > startY && topY_ < endY) {
        if (f_ != null)
          g.setFont(f_);

        if (linkText_) {
          g.setColor(style.linkTextColour_);

          if (style.underlineText_)
            g.drawLine(x_, y_+1, endX_, y_+1);
        } else
          g.setColor(Color.black);

        // y_ is the bottom of the descent, so the baseline is descent_ above it. The underline is
        // drawn one pixel below the descent.
        g.drawString(text_, x_, y_-descent_);
      }
      return true;
    }

    public String toString ()
    {
      return "TB:"+text_+"  "+y_+"   "+topY_;
    }
    
    public void setHiglighted (boolean value)
    {
      highlighted_ = value;
    }

    public Rectangle handleRollover (int x, int y)
    {
      return null;
    }

    public boolean contains (int x, int y)
    {
      return y > topY_ && y < y_ && x >= x_ && x < endX_; 
    }

    public String getLink (int x, int y)
    {
      return null;
    }
  }

  /** Wrap a simple image, holding its bounds. */
  static class Image
    extends DisplayObject
    implements ImageObserver
  {
    java.awt.Image image_;
    Rectangle bounds_;
    ImageObserver imageObserver_;
    boolean isLink_;
    ScrollableContainer parent_;
    boolean closed_ = false;

    public Image (boolean isLink, java.awt.Image image,
                  Rectangle bounds, ScrollableContainer parent)
    {
      image_  = image;
      bounds_ = bounds;
      isLink_ = isLink;
      parent_ = parent;
    }

    public int getHeight ()
    {
      return bounds_.height;
    }

    public int getBottomY ()
    {
      return bounds_.y + bounds_.height;
    }

    public void setBottomY (int value)
    {
      bounds_.y = value - bounds_.height;
    }

    public int getMinimumX ()
    {
      return bounds_.x;
    }

    public int getMaximumX ()
    {
      return bounds_.x + bounds_.width;
    }

    public void translateX (int delta)
    {
      bounds_.x += delta;
    }

    public void close ()
    {
      closed_ = true;
    }

    public void translateY (int delta)
    {
      bounds_.y += delta;
    }

    public boolean imageUpdate (java.awt.Image img, int infoFlags,
                                int x, int y, int width, int height)
    {
      // Stop receiving updates once closed.
      if (closed_) return false;

      // Repaint on each completed frame or once the whole image is loaded.
      if ((infoFlags & (FRAMEBITS | ALLBITS)) > 0) {
        parent_.areaRefresh(bounds_.x, bounds_.y, bounds_.width,
          bounds_.height);
      }

      // Returning false once ALLBITS is set tells AWT that no more updates are needed. A closed
      // image stops receiving updates the same way.
      return (infoFlags & ALLBITS) == 0;
    }

    /** Paints the image if it intersects with the given vertical range,
      * outlining it if it is a link.
      */
    public boolean paint (Graphics g, int startY, int endY, Style style)
    {
      // The image is painted only when it overlaps the requested vertical range.
      if (startY < getMaxY(bounds_) && endY > getMinY(bounds_)) {
        g.drawImage(image_, bounds_.x, bounds_.y, this);
        if (isLink_) {
          g.setColor(Color.blue);
          g.drawRect(bounds_.x, bounds_.y,
                     bounds_.width-1, bounds_.height-1);
        }
      }
      return true;
    }

    public boolean contains (int x, int y)
    {
      return bounds_.contains(x, y);
    }
  }

  /** A simple rectangle, for display lines etc. */
  static class Rect
    extends DisplayObject
  {
    Rectangle area_;
    boolean filled_, recessed_;

    public Rect (Rectangle area, boolean filled, boolean recessed)
    {
      area_ = area;
      filled_ = filled;
      recessed_ = recessed;
    }

    public int getHeight ()
    {
      return area_.height;
    }

    public int getBottomY ()
    {
      return area_.y + area_.height;
    }

    public void setBottomY (int value)
    {
      area_.y = value - area_.height;
    }
    
    public void translateY (int delta)
    {
      area_.y += delta;
    }

    public int getMinimumX ()
    {
      return area_.x;
    }

    public int getMaximumX ()
    {
      return area_.x + area_.width;
    }

    public void translateX (int delta)
    {
      area_.x += delta;
    }

    public void close () {}

    public boolean paint (Graphics g, int startY, int endY, Style style)
    {
      if (startY < getMaxY(area_) && endY > getMinY(area_)) {
        g.setColor(Color.gray);
        if (filled_)
          g.fill3DRect(area_.x, area_.y, area_.width,
                       area_.height, recessed_);
        else
          g.draw3DRect(area_.x, area_.y, area_.width,
                       area_.height, recessed_);
      }

      return true;
    }

    public boolean contains (int x, int y)
    {
      return area_.contains(x, y);
    }
  }

  /** Represents a position in an ordered or unordered
    * list.
    */
  static class ListPoint
    extends DisplayObject
  {
    int x_, y_, level_,
        pointRadius_ = 4;

    public ListPoint (int x, int y, int level)
    {
      x_ = x;
      y_ = y;
      level_ = level;
    }

    public int getHeight ()
    {
      return 2*pointRadius_;
    }

    public int getBottomY ()
    {
      return y_ + pointRadius_;
    }

    public void setBottomY (int value)
    {
      y_ = value - pointRadius_;
    }

    public void translateY (int delta)
    {
      y_ += delta;
    }

    public void close (){}

    public boolean paint (Graphics g, int startY, int endY, Style style)
    {
      // The point is drawn as a black disc with a gray disc offset 2 pixels up and to the left.
      if (y_ + pointRadius_ * 2 >= startY && y_ <= endY) {
        g.setColor(Color.black);
        g.fillOval(x_, y_+2, pointRadius_*2, pointRadius_*2);
        g.setColor(Color.gray);
        g.fillOval(x_-2, y_, pointRadius_*2, pointRadius_*2);
      }

      return true;
    }

    /** This function is called to justify the text layout. */
    public void translateX (int delta)
    {
      x_ += delta;
    }

    public boolean contains (int x, int y)
    {
      return y > y_ - pointRadius_ && y < y_ + pointRadius_ &&
             x >= x_ - pointRadius_ && x < x_ + pointRadius_;
    }

    public int getMinimumX ()
    {
      return x_ - pointRadius_;
    }
    
    public int getMaximumX ()
    {
      return x_ + pointRadius_;
    }
  }

  /** Holds a font. */
  static class FontInfo
  {
    Font font_;

    public FontInfo (Font f)
    {
      font_ = f;
    }
  }

  static final class Style
  {
    public Color normalTextColour_ = Color.black;
    public Color linkTextColour_   = new Color(0, 0, 200);
    public boolean underlineText_  = true;
    Hashtable fontAttributes_ = new Hashtable(),
              colourAttributes_ = new Hashtable();
    static final String NORMAL_TEXT_COLOUR = "normal_text";

    public void setColour (String name, Color c)
    {
      colourAttributes_.put(name, c);
    }

    public Color getColour (String name, Color defaultValue)
    {
      if (colourAttributes_.containsKey(name))
        return (Color) colourAttributes_.get(name);
      else
        return defaultValue;
    }

  }
}
