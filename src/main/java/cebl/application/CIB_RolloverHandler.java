/*
 * Shows a fixed text in a shared text holder while the mouse is over a component, and sets the
 * holder to the empty string when the mouse leaves.
 */
package cebl.application;

import cebl.awt.types.TextPropertyAccessor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CIB_RolloverHandler extends MouseAdapter {
  String text_;
  TextPropertyAccessor textStore_;
  public CIB_RolloverHandler(String text, TextPropertyAccessor textStore) {
    text_= text;
    textStore_ = textStore;
  }
  public void mouseEntered(MouseEvent me) {
    textStore_.setText(text_);
  }
  public void mouseExited(MouseEvent me) {
    // Clearing rather than restoring means any text the holder showed before entry is not brought
    // back on exit.
    textStore_.setText("");
  }
}
