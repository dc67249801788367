/*
 * A delta-style option panel that shows a fixed message and changes nothing: both update hooks do
 * nothing, its input is always valid, and it reports that it is not CI-compatible.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.SUPGMABase;

public class MultiDeltaPanel extends MessagePanel implements DeltaStylePanel {

  public MultiDeltaPanel(GuiComponentFactory guiFactory) {
    super(guiFactory, "For order only data");
  }
  
  @Override
  public void updateRate(SUPGMABase sb, TimeOrderCharacterData tocd) {}

  @Override
  public void setAssociatedTOCD(TimeOrderCharacterData tocd) {}

  @Override
  public final boolean isValidInput() {return true;}

  @Override
  public boolean isCICompatible() {return false;}
}
