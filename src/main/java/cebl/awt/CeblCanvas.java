/*
 * A canvas whose paint always hands off to paintDB, for subclasses to override. Popup menus shown
 * through it are attached once and remembered. Help listeners are kept in a handler that is
 * created on first add. A help event fires only when both a provider and listeners exist.
 */
package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.event.HelpListener;
import cebl.awt.event.MultiEventHandler;
import cebl.awt.help.HelpProvider;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.PopupMenuObject;
import cebl.util.SimpleVector;

public class CeblCanvas extends java.awt.Canvas implements CeblComponent,
    cebl.awt.help.HelpGenerator {
  MultiEventHandler listeners_ = null;
  cebl.awt.help.HelpProvider helpProvider_;
  SimpleVector popupMenus_ = new SimpleVector();

  /**
   * Anything that isn't a java.awt.PopupMenu is ignored.
   */
  public void add(PopupMenuObject menu) {
    if (menu instanceof java.awt.PopupMenu) {
      add((java.awt.PopupMenu) menu);
    }
  }

  public java.awt.Point getMiddlePoint() {

    java.awt.Dimension size = getSize();
    return new java.awt.Point(size.width / 2, size.height / 2);
  }

  protected void setAlwaysUpdate(boolean shouldUpdate) {
  }

  protected void imageChanged() {
  };

  /**
   * The containsByEquality check attaches each menu to the canvas only on its first show. The cast
   * needs o to be a java.awt.PopupMenu.
   */
  public void showMenu(PopupMenuObject o, int x, int y) {
    synchronized (popupMenus_) {
      if (!popupMenus_.containsByEquality(o)) {
        popupMenus_.add(o);
        add((java.awt.PopupMenu) o);
      }
      o.show(this, x, y);
    }
  }

  public void paint(java.awt.Graphics g) {
    paintDB(g);
  }

  public void paintDB(java.awt.Graphics g) {
  }

  /**
   * Adds a help listener to the canvas.
   */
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
   * Width and height are read from getBounds.
   */
  public int getWidth() {
    return getBounds().width;
  }

  public int getHeight() {
    return getBounds().height;
  }
}
