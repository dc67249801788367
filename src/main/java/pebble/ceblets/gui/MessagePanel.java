/*
 * Shows one message as a label at the top of a panel with insets of two on each side.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;

import java.awt.BorderLayout;
import java.awt.Insets;

public class MessagePanel extends CeblPanel {

  public MessagePanel(GuiComponentFactory guiFactory, String message) {
    setLayout(0, new Insets(2, 2, 2, 2));
    add(guiFactory.createLabel(message), BorderLayout.NORTH);
  }


}
