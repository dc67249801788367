package cebl.ceblet;

import cebl.awt.types.ItemEventGenerator;
import cebl.awt.types.ValidityEventGenerator;

/**
 * A component showing results for the user to select; it is valid input while something is
 * selected.
 */
public interface ResultCollection extends ValidityEventGenerator, ItemEventGenerator {

	public boolean isSelection();

	public void selectDefault();

	public void setMultipleMode(boolean multipleMode);

	public Element getSelectedElement();

	public Element[] getSelectedElements();

	public String[] getSelectedElementNames();

	public void selectElementNames(String[] names);

	/** The selected results, groups included. */
	public Result[] getNonFundamentalSelectedResults();

	/** The fundamental results of the selected results. */
	public Result[] getFundamentalSelectedResults();

	/** Stops following the result store. */
	public void releaseStore();
}
