/*
 * A lightweight component with the same lazy help-listener handling as the canvas: events fire
 * only with both a provider and listeners. showMenu attaches the popup only for the show call.
 */
package cebl.awt;

import cebl.awt.event.HelpEvent;
import cebl.awt.event.HelpListener;
import cebl.awt.event.MultiEventHandler;
import cebl.awt.help.HelpProvider;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.PopupMenuObject;

public class CeblComponentImpl extends java.awt.Component implements CeblComponent {
  MultiEventHandler listeners_;
  HelpProvider helpProvider_ = null;

  public java.awt.Point getMiddlePoint() {

    java.awt.Dimension size = getSize();
    return new java.awt.Point(size.width / 2, size.height / 2);
  }

  /**
   * The menu must be a java.awt.PopupMenu. It is added, shown at (x, y) and then removed again, so
   * none stays attached between calls.
   */
  public void showMenu(PopupMenuObject o, int x, int y) {
    add((java.awt.PopupMenu) o);
    o.show(this, x, y);
    remove((java.awt.PopupMenu) o);
  }

  /**
   * Adds a help listener to the component.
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
}
