/*
 * Scores nucleotide alignments by sum of pairs, charging one cost for identical bases, one for
 * transitions, one for transversions, and separate costs for opening and extending gaps. Each
 * constructor turns the three base costs into a square table over every IUPAC state with
 * createBase, and assessGlobal passes that table and the gap costs to GeneralSOPUtil. The costs
 * are read from and written back to a PropertyStore under fixed keys; store recovers them from
 * cells [0][0], [0][2] and [0][1], so those cells must keep their meaning. A nested panel edits
 * the five costs, checks that they parse, writes them to the dynamic store and builds a new
 * instance.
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

import pal.datatype.AmbiguousDataType;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.Nucleotides;
import pal.datatype.TransitionPenaltyTable;

import pebble.molevol.ProgressivePairwiseAligner;
import pebble.util.CountTracker;

public class TransitionTransversionSOPCostFunction implements
		CostFunction,
		TransitionPenaltyTable {

	static final String DESCRIPTION = "A Sum of Pairs cost function specifically for Nucleotides, based on separate costs for transitions versus transversions. <br><i>Currently gives incorrect result on IUPAC Nucleotides.</i>";

	static int RESIDUE = 0,
			START_GAP = -1,
			GENERAL_GAP = 1;

	/**
	 * Used by the no-argument constructor and, through the *_DEFAULT_VALUE fields, as the fallback
	 * whenever a PropertyStore lacks a key.
	 */
	static final int 
		DEFAULT_CREATE_COST = 8,
		DEFAULT_EXTEND_COST = 3,
		DEFAULT_SAME_COST = 0,
		DEFAULT_TRANSITION_COST = 4,
		DEFAULT_TRANSVERSION_COST = 1;

	/**
	 * One tracker per instance, handed to GeneralSOPUtil on every assessGlobal call, so it is
	 * shared by all assessments made with this object.
	 */
	private final CountTracker ct_ = new CountTracker();
	private final double createCost_, extendCost_;
	/**
	 * Indexed by IUPAC state in both dimensions; rows and columns 0 to 3 are the four specific
	 * bases, and the rest are averages built from them.
	 */
	private final double[][] baseCosts_;
	@SuppressWarnings("unused")
    private final boolean global_ = true;

	/**
	 * Keys used when costs are read from or written to a PropertyStore; each paired default is
	 * what getDouble returns when the key is absent.
	 */
	private static String CREATE_COST_PROPERTY_NAME = "create";
	private static double CREATE_COST_DEFAULT_VALUE = DEFAULT_CREATE_COST;
	private static String EXTEND_COST_PROPERTY_NAME = "extend";
	private static double EXTEND_COST_DEFAULT_VALUE = DEFAULT_EXTEND_COST;
	private static String SAME_COST_PROPERTY_NAME = "same";
	private static double SAME_COST_DEFAULT_VALUE = DEFAULT_SAME_COST;
	private static String TRANSITION_COST_PROPERTY_NAME = "transition";
	private static double TRANSITION_COST_DEFAULT_VALUE = DEFAULT_TRANSITION_COST;
	private static String TRANSVERSION_COST_PROPERTY_NAME = "transversion";
	private static double TRANSVERSION_COST_DEFAULT_VALUE = DEFAULT_TRANSVERSION_COST;

	private static String GLOBAL_PROPERTY_NAME = "global";

	/**
	 * Cached display name, built once by updateName in the main constructor.
	 */
	String name_;

	/**
	 * Reads all five costs from the store, falling back to the defaults for any missing key.
	 */
	protected TransitionTransversionSOPCostFunction(PropertyStore ps) {
		this(ps.getDouble(CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE),
			ps.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
			ps.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE),
			ps.getDouble(TRANSITION_COST_PROPERTY_NAME, TRANSITION_COST_DEFAULT_VALUE),
			ps.getDouble(TRANSVERSION_COST_PROPERTY_NAME, TRANSVERSION_COST_DEFAULT_VALUE)
		);
	}

	public TransitionTransversionSOPCostFunction() {
		this(
			DEFAULT_CREATE_COST,
			DEFAULT_EXTEND_COST,
			DEFAULT_SAME_COST,
			DEFAULT_TRANSITION_COST,
			DEFAULT_TRANSVERSION_COST
		);
	}
	/**
	 * The other constructors delegate here; the table is built once and never changed afterwards.
	 */
	public TransitionTransversionSOPCostFunction(double createCost, double extendCost, double sameCost, double transitionCost, double transversionCost) {
		super();

		createCost_ = createCost;
		extendCost_ = extendCost;
		baseCosts_ = createBase(sameCost, transitionCost, transversionCost);

		// Must follow the table assignment, because updateName reads cells of baseCosts_.
		updateName();
	}

	public String getDescription(){
		return DESCRIPTION;
	}
	/**
	 * With the defaults (match 0, transition 4, transversion 1), base[0][1] is 1, base[0][2] is 4
	 * and base[0][0] is 0. The table size comes from the IUPAC state count, not from the four
	 * bases.
	 */
	protected final static double[][] createBase(double match, double transition, double transversion){
		IUPACNucleotides nucleotides = IUPACNucleotides.DEFAULT_INSTANCE;
		double[][] base = new double[nucleotides.getNumStates()][nucleotides.getNumStates()];

		int i, j;
		
		// Every specific pair starts as a transversion; the diagonal and the transition pairs are
		// overwritten below, so this loop must run first.
		for(i=0; i<4; i++){
			for(j=0; j<4; j++){
				base[i][j] = transversion;
			}
		}
		base[3][3] = 
			base[2][2] = 
				base[1][1] = 
					base[0][0] = match;
		// Pairs 0-2 and 1-3, in both directions, are the only transition cells.
		base[3][1] =
			base[1][3] =
				base[2][0] =
					base[0][2] = transition;



		// Ambiguous rows and columns are derived from the four-base block just filled, so this
		// call must come last.
		fillInRest(nucleotides, base);


		return base;
	}
	/**
	 * Each ambiguous state j (index 4 and up) is paired with every state i up to j, in both
	 * directions. This must run only after the four specific bases are filled in, because the
	 * averages read that block.
	 */
	private static final void fillInRest(AmbiguousDataType nucleotides, double[][] base){
		int i,j;
		for(j=4; j<base.length; j++){
			for(i=0; i<=j; i++){
				// ambiguous states score the average over their specific states
				base[i][j] = averageScore(base, nucleotides.getSpecificStates(j), nucleotides.getSpecificStates(i));
				// The mirror cell swaps the argument order, so row states come from i and column
				// states from j. Because i runs up to j, an ambiguous state is also averaged
				// against itself: a code covering bases 0 and 2 scores (0+4+4+0)/4 = 2 against
				// itself with the defaults, not the match cost.
				base[j][i] = averageScore(base, nucleotides.getSpecificStates(i), nucleotides.getSpecificStates(j));
			}
		}
	}
	/**
	 * Averages base over every pairing of a state from a (row) with a state from b (column). For
	 * example, a={0} and b={0,2} gives (0+4)/2 = 2. If either array is empty, the result is 0.0/0,
	 * which is NaN.
	 */
	private static final double averageScore(double[][] base, int[] a, int[] b){
		int i, j;
		double sum = 0;

		for(i=0; i<a.length; i++){
			for(j=0; j<b.length; j++){
				sum += base[a[i]][b[j]];
			}
		}

		return sum/(a.length*b.length);
	}
	/**
	 * Uses the same keys and defaults as the PropertyStore constructor, but builds only the base
	 * table.
	 */
	protected final static double[][] createBase(PropertyStore ps){
		return createBase(
				ps.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE),
				ps.getDouble(TRANSITION_COST_PROPERTY_NAME, TRANSITION_COST_DEFAULT_VALUE),
				ps.getDouble(TRANSVERSION_COST_PROPERTY_NAME, TRANSVERSION_COST_DEFAULT_VALUE)
		);
	}
	
	/**
	 * Writes only the three base costs, taking them from one representative cell each: [0][0] for
	 * a match, [0][2] for a transition and [0][1] for a transversion.
	 */
	protected final static void store(PropertyStore ps, double[][] base ){
		ps.set( 
			TRANSITION_COST_PROPERTY_NAME,
			base[0][2]
		);
		ps.set(
			TRANSVERSION_COST_PROPERTY_NAME,
			base[0][1]
		);
		ps.set(
			SAME_COST_PROPERTY_NAME,
			base[0][0]
		);
	}
	/**
	 * Writes all five costs, so a later PropertyStore constructor call rebuilds an equal table. It
	 * also records the global flag as true.
	 */
	public void save(PropertyStore ps){
		ps.set(
			CREATE_COST_PROPERTY_NAME, 
			createCost_
		);
		ps.set(
			EXTEND_COST_PROPERTY_NAME,
			extendCost_
		);
		ps.set(
			GLOBAL_PROPERTY_NAME,
			true
		);

		store(ps, baseCosts_);
	}

	public String getTypeID(){
		return "tstv";
	}


	/**
	 * The order is create, extend, same, transition, transversion; with the defaults this gives
	 * "TsTv (8.0, 3.0, 0.0, 4.0, 1.0)".
	 */
	private void updateName(){
		name_ = new StringBuffer().
			append("TsTv (").
			append(createCost_).
			append(", ").
			append(extendCost_).
			append(", ").
			append(baseCosts_[0][0]).
			append(", ").
			append(baseCosts_[0][2]).
			append(", ").
			append(baseCosts_[0][1]).
			append(")").
			toString()
		;
	}

	public String getName(){
		return name_;
	}

	/**
	 * Asks the callback for nucleotide-coded rows and its gap code, then always scores globally.
	 */
	public double assess(Callback callback) {
		int[][] data = callback.getData(DataType.NUCLEOTIDES);
		int gapState = callback.getGapState();
		
		return this.assessGlobal(data, gapState);

	}
	
	public double assessLocal(int[][] data, int gapState) {
		return(0.0);
	}

	public double assessGlobal(int[][] data, int gapState) {
		return GeneralSOPUtil.assessGlobal
				(ct_, baseCosts_, data, gapState, createCost_, extendCost_);
	}

	/**
	 * Passes this object, which also serves as the penalty table, together with the gap costs.
	 */
	public ProgressivePairwiseAligner generateProgressivePairwiseAligner() {
		return new ProgressivePairwiseAligner(this, createCost_, extendCost_);
	}
	
	
	public DataType getDataType() {
		return Nucleotides.DEFAULT_INSTANCE;
	}
	
	/**
	 * Direct table lookup; both states must be below the IUPAC state count, or the array access
	 * throws.
	 */
	public double penalty( int state1, int state2 ) {
		return baseCosts_[state1][state2];
	}

	public CostFunction.GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean editable) {
		TransitionTransversionSOPGUI gui = new TransitionTransversionSOPGUI(
				guiFactory,
				dynamicPropertyStore,
				createCost_,
				extendCost_,
				baseCosts_,
				editable
		);

		return gui;
	}

	/**
	 * Reuses the old panel only if it is this class with the same editability, and refreshes its
	 * fields with this instance's costs. Editability is fixed when a panel is built, so a mismatch
	 * needs a new one.
	 */
	public CostFunction.GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean editable, CostFunction.GUI old) {
		if( old instanceof TransitionTransversionSOPGUI ){
			TransitionTransversionSOPGUI oldGui = (TransitionTransversionSOPGUI) old;

			if( oldGui.isEditable() == editable ){
				oldGui.update(
						createCost_,
						extendCost_,
						baseCosts_
				);

				return oldGui;
			}
		}

		TransitionTransversionSOPGUI gui = new TransitionTransversionSOPGUI(
				guiFactory,
				dynamicPropertyStore,
				createCost_,
				extendCost_,
				baseCosts_,
				editable
		);

		return gui;
	}

	/**
	 * Builds a panel from values in the dynamic store rather than from an instance.
	 */
	public static CostFunction.GUI createGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean editable) {
		return new TransitionTransversionSOPGUI(
				guiFactory,
				dynamicPropertyStore,
				editable
		);
	}

	/**
	 * Five text fields, one per cost. Text changes re-run the validity check, and pressing Enter
	 * fires "Okay!" only when every field parses.
	 */
	private static class TransitionTransversionSOPGUI extends ValidInputPanel implements CostFunction.GUI, TextListener, ActionListener {

		static final int TEXT_FIELD_LENGTH = 5;

		CeblTextObject createCostTextField_, extendCostTextField_, matchCostTextField_, transitionCostTextField_, transversionCostTextField_;
		boolean editable_ = true;
		/**
		 * Receives the parsed costs each time generateCostFunction succeeds.
		 */
		PropertyStore dynamicPropertyStore_;

		public TransitionTransversionSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean editable) {
			this(
					guiFactory,
					dynamicPropertyStore,
					dynamicPropertyStore.getDouble( CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE),
					dynamicPropertyStore.getDouble( EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
					dynamicPropertyStore.getDouble( SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE),
					dynamicPropertyStore.getDouble( TRANSITION_COST_PROPERTY_NAME, TRANSITION_COST_DEFAULT_VALUE),
					dynamicPropertyStore.getDouble( TRANSVERSION_COST_PROPERTY_NAME, TRANSVERSION_COST_DEFAULT_VALUE),
					editable
					);
		}

		/**
		 * Unpacks the table through the same three cells that store reads.
		 */
		public TransitionTransversionSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, double create, double extend, double[][] baseCosts, boolean editable) {
			this(
					guiFactory,
					dynamicPropertyStore,
					create, 
					extend,
					baseCosts[0][0],
					baseCosts[0][2],
					baseCosts[0][1],
					editable
				);
		}
		public TransitionTransversionSOPGUI(
				GuiComponentFactory guiFactory, 
				PropertyStore dynamicPropertyStore,
				double create, 
				double extend,
				double same, 
				double transition, 
				double transversion, 
				boolean editable) {
			super(4);

			dynamicPropertyStore_ = dynamicPropertyStore;

			createCostTextField_ = guiFactory.createTextField("" + create, TEXT_FIELD_LENGTH, this);
			extendCostTextField_ = guiFactory.createTextField("" + extend, TEXT_FIELD_LENGTH, this);
			matchCostTextField_ = guiFactory.createTextField("" + same, TEXT_FIELD_LENGTH, this);
			transitionCostTextField_ = guiFactory.createTextField("" + transition, TEXT_FIELD_LENGTH, this);
			transversionCostTextField_ = guiFactory.createTextField("" + transversion, TEXT_FIELD_LENGTH, this);

			// Enter in any field reaches actionPerformed.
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

			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(3,3,3,3);

			// With gridy left relative, each component goes below the previous one in its column,
			// so the labels and fields must be added in the same order for each label to share a
			// row with its field.
			add(guiFactory.createLabel("Create Cost:"), gbc);
			add(guiFactory.createLabel("Extend Cost:"), gbc);
			add(guiFactory.createLabel("Transition Cost:"), gbc);
			add(guiFactory.createLabel("Transversion Cost:"), gbc);
			add(guiFactory.createLabel("Match Cost:"), gbc);
			gbc.gridx = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			add(createCostTextField_, gbc);
			add(extendCostTextField_, gbc);
			add(transitionCostTextField_, gbc);
			add(transversionCostTextField_, gbc);
			add(matchCostTextField_, gbc);

			// Set before checkValidity, which parses only when the panel is editable.
			editable_ = editable;

			// Reports the initial validity, so listeners know at once whether the starting values
			// parse.
			checkValidity();
		}

		public String getDescription() {
			return DESCRIPTION;
		}

		public boolean isEditable() {
			return editable_;
		}

		public void actionPerformed(ActionEvent event) {
			if (isValidInput()) {
				fireActionEvent("Okay!");
			}
		}
		private void update(CeblLabel label, CeblTextObject textObject, double value){
			label.setText(""+value);
			textObject.setText(""+value);
		}
		public void update(double create, double extend, double[][] baseCosts){
			this.update(create, extend, baseCosts[0][0], baseCosts[0][2], baseCosts[0][1]);
		}
		/**
		 * Only the text changes here; parsing happens later in checkValidity or
		 * generateCostFunction.
		 */
		public void update(double create, double extend, double same, double transition, double transversion){
			createCostTextField_.setText("" + create);
			extendCostTextField_.setText("" + extend);
			matchCostTextField_.setText("" + same);
			transitionCostTextField_.setText("" + transition);
			transversionCostTextField_.setText("" + transversion);
		}

		public void textValueChanged(TextEvent event) {
			checkValidity();
		}

		/**
		 * A read-only panel always reports valid without parsing its fields.
		 */
		private void checkValidity() {
			boolean valid = true;

			// if editable, check that values are numeric.
			if (editable_) {
				/*
				 * try and parse everything; if an exception is thrown, the value
				 * is invalid.
				 */
				try {
					getCreateCost();
					getExtendCost();
					getTransitionCost();
					getTransversionCost();
					getMatchCost();
				}
				catch (NumberFormatException e) {
					// values not valid
					valid = false;
				}
			}

			fireValidityEvent(valid);
		}

		/**
		 * Trims surrounding spaces before parsing; empty or non-numeric text throws
		 * NumberFormatException.
		 */
		private double getCreateCost() throws NumberFormatException {
			return (Double.valueOf(createCostTextField_.getText().trim())).doubleValue();
		}
		
		private double getMatchCost() throws NumberFormatException {
			return (Double.valueOf(matchCostTextField_.getText().trim())).doubleValue();
		}

		private double getTransitionCost() throws NumberFormatException {
			return (Double.valueOf(transitionCostTextField_.getText().trim())).doubleValue();
		}

		private double getTransversionCost() throws NumberFormatException {
			return (Double.valueOf(transversionCostTextField_.getText().trim())).doubleValue();
		}

		private double getExtendCost() throws NumberFormatException {
			return (Double.valueOf(extendCostTextField_.getText().trim())).doubleValue();
		}

		/**
		 * Precondition: every field must parse, because a parse failure is rethrown as a
		 * RuntimeException rather than reported.
		 */
		public CostFunction generateCostFunction() {
			try {
				double create = this.getCreateCost();
				double extend = this.getExtendCost();
				double match = this.getMatchCost();
				double transition = this.getTransitionCost();
				double transversion = this.getTransversionCost();
				
				// All five values are parsed before any is written, so a bad field leaves the
				// store unchanged.
				dynamicPropertyStore_.set(CREATE_COST_PROPERTY_NAME, create);
				dynamicPropertyStore_.set(EXTEND_COST_PROPERTY_NAME, extend);
				dynamicPropertyStore_.set(TRANSITION_COST_PROPERTY_NAME, transition);
				dynamicPropertyStore_.set(TRANSVERSION_COST_PROPERTY_NAME, transversion);
				dynamicPropertyStore_.set(SAME_COST_PROPERTY_NAME, match);

				return new TransitionTransversionSOPCostFunction(create, extend, match, transition, transversion);
			}
			catch (NumberFormatException e) {
				//should have been checked before invoking this method
				throw new RuntimeException("Assertion error : generateCostFunction() called on invalid data");
			}
		}
	}

}
