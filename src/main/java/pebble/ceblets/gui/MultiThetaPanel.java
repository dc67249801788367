/*
 * A theta option panel that shows a fixed message and, when applied, gives the SUPGMABase a
 * one-theta-per-sample handler, whatever the data; its input is always valid and it is not
 * CI-compatible.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.SUPGMABase;
import pal.supgma.ThetaHandler;

public class MultiThetaPanel extends MessagePanel implements ThetaStylePanel {

  public MultiThetaPanel(GuiComponentFactory guiFactory) {
    super(guiFactory, "A different theta for each sample");
  }

  @Override
  public void updateTheta(SUPGMABase sb, TimeOrderCharacterData tocd) {
    // The data argument is ignored, so the same handler kind is set every time.
    sb.setThetaHandler(ThetaHandler.Utils.getOneThetaPerSampleHandler());
  }

  @Override
  public void setAssociatedTOCD(TimeOrderCharacterData tocd) {}

  public boolean isValidInput() {return true;}

  @Override
  public boolean isCICompatible() {return false;}
}
