/*
 * Scores a multiple alignment as a sum of pairwise costs. Each pair of rows pays a match or
 * mismatch cost per column where both hold residues, and an affine create or extend cost where one
 * holds a gap opposite the other's residue. assess fetches the rows in the configured data type
 * and runs the global scorer, which walks columns left to right. The scorer tallies residue states
 * in the shared CountTracker and keeps per-row gap run lengths across columns. The same costs feed
 * penalty, used through TransitionPenaltyTable by the progressive pairwise aligner, and are read
 * from and written to a PropertyStore. A nested panel edits the four costs and the data type,
 * validating input before building a new cost function.
 */
package pebble.alignment;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.AminoAcids;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.TransitionPenaltyTable;

import pebble.molevol.ProgressivePairwiseAligner;
import pebble.util.CountTracker;

/**
 * Sum of Pairs cost function with match/mismatch costs and affine gap costs.
 */

public class SimpleSOPCostFunction implements CostFunction, TransitionPenaltyTable {

		private static final int RESIDUE = 0;
		private static final int NO_PREVIOUS_GAP = 0;
		private static final int START_GAP = -1;
		private static final int GENERAL_GAP = 1;
		private static final int ODD_GAP = 2;
		private static final int EVEN_GAP = 3;

		static final String DESCRIPTION = "A general, yet simple Sum of Pairs cost function for Nucleotides, Amino Acids, or Codons."
				+ " <br><i>Currently gives incorrect result on IUPAC Nucleotides.</i>";

		/**
		 * Reused by every assessGlobal call and reset per column, so calls on one instance share
		 * it and must not overlap.
		 */
		CountTracker ct_ = new CountTracker();

		double createCost_;

		double extendCost_;

		double differentCost_;
		double sameCost_;
		boolean global_ = true;

		int type_;

		String name_;

		private static String TYPE_PROPERTY_NAME = "type";
		private static int TYPE_DEFAULT_VALUE = DataType.NUCLEOTIDES;
		private static String CREATE_COST_PROPERTY_NAME = "create";
		private static double CREATE_COST_DEFAULT_VALUE = 10;
		private static String EXTEND_COST_PROPERTY_NAME = "extend";
		private static double EXTEND_COST_DEFAULT_VALUE = 3;
		private static String SAME_COST_PROPERTY_NAME = "same";
		private static double SAME_COST_DEFAULT_VALUE = 0;
		private static String DIFFERENT_COST_PROPERTY_NAME = "different";
		private static double DIFFERENT_COST_DEFAULT_VALUE = 4;
		private static String GLOBAL_PROPERTY_NAME = "global";

		public SimpleSOPCostFunction(PropertyStore ps) {
				// Missing properties fall back to the defaults. The values are passed in
				// constructor argument order, with different before same.
				this(ps.getInt(TYPE_PROPERTY_NAME, TYPE_DEFAULT_VALUE),
						ps.getDouble(CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE),
						ps.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
						ps.getDouble(DIFFERENT_COST_PROPERTY_NAME, DIFFERENT_COST_DEFAULT_VALUE),
						ps.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE));
		}

		public SimpleSOPCostFunction(int type, double createCost, double extendCost, double differentCost, double sameCost) {
				type_ = type;
				createCost_ = createCost;
				extendCost_ = extendCost;
				differentCost_ = differentCost;
				sameCost_ = sameCost;

				// The name lists the four costs in argument order, e.g. Simple (10.0, 3.0, 4.0,
				// 0.0) for the defaults.
				this.name_ = "Simple (" + createCost + ", " + extendCost + ", " + differentCost + ", " + sameCost + ")";
		}

		public void save(PropertyStore ps) {
				ps.set(TYPE_PROPERTY_NAME, type_);
				ps.set(CREATE_COST_PROPERTY_NAME, createCost_);
				ps.set(EXTEND_COST_PROPERTY_NAME, extendCost_);
				ps.set(SAME_COST_PROPERTY_NAME, sameCost_);
				ps.set(DIFFERENT_COST_PROPERTY_NAME, differentCost_);
				ps.set(GLOBAL_PROPERTY_NAME, global_);
		}

		public String getTypeID() {
				return "simple";
		}

		public String getName() {
				return name_;
		}

		public double assess(Callback callback) {
				// getData receives type_, so the rows come in this function's data type; gapState
				// is the value those rows use for a gap.
				int[][] data = callback.getData(type_);
				int gapState = callback.getGapState();
				if (global_) {
						return assessGlobal(data, gapState);
				} else {
						return assessLocal(data, gapState);
				}
		}

		public String getDescription() {
				return DESCRIPTION;
		}

		public double assessLocal(int[][] data, int gapState) {
				return 0; // local assessment is not implemented
		}

		public ProgressivePairwiseAligner generateProgressivePairwiseAligner() {
				// Hands over this object as the penalty table along with the unscaled create and
				// extend costs.
				return new ProgressivePairwiseAligner(this, createCost_, extendCost_);
		}

		public DataType getDataType() {
				// Any type other than nucleotides or amino acids is treated as codons.
				switch (type_) {
						case DataType.NUCLEOTIDES:
								return IUPACNucleotides.DEFAULT_INSTANCE;
						case DataType.AMINO_ACIDS:
								return AminoAcids.DEFAULT_INSTANCE;
						default:
								return Codons.DEFAULT_INSTANCE;
				}
		}

		public double penalty(int stateA, int stateB) {
				if (stateA == stateB) {
						return sameCost_;
				}
				return differentCost_;
		}

		public double assessGlobal(int[][] data, int gapState) {
				double total = 0;

				// Rows must be equal-length arrays; data[0] gives the column count, so an empty
				// data array fails here.
				int width = data[0].length;
				int height = data.length;

				// gapGapLengths[i] is the length of row i's current gap run, counting only columns
				// before the one being processed. residueGapLengths[i] is, at a residue column,
				// the length of the gap run that ended just before it, and 0 at a gap column.
				int[] gapGapLengths = new int[height];
				int[] residueGapLengths = new int[height];

				boolean[] isGap = new boolean[height];

				// Gap costs are doubled because each gap-residue pair is counted once below, while
				// match and mismatch pairs are counted twice; the final halving leaves every pair
				// at its real cost.
				double adjustedCreate = createCost_ * 2;
				double adjustedExtend = extendCost_ * 2;

				for (int i = 0; i < height; i++) {
						gapGapLengths[i] = 0;
						residueGapLengths[i] = 0;
				}

				for (int k = 0; k < width; k++) {
						// insert all residue states from this column into ct_ and update the gap lengths
						ct_.reset();
						int count = 0;
						for (int i = 0; i < height; i++) {
								int state = data[i][k];
								boolean isAGap = state == gapState;
								isGap[i] = isAGap;
								if (isAGap) {
										residueGapLengths[i] = 0;
								} else {
										ct_.add(data[i][k], 1);
										count++;
										// The just-ended run is recorded before it is cleared, so
										// gap rows in this column can compare their own run
										// against it.
										residueGapLengths[i] = gapGapLengths[i];
										gapGapLengths[i] = 0;
								}
						}
						// go through ct_ and add all match and mismatch costs
						int numberOfBins = ct_.getNumberOfBins();
						for (int i = 0; i < numberOfBins; i++) {
								int binCount = ct_.getCount(i);
								if (binCount != 0) {
										// Summed over bins, this counts ordered pairs, so each
										// unordered pair is counted twice. For column A, A, C, bin
										// A gives 2d + 2s and bin C gives 2d, a total of 4d + 2s.
										// Halved at the end, that is 2d + s: one AA match and two
										// AC mismatches. Gap rows are not in count, so gaps add
										// nothing here.
										double toAdd = differentCost_ * binCount * (count - binCount) + sameCost_ * binCount * (binCount - 1);
										total += toAdd;
								}
						}

						// go through the gaps and add all '-' pairwise costs
						for (int sequence = 0; sequence < height; sequence++) {
								if (isGap[sequence]) {
										// sum gaps across from residues
										int gapLength = gapGapLengths[sequence];
										int create = 0;
										int extend = 0;
										for (int residue = 0; residue < height; residue++) {
												if (!isGap[residue]) {
														// A residue row whose preceding gap run was at least
														// as long had a gap of its own in every earlier
														// column of this gap. Those gap-gap columns drop out
														// of the pair, so the gap is new for it and pays
														// create. E.g. rows A--C and A-AC: at column 2,
														// gapLength is 1 and the other row's
														// residueGapLengths is 1, so it pays create.
														// Otherwise the pair already had this gap opposite a
														// residue, so it pays extend.
														if (residueGapLengths[residue] < gapLength) {
																extend++;
														} else {
																create++;
														}
												}
										}
										// The run grows only after the comparison, so the
										// comparison sees the length before this column.
										gapGapLengths[sequence]++;
										total += create * adjustedCreate + extend * adjustedExtend;
								}
						}
				}
				// Halving turns the double-counted match and mismatch sums and the doubled gap
				// costs back into single per-pair costs.
				return total / 2;
		}

		public CostFunction.GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, boolean edit) {
				SimpleSOPGUI gui = new SimpleSOPGUI(guiFactory, dynamicProperties, type_, createCost_, extendCost_, differentCost_, sameCost_, edit);
				return gui;
		}

		public CostFunction.GUI createGui(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, boolean edit, CostFunction.GUI old) {
				// The old panel is reused only when it is a SimpleSOPGUI with the same
				// editability, since editability decides whether it shows a choice or a label;
				// otherwise a new panel is built.
				if ((old instanceof SimpleSOPGUI)) {
						SimpleSOPGUI sOld = (SimpleSOPGUI) old;
						if (sOld.isEditable() == edit) {
								sOld.update(type_, createCost_, extendCost_, differentCost_, sameCost_);
								return sOld;
						}
				}
				SimpleSOPGUI gui = new SimpleSOPGUI(guiFactory, dynamicProperties, type_, createCost_, extendCost_, differentCost_, sameCost_, edit);
				return gui;
		}

		/**
		 * The panel is seeded from dynamicPropertyStore, using the defaults for missing keys.
		 */
		public static CostFunction.GUI createGUI(GuiComponentFactory guiFactory, PropertyStore dynamicPropertyStore, boolean edit) {
				return new SimpleSOPGUI(guiFactory, dynamicPropertyStore, edit);
		}

		private static class SimpleSOPGUI extends ValidInputPanel implements CostFunction.GUI, TextListener, ActionListener {

				static final String[] BASE_CHOICES = {"Nucleotide", "Amino Acid", "Codon"};
				/**
				 * Maps a choice index to a type code, and getIndex/getLabel give the reverse.
				 * Codes other than DataType.AMINO_ACIDS and DataType.CODONS display as
				 * nucleotides, while getDataType treats anything but DataType.NUCLEOTIDES and
				 * DataType.AMINO_ACIDS as codons.
				 */
				static final int[] BASE_TYPES = {DataType.NUCLEOTIDES, DataType.AMINO_ACIDS, DataType.CODONS};

				CeblTextObject createCostTextField_;
				CeblTextObject extendCostTextField_;
				CeblTextObject differentCostTextField_;
				CeblTextObject sameCostTextField_;

				CeblLabel baseLabel_ = null;
				CeblChoice baseChoice_ = null;

				boolean editable_ = true;

				PropertyStore dynamicProperties_;

				public SimpleSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, boolean editable) {
						this(guiFactory, dynamicProperties,
								dynamicProperties.getInt(TYPE_PROPERTY_NAME, TYPE_DEFAULT_VALUE),
								dynamicProperties.getDouble(CREATE_COST_PROPERTY_NAME, CREATE_COST_DEFAULT_VALUE),
								dynamicProperties.getDouble(EXTEND_COST_PROPERTY_NAME, EXTEND_COST_DEFAULT_VALUE),
								dynamicProperties.getDouble(DIFFERENT_COST_PROPERTY_NAME, DIFFERENT_COST_DEFAULT_VALUE),
								dynamicProperties.getDouble(SAME_COST_PROPERTY_NAME, SAME_COST_DEFAULT_VALUE), editable);
				}

				public SimpleSOPGUI(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, int type, double create, double extend,
						double different, double same, boolean editable) {
						super(4);
						dynamicProperties_ = dynamicProperties;

						createCostTextField_ = guiFactory.createTextField("" + create, this);
						extendCostTextField_ = guiFactory.createTextField("" + extend, this);
						differentCostTextField_ = guiFactory.createTextField("" + different, this);
						sameCostTextField_ = guiFactory.createTextField("" + same, this);

						// An action event from any of the four fields reaches actionPerformed,
						// which fires only when all costs parse.
						createCostTextField_.addActionListener(this);
						extendCostTextField_.addActionListener(this);
						differentCostTextField_.addActionListener(this);
						sameCostTextField_.addActionListener(this);

						createCostTextField_.setEditable(editable);
						extendCostTextField_.setEditable(editable);
						differentCostTextField_.setEditable(editable);
						sameCostTextField_.setEditable(editable);

						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = 0;
						gbc.anchor = GridBagConstraints.EAST;
						gbc.insets = new Insets(3, 3, 3, 3);

						// Labels go in column 0 and fields in column 1 with no row given, so each
						// lands below the previous one in its column. Labels and fields must be
						// added in the same order to line up.
						add(guiFactory.createLabel("Create Cost:"), gbc);
						add(guiFactory.createLabel("Extend Cost:"), gbc);
						add(guiFactory.createLabel("Mismatch Cost:"), gbc);
						add(guiFactory.createLabel("Match Cost:"), gbc);
						add(guiFactory.createLabel("Base:"), gbc);

						gbc.gridx = 1;
						gbc.anchor = GridBagConstraints.WEST;
						gbc.fill = GridBagConstraints.BOTH;

						add(createCostTextField_, gbc);
						add(extendCostTextField_, gbc);
						add(differentCostTextField_, gbc);
						add(sameCostTextField_, gbc);

						// An editable panel gets a choice for the type; a read-only panel shows a
						// fixed label instead.
						if (editable) {
								baseChoice_ = guiFactory.createChoice(BASE_CHOICES, getIndex(type));
								add(baseChoice_, gbc);
						} else {
								baseLabel_ = guiFactory.createLabel(5, getLabel(type));
								add(baseLabel_, gbc);
						}


						// Set before checkValidity, which reads it, so read-only panels report
						// valid without parsing.
						editable_ = editable;
						checkValidity();
				}

				public boolean isEditable() {
						return editable_;
				}

				public void actionPerformed(ActionEvent ae) {
						if (isValidInput()) {
								fireActionEvent("Okay!");
						}
				}

				public String getDescription() {
						return DESCRIPTION;
				}

				private int getIndex(int type) {
						switch (type) {
								case DataType.AMINO_ACIDS:
										return 1;
								case DataType.CODONS:
										return 2;
								default:
										return 0;
						}
				}

				private String getLabel(int type) {
						switch (type) {
								case DataType.AMINO_ACIDS:
										return "Amino Acids";
								case DataType.CODONS:
										return "Codons";
								default:
										return "Nucleotides";
						}
				}

				public void update(int type, double create, double extend, double different, double same) {
						createCostTextField_.setText("" + create);
						extendCostTextField_.setText("" + extend);
						differentCostTextField_.setText("" + different);
						sameCostTextField_.setText("" + same);

						// Only one of baseLabel_ and baseChoice_ exists, depending on how the
						// panel was built; validate re-lays out the panel after the label text
						// changes.
						if (baseLabel_ != null) {
								baseLabel_.setText(getLabel(type));
								validate();
						} else {
								baseChoice_.select(getIndex(type));
						}
				}

				public void textValueChanged(TextEvent te) {
						checkValidity();
				}

				private void checkValidity() {

						boolean valid = true;

						// Each getter throws NumberFormatException on text that is not a number,
						// including empty text, which marks the panel invalid.
						if (editable_) {
								try {
										getCreateCost();
										getExtendCost();
										getDifferentCost();
										getSameCost();
								} catch (NumberFormatException e) {
										valid = false;
								}
						}

						fireValidityEvent(valid);

				}

				private double getCreateCost() throws NumberFormatException {
						return Double.valueOf(createCostTextField_.getText().trim()).doubleValue();
				}

				private double getExtendCost() throws NumberFormatException {
						return Double.valueOf(extendCostTextField_.getText().trim()).doubleValue();
				}

				private double getSameCost() throws NumberFormatException {
						return Double.valueOf(sameCostTextField_.getText().trim()).doubleValue();
				}

				private double getDifferentCost() throws NumberFormatException {
						return Double.valueOf(differentCostTextField_.getText().trim()).doubleValue();
				}

				private int getType() {
						// baseChoice_ exists only on editable panels, so this method, and
						// generateCostFunction through it, require one.
						int index = baseChoice_.getSelectedIndex();
						return BASE_TYPES[index];
				}


				public CostFunction generateCostFunction() {
						try {
								int type = getType();

								double create = getCreateCost();
								double extend = getExtendCost();
								double different = getDifferentCost();
								double same = getSameCost();

								// Storing the accepted values lets the static createGUI start from
								// them next time.
								dynamicProperties_.set(TYPE_PROPERTY_NAME, type);
								dynamicProperties_.set(CREATE_COST_PROPERTY_NAME, create);
								dynamicProperties_.set(EXTEND_COST_PROPERTY_NAME, extend);
								dynamicProperties_.set(SAME_COST_PROPERTY_NAME, same);
								dynamicProperties_.set(DIFFERENT_COST_PROPERTY_NAME, different);

								return new SimpleSOPCostFunction(type, create, extend, different, same);
						} catch (NumberFormatException e) {
								// Callers should build only after the panel reported valid input;
								// unparsable text here surfaces as this RuntimeException.
								throw new RuntimeException("Assertion error : generateCostFunction() called on invalid data");
						}
				}
		}

}
