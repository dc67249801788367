/*
 * Adapts an AWT action source to call currentResultsAction on the owning iterator instance it was
 * built with.
 */
package cebl.ceblet.looping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentResultsActionListener implements ActionListener {

  private final AbstractSimpleGuiIteratorMetaCebletInstance outer;

  CurrentResultsActionListener(final AbstractSimpleGuiIteratorMetaCebletInstance outer) {
    super();
    this.outer = outer;
  }

  /**
   * The event's contents are not used.
   */
  public void actionPerformed(ActionEvent ae) {
    outer.currentResultsAction();
  }

}
