/*
 * Defines a sum-of-pairs alignment cost function over nucleotides: a 4×4 substitution matrix
 * charges one cost for identical bases, a transition cost for the index pairs 0↔2 and 1↔3, and a
 * transversion cost for every other pair, plus separate gap create and extend costs. Costs come
 * from explicit values, the defaults, or a PropertyStore, and save writes them back under the same
 * keys. assess takes residue data and gap state from the callback and, in global mode, hands the
 * matrix and gap costs to GeneralSOPUtil. A nested panel shows the five costs as text fields,
 * reports whether they all parse as they change, and on request parses them, records them in the
 * dynamic property store and builds a new cost function from them.
 */
package pebble.alignment;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.datatype.TransitionPenaltyTable;

import pebble.molevol.ProgressivePairwiseAligner;
import pebble.util.CountTracker;

public class YangCodonSOPCostFunction implements CostFunction, TransitionPenaltyTable {
	
	final static String DESCRIPTION = "A Sum of Pairs cost function specifically for Codons, inspired by on the substitution model of " +
									  "eparate costs for transitions versus transversions. " +
									  "<br><i>Currently gives incorrect result on IUPAC Nucleotides.</i>";
	
	/**
	 * Passed to callback.getData in assess to select the residue rows that are scored.
	 */
	static int RESIDUE = 0;
	static int START_GAP = -1;
	static int GENERAL_GAP = 1;
	
	final static int DEFAULT_CREATE_COST = 8;
	final static int DEFAULT_EXTEND_COST = 3;
	final static int DEFAULT_SAME_COST = 0;
	final static int DEFAULT_TRANSITION_COST = 4;
	final static int DEFAULT_TRANSVERSION_COST = 1;	
	
	/**
	 * Shared by every assessGlobal call on this instance, because the same tracker is handed to
	 * GeneralSOPUtil each time.
	 */
	CountTracker ct_ = new CountTracker();
	
	/**
	 * Cost of creating a gap
	 */
	double createCost_;
	
	/**
	 * Cost of extending gap
	 */
	double extendCost_;
	
	/**
	 * Base comparison costs
	 */
	double[][] baseCosts_;
	
	/**
	 * Makes assess choose assessGlobal when true; it starts true, no constructor changes it, and
	 * save writes it under the global key.
	 */
	boolean global_ = true;
	
	private static String CREATE_COST_PROPERTY_NAME = "create";
	private static double CREATE_COST_DEFAULT_VALUE = 8;
	private static String EXTEND_COST_PROPERTY_NAME = "extend";
	private static double EXTEND_COST_DEFAULT_VALUE = 3;
	private static String SAME_COST_PROPERTY_NAME = "same";
	private static double SAME_COST_DEFAULT_VALUE = 0;
	private static String TRANSITION_COST_PROPERTY_NAME = "transition";
	private static double TRANSITION_COST_DEFAULT_VALUE = DEFAULT_TRANSITION_COST;
	private static String TRANSVERSION_COST_PROPERTY_NAME = "transversion";
	private static double TRANSVERSION_COST_DEFAULT_VALUE = DEFAULT_TRANSVERSION_COST;
	private static String GLOBAL_PROPERTY_NAME = "global";

	/**
	 * Reads each cost under its key, falling back to the default when the key is absent, so an
	 * empty store gives the same costs as the no-argument constructor (8, 3, 0, 4, 1).
	 */
	protected YangCodonSOPCostFunction(PropertyStore ps) {
		this(ps.getDouble(CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE),
			 ps.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
			 ps.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE),
			 ps.getDouble(TRANSITION_COST_PROPERTY_NAME, TRANSITION_COST_DEFAULT_VALUE),
			 ps.getDouble(TRANSVERSION_COST_PROPERTY_NAME, TRANSVERSION_COST_DEFAULT_VALUE));
	}
	
	public YangCodonSOPCostFunction() {
		this((double)DEFAULT_CREATE_COST, (double)DEFAULT_EXTEND_COST,
			 (double)DEFAULT_SAME_COST, (double)DEFAULT_TRANSITION_COST,
			 (double)DEFAULT_TRANSVERSION_COST);
	}
	
	/**
	 * updateName runs last because it reads createCost_, extendCost_ and row 0 of baseCosts_,
	 * which must already be set.
	 */
	public YangCodonSOPCostFunction(double createCost, double extendCost, double sameCost,
							   double transitionCost, double transversionCost) {
		createCost_ = createCost;
		extendCost_ = extendCost;
		extendCost_ = extendCost;
		baseCosts_ = createBase(sameCost, transitionCost, transversionCost);
		updateName();					
	}
	
	public String getDescription() {
		return DESCRIPTION;
	}
	
	/**
	 * Builds a symmetric matrix indexed by nucleotide state 0 to 3; every cell starts as the
	 * transversion cost and is then overwritten for the diagonal and for the transition pairs.
	 */
	protected static final double[][] createBase(double match, double transition, double transversion) {
		double[][] bc = new double[4][4];
		for (int i=0; i<4; i++) {
			for (int j=0; j<4; j++) {
				bc[i][j] = transversion;
			}
		}
		double ac[] = bc[0];
		double gc[] = bc[1];
		double tc[] = bc[2];
		// The chained assignment sets all four diagonal cells to the match cost, since the row
		// aliases point into bc itself.
		bc[3][3] = tc[2] = gc[1] = ac[0] = match;
		double ag[] = bc[0];
		double ga[] = bc[2];
		double tg[] = bc[1];
		// Sets both directions of the pairs 0↔2 and 1↔3; with defaults (0, 4, 1), row 0 becomes
		// [0, 1, 4, 1] and row 1 becomes [1, 0, 1, 4].
		bc[3][1] = tg[3] = ga[0] = ag[2] = transition;
		return bc; 
	}
	
	protected static final double[][] createBase(PropertyStore ps) {
		return createBase(ps.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE),
						  ps.getDouble(TRANSITION_COST_PROPERTY_NAME, TRANSITION_COST_DEFAULT_VALUE),
						  ps.getDouble(TRANSVERSION_COST_PROPERTY_NAME, TRANSVERSION_COST_DEFAULT_VALUE));
	}
	
	/**
	 * Recovers the three costs from row 0 alone, which works only because createBase puts match at
	 * [0][0], a transversion at [0][1] and a transition at [0][2].
	 */
	protected static final void store(PropertyStore ps, double[][] base) {
		ps.set(TRANSITION_COST_PROPERTY_NAME, base[0][2]);
		ps.set(TRANSVERSION_COST_PROPERTY_NAME, base[0][1]);
		ps.set(SAME_COST_PROPERTY_NAME, base[0][0]);
	}
	
	public void save(PropertyStore ps) {
		ps.set(CREATE_COST_PROPERTY_NAME, createCost_);
		ps.set(EXTEND_COST_PROPERTY_NAME, extendCost_);
		ps.set(GLOBAL_PROPERTY_NAME, global_);
		store(ps, baseCosts_);
	}
	
	public String getTypeID() {
		return "nucleotide";
	}
	
	private void updateName() {
		// Orders the values create, extend, same, transition, transversion; with the defaults the
		// name is "TsTv (8.0, 3.0, 0.0, 4.0, 1.0)".
		name_ = String.valueOf("TsTv (").concat(String.valueOf(createCost_)).concat(String.valueOf(", ")).concat(String.valueOf(extendCost_)).concat(String.valueOf(", ")).concat(String.valueOf(baseCosts_[0][0])).concat(String.valueOf(", ")).concat(String.valueOf(baseCosts_[0][2])).concat(String.valueOf(", ")).concat(String.valueOf(baseCosts_[0][1])).concat(String.valueOf(")"));
	}
	
	String name_;
	public String getName() {
		return name_;
	}

	/**
	 * The callback supplies both the residue data and the current gap state, so the cost function
	 * itself keeps no alignment state apart from ct_.
	 */
	public double assess(Callback callback) {
		int[][] data = callback.getData(RESIDUE);
		int gapState = callback.getGapState();
		if (global_) {
			return assessGlobal(data, gapState);
		} else {
			return assessLocal(data, gapState);
		}
	}
	
	public double assessLocal(int[][] data, int gapState) {
		// Local assessment always yields no cost
		return 0;
	}
	
	public double assessGlobal(int[][] data, int gapState) {
		// The whole score is computed by GeneralSOPUtil from the matrix and the two gap costs held
		// here.
		return GeneralSOPUtil.assessGlobal(ct_, baseCosts_, data, gapState, createCost_, extendCost_);
	}
	
	/**
	 * Passes this object, which implements TransitionPenaltyTable through penalty, together with
	 * the current gap costs.
	 */
	public ProgressivePairwiseAligner generateProgressivePairwiseAligner() {
		return new ProgressivePairwiseAligner(this, createCost_, extendCost_);
	}
	
	public DataType getDataType() {
		return Nucleotides.DEFAULT_INSTANCE;
	}

	/**
	 * Both indices must lie in 0 to 3; any other state value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double penalty(int from, int to) {
		return baseCosts_[from][to];
	}
	
	public GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit) {
		YangCodonSOPGUI gui = new YangCodonSOPGUI(guiFactory, dynamicPropertyStore, createCost_, extendCost_, baseCosts_, edit);
		return gui;
	}
	
	/**
	 * Reuses the old panel only when it is this panel type and has the same editability,
	 * refreshing its fields with the current costs; otherwise a new panel is built.
	 */
	public GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit, GUI old) {
		if (old instanceof YangCodonSOPGUI) {
			YangCodonSOPGUI sOld = (YangCodonSOPGUI)old;
			if (sOld.isEditable()==edit) {
				sOld.update(createCost_, extendCost_, baseCosts_);
				return sOld;
			}
		}
		YangCodonSOPGUI gui = new YangCodonSOPGUI(guiFactory, dynamicPropertyStore, createCost_, extendCost_, baseCosts_, edit);
		return gui;
	}	

	/**
	 * Unlike the instance methods, this fills the fields from the dynamic property store, using
	 * the defaults for missing keys.
	 */
	public static GUI createGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit) {
		return new YangCodonSOPGUI(guiFactory, dynamicPropertyStore, edit);
	}

	/**
	 * The panel is its own TextListener and ActionListener, so every edit rechecks validity and
	 * pressing Enter in a field may confirm the input.
	 */
	private static class YangCodonSOPGUI extends ValidInputPanel implements GUI, TextListener, ActionListener {
		
		static final int TEXT_FIELD_LENGTH = 5;
		CeblTextObject createCostTextField_;
		CeblTextObject extendCostTextField_;
		CeblTextObject matchCostTextField_;
		CeblTextObject transitionCostTextField_;
		CeblTextObject transversionCostTextField_;
		boolean editable_ = true;
		PropertyStore dynamicPropertyStore_;
		
		public YangCodonSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean editable) {
			this(guiFactory, dynamicPropertyStore,
				dynamicPropertyStore.getDouble(CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE),
				dynamicPropertyStore.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
				dynamicPropertyStore.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE),
				dynamicPropertyStore.getDouble(TRANSITION_COST_PROPERTY_NAME, TRANSITION_COST_DEFAULT_VALUE),
				dynamicPropertyStore.getDouble(TRANSVERSION_COST_PROPERTY_NAME, TRANSVERSION_COST_DEFAULT_VALUE),
				editable);
		}
		
		/**
		 * Unpacks row 0 of the matrix into same, transition and transversion using the same
		 * positions as store.
		 */
		public YangCodonSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, 
					  double create, double extend, double[][] baseCosts, boolean editable) {
			this(guiFactory, dynamicPropertyStore, create, extend, baseCosts[0][0], baseCosts[0][2], baseCosts[0][1], editable);
		}
		
		public YangCodonSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, 
							   double create, double extend, double same, double transition, double transversion, boolean editable) {
			super(4);
			dynamicPropertyStore_ = dynamicPropertyStore;
			// Passing this registers the panel with each field, which is how textValueChanged gets
			// called on edits.
			createCostTextField_ = guiFactory.createTextField(String.valueOf(String.valueOf(create)), TEXT_FIELD_LENGTH, this);
			extendCostTextField_ = guiFactory.createTextField(String.valueOf(String.valueOf(extend)), TEXT_FIELD_LENGTH, this);
			matchCostTextField_ = guiFactory.createTextField(String.valueOf(String.valueOf(same)), TEXT_FIELD_LENGTH, this);
			transitionCostTextField_ = guiFactory.createTextField(String.valueOf(String.valueOf(transition)), TEXT_FIELD_LENGTH, this);
			transversionCostTextField_ = guiFactory.createTextField(String.valueOf(String.valueOf(transversion)), TEXT_FIELD_LENGTH, this);
			createCostTextField_.addActionListener(this);
			extendCostTextField_.addActionListener(this);
			transitionCostTextField_.addActionListener(this);
			transversionCostTextField_.addActionListener(this);
			matchCostTextField_.addActionListener(this);
			createCostTextField_.setEditable(editable);
			extendCostTextField_.setEditable(editable);
			transitionCostTextField_.setEditable(editable);
			transversionCostTextField_.setEditable(editable);
			matchCostTextField_.setEditable(editable);
			// gridy stays relative, so each component added with the same gridx goes below the
			// previous one in that column; labels fill column 0, fields fill column 1, and the
			// rows line up only because both are added in the same order.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx=0;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(3,3,3,3);
			add(guiFactory.createLabel("Create Cost:"),gbc);
			add(guiFactory.createLabel("Extend Cost:"),gbc);
			add(guiFactory.createLabel("Transition Cost:"),gbc);
			add(guiFactory.createLabel("Transversion Cost:"),gbc);
			add(guiFactory.createLabel("Match Cost:"),gbc);
			gbc.gridx=1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			add(createCostTextField_,gbc);
			add(extendCostTextField_,gbc);
			add(transitionCostTextField_,gbc);
			add(transversionCostTextField_,gbc);
			add(matchCostTextField_,gbc);
			// Assigned before checkValidity because that method reads editable_ to decide whether
			// to parse the fields.
			editable_ = editable;
			checkValidity();
		}
	
		public String getDescription() {
			return DESCRIPTION;
		}
		
		public boolean isEditable() {
			return editable_;
		}
		
		/**
		 * Fires the "Okay!" event only when all five fields currently parse as numbers.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (isValidInput()) {
				fireActionEvent("Okay!");
			}
		}		
		
		/**
		 * Writes the same formatted value to both the label and the text object.
		 */
		private void update(CeblLabel label, CeblTextObject textObject, double value) {
			label.setText(String.valueOf(String.valueOf(value)));
			textObject.setText(String.valueOf(String.valueOf(value)));
		}
		
		/**
		 * Takes the three substitution costs from row 0 of the matrix in the layout createBase
		 * uses.
		 */
		public void update(double create, double extend, double[][] baseCosts) {
			update(create, extend, baseCosts[0][0], baseCosts[0][2], baseCosts[0][1]);
		}
		
		public void update(double create, double extend, double same, double transition, double transversion) {
			createCostTextField_.setText(String.valueOf(String.valueOf(create)));
			extendCostTextField_.setText(String.valueOf(String.valueOf(extend)));
			matchCostTextField_.setText(String.valueOf(String.valueOf(same)));
			transitionCostTextField_.setText(String.valueOf(String.valueOf(transition)));
			transversionCostTextField_.setText(String.valueOf(String.valueOf(transversion)));
		}
		
		public void textValueChanged(TextEvent te) {
			checkValidity();
		}
		
		/**
		 * A read-only panel always reports valid; an editable one is invalid as soon as any field
		 * fails to parse, for example "abc", while " 3.5 " is accepted after trimming.
		 */
		private void checkValidity() {
			boolean valid = true;
			if (editable_) {
				try {
					getCreateCost();
					getExtendCost();
					getTransitionCost();
					getTransversionCost();
					getMatchCost();
				} catch (NumberFormatException e) {
					valid = false;
				}
			}
			fireValidityEvent(valid);
		}
		
		/**
		 * Double.valueOf also accepts strings such as "NaN", "Infinity" and negative numbers, so
		 * those count as valid.
		 */
		private double getCreateCost() throws NumberFormatException {
			return Double.valueOf(createCostTextField_.getText().trim());
		}
		
		private double getMatchCost() throws NumberFormatException {
			return Double.valueOf(matchCostTextField_.getText().trim());
		}
		
		private double getTransitionCost() throws NumberFormatException {
			return Double.valueOf(transitionCostTextField_.getText().trim());
		}	

		private double getTransversionCost() throws NumberFormatException {
			return Double.valueOf(transversionCostTextField_.getText().trim());
		}
		
		private double getExtendCost() throws NumberFormatException {
			return Double.valueOf(extendCostTextField_.getText().trim());
		}		
		
		/**
		 * Parses all five fields before writing anything, so a parse failure leaves the dynamic
		 * property store unchanged.
		 */
		public CostFunction generateCostFunction() {
			try {
				double create = getCreateCost();
				double extend = getExtendCost();				
				double match = getMatchCost();
				double transition = getTransitionCost();
				double transversion = getTransversionCost();
				
				// Records the accepted values under the same keys the PropertyStore constructor
				// and static createGUI read back.
				dynamicPropertyStore_.set(CREATE_COST_PROPERTY_NAME, create);
				dynamicPropertyStore_.set(EXTEND_COST_PROPERTY_NAME, extend);
				dynamicPropertyStore_.set(TRANSITION_COST_PROPERTY_NAME, transition);
				dynamicPropertyStore_.set(TRANSVERSION_COST_PROPERTY_NAME, transversion);
				dynamicPropertyStore_.set(SAME_COST_PROPERTY_NAME, match);
				
				return new YangCodonSOPCostFunction(create, extend, match, transition, transversion);
			} catch (NumberFormatException e) {
				// this should not happen
				throw new RuntimeException("Assertion error : generateCostFunction() called on invalid data");
			}
		}
	}
}
