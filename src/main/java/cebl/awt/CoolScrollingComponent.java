package cebl.awt;

import cebl.awt.event.QuantityEvent;
import cebl.awt.event.QuantityListener;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblScrollBar;
import cebl.awt.types.ScrollableComponent;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * <code>CoolScrollingComponent</code> is an implementation of a short
 * window with a long area to be scrolled.  It wraps a
 * {@link cebl.awt.types.ScrollableComponent} in a
 * {@link CoolScrollableContainer} and adds scroll bars, optional north
 * and west components, and scrolling while dragging past the edges.
 **/
public class CoolScrollingComponent extends CeblPanel implements CeblComponent,
                                              MouseMotionListener, MouseListener
{
  /**
   * The component contained in our scroll pane
   **/
  ScrollableComponent toShow_ = null;


  /**
   * Our scrollable viewing component.
   **/
  CoolScrollableContainer scrollingContainer_;


  boolean added_ = false;


  /**
   * Determines if freedom in the X dimension is available.
   **/
  boolean freeHorizontal_;


  /**
   * Horizontal scroll bar
   **/
  CeblScrollBar horizontalScroller_;


  /**
   * Vertical scroll bar
   **/
  CeblScrollBar verticalScroller_;


  /**
   * Listeners added to the horizontal scroll bar, also notified when
   * the position is shifted programmatically.
   **/
  AdjustmentListener subHorizontalListener_;


  /**
   * Listeners added to the vertical scroll bar, also notified when
   * the position is shifted programmatically.
   **/
  AdjustmentListener subVerticalListener_;

  /**
   * How much we divide mouse differences by when we are dragging.
   **/
  int dragFactor_ = 2;

  /**
   * This runs all the smooth scrolling.
   **/
  volatile DragManager dragManager_ = null;

  /**
   * Whether or not we are terminated
   **/
  boolean kill_ = false;


  /**
   * Whether or not we have the mouse button down
   **/
  boolean mouseDown_;

  /**
   * Last x delta request
   **/
  volatile int lastDeltaX_ = 0;


  /**
   * Last y delta request
   **/
  volatile int lastDeltaY_ = 0;


  /**
   * How long will we nap for scrolling?
   **/
  long dragSleepTime_ = 100;

  /**
   * How long should we sleep if the idle blues have struck us?
   **/
  long idleSleepTime_ = 10000000;


  /**
   * Creates a panel with both scrollbars if necessary, but without any
   * contained
   * component.
   **/
  public CoolScrollingComponent(GuiComponentFactory guiFactory,
                                boolean freeHorizontal)
  {
    this(guiFactory, null, null, null, freeHorizontal);
  }





  /**
   * Creates a window with vertical and horizontal scrollers, both
   * of which can be enabled and disabled automatically.
   *
   * If you have a zero width or height component to show, you will
   * not be allowed to scroll in that direction.
   **/
  public CoolScrollingComponent(GuiComponentFactory guiFactory,
                                ScrollableComponent c,
                                boolean freeHorizontal)
  {
    this(guiFactory, null, null, c, freeHorizontal);
  }



  public CoolScrollingComponent(GuiComponentFactory guiFactory,
                                CeblComponent northComponent,
                                CeblComponent westComponent,
                                ScrollableComponent c,
                                boolean freeHorizontal)
  {
    setLayout(4);

    // Set up contained component
    toShow_ = c;

    // Create our scrolling region for it
    scrollingContainer_ = new CoolScrollableContainer(toShow_);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill  = GridBagConstraints.BOTH;

    // Add north component, if any
    if (northComponent != null) {
      // The north component sits above the scroll area's column, one column right when a west
      // component exists.
      gbc.gridx = westComponent == null ? 0 : 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;

      add(northComponent, gbc);
      // The following rows move down under the north component.
      gbc.gridy++;
      gbc.gridx = 0;
    }

    // Add west component, if any
    if (westComponent != null) {
      gbc.gridx = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 1.0;

      add(westComponent, gbc);
      gbc.gridx++;
    }

    gbc.weightx = 1.0;
    gbc.weighty = 1.0;

    // Add scrolling container
    add(guiFactory.createBordered(scrollingContainer_, true), gbc);

    // Add vertical:
    gbc.gridx++;

    // Created even without horizontal freedom, because mouseDragged and shiftX read it. It is then
    // never added or listened to, and it is replaced below when freeHorizontal is set.
    horizontalScroller_ = guiFactory.createScrollBar(
      GridBagConstraints.HORIZONTAL, 0, 10, 0, 20);

    verticalScroller_ = guiFactory.createScrollBar(
      GridBagConstraints.VERTICAL, 0, 10, 0, 20);

    verticalScroller_.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        verticalAdjustmentChanged(e);
      }
    });

    gbc.weightx = 0;
    gbc.weighty = 1;

    add(verticalScroller_, gbc);

    // Add horizontal, if any
    gbc.gridy++;

    freeHorizontal_ = freeHorizontal;

    if (freeHorizontal_) {
      // The horizontal bar goes under the scroll area's column, not under the west component.
      gbc.gridx = westComponent == null ? 0 : 1;
      gbc.weightx = 1;
      gbc.weighty = 0;
      
      horizontalScroller_ = guiFactory.createScrollBar(
        GridBagConstraints.HORIZONTAL, 0, 10, 0, 20);

      horizontalScroller_.addAdjustmentListener(new AdjustmentListener() {
        public void adjustmentValueChanged(AdjustmentEvent e) {
          horizontalAdjustmentChanged(e);
        }
      });
      
      add(horizontalScroller_, gbc);
    }


    // Catch the event
    scrollingContainer_.addComponentListener( new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        updateScrollbars();
      }
    });

    // forceX, forceY, forcePosition and dimensionsChanged fire this, so programmatic moves update
    // the bars.
    scrollingContainer_.addQuantityListener( new QuantityListener() {
      public void quantityInfoChanged(QuantityEvent e) {
        updateScrollbars();
      }
    });

    if (dragFactor_ > 0) {
      // Catch mouse drags
      scrollingContainer_.addMouseMotionListener(this);
      scrollingContainer_.addMouseListener(this);
    }

    // Returns at once when no component is shown yet.
    updateScrollbars();
  }



  public boolean isFocusTraversable() {
    return false;
  }



  public void containerRefresh() {
    scrollingContainer_.refreshVisible();
  }


  public void setScrolling(ScrollableComponent sc) {
    toShow_ = sc;
    scrollingContainer_.setScrollableComponent(sc);
  }


  /**
   * If enabled, will create a double buffer for the scrolling part of
   * the container.
   **/
  public void setDoubleBuffer(boolean value) {
    scrollingContainer_.setDoubleBuffer(value);
  }





  /**
   * Updates the Y position for whatever is being displayed.
   **/
  void verticalAdjustmentChanged(AdjustmentEvent e) {
    // setY fires no quantity event, so moving the bar does not re-enter updateScrollbars.
    scrollingContainer_.setY(e.getValue());
  }

  /**
   * Updates the X position for whatever is being displayed.
   **/
  void horizontalAdjustmentChanged(AdjustmentEvent e) {
    scrollingContainer_.setX(e.getValue());
  }






  /**
   * Does nothing.
   **/
  public void mouseMoved(MouseEvent me) { }





  public void mouseDragged(MouseEvent me) {
    // For each dimension, scroll by how far we've gone past the
    // edges, divided by the drag factor
    
    int scWidth = horizontalScroller_.getVisibleAmount();
    // Visible amounts equal the view size, as set in updateScrollbars.
    int scHeight = verticalScroller_.getVisibleAmount();
    
    int x = me.getX();
    if (x > scWidth) {
      // Scroll speed grows with the distance past the edge. With a width of 300, a drag to x 340
      // and factor 2 gives 20 per tick.
      lastDeltaX_ = (x - scWidth) / dragFactor_;
    }
    else if (x < 0) {
      // Integer division truncates toward zero, so x -7 gives -3 and x -1 gives 0.
      lastDeltaX_ = x / dragFactor_;
    }
    else {
      lastDeltaX_ = 0;
    }

    int y = me.getY();
    if (y > scHeight) {
      lastDeltaY_ = (y - scHeight) / dragFactor_;
    }
    else if (y < 0) {
      lastDeltaY_ = y / dragFactor_;
    }
    else {
      lastDeltaY_ = 0;
    }
  }



  public void mouseClicked(MouseEvent e) { }

  public void mousePressed(MouseEvent e) {
    mouseDown_ = true;

    lastDeltaX_ = 0;
    lastDeltaY_ = 0;

    // Wakes the drag thread from its idle sleep so scrolling starts without delay.
    dragManager_.interrupt();
  }

  public void mouseReleased(MouseEvent e) {
    lastDeltaX_ = 0;
    lastDeltaY_ = 0;
    mouseDown_ = false;
  }

  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e) { }



  /**
   * Shifts the component by this amount.
   **/
  public void shiftX(int delta) {
    // Null change, bail.  Changing to something beyond max will bring us
    // to that max though.
    if (delta == 0) { return; }

    // Try to add any change.  If the result is not equal to the old position,
    // then allow the change.
    int oldX = horizontalScroller_.getValue();
    int newX = oldX + delta;

    // The largest start position keeps the view inside the content. A maximum of 1000 and a
    // visible amount of 300 give 700.
    int max = horizontalScroller_.getMaximum() -
      horizontalScroller_.getVisibleAmount();

    // Thou shall not exceed the max
    if (newX > max) {
      newX = max;
    }
    // Checked after the max clamp, so 0 wins when the content is narrower than the view and max is
    // negative.
    if (newX < 0) {
      newX = 0;
    }

    // Nothing to do if the clamped position did not change
    if (oldX == newX) { return; }


    // Apply request
    scrollingContainer_.setX(newX);
    horizontalScroller_.setValue(newX);
    // Listeners added through addHorizontalAdjustmentListener are called directly with a TRACK
    // event carrying the new value.
    if (subHorizontalListener_ != null) {
      subHorizontalListener_.adjustmentValueChanged(new AdjustmentEvent(
        horizontalScroller_, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
        AdjustmentEvent.TRACK, newX));
    }

  }


  public void shiftY(int delta) {
    // Null change, bail.  Changing to something beyond max will bring us
    // to that max though.
    if (delta == 0) { return; }

    // Try to add any change.  If the result is not equal to the old position,
    // then allow the change.
    int oldY = verticalScroller_.getValue();
    int newY = oldY + delta;

    int max = verticalScroller_.getMaximum() -
      verticalScroller_.getVisibleAmount();

    // Thou shall not exceed the max
    if (newY > max) {
      newY = max;
    }
    // Checked after the max clamp, so 0 wins when the content is shorter than the view.
    if (newY < 0) {
      newY = 0;
    }

    // Nothing to do if the clamped position did not change
    if (newY == oldY) { return; }


    // Apply request
    scrollingContainer_.setY(newY);
    verticalScroller_.setValue(newY);
    // Listeners added through addVerticalAdjustmentListener are called directly with a TRACK event
    // carrying the new value.
    if (subVerticalListener_ != null) {
      subVerticalListener_.adjustmentValueChanged(new AdjustmentEvent(
        verticalScroller_, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
        AdjustmentEvent.TRACK, newY));
    }
  }







  /**
   * Returns the component's current Y location, as determined by the location
   * of the component with respect to it's parent.
   **/
  private final int getY(Component c) {
    return c.getLocation().y;
  }

  private final int getX(Component c) {
    return c.getLocation().x;
  }




  /**
   * Checks position, and updates our scroll bars.  This method
   * is called when the scroll container is resized or its
   * quantities change.
   **/
  void updateScrollbars() {
    if (toShow_ == null) { return; }

    Dimension scrollSize = scrollingContainer_.getSize();

    // Defaults
    Dimension toShowSize = toShow_.getSize();

    boolean completeUpdate = false;

    // Vertical first.
    verticalScroller_.setMinimum(0);
    // The range is the content height and the visible amount is the view height. 1000 against 300
    // allows positions 0 to 700.
    verticalScroller_.setMaximum(toShowSize.height);
    verticalScroller_.setVisibleAmount(scrollSize.height);

    // Content shorter than the view, go to the top
    if (toShowSize.height < scrollSize.height) {
      // Content that fits is pinned to the top and the bar is disabled below.
      verticalScroller_.setValue(0);
      scrollingContainer_.setY(0);
      completeUpdate = true;
    }
    // View past the end of the content, go to the end
    else if (scrollSize.height + scrollingContainer_.getCurrentY() >=
             toShowSize.height)
    {
      int newY = toShowSize.height - scrollSize.height;
      verticalScroller_.setValue(newY);
      scrollingContainer_.setY(newY);
      completeUpdate = true;
    }
    // All is well
    else {
      verticalScroller_.setValue(scrollingContainer_.getCurrentY());
    }
    verticalScroller_.setEnabled(scrollSize.height < toShowSize.height);

    // Same as vertical for horizontal
    if (horizontalScroller_ != null) {
      horizontalScroller_.setMinimum(0);
      horizontalScroller_.setMaximum(toShowSize.width);
      horizontalScroller_.setVisibleAmount(scrollSize.width);

      // Content narrower than the view, go to the left edge
      if (toShowSize.width < scrollSize.width) {
        horizontalScroller_.setValue(0);
        scrollingContainer_.setX(0);

        completeUpdate = true;
      }
      // View past the end of the content, go to the end
      else if (scrollSize.width + getX(scrollingContainer_) >= toShowSize.width)
      {
        int newX = toShowSize.width - scrollSize.width;
        
        horizontalScroller_.setValue(newX);
        scrollingContainer_.setX(newX);

        completeUpdate = true;
      }
      // All is well
      else {
        horizontalScroller_.setValue(scrollingContainer_.getCurrentX());
      }
      horizontalScroller_.setEnabled(scrollSize.width < toShowSize.width);
    }
    // The refresh is done once, after both dimensions have been adjusted.
    if (completeUpdate) {
      scrollingContainer_.refreshVisible();
    }
  }


  /**
   * Gets the current scrolling X position.
   **/
  public int getContainerX() {
    return scrollingContainer_.getCurrentX();
  }


  /**
   * Gets the current scrolling Y position.
   **/
  public int getContainerY() {
    return scrollingContainer_.getCurrentY();
  }

  /**
   * Sets the current scrolling X position.
   **/
  public void setContainerX(int x) {
    if (horizontalScroller_ != null) {
      // No clamping and no adjustment listeners are notified, unlike shiftX.
      horizontalScroller_.setValue(x);
    }
    scrollingContainer_.setX(x);
  }

  /**
   * Sets the current scrolling Y position.
   **/
  public void setContainerY(int y) {
    if (verticalScroller_ != null) {
      verticalScroller_.setValue(y);
    }
    scrollingContainer_.setY(y);
  }

  public Dimension getContainerSize() {
    return scrollingContainer_.getSize();
  }

  // Adds listeners to the scroll bars; they are also notified on shifts.
  public void addHorizontalAdjustmentListener(AdjustmentListener al) {
    horizontalScroller_.addAdjustmentListener(al);
    // Kept in a multicaster as well, so shifts made by the drag thread reach the same listener.
    subHorizontalListener_ = AWTEventMulticaster.add(subHorizontalListener_, al);
  }

  public void addVerticalAdjustmentListener(AdjustmentListener al) {
    verticalScroller_.addAdjustmentListener(al);
    subVerticalListener_ = AWTEventMulticaster.add(subVerticalListener_, al);
  }

  public int getMinimumX() {
    return 0;
  }

  public int getMinimumY() {
    return 0;
  }

  public int getMaximumX() {
    // Requires a shown component; toShow_ must not be null.
    return toShow_.getSize().width;
  }

  public int getMaximumY() {
    return toShow_.getSize().height;
  }


  /**
   * By overriding removeNotify, we are informed when this object becomes
   * non-functional.
   **/
  public void removeNotify() {
    super.removeNotify();

    // Tell the drag thread to quit
    kill_ = true;
    if (dragManager_ != null) {
      dragManager_.interrupt();
      // Dropped so the next addNotify starts a fresh thread.
      dragManager_ = null;
    }
  }





  public void addNotify() {
    super.addNotify();

    // Reset first, or a new thread would exit at once after an earlier removeNotify.
    kill_ = false;
    if (dragFactor_ > 0) {
      dragManager_ = new DragManager(this);
      dragManager_.start();
    }
  }





  /**
   * Subclass that handles the delayed drag scrolling
   **/
  static class DragManager extends Thread {
    private final CoolScrollingComponent owner;

    DragManager(CoolScrollingComponent owner) {
      this.owner = owner;
    }


    public void run() {
      // Polling loop. Each tick while the button is down applies the latest deltas, so holding the
      // mouse past an edge keeps scrolling.
      while (!owner.kill_ && owner.dragManager_ == this) {

        try {
          // Only do a change if the mouse is pressed
          if (owner.mouseDown_) {
            // Apply the last requested deltas
            if (owner.freeHorizontal_) { owner.shiftX(owner.lastDeltaX_); }
            // Zero deltas return early in shiftX and shiftY, so a still mouse does nothing.
            owner.shiftY(owner.lastDeltaY_);

            // And to take a short snooze we shall go
            sleep(owner.dragSleepTime_);

          }
          // The mouse button was released, so take a long nap
          else {
            // Nap for a long time
            sleep(owner.idleSleepTime_);
          }
        }
        // Interrupted: loop around and recheck the state
        catch (InterruptedException e) { }
      }
    }
  }
}
