/*
 * Contract for the theta option panels that ThetaPanel switches between and delegates to.
 */
package pebble.ceblets.gui;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.SUPGMABase;

public interface ThetaStylePanel {

	public boolean isValidInput();

	public void updateTheta(SUPGMABase base, TimeOrderCharacterData tocd);

	public void setAssociatedTOCD(TimeOrderCharacterData tocd);

	public boolean isCICompatible();

}
