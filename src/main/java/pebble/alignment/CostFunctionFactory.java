/*
 * Maps cost functions to and from PropertyStores and gathers their editing panels. Each function
 * is stored as a type string under "type", with its own parameters in a "data" sub-store. load
 * picks the class from the type string and hands it that sub-store, while save checks the type ID
 * and then lets the function write the sub-store. Arrays use one unnamed sub-store per function,
 * in index order.
 */
package pebble.alignment;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.datatype.TransitionPenaltyTable;

/**
   Loads and saves cost functions using PropertyStores, and supplies
   the GUIs for each type of cost function.
*/
public class CostFunctionFactory {
    protected static final String SIMPLE_SOP_ID = "simple";
    protected static final String NUCLEOTIDE_SOP_ID = "nucleotide";
    protected static final String AMINO_ACID_SOP_ID = "aminoacid";
    protected static final String TSTV_SOP_ID = "tstv";
    protected static final String CODON_SOP_ID= "codon";
    /**
     * save accepts a function only if its type ID is listed here.
     */
    protected static final String [] ALL_IDS = new String [] {SIMPLE_SOP_ID, NUCLEOTIDE_SOP_ID, AMINO_ACID_SOP_ID, TSTV_SOP_ID, CODON_SOP_ID};
    private static final String TYPE_PROPERTY = "type";
    private static final String DATA_SUB_STORE_NAME = "data";
    /**
     * Entries line up by index with the panels from getFunctionGUIs (Simple, Nucleotide, Amino
     * Acid, TSTV), so both must keep the same order.
     */
    private static final String [] FUNCITON_NAMES = new String [] {"Simple SOP", "Nucleotide SOP", "Amino Acid SOP", "TSTV SOP" };





    TransitionPenaltyTable table_;



    /**
     * Returns the shared array itself, so a caller that changes an entry changes it for every
     * caller.
     */
    public static final String[] getFunctionNames() {
	return FUNCITON_NAMES;
    }


    public static final CostFunction load(PropertyStore ps) {
	// A store with no type entry is read as a simple sum-of-pairs function.
	String type = ps.getString(TYPE_PROPERTY,SIMPLE_SOP_ID);
	PropertyStore data = ps.getSubStore(DATA_SUB_STORE_NAME,true);
	// Any type string other than "simple", "nucleotide" or "tstv", including "codon" or an
	// unlisted one, falls through to the amino acid constructor.
	if (type.equals(SIMPLE_SOP_ID)) {
	    return new SimpleSOPCostFunction(data);
	} else if (type.equals(NUCLEOTIDE_SOP_ID)) {
	    return new NucleotideSOPCostFunction(data);
	} else if (type.equals(TSTV_SOP_ID)) {
	    return new TransitionTransversionSOPCostFunction(data);
	} else
	    return new AminoAcidSOPCostFunction(data);
	}



    public static final CostFunction [] loadArray(PropertyStore ps) {
	// Builds one function per unnamed sub-store, in index order; a store with no unnamed
	// sub-stores gives an empty array.
	int number = ps.getNumberOfUnnamedSubStores();
	CostFunction [] cfs = new CostFunction[number];
	for (int i=0;i<number;i++) {
	    cfs[i] = load(ps.getUnnamedSubStore(i));
	}
	return cfs;
    }
	



    public static final void save(CostFunction [] cfs,PropertyStore ps) {
	// Resets the unnamed sub-stores to match the array length before writing, so a later loadArray
	// sees exactly these functions in the same order.
	ps.resetUnnamedSubStores(cfs.length);
	for (int i=0;i<cfs.length;i++) {
	    save(cfs[i],ps.getUnnamedSubStore(i));
	}
    }


    public static final void save(CostFunction cf,PropertyStore ps) {
	String type = cf.getTypeID();
	boolean found = false;
	// Linear search of ALL_IDS for the function's type ID; an unlisted ID stops the save before
	// anything is written.
	for (int i=0;i<ALL_IDS.length;i++) {
	    if (type.equals(ALL_IDS[i])) {
		found=true;
		break;
	    }
	}
	if (!found) { 
	    throw new RuntimeException("Assertion error : Saving unknown CostFunction!");
	}
	// Writes the type first and then lets the function fill the "data" sub-store, the same layout
	// that load reads back.
	ps.set(TYPE_PROPERTY,type);
	PropertyStore data=ps.getSubStore(DATA_SUB_STORE_NAME,true);
	cf.save(data);
    }


    public static final CostFunction.GUI [] getFunctionGUIs(GuiComponentFactory guiFactory,PropertyStore dynamicProperties,boolean edit) {
	// Each panel gets its own sub-store of the dynamic properties, keyed by its type ID.
	return new CostFunction.GUI [] {
	    SimpleSOPCostFunction.createGUI(guiFactory,dynamicProperties.getSubStore(SIMPLE_SOP_ID,true),edit),
	    NucleotideSOPCostFunction.createGUI(guiFactory,dynamicProperties.getSubStore(NUCLEOTIDE_SOP_ID,true),edit),
	    AminoAcidSOPCostFunction.createGUI(guiFactory,dynamicProperties.getSubStore(AMINO_ACID_SOP_ID,true),edit),
	    TransitionTransversionSOPCostFunction.createGUI(guiFactory,dynamicProperties.getSubStore(TSTV_SOP_ID,true),edit)
	};
    }

}
