/*
 * A dialog that registers itself with the factory's window manager when built. It keeps the
 * manager's stored bounds, keyed by the base title, current as it moves, resizes or hides. Showing
 * it centres it on its parent. The shown title may carry an augmentation, but getTitle and
 * getWindowID return only the base title, so the window-manager key stays the same. paint fills
 * the background before the children.
 */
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
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CeblDialog extends java.awt.Dialog implements HelpGenerator,
    CeblWindow, CoolConstants {
  private MultiEventHandler listeners_ = null;
  private HelpProvider helpProvider_;

  private static final String DEFAULT_DIALOG_TITLE = "Cebl Dialog";

  protected GuiComponentFactory guiFactory;
  private BackgroundStyle backgroundStyle_ = null;

  private String baseTitle_ = null;
  private String titleAugmentation_ = null;

  /**
   * updateBackgroundColours is empty here, so this colour passes to children only in subclasses
   * that override it.
   */
  public void setBackground(java.awt.Color c) {
    super.setBackground(c);
    updateBackgroundColours(c);
  }

  /**
   * Always throws.
   */
  public void show(Object key) {
    throw new java.lang.RuntimeException("Not implemented Yet!");
  }

  public void setBackgroundStyle(BackgroundStyle style) {
    backgroundStyle_ = style;
  }

  public void updateBackgroundColours(java.awt.Color c) {
  }

  /**
   * Added CeblPanel children take on the dialog's current background colour.
   */
  protected void addImpl(Component comp, Object constraints, int index) {
    super.addImpl(comp, constraints, index);
    if (comp instanceof CeblPanel) {
      ((CeblPanel) comp).updateBackgroundColours(getBackground());
    }
  }

  public CeblDialog(GuiComponentFactory guiFactory, Frame frame, String title,
      boolean modal) {
    super(frame, title, modal);
    // Close action 0 makes closing dispose the dialog.
    init(guiFactory, title, 0);
  }

  public CeblDialog(GuiComponentFactory guiFactory, Dialog frame, String title,
      boolean modal, int closeButtonAction) {
    super(frame, title, modal);
    init(guiFactory, title, closeButtonAction);
  }

  public CeblDialog(GuiComponentFactory guiFactory, Frame frame, String title,
      boolean modal, int closeButtonAction) {
    super(frame, title, modal);
    init(guiFactory, title, closeButtonAction);
  }

  private void init(GuiComponentFactory guiFactory, String title,
      int closeButtonAction) {
    this.guiFactory = guiFactory;
    baseTitle_ = title;
    // A null factory fails here with a NullPointerException.
    guiFactory.getWindowManager().addWindow(this);

    // 0: closing disposes the dialog, 1: closing only hides it
    if (closeButtonAction == 0) {
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          closeCeblDialog();
        }
      });
    }
    else if (closeButtonAction == 1) {
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          setVisible(false);
        }
      });
    }

    // Any closeButtonAction other than 0 or 1 adds no closing listener. Moves and resizes always
    // report the new bounds.
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        updateBoundsInfo();
      }

      public void componentMoved(ComponentEvent e) {
        updateBoundsInfo();
      }
    });

  }

  public CeblDialog(GuiComponentFactory guiFactory, Frame frame) {
    this(guiFactory, frame, DEFAULT_DIALOG_TITLE, false);
  }

  public CeblDialog(GuiComponentFactory guiFactory, Frame frame, boolean modal) {
    this(guiFactory, frame, DEFAULT_DIALOG_TITLE, modal);
  }

  public CeblDialog(GuiComponentFactory guiFactory, Frame frame, String title) {
    this(guiFactory, frame, title, false);
  }

  /**
   * Both menu-bar methods always throw.
   */
  public void setMenuBarObject(MenuBarObject s) {
    throw new java.lang.RuntimeException("Illegal use of setMenuBarObject");
  }

  public MenuBarObject getMenuBarObject() {
    throw new java.lang.RuntimeException("Illegal use of getMenuBarObject");
  }

  /**
   * With base "Options" and augmentation "Fonts" the window shows "Options:Fonts", while getTitle
   * still returns "Options".
   */
  final public void setTitle(String title) {
    baseTitle_ = title;
    if (titleAugmentation_ != null) {
      super.setTitle("" + baseTitle_ + ":" + titleAugmentation_ + "");
    }
    else {
      super.setTitle(baseTitle_);
    }
  }

  /**
   * Passing null brings back the plain base title.
   */
  final public void setTitleAugmentation(String extraBit) {
    titleAugmentation_ = extraBit;
    setTitle(baseTitle_);
  }

  final public String getTitle() {
    return baseTitle_;
  }

  public void setVisible(boolean visible) {
    setVisible(visible, 10);
  }

  public void setVisible(boolean visible, int orientation) {
    if (visible) {
      // Needs a non-null parent. A parent at (100,100) sized 400x300 and a 200x100 dialog put the
      // dialog at (200,200). The same Rectangle goes to updateSize before its width and height are
      // used.
      Rectangle bounds = getParent().getBounds();
      Rectangle abounds = getBounds();
      guiFactory.getWindowManager().updateSize(getTitle(), abounds);
      setBounds(bounds.x + (bounds.width - abounds.width) / 2, bounds.y
          + (bounds.height - abounds.height) / 2, abounds.width, abounds.height);
    }
    else {
      // Bounds are saved before the window is hidden.
      updateBoundsInfo();
    }
    super.setVisible(visible);

  }

  void updateBoundsInfo() {
    guiFactory.getWindowManager().setBounds(getTitle(), getBounds());
  }

  public CeblComponent add(CeblComponent c) {
    super.add((java.awt.Component) c);
    return c;
  }

  public CeblComponent add(CeblComponent c, Object constraints) {
    super.add((java.awt.Component) c, constraints);
    return c;
  }

  public void setLayout(int layoutType, Object parameters) {
    this.setLayout(Util.getLayout(layoutType, parameters));
  }

  /**
   * Calls super.setVisible, which skips the bounds save in the override, then disposes.
   */
  final void closeCeblDialog() {
    super.setVisible(false);
    this.dispose();
  }

  public void setLayout(int layoutType) {
    this.setLayout(Util.getLayout(layoutType));
  }

  /**
   * These walk the parent chain and return null when no ancestor matches.
   */
  public static Frame getParentFrame(Component c) {
    while (c != null && !(c instanceof Frame)) {
      c = c.getParent();
    }
    return (Frame) c;
  }

  public static Dialog getParentDialog(Component c) {
    while (c != null && !(c instanceof Dialog)) {
      c = c.getParent();
    }
    return (Dialog) c;
  }

  public static Window getParentWindow(Component c) {
    while (c != null && !(c instanceof Window)) {
      c = c.getParent();
    }
    return (Window) c;
  }

  /**
   * Removes the children only; the dialog itself is not disposed.
   */
  public void disposeAll() {
    this.removeAll();
  }

  public static CeblFrame getParentCeblFrame(Component c) {
    while (c != null && !(c instanceof CeblFrame)) {
      c = c.getParent();
    }
    return (CeblFrame) c;
  }

  public void setImageMode(int mode) {
  }

  public void setBackground(Image backgroundImage) {
  }

  public void setTopLevelBackground(Image image) {
  }

  /**
   * A background style paints the whole dialog bounds; without one, only the clip rectangle is
   * filled.
   */
  public void paint(Graphics g) {
    if (backgroundStyle_ != null) {
      backgroundStyle_.paint(g, getBounds(), getBackground(), getForeground());
    }
    else {
      g.setColor(getBackground());
      Rectangle r = g.getClipBounds();
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    g.setColor(getForeground());
    super.paint(g);
  }

  /**
   * Goes straight to paint, since paint fills the background itself.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /* CeblContainer Interface Methods follow */
  public CeblContainer getTopLevelContainer() {
    return this;
  }

  public void setGradientStartColor(Color c) {
  }

  public void setGradientEndColor(Color c) {
  }

  public void addHelpListener(HelpListener hl) {
    if (listeners_ == null) {
      listeners_ = new MultiEventHandler();
    }
    listeners_.addListener(hl);
  }

  public void removeHelpListener(HelpListener hl) {
    if (listeners_ != null) {
      listeners_.removeListener(hl);
    }
  }

  protected void fireHelpActionEvent() {
    if (helpProvider_ != null && listeners_ != null) {
      listeners_.fireHelpEvent(new HelpEvent(helpProvider_));
    }
  }

  public void setHelpProvider(HelpProvider hp) {
    helpProvider_ = hp;
  }

  /**
   * The same base title that keys the window-manager entries.
   */
  public String getWindowID() {
    return getTitle();
  }

}
