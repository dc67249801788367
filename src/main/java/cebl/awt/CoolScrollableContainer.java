/*
 * Shows a movable window onto a ScrollableComponent that may be larger than this canvas. The
 * scroll offset in currentX_ and currentY_ is subtracted from refresh and menu coordinates, added
 * to forwarded mouse coordinates, and applied as a Graphics translation in paintDB, so the
 * scrolled component always works in its own coordinates. Position changes come through setX/setY,
 * which scroll or repaint silently, or through the force and reveal paths, which also fire a
 * QuantityEvent to quantity listeners. Calls that take a ScrollableComponent are accepted only
 * from the one set through setScrollableComponent; any other throws a RuntimeException.
 */
package cebl.awt;

import cebl.awt.event.MultiEventHandler;
import cebl.awt.event.QuantityEvent;
import cebl.awt.event.QuantityListener;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.PopupMenuObject;
import cebl.awt.types.ScrollableComponent;
import cebl.awt.types.ScrollableContainer;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;

/**
 * You will want to use the {@link CoolScrollingComponent} instead of
 * this class.  It creates this class, adds some scrollbars for you,
 * and sets up listeners.
 *
 * Mouse events registered through the
 * {@link cebl.awt.types.ScrollableContainer} methods are forwarded
 * with their coordinates translated into the space of the scrolled
 * {@link cebl.awt.types.ScrollableComponent}.
 **/
public class CoolScrollableContainer extends DoubleBufferedCanvas
        implements CeblComponent, ScrollableContainer,
                   MouseMotionListener, MouseListener {
  /**
   * The viewed component; while null, painting and resize notification are skipped.
   */
  private ScrollableComponent scrolling_;

  /**
   * Scroll offset: the point of the scrolled component drawn at this canvas's top-left corner.
   */
  private int currentX_ = 0;
  private int currentY_ = 0;

  /**
   * One event object is reused for every quantity notification instead of allocating one per
   * change.
   */
  private final QuantityEvent BASE_QUANTITY_EVENT = new QuantityEvent(this, 0);

  /**
   * Multicaster chains for listeners registered by the scrolled component; the trampolines below
   * forward translated events to them.
   */
  MouseListener mouseListener_;
  MouseMotionListener mouseMotionListener_;

  MultiEventHandler events_ = new MultiEventHandler();

  boolean focusTraversable_ = false;
  /**
   * When true, setX/setY hand the position change to scroll(); when false, they mark the image
   * changed and repaint the whole canvas.
   */
  boolean fastScroll_       = true;

  /**
   * These flags make the canvas register itself as its own listener once, and unregister when the
   * matching chain empties.
   */
  boolean addedMouseListener_ = false;
  boolean addedMouseMotionListener_ = false;


  MediaTracker tracker_;


  public CoolScrollableContainer(ScrollableComponent sc) {
    super(false);
    setScrollableComponent(sc);

    setBackground(Color.white);
  }


  public void setScrollableComponent(ScrollableComponent sc) {
    scrolling_ = sc;
    if (scrolling_ != null) {
      // Gives the component a back-reference so it can call areaRefresh, showMenu and the listener
      // methods on this container.
      scrolling_.setParent(this);
    }
  }

  /**
   * Resets the position to the origin, but does not notify
   * listeners.
   **/
  public void reset() {
    currentX_ = 0;
    currentY_ = 0;
  }


  public boolean isFocusTraversable() { return focusTraversable_; }
  public void setFocusTraversable(boolean value) {
    focusTraversable_ = value;
  }


  public void addQuantityListener(QuantityListener l) {
    events_.addListener(l);
  }

  public void removeQuantityListener(QuantityListener l) {
    events_.removeListener(l);
  }

  public MediaTracker getMediaTracker() {
    if (tracker_ == null) {
      tracker_ = new MediaTracker(this);
    }
    return tracker_;
  }

  public void refreshVisible() {
    imageChanged();
    repaint();
  }

  /*
   * Takes coordinates in the space of the scrolled component
   */
  public void areaRefresh(int x, int y, int width, int height) {
    Dimension size = getSize();

    // Worked case: with currentX_ = 100, a request at x = 90 with width 30 becomes x = -10;
    // trimming then gives x = 0 and width 20, so canvas columns 0 to 19 are repainted.
    x -= currentX_;
    y -= currentY_;

    // Entirely outside the visible area
    if (x + width < 0 ||
        y + height < 0 ||
        x > size.width ||
        y > size.height) { return; }

    // Trim left
    if (x < 0) {
      width += x;
      x = 0;
    }

    // Trim top
    if (y < 0) {
      height += y;
      y = 0;
    }

    imageChanged();
    // Clamps the repaint so it does not run past the right or bottom edge of the canvas.
    repaint(x, y, Math.min(size.width - x, width),
            Math.min(size.height - y, height));
  }

  // Throw exceptions if an outsider calls wierd stuff
  void check(ScrollableComponent sc) {
    if (sc != scrolling_) {
      throw new RuntimeException("Assertion error: That's not my component!");
    }
  }
  
  public void setClearToBackground(boolean value) {
    super.setClearToBackground(value);
  }  


  // Listener requests
  public void showMenu(ScrollableComponent sc, PopupMenuObject menu,
                       int x, int y) {
    if (sc != scrolling_) {
      throw new RuntimeException("Assertion error: That's not my component!");
    }

    // Moves the menu position from component space into canvas space.
    showMenu(menu, x - currentX_, y - currentY_);
  }


  public int getCurrentX() {
    return currentX_;
  }

  public int getCurrentY() {
    return currentY_;
  }



  public void setX(int x) {
    // Old minus new: moving from 50 to 80 passes -30 to scroll.
    int delta = currentX_ - x;
    currentX_ = x;
    if (fastScroll_) {
      scroll(delta, 0);
    }
    else {
      imageChanged();
      repaint();
    }
  }

  /**
   * Unlike setX, this always repaints fully and notifies quantity listeners; reveal uses it.
   */
  private void forceX(int x) {
    // Fire that event
    int delta = currentX_ - x;
    currentX_ = x;

    imageChanged();
    repaint();
    
    // Fired after the offset is stored, so listeners that query getCurrentX see the new value.
    events_.fireQuantityEvent(BASE_QUANTITY_EVENT);
  }



  public void setY(int y) {
    int delta = currentY_ - y;
    currentY_ = y;
    if (fastScroll_) {
      scroll(0, delta);
    }
    else {
      imageChanged();
      repaint();
    }
  }

  public void forceY(int y) {
    // Fire that event
    int delta = currentY_ - y;
    currentY_ = y;

    imageChanged();
    repaint();
    
    events_.fireQuantityEvent(BASE_QUANTITY_EVENT);
  }

  public void setPosition(int x, int y) {
    currentX_ = x;
    currentY_ = y;
    // Repaints everything but fires no event; forcePosition adds the notification.
    refreshVisible();
  }

  public void forcePosition(int x, int y) {
    // Fire that event
    setPosition(x, y);

    events_.fireQuantityEvent(BASE_QUANTITY_EVENT);
  }


  // Reveals every point in this rectangle, or as many as it can
  public void reveal(Rectangle r) {
    // Converts width and height into the exclusive far corner.
    reveal(r.x, r.y, r.x + r.width, r.y + r.height);
  }

  // Reveals every point in this rectangle, or as many as it can
  public void reveal(int x1, int y1, int x2, int y2) {
    // First find the exact change for each dimension
    int xDelta;
    int yDelta;

    Dimension size = getSize();

    // If there is no size, then we have not been laid out yet.
    if (size.width == 0 || size.height == 0) { return; }

    // First component column and row just past the visible area.
    int topX = currentX_ + size.width;
    int topY = currentY_ + size.height;

    // Move on x
    if (x1 < currentX_) {
      // Worked case: with currentX_ = 100 and width 200, topX is 300; for x1 = 320 and x2 = 340,
      // xDelta is 40, so the view becomes 140 to 340. If the rectangle is wider than the view, the
      // left edge is tested first and wins.
      xDelta = x1 - currentX_;
    }
    else if (x2 > topX) {
      xDelta = x2 - topX;
    }
    // In range, don't change
    else {
      xDelta = 0;
    }

    // Same for y
    if (y1 < currentY_) {
      yDelta = y1 - currentY_;
    }
    else if (y2 > topY) {
      yDelta = y2 - topY;
    }
    // In range, don't change
    else {
      yDelta = 0;
    }

    // Picks forceX, forceY or forcePosition, so a move fires exactly one event and no move fires
    // none.
    if (yDelta == 0) {
      if (xDelta != 0) {
        // Just x
        forceX(currentX_ + xDelta);
      }
    }
    else if (xDelta == 0) {
      // Just y
      if (yDelta != 0) {
        forceY(currentY_+ yDelta);
      }
    }
    // Both x and y
    else {
      forcePosition(currentX_ + xDelta, currentY_ + yDelta);
    }
  }


  public void reveal(int x, int y) {
    reveal(x, y, x, y);
  }

  public void dimensionsChanged(ScrollableComponent sc) {
    check(sc);

    // Drops buffered content and tells listeners, such as the scroll bars, to re-read the
    // component's size before repainting.
    clear();
    imageChanged();
    events_.fireQuantityEvent(BASE_QUANTITY_EVENT);

    refreshVisible();
  }





  public void addMouseListener(ScrollableComponent sc, MouseListener ml) {
    check(sc);
    // Argument order differs from the motion variant, but AWTEventMulticaster.add accepts either
    // order.
    mouseListener_ = AWTEventMulticaster.add(ml, mouseListener_);
    if (!addedMouseListener_) {
      // The canvas receives raw AWT events itself and translates them before passing them on.
      addMouseListener(this);
      addedMouseListener_ = true;
    }
  }

  public void addKeyListener(ScrollableComponent sc, KeyListener kl) {
    check(sc);
    addKeyListener(kl);
  }

  public void addFocusListener(ScrollableComponent sc, FocusListener fl) {
    check(sc);
    addFocusListener(fl);
  }

  
  public void removeKeyListener(ScrollableComponent sc, KeyListener kl) {
    check(sc);
    removeKeyListener(kl);
  }

  public void removeFocusListener(ScrollableComponent sc, FocusListener fl) {
    check(sc);
    removeFocusListener(fl);
  }


  public void addMouseMotionListener(ScrollableComponent sc,
                                     MouseMotionListener ml) {
    check(sc);
    mouseMotionListener_ = AWTEventMulticaster.add(mouseMotionListener_, ml);
    if (!addedMouseMotionListener_) {
      addMouseMotionListener(this);
      addedMouseMotionListener_ = true;
    }
  }


  public void removeMouseMotionListener(ScrollableComponent sc,
                                        MouseMotionListener ml) {
    check(sc);
    mouseMotionListener_ =
      AWTEventMulticaster.remove(mouseMotionListener_, ml);
    // Unregistering when the chain becomes null keeps the trampolines from being called with no
    // listener to forward to.
    if (mouseMotionListener_ == null && addedMouseMotionListener_) {
      removeMouseMotionListener(this);
      addedMouseMotionListener_ = false;
    }
  }

  public void removeMouseListener(ScrollableComponent sc,
                                  MouseListener ml) {
    check(sc);
    mouseListener_ =
      AWTEventMulticaster.remove(mouseListener_, ml);
    if (mouseListener_ == null && addedMouseListener_) {
      removeMouseListener(this);
      addedMouseListener_ = false;
    }
  }





  // Listener trampolines
  public void mousePressed(MouseEvent me) {
    // mouseListener_ is non-null here, because this canvas is registered only while the chain has
    // a listener.
    mouseListener_.mousePressed(convert(me));
  }

  public void mouseReleased(MouseEvent me) {
    mouseListener_.mouseReleased(convert(me));
  }

  public void mouseClicked(MouseEvent me) {
    mouseListener_.mouseClicked(convert(me));
  }

  public void mouseExited(MouseEvent me) {
    mouseListener_.mouseExited(convert(me));
  }

  public void mouseEntered(MouseEvent me) {
    mouseListener_.mouseEntered(convert(me));
  }

  public void mouseMoved(MouseEvent me) {
    mouseMotionListener_.mouseMoved(convert(me));
  }

  protected MouseEvent convert(MouseEvent me) {
    // Keeps every field except position, which gains the scroll offset: a click at canvas (10, 5)
    // with offset (100, 40) arrives as (110, 45).
    return new MouseEvent((Component)me.getSource(), me.getID(), me.getWhen(),
                          me.getModifiers(), currentX_ + me.getX(),
                          currentY_ + me.getY(), me.getClickCount(),
                          me.isPopupTrigger());
  }

  public void mouseDragged(MouseEvent me) {
    mouseMotionListener_.mouseDragged(convert(me));
  }


  public void paintDB(Graphics g) {
    if (scrolling_ != null) {
      getSize();

      // Find requested size
      Rectangle clip = g.getClipBounds();
      
      // Create a new graphics to feed them
      g = g.create(clip.x, clip.y, clip.width + 1, clip.height + 1);

      // Find origin points, in translated coordinates
      int originX = currentX_ + clip.x;
      // Worked case: a clip at (20, 30) with offset (100, 40) gives origin (120, 70); translating
      // by the negative origin draws component point (120, 70) at the clip corner.
      int originY = currentY_ + clip.y;

      // Apply translation
      g.translate(-originX, -originY);

      scrolling_.paint(g, originX, originY, clip.width, clip.height);
      // Only the copy made above is disposed; the caller's Graphics stays usable.
      g.dispose();
    }
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);

    if (scrolling_ != null) {
      // Passes the new view size to the component once this canvas's bounds are set.
      scrolling_.parentResized(width, height);
    }
  }

  /**
   * Returns this canvas, so image loading reports to the same component that the MediaTracker
   * watches.
   */
  public ImageObserver getImageObserver() {
    return this;
  }

  public Component getComponent() {
    return this;
  }
}
