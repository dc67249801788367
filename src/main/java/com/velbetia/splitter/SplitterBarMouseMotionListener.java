package com.velbetia.splitter;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Internal class: forwards mouse drag events to the splitter bar. */
class SplitterBarMouseMotionListener extends MouseMotionAdapter {

  private SplitterBar splitterBar;

  public SplitterBarMouseMotionListener(SplitterBar splitterBar) {
    this.splitterBar = splitterBar;
  }

  /**
   * Only drags are forwarded; plain mouse moves keep the adapter's empty default.
   */
  public void mouseDragged(MouseEvent e) {
    splitterBar.mouseDrag(e);
  }
}
