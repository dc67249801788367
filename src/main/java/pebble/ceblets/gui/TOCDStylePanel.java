package pebble.ceblets.gui;

import cebl.awt.types.CeblComponent;

import pal.misc.TimeOrderCharacterData;

/**
 * The simple interface implemented by the TOCD producing widgets.
 * 
 */
public interface TOCDStylePanel extends CeblComponent {

  /** A callback notified when the validity of a style panel changes */
  public interface StyleCallback {

    /**
     * The panel is passed in so one callback can serve several style panels.
     */
    public void validityChanged(TOCDStylePanel style);
  }

  /** Returns true if a call to generateTOCD will succeed. */
  public boolean isValidInput();

  /** Generates a TOCD. */
  public TimeOrderCharacterData generateTOCD(int decimalPlaces);

}
