package pebble.alignment;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.ActionEventGenerator;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.ValidityEventGenerator;
import cebl.propertystore.PropertyStore;

import java.io.Serializable;

import pal.datatype.DataType;

import pebble.molevol.ProgressivePairwiseAligner;

/**
   A cost function scores a column of data from all sequences under
   consideration; {@code assess} returns a double value, where lower values
   indicate lower costs. It can also save itself to a PropertyStore and
   supply a GUI for editing its parameters.
*/

public interface CostFunction extends Serializable {

    /**
     * Lower results mean lower cost.
     */
    public double assess(Callback callback);
    public String getName();

    public GUI createGui(GuiComponentFactory guiFactory,PropertyStore externalDynamicPropertyStore,boolean editable);
    public GUI createGui(GuiComponentFactory guiFactory,PropertyStore externalDynamicPropertyStore,boolean editable,GUI old); // May reuse old

    public void save(PropertyStore ps);
    /**
     * Must be one of CostFunctionFactory.ALL_IDS, or saving through the factory throws.
     */
    public String getTypeID();

    public String getDescription();

    public DataType getDataType();

    public ProgressivePairwiseAligner generateProgressivePairwiseAligner();

    /**
       Gives the assess function access to the data of the column being
       assessed, of the kind given by the request type, and to the current
       gap state.
    */
    interface Callback {
	/**
	 * The amino acid function asks for request type 1.
	 */
	public int [][] getData(int requestType);
	public int getGapState();
    }

    /**
     * Panels fire validity events. generateCostFunction should only be called while the input is
     * valid, since implementations may throw otherwise.
     */
    public interface GUI extends CeblComponent,ActionEventGenerator,ValidityEventGenerator {
	public CostFunction generateCostFunction();
	public String getDescription();
    }
   
}
