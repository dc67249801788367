/*
 * Scores alignment columns of amino acid data with a sum-of-pairs cost built from five parameters:
 * the gap create and extend costs, two terminal costs, and an index that picks one of the
 * factory's penalty tables. The parameters come from explicit values, from defaults or from a
 * PropertyStore, and save writes them back under the same keys, so a save followed by the
 * PropertyStore constructor restores them. The constructor folds the table index and both terminal
 * costs into one TransitionPenaltyTable, which assess and generateProgressivePairwiseAligner each
 * use alongside the create and extend costs. A nested panel shows the parameters, checks that the
 * typed costs parse as numbers, and builds a new cost function from them.
 */
package pebble.alignment;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.HTMLLabel;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.TransitionPenaltyTable;

import pebble.molevol.AminoAcidPenaltyTableFactory;
import pebble.molevol.ProgressivePairwiseAligner;
import pebble.util.CountTracker;

/**
   A Sum of Pairs cost function for amino acids, where residue to residue
   costs follow one of a number of fixed penalty tables.
   @see AminoAcidPenaltyTableFactory
*/
public class AminoAcidSOPCostFunction implements CostFunction {
    static int RESIDUE = 0;
    static int START_GAP = -1;
    static int GENERAL_GAP = 1;
    /**
     * Shared by the cost function's getDescription and its panel's getDescription, so both report
     * the same text.
     */
    final static String DESCRIPTION = "A Sum of Pairs cost function specifically for Amino Acids, where particular residue to residue costs are governed by one of a number of standard penalty tables.";
    /**
     * Each key below is used both by the PropertyStore constructor to read and by save to write,
     * so renaming one changes where a value is stored and looked up.
     */
    private static String CREATE_COST_PROPERTY_NAME="create";
    private static double CREATE_COST_DEFAULT_VALUE=8.0;
    private static String EXTEND_COST_PROPERTY_NAME="extend";
    private static double EXTEND_COST_DEFAULT_VALUE=3.0;
    private static String TERMINAL_TERMINAL_COST_PROPERTY_NAME="terminal_terminal";
    private static double TERMINAL_TERMINAL_COST_DEFAULT_VALUE=8.0;
    private static String TERMINAL_AMINO_ACID_COST_PROPERTY_NAME="terminal_amino_acid";
    private static double TERMINAL_AMINO_ACID_COST_DEFAULT_VALUE=1.0;
    private static String PENALTY_TABLE_PROPERTY_NAME="penalty_table";
    /**
     * Table index 0 is the default; the same index is used with TABLE_NAMES and REFERENCES of
     * AminoAcidPenaltyTableFactory.
     */
    private static int PENALTY_TABLE_DEFAULT_VALUE=0;

    private double createCost_;
    private double extendCost_;
    private double terminalTerminalCost_;
    private double terminalAminoAcidCost_;

    /**
     * One counter per instance, handed to GeneralSOPUtil on every global assessment.
     */
    private CountTracker ct_ = new CountTracker();

    /**
     * Index of the chosen table, kept beside the built table so that save, the name and the panels
     * can report which table was picked.
     */
    private int aminoAcidPenaltyTableType_;
    private TransitionPenaltyTable penaltyTable_;

    private String name_;
    private boolean global_ = true;

    public AminoAcidSOPCostFunction(PropertyStore ps) {
	// Reads each parameter under its key with its default as fallback; the terminal amino acid
	// cost is passed before the terminal-terminal cost to match the five-argument constructor's
	// parameter order.
	this(ps.getDouble(CREATE_COST_PROPERTY_NAME,CREATE_COST_DEFAULT_VALUE),ps.getDouble(EXTEND_COST_PROPERTY_NAME,EXTEND_COST_DEFAULT_VALUE),
	     ps.getDouble(TERMINAL_AMINO_ACID_COST_PROPERTY_NAME,TERMINAL_AMINO_ACID_COST_DEFAULT_VALUE),
	     ps.getDouble(TERMINAL_TERMINAL_COST_PROPERTY_NAME,TERMINAL_TERMINAL_COST_DEFAULT_VALUE),
	     ps.getInt(PENALTY_TABLE_PROPERTY_NAME,PENALTY_TABLE_DEFAULT_VALUE));
    }

    public AminoAcidSOPCostFunction() {
	this(CREATE_COST_DEFAULT_VALUE,EXTEND_COST_DEFAULT_VALUE,TERMINAL_AMINO_ACID_COST_DEFAULT_VALUE,
	     TERMINAL_TERMINAL_COST_DEFAULT_VALUE,PENALTY_TABLE_DEFAULT_VALUE);
    }




    /**
     * The parameter order puts the terminal amino acid cost before the terminal-terminal cost,
     * while the fields and save list them the other way round, so callers must follow this
     * signature.
     */
    public AminoAcidSOPCostFunction(double createCost,double extendCost,double terminalAminoAcidCost,double terminalTerminalCost,int aminoAcidPenaltyTableType) {
	createCost_=createCost;
	extendCost_=extendCost;
	terminalTerminalCost_=terminalTerminalCost;
	terminalAminoAcidCost_=terminalAminoAcidCost;
	aminoAcidPenaltyTableType_=aminoAcidPenaltyTableType;
	// The terminal costs take effect only through this table, while the create and extend costs
	// are kept apart and passed with the table to GeneralSOPUtil and to the aligner. The table
	// type must also be a valid index for the TABLE_NAMES lookup in updateName.
	penaltyTable_ = AminoAcidPenaltyTableFactory.create(aminoAcidPenaltyTableType,terminalAminoAcidCost,terminalTerminalCost);
	updateName();
    }

    private void updateName() {
	// With the defaults and table 0 the name is "Amino Acid (8.0, 3.0, " followed by the first
	// entry of TABLE_NAMES and ")". The terminal costs do not appear, so two functions that differ
	// only in those costs get the same name.
	name_="Amino Acid ("+createCost_+", "+extendCost_+", "+AminoAcidPenaltyTableFactory.TABLE_NAMES[aminoAcidPenaltyTableType_]+")";
    }

    public String getName() {
	return name_;
    }






    /**
     * Writes the five parameters under the keys that the PropertyStore constructor reads;
     * CostFunctionFactory calls this with its "data" sub-store.
     */
    public void save(PropertyStore ps) {
	ps.set(CREATE_COST_PROPERTY_NAME, createCost_);
	ps.set(EXTEND_COST_PROPERTY_NAME, extendCost_);
	ps.set(TERMINAL_TERMINAL_COST_PROPERTY_NAME, terminalTerminalCost_);
	ps.set(TERMINAL_AMINO_ACID_COST_PROPERTY_NAME, terminalAminoAcidCost_);
	ps.set(PENALTY_TABLE_PROPERTY_NAME,aminoAcidPenaltyTableType_);
    }




    public String getTypeID() {
	// Must equal an entry of CostFunctionFactory.ALL_IDS, or the factory's save throws.
	return "aminoacid";
    }




    public String getDescription() {
	return DESCRIPTION;
    }



    /**
     * Requests column data with request type DataType.AMINO_ACIDS and dispatches on global_, which
     * starts true and is not changed in this class.
     */
    public double assess(CostFunction.Callback callback) {
	int[][] data = callback.getData(DataType.AMINO_ACIDS);
	int gapState = callback.getGapState();

	if (global_) {
	    return assessGlobal(data,gapState);
	} else {
	    return assessLocal(data,gapState);
	}
    }




    public DataType getDataType() {
	return AminoAcids.DEFAULT_INSTANCE;
    }




    public double assessLocal(int[][] data,int gapState) {
	return 0;
    }




    /**
     * Hands all scoring to GeneralSOPUtil with this instance's counter, penalty table and gap
     * costs, passing the column data and gap state through unchanged.
     */
    public double assessGlobal(int[][] data,int gapState) {
	return GeneralSOPUtil.assessGlobal
	    (ct_,penaltyTable_,data,gapState,createCost_,extendCost_);
    }








    /**
     * Always builds a fresh panel filled with this function's current parameters, in editable or
     * read-only form.
     */
    public CostFunction.GUI createGui(GuiComponentFactory guiFactory,PropertyStore dynamicPropertyStore,boolean edit) {
	AminoAcidSOPGUI gui = new AminoAcidSOPGUI(guiFactory,dynamicPropertyStore,createCost_,extendCost_,terminalAminoAcidCost_,terminalTerminalCost_,aminoAcidPenaltyTableType_,edit);
	return gui;
    }


    /**
     * Reuses old only when it is an amino acid panel built with the same editability. An editable
     * panel holds a table choice and a read-only one holds a label, and update writes to whichever
     * widget its mode created; in every other case a new panel is built.
     */
    public GUI createGui(GuiComponentFactory guiFactory,PropertyStore dynamicPropertyStore, boolean edit, GUI old) {
	if (old instanceof AminoAcidSOPGUI) {
	    AminoAcidSOPGUI sOld = (AminoAcidSOPGUI)old;
	    if (sOld.isEditable()==edit) {
		sOld.update(createCost_,extendCost_,terminalAminoAcidCost_,terminalTerminalCost_,aminoAcidPenaltyTableType_);
		return sOld;
	    }
	}
	AminoAcidSOPGUI gui = new AminoAcidSOPGUI(guiFactory,dynamicPropertyStore,createCost_,extendCost_,terminalAminoAcidCost_,terminalTerminalCost_,aminoAcidPenaltyTableType_,edit);
	return gui;
    }


    




    /**
     * The aligner gets the same penalty table and gap costs that assessGlobal uses, so both work
     * from one set of parameters.
     */
    public ProgressivePairwiseAligner generateProgressivePairwiseAligner() {
	return new ProgressivePairwiseAligner(penaltyTable_,createCost_,extendCost_);
    }


    


    /**
     * Panel preset with the default parameters; CostFunctionFactory.getFunctionGUIs uses it to
     * offer a new amino acid function.
     */
    public static CostFunction.GUI createGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit)             {
	return new AminoAcidSOPGUI(guiFactory,dynamicPropertyStore,edit);
    }




    /**
     * Panel laid out in two columns, labels on the left and inputs on the right, with the
     * reference text for the chosen table underneath. An editable panel shows a choice of tables
     * and reports validity as the cost text changes; a read-only panel shows the table name as a
     * label and always reports valid.
     */
    static class AminoAcidSOPGUI extends ValidInputPanel implements CostFunction.GUI,TextListener,ActionListener {

	static final int TEXT_FIELD_LENGTH=5;
	CeblTextObject createCostTextField_,extendCostTextField_;
	CeblTextObject terminalAminoAcidCostTextField_,terminalTerminalCostTextField_;
	CeblChoice penaltyTableChoice_;
	CeblLabel penaltyTableLabel_;
	HTMLLabel referenceText_;
	GuiComponentFactory guiFactory;
	boolean editable_=true;

	PropertyStore dynamicPropertyStore_;
	

	public AminoAcidSOPGUI(GuiComponentFactory guiFactory,PropertyStore dynamicPropertyStore, boolean editable) {
	    this(guiFactory,dynamicPropertyStore,CREATE_COST_DEFAULT_VALUE,EXTEND_COST_DEFAULT_VALUE,TERMINAL_AMINO_ACID_COST_DEFAULT_VALUE,
		 TERMINAL_TERMINAL_COST_DEFAULT_VALUE,PENALTY_TABLE_DEFAULT_VALUE,editable);
	}




	public AminoAcidSOPGUI(GuiComponentFactory guiFactory,PropertyStore dynamicPropertyStore,double create,double extend,double terminalAminoAcidCost,
			       double terminalTerminalCost,int aminoAcidPenaltyTableType,boolean editable) {
	    super(4);
	    dynamicPropertyStore_=dynamicPropertyStore;
	    this.guiFactory=guiFactory;
	    editable_=editable;
	    // Each field starts with the value's double text, so 8.0 shows as "8.0", and the panel
	    // itself is passed to each field as a listener.
	    createCostTextField_=guiFactory.createTextField(create+"",TEXT_FIELD_LENGTH,this);
	    extendCostTextField_=guiFactory.createTextField(extend+"", TEXT_FIELD_LENGTH,this);
	    terminalAminoAcidCostTextField_=guiFactory.createTextField(terminalAminoAcidCost+"", TEXT_FIELD_LENGTH,this);
	    terminalTerminalCostTextField_=guiFactory.createTextField(terminalTerminalCost+"", TEXT_FIELD_LENGTH,this);
	    referenceText_=guiFactory.createHTMLDisplay(AminoAcidPenaltyTableFactory.REFERENCES[aminoAcidPenaltyTableType]);
	    guiFactory.createContainer(4);


	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.fill=GridBagConstraints.NONE;
	    gbc.insets=new Insets(2,2,2,2);
	    gbc.weightx=0.0;
	    gbc.weighty=0.0;
	    gbc.gridy=0;
	    
	    // Action events from the four fields go to actionPerformed, which passes them on only when
	    // the input is valid.
	    createCostTextField_.addActionListener(this);
	    extendCostTextField_.addActionListener(this);
	    terminalAminoAcidCostTextField_.addActionListener(this);
	    terminalTerminalCostTextField_.addActionListener(this);

	    createCostTextField_.setEditable(editable);
	    extendCostTextField_.setEditable(editable);
	    terminalAminoAcidCostTextField_.setEditable(editable);
	    terminalTerminalCostTextField_.setEditable(editable);
	    extendCostTextField_.setEditable(editable);


	    gbc=new GridBagConstraints();
	    // gridy stays at its RELATIVE default, so with gridx fixed each add lands below the last
	    // component in that column. The five labels and the five inputs added further down
	    // therefore pair into rows purely by the order in which they are added.
	    gbc.gridx=0;
	    gbc.weightx=0.5;
	    gbc.anchor=GridBagConstraints.EAST;
	    gbc.insets=new Insets(3,3,3,3);

	    add(guiFactory.createLabel("Penalty Table:"),gbc);
	    add(guiFactory.createLabel("Create Cost:"),gbc);
	    add(guiFactory.createLabel("Extend Cost:"),gbc);
	    add(guiFactory.createLabel("Terminal to AA Cost:"),gbc);
	    add(guiFactory.createLabel("Terminal to Terminal Cost:"),gbc);


	    // Penalty table choice (editable) or label (read only)
	    // Column 1
	    gbc.gridx=1;
	    gbc.anchor=GridBagConstraints.WEST;
	    gbc.fill=GridBagConstraints.HORIZONTAL;
	    // Only one of penaltyTableChoice_ and penaltyTableLabel_ is created, chosen by editable,
	    // so any method that touches either must check the mode first.
	    if (editable) {
		// Picking another table only refreshes the reference text; the cost function itself is
		// built later by generateCostFunction.
		penaltyTableChoice_ = guiFactory.createChoice(AminoAcidPenaltyTableFactory.TABLE_NAMES,aminoAcidPenaltyTableType,new ItemListener() {
		    public void itemStateChanged(ItemEvent ie) {
			penaltyTableChanged();
		    }
		});
		add(penaltyTableChoice_,gbc);
	    } else {
		penaltyTableLabel_ = guiFactory.createLabel(5,AminoAcidPenaltyTableFactory.TABLE_NAMES[aminoAcidPenaltyTableType]);
		add(penaltyTableLabel_,gbc);
	    }		
	    
	    gbc.fill=GridBagConstraints.NONE;
	    add(createCostTextField_,gbc);
	    add(extendCostTextField_,gbc);
	    add(terminalAminoAcidCostTextField_,gbc);
	    add(terminalTerminalCostTextField_,gbc);




	    // With gridx 0 and gridwidth 2 the reference box goes below the last label and spans both
	    // columns.
	    gbc.gridx=0;
	    gbc.gridwidth=2;
	    gbc.fill=GridBagConstraints.HORIZONTAL;
	    gbc.anchor=GridBagConstraints.NORTH;
	    add(guiFactory.createBordered(referenceText_,guiFactory.createLabel(7,"Reference"),new Insets(2,2,2,2),false),gbc);
	    
	    editable_=editable;
	    // Fires the starting validity state, so listeners learn whether the initial values parse
	    // before any edit is made.
	    checkValidity();
	}

	public String getDescription() {
	    return DESCRIPTION;
	}




	public void penaltyTableChanged() {
	    // Reached only from the choice's listener, so the choice exists here; the selected index
	    // is also used as the index into REFERENCES.
	    int table = penaltyTableChoice_.getSelectedIndex();
	    referenceText_.setText(AminoAcidPenaltyTableFactory.REFERENCES[table]);
	}




	public boolean isEditable() {
	    return editable_;
	}


	public void actionPerformed(ActionEvent ae) {
	    // Passes the action on as an "Okay!" event only when isValidInput reports true.
	    if (isValidInput()) {
		fireActionEvent("Okay!");
	    }
	}



	/**
	 * Refills the panel with another parameter set. The table type must be a valid index into both
	 * TABLE_NAMES and REFERENCES, and the mode check picks the widget this panel actually created.
	 */
	public void update(double create,double extend,double terminalAminoAcidCost,double terminalTerminalCost,int aminoAcidPenaltyTableType) {
	    createCostTextField_.setText(create+"");
	    extendCostTextField_.setText(extend+"");
	    terminalTerminalCostTextField_.setText(terminalTerminalCost+"");
	    terminalAminoAcidCostTextField_.setText(terminalAminoAcidCost+"");
	    if (editable_) {
		penaltyTableChoice_.select(aminoAcidPenaltyTableType);
	    } else {
		penaltyTableLabel_.setText(AminoAcidPenaltyTableFactory.TABLE_NAMES[aminoAcidPenaltyTableType]);
	    }
	    referenceText_.setText(AminoAcidPenaltyTableFactory.REFERENCES[aminoAcidPenaltyTableType]);
	}



    
	public void textValueChanged(TextEvent te) {
	    // Rechecks on each text change, so the reported validity follows the typing.
	    checkValidity();
	}



        private void checkValidity() {
	    boolean valid=true;
	    
	    if (editable_) {  // Otherwise, irrelevant
		// The four fields are parsed in turn, and the first one that fails stops the rest and
		// marks the panel invalid. For example, "8" and " 3.5 " pass after trimming, while an
		// empty field or "8,0" throws NumberFormatException.
		try {
		    getCreateCost();
		    getExtendCost();
		    getTerminalAminoAcidCost();
		    getTerminalTerminalCost();
		    
		} catch (NumberFormatException e) {
		    valid = false;
		}
	    }
	    
	    fireValidityEvent(valid);
	}



	/**
	 * Trims surrounding spaces before parsing, and throws NumberFormatException for text that
	 * Double.valueOf rejects.
	 */
	private double getCreateCost()throws NumberFormatException {
	    return Double.valueOf(createCostTextField_.getText().trim()).doubleValue();   
	}




	private double getExtendCost()throws NumberFormatException {
	    return Double.valueOf(extendCostTextField_.getText().trim()).doubleValue();   
	}




	private double getTerminalAminoAcidCost()throws NumberFormatException {
	    return Double.valueOf(terminalAminoAcidCostTextField_.getText().trim()).doubleValue();   
	}


	private double getTerminalTerminalCost()throws NumberFormatException {
	    return Double.valueOf(terminalTerminalCostTextField_.getText().trim()).doubleValue();   
	}

	/**
	 * Reads the choice, which exists only on editable panels, so this method and
	 * generateCostFunction need an editable panel.
	 */
	private int getPenaltyTableType() {
	    return penaltyTableChoice_.getSelectedIndex();
	}


	public CostFunction generateCostFunction() {

	    // Expects all four fields to parse, as checkValidity reports; a parse failure is rethrown
	    // as a RuntimeException with an assertion message.
	    try {
		return new AminoAcidSOPCostFunction(getCreateCost(),getExtendCost(),getTerminalAminoAcidCost(),getTerminalTerminalCost(),getPenaltyTableType());
	    } catch (NumberFormatException e) {
		throw new RuntimeException("Assertion error : generateCostFunction() called on invalid data");
	    }
	}


    }

}
