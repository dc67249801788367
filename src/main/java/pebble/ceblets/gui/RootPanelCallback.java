/*
 * Receives notice from a RootPanel, passed as source, when its validity changes.
 */
package pebble.ceblets.gui;

public interface RootPanelCallback {

  public void validityChanged(RootPanel source);

}
