package pebble.ceblets.gui;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.SUPGMABase;

/**
 * One options panel for each delta model. DeltaPanel forwards each call to whichever panel is
 * currently selected.
 */
public interface DeltaStylePanel
	{
	void updateRate(SUPGMABase base, TimeOrderCharacterData tocd);

	boolean isValidInput();

	void setAssociatedTOCD(TimeOrderCharacterData tocd);

	/**
	 * Tests to see if the model choice is apropriate for use with confidence interval estimation
	 *
	 * @return true if the model choice is compatible with CI estimation
	 */
	boolean isCICompatible();

	}
