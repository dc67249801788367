/*
 * Scores nucleotide alignments by sum of pairs, using a gap open cost, a gap extend cost and a
 * substitution matrix over every IUPAC nucleotide state. Callers supply only the 4x4 block for the
 * specific bases, and fillInRest derives every ambiguous entry as the mean of the specific costs
 * it covers. Costs come from constructor arguments or from a PropertyStore through createBase, and
 * save and store write them back under the same keys. The nested panel shows and edits one shared
 * match cost and six mismatch costs, reports validity as text changes, and builds a new cost
 * function from its fields while storing them as the next defaults.
 */
package pebble.alignment;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblContainer;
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

/**
 *  A sum of pairs cost function specifically for nucleotides.
 *	<br>
 *  The costs between the four specific bases are configurable. Substitutions involving
 *  the degenerate bases are defined as the average over all possible specific base mappings.
 *  @see IUPACNucleotides
 */
public class NucleotideSOPCostFunction implements CostFunction, TransitionPenaltyTable {
    static final String DESCRIPTION = "A Sum of Pairs cost function specifically for Nucleotides. <br><i>Currently gives incorrect result on IUPAC Nucleotides.</i>";
	static int RESIDUE = 0, START_GAP = -1, GENERAL_GAP = +1;
	static final int DEFAULT_CREATE_COST = 8, DEFAULT_EXTEND_COST = 3;
	/**
	 * Zero on the diagonal and one for every mismatch; rows and columns are indexed by state, and
	 * the constructor copies only these first four.
	 */
	static final double[][] DEFAULT_BASE_COSTS = { 
		{ 0, 1, 1, 1}, 
		{ 1, 0, 1, 1}, 
		{ 1, 1, 0, 1}, 
		{ 1, 1, 1, 0} 
		};
	/**
	 * Handed to every global assessment, so one tracker is shared by all calls on this instance.
	 */
	private final CountTracker ct_ = new CountTracker();
	private final double createCost_, extendCost_;
	private final double [][] baseCosts_;
    /**
     * Selects assessGlobal or assessLocal in assess; it starts true and save writes it under the
     * global key.
     */
    boolean global_ = true;
	
	/**
	 * Keys shared by save, store, createBase and the panel, so renaming one stops earlier stored
	 * values from being read.
	 */
	private static String CREATE_COST_PROPERTY_NAME ="create";
	private static double CREATE_COST_DEFAULT_VALUE =DEFAULT_CREATE_COST;
	private static String EXTEND_COST_PROPERTY_NAME ="extend";
	private static double EXTEND_COST_DEFAULT_VALUE =DEFAULT_EXTEND_COST;
	private static String SAME_COST_PROPERTY_NAME="same";private static double SAME_COST_DEFAULT_VALUE=0.0;
	
	/**
	 * Keys for the six mismatch costs, named by the two state indices; each value is used for both
	 * directions because the matrix is kept symmetric.
	 */
	private static String ZERO_ONE ="zero_one";
	private static String ZERO_TWO ="zero_two";
	private static String ZERO_THREE ="zero_three";
	private static String ONE_TWO ="one_two";
	private static String ONE_THREE ="one_three";
	private static String TWO_THREE ="two_three";
	
	private static String GLOBAL_PROPERTY_NAME ="global";	
	String name_;
	
	/**
	 * Missing keys fall back to 8 and 3 for the gaps and to createBase's defaults for the bases;
	 * createBase already fills the ambiguous part, but the delegate constructor recomputes it from
	 * the copied 4x4 block anyway.
	 */
	protected NucleotideSOPCostFunction(PropertyStore ps){
		this(ps.getDouble(CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE), 
					 ps.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
					 createBase(ps));
	}

	/**
		* Creates a DNA alignment cost function. The default parameters
		* are used.
		* @see #DEFAULT_CREATE_COST
		* @see #DEFAULT_EXTEND_COST
		* @see #DEFAULT_BASE_COSTS
		*/
	public NucleotideSOPCostFunction() {
		this(DEFAULT_CREATE_COST, DEFAULT_EXTEND_COST, DEFAULT_BASE_COSTS);
	}
	
	/** Create a cost function for Nucleotides
	* @param createCost the cost to open a gap.
	* @param extendCost the cost to extend a gap.
	* @param baseCosts the cost of mapping one base to another (only the first 4x4 entries are used).
	*/
	public NucleotideSOPCostFunction(double createCost, double extendCost, double[][] baseCosts){
		createCost_=createCost;
		extendCost_=extendCost;
		// The matrix is sized to every IUPAC state, and only rows and columns 0 to 3 are copied
		// from baseCosts, so its other entries are ignored, while fewer than four rows or columns
		// make arraycopy throw.
		IUPACNucleotides n=IUPACNucleotides.DEFAULT_INSTANCE;
		double[][] base=new double[n.getNumStates()][n.getNumStates()];
		for (int i=0;i<4;i++) {
			System.arraycopy(baseCosts[i], 0, base[i], 0, 4);		}
		fillInRest(n,base);//4 is the first ambiguous
		baseCosts_=base;
		// Must run after baseCosts_ is set, because the name reads the match cost at [0][0].
		updateName();
	}
	
    public String getDescription(){
    return DESCRIPTION;
    }
	
	/**
	 * For each ambiguous state j and each index i up to j, fills both [i][j] and [j][i]. Each read
	 * goes through averageScore into the specific block only, so the order of filling does not
	 * matter.
	 */
	private static final void fillInRest(AmbiguousDataType n,double[][] base) {
		// With the default costs, an ambiguous state covering two specific bases scored against
		// one of them averages 0 and 1 to 0.5, and against itself averages 0, 1, 1 and 0, also to
		// 0.5.
		for (int j=4;j<base.length;j++) {
			for (int i=0;i<=j;i++) {
				base[i][j]=averageScore(base,n.getSpecificStates(j),n.getSpecificStates(i));
				base[j][i]=averageScore(base,n.getSpecificStates(i),n.getSpecificStates(j));
			}
		}
	}

	/**
	 * Mean of base over every (from, to) pair; an empty array on either side makes this 0.0
	 * divided by 0, which gives NaN.
	 */
	private static final double averageScore(double[][] base, int[] from, int[] to) {
		double total=0.0;
		for (int i=0;i<from.length;i++) {
			for (int j=0;j<to.length;j++){
				total+=base[from[i]][to[j]];
			}
		}
		return total/(from.length*to.length);
	}	

	protected static final double[][] createBase(PropertyStore ps){
		IUPACNucleotides n=IUPACNucleotides.DEFAULT_INSTANCE;
		double[][] bc=new double[n.getNumStates()][n.getNumStates()];
		
		double match=ps.getDouble(SAME_COST_PROPERTY_NAME,SAME_COST_DEFAULT_VALUE);
		double[] row0=bc[0];double[] row1=bc[1];double[] row2=bc[2];
		// The chained assignment gives all four bases the same match cost.
		bc[3][3]=row2[2]=row1[1]=row0[0]=match;
		// Each mismatch key defaults to 1 and fills both triangles.
		bc[0][1]=bc[1][0]=ps.getDouble(ZERO_ONE,1);
		bc[0][2]=bc[2][0]=ps.getDouble(ZERO_TWO,1);
		bc[0][3]=bc[3][0]=ps.getDouble(ZERO_THREE,1);
		bc[1][2]=bc[2][1]=ps.getDouble(ONE_TWO,1);
		bc[1][3]=bc[3][1]=ps.getDouble(ONE_THREE,1);
		bc[2][3]=bc[3][2]=ps.getDouble(TWO_THREE,1);		
		fillInRest(n,bc);		
		return bc;
	}
	
	/**
	 * Writes only the upper triangle and [0][0]; createBase rebuilds the rest from symmetry and
	 * the single match key, so per-base match costs or unequal directions are lost on a round
	 * trip.
	 */
	protected static final void store(PropertyStore ps, double[][] base) {
		ps.set(ZERO_ONE,base[0][1]);
		ps.set(ZERO_TWO,base[0][2]);
		ps.set(ZERO_THREE,base[0][3]);
		ps.set(ONE_TWO,base[1][2]);
		ps.set(ONE_THREE,base[1][3]);
		ps.set(TWO_THREE,base[2][3]);
		ps.set(SAME_COST_PROPERTY_NAME,base[0][0]);		
	}	
	public void save(PropertyStore ps){
		ps.set(CREATE_COST_PROPERTY_NAME,createCost_);ps.set(EXTEND_COST_PROPERTY_NAME,extendCost_);
		ps.set(GLOBAL_PROPERTY_NAME,global_);
		store(ps,baseCosts_);
	}
	
	public String getTypeID(){return	"nucleotide";	}
		
		/**
		 * The defaults give "Nucleotide (8.0, 3.0, 0.0)".
		 */
		private void updateName(){name_="Nucleotide ("+createCost_+", "+extendCost_+", "+baseCosts_[0][0]+")";	}
		public String getName(){return name_;	}
		
	/** Implementation of CostFunction */
	public double assess(Callback callback) {
		int[][] data = callback.getData(DataType.NUCLEOTIDES);
		int gapState = callback.getGapState();
		if (global_)return assessGlobal(data, gapState);
else return assessLocal(data,gapState);
	}
	/** Assess a state matrix using a local all versus all method. This is
	* NOT yet implemented and always returns 0.
	*/
	public double assessLocal(int[][] data, int gapState) {
	return 0.0;
	}
	
	/** Assess a state matrix using a global all versus all method. */
	public double assessGlobal(int[][] data, int gapState) {
		// The full IUPAC matrix is passed, so ambiguous states are scored with their averaged
		// costs.
		return GeneralSOPUtil.assessGlobal(ct_, baseCosts_, data, gapState, createCost_, extendCost_);
		}
	
	/** Creates a progressive pairwise aligner on the assumption that the state 
	* ordering is the same in Nucleotides.
	*/
	public ProgressivePairwiseAligner generateProgressivePairwiseAligner(){
		return new ProgressivePairwiseAligner(this, createCost_, extendCost_);
	}
	
	public DataType getDataType() {		return Nucleotides.DEFAULT_INSTANCE;	}
	/**
	 * Direct lookup; a state outside the IUPAC range throws an index exception.
	 */
	public double penalty(int from, int to) { return baseCosts_[from][to]; }
	
	public CostFunction.GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit){
		NucleotideSOPGUI gui=new NucleotideSOPGUI(guiFactory,dynamicPropertyStore,createCost_,extendCost_,baseCosts_,edit);
		return gui;
	}
	public CostFunction.GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit, CostFunction.GUI old) {
		// A previous panel is reused only in the same edit mode, because the editability of its
		// fields and their listeners is fixed at construction.
		if (old instanceof NucleotideSOPGUI) {
			NucleotideSOPGUI sOld=(NucleotideSOPGUI)old;
			if (sOld.isEditable()==edit) {
				sOld.update(createCost_,extendCost_,baseCosts_);
				return sOld;
			}				
		}
		NucleotideSOPGUI gui=new NucleotideSOPGUI(guiFactory,dynamicPropertyStore,createCost_,extendCost_,baseCosts_,edit);
		return gui;
	}
	/**
	 * Builds a panel from the stored defaults without needing an instance.
	 */
	public static CostFunction.GUI createGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit){
		return new NucleotideSOPGUI(guiFactory, dynamicPropertyStore, edit);
	}

	/**
	 * The base block is a 4x4 grid: the match field sits at the top left, the six fields above the
	 * diagonal edit the mismatch costs, the labels below the diagonal mirror them, and the three
	 * match labels fill the rest of the diagonal.
	 */
	static class NucleotideSOPGUI extends ValidInputPanel implements CostFunction.GUI, TextListener, ActionListener {
		static final int TEXT_FIELD_LENGTH=5;
		CeblTextObject createCostTextField_;
		CeblTextObject extendCostTextField_;
		CeblTextObject matchCostTextField_;
		
		CeblTextObject[] baseCostTextfields_;
		CeblLabel[] baseCostLabels_;
		CeblLabel[] matchLabels_;
		boolean editable_=true;
		
		/* The Property Store to get/put default values into */
		PropertyStore dynamicPropertyStore_;
		
		public NucleotideSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean editable) {
			this(guiFactory,dynamicPropertyStore,dynamicPropertyStore.getDouble(CREATE_COST_PROPERTY_NAME,CREATE_COST_DEFAULT_VALUE),dynamicPropertyStore.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),createBase(dynamicPropertyStore), editable);
		}
		
		public NucleotideSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, double create, double extend, double[][] baseCosts, boolean editable) {
			super(4);
			dynamicPropertyStore_=dynamicPropertyStore;
			createCostTextField_=guiFactory.createTextField(""+create, TEXT_FIELD_LENGTH,this);
			extendCostTextField_=guiFactory.createTextField(""+extend, TEXT_FIELD_LENGTH,this);
						
			// Labels and text fields for the base to base costs
			baseCostLabels_=new CeblLabel[6];
			baseCostTextfields_=new CeblTextObject[6];
			matchLabels_=new CeblLabel[3];
			// These labels show the diagonal entries other than [0][0], which has the editable
			// field.
			for (int i=0;i<matchLabels_.length;i++) {
				matchLabels_[i]=guiFactory.createLabel(""+baseCosts[0][0]);
			}
			// This separate listener rewrites all three diagonal labels whenever the match cost
			// changes.
			matchCostTextField_=guiFactory.createTextField(""+baseCosts[0][0],TEXT_FIELD_LENGTH,
				new TextListener() {
					public void textValueChanged(TextEvent te) {
						matchCostChanged();
					}
				});
			for (int i=0;i<6;i++) {
				baseCostLabels_[i]=guiFactory.createLabel("");
				baseCostTextfields_[i]=guiFactory.createTextField("",TEXT_FIELD_LENGTH);
				baseCostTextfields_[i].setEditable(editable);
				// Only an editable panel links each field to its mirrored label below the
				// diagonal.
				if (editable) 
					baseCostTextfields_[i].addTextListener(new MatchupManager(baseCostLabels_[i],baseCostTextfields_[i]));			
			}
			CeblContainer bc=guiFactory.createContainer(4);
			GridBagConstraints gbc=new GridBagConstraints();
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=new Insets(2,2,2,2);
			gbc.weightx=0.0;
			gbc.weighty=0.0;
			gbc.gridy=0;
			
			bc.add(matchCostTextField_,gbc);
			bc.add(baseCostTextfields_[0],gbc);
			bc.add(baseCostTextfields_[1],gbc);
			bc.add(baseCostTextfields_[2],gbc);
			gbc.gridy++;
			bc.add(baseCostLabels_[0],gbc);
			bc.add(matchLabels_[0],gbc);
			bc.add(baseCostTextfields_[3],gbc);
			bc.add(baseCostTextfields_[4],gbc);
			gbc.gridy++;
			bc.add(baseCostLabels_[1],gbc);
			bc.add(baseCostLabels_[3],gbc);
			bc.add(matchLabels_[1],gbc);
			bc.add(baseCostTextfields_[5],gbc);
			gbc.gridy++;
			bc.add(baseCostLabels_[2],gbc);
			bc.add(baseCostLabels_[4],gbc);
			bc.add(baseCostLabels_[5],gbc);
			bc.add(matchLabels_[2],gbc);
			
			// Pressing enter in these fields fires an action event only while all input parses;
			// the base cost fields have no action listener.
			createCostTextField_.addActionListener(this);
			extendCostTextField_.addActionListener(this);
			matchCostTextField_.addActionListener(this);
			
			createCostTextField_.setEditable(editable);
			extendCostTextField_.setEditable(editable);
			matchCostTextField_.setEditable(editable);
			
			// now lay out the main panel
			gbc =new GridBagConstraints();
			gbc.gridx=0;
			gbc.weightx=0.5;
			gbc.anchor=GridBagConstraints.EAST;
			gbc.insets=new Insets(3,3,3,3);
			add(guiFactory.createLabel("Create Cost:"),gbc);
			add(guiFactory.createLabel("Extend Cost:"),gbc);
			gbc.gridx=1;
			gbc.anchor=GridBagConstraints.WEST;
			gbc.fill=GridBagConstraints.NONE;
			add(createCostTextField_,gbc);
			add(extendCostTextField_,gbc);
			gbc.gridx=0;gbc.gridwidth=2;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.anchor=GridBagConstraints.NORTH;
			add(guiFactory.createBordered(bc, guiFactory.createLabel(7,"Base"),false),gbc);			
			editable_=editable;
			// update fills every field before checkValidity sends the first validity event.
			update(create,extend,baseCosts);
			checkValidity();
		}
		public String getDescription(){
    return DESCRIPTION;
    }
		final void matchCostChanged(){
				String text;
				// An unparsable match cost shows "Error" on the diagonal, and checkValidity then
				// marks the panel invalid.
				try {final double matchCost=getMatchCost();text=""+matchCost;}
				catch (NumberFormatException e){text="Error";		}
				for (int i=0;i<matchLabels_.length;i++) matchLabels_[i].setText(text);	
					checkValidity();	
		}
			
		public boolean isEditable(){ return editable_; }
		public void actionPerformed(ActionEvent ae){
			if (isValidInput()){				fireActionEvent("Okay!");			}
		}
		private void update(CeblLabel label, CeblTextObject textObject,double value) {
			label.setText(""+value);textObject.setText(""+value);		}
		public void update(double create, double extend, double[][] base) {
			createCostTextField_.setText(""+create);
			extendCostTextField_.setText(""+extend);	
			matchCostTextField_.setText(""+base[0][0]);
	
			// These labels first show [0][0], [1][1] and [2][2]; after any edit, matchCostChanged
			// sets all three to the single match cost.
			for (int i=0;i<matchLabels_.length;i++) matchLabels_[i].setText(""+base[i][i]);		
			
			update(baseCostLabels_[0], baseCostTextfields_[0], base[0][1]);
			update(baseCostLabels_[1], baseCostTextfields_[1], base[0][2]);
			update(baseCostLabels_[2], baseCostTextfields_[2], base[0][3]);
			update(baseCostLabels_[3], baseCostTextfields_[3], base[1][2]);
			update(baseCostLabels_[4], baseCostTextfields_[4], base[1][3]);
			update(baseCostLabels_[5], baseCostTextfields_[5], base[2][3]);
		}
		public void textValueChanged(TextEvent te) {checkValidity();		}
		
		private void checkValidity(){
			boolean valid=true;
			// A panel that is not editable always reports valid input.
			if (editable_) {
				try	{
					getCreateCost();
					getExtendCost();
					getMatchCost();
					// check that if the base scores are set they are OK
					
					for (int i=0;i<6;i++) getBaseCost(i);
				} catch (NumberFormatException e) {valid=false;	}
			}
			fireValidityEvent(valid);
		}
		private double getCreateCost() throws NumberFormatException {
			return Double.valueOf(createCostTextField_.getText().trim());
		}
		private double getExtendCost() throws NumberFormatException {
			return Double.valueOf(extendCostTextField_.getText().trim());
		}
		private double getMatchCost() throws NumberFormatException {
			return Double.valueOf(matchCostTextField_.getText().trim());
		}
		private double getBaseCost(int index) throws NumberFormatException {
			return Double.valueOf(baseCostTextfields_[index].getText().trim());
		}
		/**
		 * Returns only the 4x4 specific block, symmetric with one match cost; the cost function
		 * constructor derives the ambiguous states.
		 */
		private double[][] generateBaseMatrix() throws NumberFormatException {
			double [][]m=new double[4][4];
			final double matchCost=getMatchCost();
			final double[] row0=m[0];final double[] row1=m[1];final double[] row2=m[2];
			m[3][3]=row2[2]=row1[1]=row0[0]=matchCost;
			
			m[0][1]=m[1][0]=getBaseCost(0);
			m[0][2]=m[2][0]=getBaseCost(1);
			m[0][3]=m[3][0]=getBaseCost(2);
			m[1][2]=m[2][1]=getBaseCost(3);
			m[1][3]=m[3][1]=getBaseCost(4);
			m[2][3]=m[3][2]=getBaseCost(5);
					
			return m;
		}
		/**
		 * Callers must check validity first, since a parse failure here becomes a
		 * RuntimeException; the values are stored as defaults so the next panel built from this
		 * store starts with them.
		 */
		public CostFunction generateCostFunction() {
			try	{
				double create=getCreateCost();
				double extend=getExtendCost();
				// put the new defaults into the property store
				dynamicPropertyStore_.set(CREATE_COST_PROPERTY_NAME,create);
				dynamicPropertyStore_.set(EXTEND_COST_PROPERTY_NAME,extend);
				double [][]base=generateBaseMatrix();
			    NucleotideSOPCostFunction.store(dynamicPropertyStore_,base);
				return new NucleotideSOPCostFunction(create,extend,base);
				
			} catch (NumberFormatException e) {
				throw new RuntimeException("Assertion error : generateCostFunction() called on invalid data");
			}
		}
		class MatchupManager implements TextListener {
			CeblLabel l_;
			CeblTextObject to_;
			public MatchupManager(CeblLabel label,CeblTextObject textObject) {
				l_=label;to_=textObject;
			}
			/**
			 * Shows the parsed value or "Error" in the mirrored label, then rechecks every field.
			 */
			public void textValueChanged(TextEvent te) {
				try	{
					final double score=Double.valueOf(to_.getText().trim());
					l_.setText(""+score);
				} catch (NumberFormatException e){
				l_.setText("Error");				}
				checkValidity();
			}
		}
	}
}
