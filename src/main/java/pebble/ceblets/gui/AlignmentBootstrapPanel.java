/*
 * Shows a label and a choice of bootstrap counts. The panel restores the last selection from the
 * dynamic property store and saves it again each time the count is read.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblChoice;
import cebl.propertystore.PropertyStore;

/**
* Displays a panel allowing the user to determine if their analysis should take advantage
* of bootstrapping and, if so, how many times the alignment should be bootstrapped.
*/
public class AlignmentBootstrapPanel extends CeblPanel
	implements Constants
{
	static final String BOOTSTRAP_COUNT_TYPE_PROPERTY = "bootstrap_count_type";
	                   // Dynamic property
	static final int    BOOTSTRAP_COUNT_TYPE_DEFAULT_VALUE = 0;
	
	/**
	 * Parallel to BOOTSTRAP_COUNTS_TYPE_NAMES: index i names and counts the same option, so both
	 * arrays must change together.
	 */
	private static final int[] BOOTSTRAP_COUNTS = 
	                                {0,100,1000,5000,10000};
									
	CeblChoice bootstrapCountCheckboxes_;
	static final String[] BOOTSTRAP_COUNTS_TYPE_NAMES = {
								"No Bootstrapping",
								"100",
								"1000",
								"5000",
								"10000"};
	PropertyStore dynamicProperties_;
	
	public AlignmentBootstrapPanel(GuiComponentFactory guiFactory,
	PropertyStore dynamicProperties)
	{
		super(0);
		dynamicProperties_ = dynamicProperties;
		add(guiFactory.createLabel(6, "Testing cla bootstrapping."), "North");
		bootstrapCountCheckboxes_ = guiFactory.createChoice(BOOTSTRAP_COUNTS_TYPE_NAMES,
															dynamicProperties.getInt(BOOTSTRAP_COUNT_TYPE_PROPERTY, 
																				BOOTSTRAP_COUNT_TYPE_DEFAULT_VALUE));
		add(bootstrapCountCheckboxes_,"Center");
	}
	
	/**
	 * Stores the selected index before mapping it to a count. For example, index 2 gives 1000, and
	 * index 0 gives 0, meaning no bootstrapping.
	 */
	public int getBootstrapCount(){
		int countType = bootstrapCountCheckboxes_.getSelectedIndex();
		dynamicProperties_.set(BOOTSTRAP_COUNT_TYPE_PROPERTY, countType);
		return BOOTSTRAP_COUNTS[countType];
	}
	
	public String getInformationText(){
		return "No information yet.";
	}
}
