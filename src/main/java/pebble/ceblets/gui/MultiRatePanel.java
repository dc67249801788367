/*
 * A rate option panel that shows a fixed message and, when applied, gives the SUPGMABase a
 * one-rate-per-interval handler, whatever the data; its input is always valid and it is not
 * CI-compatible.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.RateHandler;
import pal.supgma.SUPGMABase;

public class MultiRatePanel extends MessagePanel implements DeltaStylePanel {

  public MultiRatePanel(GuiComponentFactory guiFactory) {
    super(guiFactory, "For one rate per sample");
  }
  
  @Override
  public void updateRate(SUPGMABase sb, TimeOrderCharacterData tocd) {
    // The data argument is ignored, so the same handler kind is set every time.
    sb.setRateHandler(RateHandler.Utils.getOneRatePerIntervalHandler());
  }

  @Override
  public void setAssociatedTOCD(TimeOrderCharacterData tocd) {}

  @Override
  public final boolean isValidInput() {return true;}

  @Override
  public boolean isCICompatible() {return false;}
}
