/*
 * Presents a choice between two codon selection model styles and, below it, a card container
 * holding one settings panel per style, showing only the card for the selected style. Each
 * settings panel re-validates its input on every edit, writes the values it accepts into the
 * shared PropertyStore so they reappear next time, and fires a validity event. The outer panel
 * listens for these events, reads the validity of the panel now shown, and reports it through its
 * Callback. When a solver is needed, the outer panel records the style and asks the selected panel
 * to build an MLSolverFactory from an alignment. The classic style builds one YangCodonModel; the
 * split style builds two rate matrix groups and a split distribution from omega and kappa
 * sub-panels that are each either single or before/after.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;
import pal.math.ConjugateDirectionSearch;
import pal.math.GeneralizedDEOptimizer;
import pal.math.MultivariateMinimum;
import pal.misc.MutableDouble;
import pal.misc.ParameterizedDoubleBundle;
import pal.misc.Utils;
import pal.substmodel.ConstantIndependentSingleSplitDistribution;
import pal.substmodel.PositiveSelectionRateMatrixGroup;
import pal.substmodel.RateMatrixGroup;
import pal.substmodel.SaturatedSingleSplitDistribution;
import pal.substmodel.SingleSplitDistribution;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.VariableIndependentSingleSplitDistribution;
import pal.substmodel.YangCodonModel;

import pebble.eval.MLSolverFactory;
import pebble.eval.TreesearchBasedMLSolverFactory;
import pebble.eval.TreesearchBasedSplitMLSolverFactory;

public class TACSModelPanel extends CeblPanel implements ValidInputListener, Constants {
	
    /**
     * Key for the selected style index. It is read once in the constructor to preselect a
     * checkbox, and written only when a solver factory is generated.
     */
    static final String STYLE_TYPE_PROPERTY = "tacs_style_type";
	
    static final int STYLE_TYPE_DEFAULT_VALUE = 0;
	
	// all the different types of possible styles
    static final int M2 = 0;
    /**
     * Each style constant serves both as the card name (as a string) and as the index into
     * allPanels_. It must therefore equal the position of its label in STYLE_TYPE_NAMES.
     */
    static final int M2_SPLIT = 1;
		
	/**
	 * Label positions must equal NEUTRAL_M1_CLASSIC_MODEL_TYPE (0) and
	 * POSITIVE_M2_CLASSIC_MODEL_TYPE (1), because M2Panel compares the selected checkbox index
	 * against those constants.
	 */
	static final String[] CLASSIC_MODEL_TYPE_NAMES = {"Neutral selection (M1: 0, 1)  ", "Positive selection (M2: 0, 1, >1)  "};
	static final int NEUTRAL_M1_CLASSIC_MODEL_TYPE = 0;
	static final int POSITIVE_M2_CLASSIC_MODEL_TYPE = 1;
	
	/**
	 * The label at index i selects card ""+i and allPanels_[i], so this array, the cards and
	 * allPanels_ must stay in the same order.
	 */
	static final String[] STYLE_TYPE_NAMES = {"Classic (PAML) Selection (M1 & M2)", "Split Positive Selection (M2/2)"};
		
	// from the user interface, we wish to know:
	//
	// the style
    private CeblCheckboxGroup styleCheckboxes_;

	// all the various settings we are changing
	private PropertyStore dynamicProperties_;
		
	// all the various different panels for the models
    private CeblContainer settingsArea_;

    /**
     * Receives a validity report only for user-initiated checks, never during construction.
     */
    private Callback callback_;
    
    // we aggragate the validity of the input
    private boolean isValidInput_ = true;

    // all the panels!
	private final ModelPanel[] allPanels_;
	
    /**
     * The order of steps matters. The style checkbox group is created first with the stored index.
     * Then both panels are built and added as cards, and only then does styleChanged run, because
     * it shows a card by name and indexes allPanels_.
     */
    public TACSModelPanel(Callback callback, GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
        super(6);
		
		callback_ = callback;
		
		// dynamic properties to use and keep track of
		dynamicProperties_ = dynamicProperties;
		
		// The stored index preselects a checkbox. Any later change runs styleChanged(true), which
		// swaps the visible card and notifies the callback.
		styleCheckboxes_ = guiFactory.createCheckboxGroup(
			TACSModelPanel.STYLE_TYPE_NAMES, 
			dynamicProperties.getInt(
				TACSModelPanel.STYLE_TYPE_PROPERTY, 
				TACSModelPanel.STYLE_TYPE_DEFAULT_VALUE),
			GridBagConstraints.VERTICAL, 
			new ItemListener() {	// simple anonomous inner class to handle style change
				public void itemStateChanged(ItemEvent ie) {
					styleChanged(true);
				}
			});
		
        // Holds one child per style and shows a single one by name through show, as a card layout
        // does.
        settingsArea_ = guiFactory.createContainer(5);
		
		M2Panel m2Panel =
			new M2Panel(dynamicProperties, guiFactory);
			
		// The M2Panel constructor has already run its own validity check by now, so this listener
		// only hears about later edits.
		m2Panel.addValidInputListener(this);
			
		// Its listener is registered further down, after the cards are set up. Its constructor's
		// initial check is not heard here either.
		M2SplitPanel m2SplitPanel =
			new M2SplitPanel(dynamicProperties, guiFactory);

		// all the new panels... if you add more then you will need to update this array
		allPanels_ = new ModelPanel[] {
			m2Panel,
			m2SplitPanel
		};
		
		// add the panels to the cards
		settingsArea_.add(guiFactory.createBordered(m2Panel, "M2 Settings"), ""+M2);
		settingsArea_.add(guiFactory.createBordered(m2SplitPanel, "M2/2 Settings"), ""+M2_SPLIT);

		// Passing false updates isValidInput_ from the shown panel without calling the callback
		// while the panel is still being built.
		styleChanged(false);
		
		// title text
		CeblLabel titleLabel = guiFactory.createLabel(
			6,
			"How is the tree treated?");
		
		m2SplitPanel.addValidInputListener(this);
		
		add(titleLabel, "0");
		add(styleCheckboxes_, "1");
		add(guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL), "0");
		add(settingsArea_, "1");
    }
	
	/**
	 * Returns the result cached by the last checkValidity run, not a fresh check of the inputs.
	 */
	public boolean isValidInput() {
		return isValidInput_;
	}
	
	/**
	 * The field is always updated. The callback fires only for user-initiated changes, and it
	 * fires even when the value did not change.
	 */
	private void setIsValidInput(boolean newValue, boolean userInitiated) {
		isValidInput_ = newValue;
		
		if (userInitiated) {
			callback_.tacsModelValidityChanged(isValidInput_);
		}
	}
	
	/**
	 * Some listener somewhere checked the validity and is telling us their status.
	 */
	public void validityChanged(ValidInputEvent vie) {
		// Ignores the status carried by the event and re-reads validity from the panel for the
		// selected style. An event from the hidden panel therefore cannot set the outer validity.
		checkValidity(true);
	}
	
	/**
	 * Called with true from the style checkbox listener and with false from the constructor. It
	 * shows the matching card first, then refreshes validity for that panel.
	 */
	final void styleChanged(boolean userInitiated) {
		int styleType = styleCheckboxes_.getSelectedIndex();
		settingsArea_.show(""+styleType);
		
		checkValidity(userInitiated);
	}
	
	/**
	 * The selected index doubles as the array index. With two styles it is 0 or 1, matching
	 * allPanels_.
	 */
	private void checkValidity(boolean userInitiated) {
		int styleType = styleCheckboxes_.getSelectedIndex();
		
		ModelPanel dp = allPanels_[styleType];
		
		setIsValidInput(dp.isValidInput(), userInitiated);
	}

	/**
	 * Generates the objects needed to estimate the trees given the specified
	 * alignment and other parameters set by the user.
	 */
	public MLSolverFactory generateMLSolverFactory(Alignment a) {
		int styleType = styleCheckboxes_.getSelectedIndex();
		// Persisting the style here means it is remembered only once a solver has actually been
		// requested.
		dynamicProperties_.set(TACSModelPanel.STYLE_TYPE_PROPERTY, styleType);

		ModelPanel dp = allPanels_[styleType];
		
		// Delegates entirely to the selected panel, which parses its fields again. Text that fails
		// to parse surfaces as an exception from that panel.
		return dp.generateMLSolverFactory(a);
	}

	
	/**
	 * Returns fixed HTML that does not depend on any selection made in this panel.
	 */
	public String getInformationText() {
		
		return "<h2>MEP Tree Parameterisation</h2>" +
		"<ul>" +
		"<li><b>Single Rate</b> - The <i>Tip Date</i> parameterisation of " +
			"(Rambaut, 2000). A single substitution rate paramater is used " +
			"between the most recent time point and the most distant " +
			"time point. Referred to as SRDT in (Drummond et al, 2001)." +
		"</li>" +
		"<li><b>Dual Rate</b> - The <i>Tip Date</i> parameterisation of " +
			"(Rambaut, 2000), modified to have two separate rates for two " +
			"sets of sequences. Provided with no guarantees on effectiveness." +
		"</li>" +
		"<li><b>One Rate per Sample Interval</b> - The <i>MRDT</i> parameterisation " +
			"of (Drummond et al, 2001), where each sample interval can have " +
			"an independent substitution rate. " +
		"</li>" +
		"<li><b>One Rate per Arbitary Interval</b> - An alternative form of " +
			"<i>MRDT</i> where the rate change intervals need not match " +
			"the sample intervals. <i>Note: The maximum number of defined " +
			"intervals cannot exceed the number of sample intervals (it is " +
			"not meaningful).</i> " +
		"</li>" +
		"<li><b>No Time Information</b> - The <i>MRDT</i> parameterisation " +
			"when no time information is available.</li>" +
		"</ul><br>" +
		"<h2>References</h2>" +
		"Rambaut, A. (2000) <i>Estimating the rate of molecular evolution: " +
			"Incorporating non-contemporaneous sequences into maximum likelihood " +
			"phylogenies.</i> Bioinformatics. 16: 395-399.<br>" +
		"Drummond, A., Forsberg, R., Rodrigo, A. G. (2001) <i>The Inference " +
			"of Stepwise Changes in Substitution Rate Using Serial Sequence " +
			"Samples.</i> Molecular Biology and Evolution. 18(7): 1365-1371" +
			"<br>";

	}
	
	/**
	 * Implemented by the owner of this panel to learn when the overall validity of the model
	 * settings changes.
	 */
	public static interface Callback {
		/** Called when the value of isValidInput changes. */
		public void tacsModelValidityChanged(boolean isValid);
	}

	/**
	 * One implementation for each model type, giving the outer panel a
	 * common way to check validity and build the solver factory.
	 */
	static interface ModelPanel extends CeblContainer {

		/**
		 * The outer panel reads this right after each validity event to decide its own validity.
		 */
		public boolean isValidInput();
		
		/**
		 * Called only on the panel for the currently selected style.
		 */
		public MLSolverFactory generateMLSolverFactory(Alignment a);
	
	}	// ModelPanel
	
	/**
	 * class to handle the M2 configuration.
	 */
	static final class M2Panel
		extends ValidInputPanel
		implements ModelPanel, TextListener {
		
		/**
		 * Index 0 is the neutral M1 type and 1 is the positive M2 type. The selection decides
		 * which checks, proportions and YangCodonModel variant apply.
		 */
		private final CeblCheckboxGroup modelTypeChoice_;
		
		/**
		 * Kappa is used by both model types. Omega is read and checked only for the positive type,
		 * and it is enabled only then.
		 */
		private final CeblTextObject kappaTextField_, omegaTextField_;
		
		private final PropertyStore dynamicProperties_;
		
		/**
		 * Parsed with StringUtil.getDoubles. The neutral type accepts one value in [0, 1] or any
		 * two values, and the positive type needs exactly three.
		 */
		private final CeblTextObject classProportionsTextArea_;
		
		private final CeblLabel omegaLabel_;
	
		public M2Panel(PropertyStore dynamicProperties, GuiComponentFactory guiFactory) {
			
			super(4);
			
			// dynamic properties to use and keep track of
			dynamicProperties_ = dynamicProperties;

			// the text fields
			kappaTextField_ = guiFactory.createTextField(
				""+dynamicProperties.getDouble("kappa", KAPPA_DEFAULT_VALUE), this);

			// Both fields start from the last accepted values in the store, or from the defaults
			// in Constants.
			omegaTextField_= guiFactory.createTextField(
				""+dynamicProperties.getDouble("omega", OMEGA_DEFAULT_VALUE), this);

			// choice list for this panel
			modelTypeChoice_ = guiFactory.createCheckboxGroup(
				TACSModelPanel.CLASSIC_MODEL_TYPE_NAMES,
				dynamicProperties.getInt("classic_model_type", CLASSIC_MODEL_TYPE_DEFAULT_VALUE), 
				GridBagConstraints.HORIZONTAL,
				new ItemListener() {	// simple anonomous inner class to handle the model type change
					public void itemStateChanged(ItemEvent ie) {
						checkModelType();
						checkValidity();
					}
				});

			// where the class proportions go
			classProportionsTextArea_ = guiFactory.createTextArea(40, 2);
			// Stored under its own sub store, separate from the one the split panel uses, so the
			// two styles keep independent proportions.
			classProportionsTextArea_.setText(
				Utils.toString(
					dynamicProperties.getSubStore("m2_class_proportions", true).getUnnamedDoubles(Constants.M2_CLASS_PROPORTIONS_DEFAULT_VALUE)
			));
			// The text area gets its listener here, while the text fields receive this panel as
			// their listener at creation. Every edit in any of them reruns checkValidity.
			classProportionsTextArea_.addTextListener(this);
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(3, 3, 3, 3);
			// The first row spans all four columns for the model type choice. The next row holds
			// the kappa and omega label/field pairs, one column each.
			gbc.gridwidth = 4;
			
			// kappa & omega components
			gbc.fill = GridBagConstraints.NONE;
			add(modelTypeChoice_, gbc);
			gbc.gridy ++;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridwidth = 1;
						
			add(guiFactory.createLabel("Initial Kappa:"), gbc);
			add(kappaTextField_, gbc);
			
			omegaLabel_ = guiFactory.createLabel("Initial Free Omega:");
			add(omegaLabel_, gbc);
			add(omegaTextField_, gbc);


			// Third row: the "Class Proportions" label on the left and the Template button on the
			// right, each two columns wide.
			gbc.gridy ++;
			
			// Class proportions
			gbc.gridwidth = 2;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			add(guiFactory.createLabel("Class Proportions"), gbc);
			gbc.anchor = GridBagConstraints.EAST;
			
			add(guiFactory.createButton("Template", new ActionListener() {
				
				public void actionPerformed(ActionEvent ae) {
					showTemplate();
				}
				
			}), gbc);
			gbc.gridy++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = 4;
			// A weighty of 1.0 gives the proportions text area any extra vertical space, and a
			// fill of BOTH makes it stretch.
			gbc.weighty = 1.0;
			add(classProportionsTextArea_, gbc);
			
			// make sure that the validity is up to date
			checkModelType();
			checkValidity();
		}
	
		/**
		 * Persists the chosen type immediately and enables the omega label and field only for the
		 * positive type.
		 */
		final void checkModelType() {
			int type = getModelType();
			dynamicProperties_.set("classic_model_type", type);

			omegaLabel_.setEnabled(type == TACSModelPanel.POSITIVE_M2_CLASSIC_MODEL_TYPE);
			omegaTextField_.setEnabled(type == TACSModelPanel.POSITIVE_M2_CLASSIC_MODEL_TYPE);
		}

		private final int getModelType() {
			return modelTypeChoice_.getSelectedIndex();
		}
		
		/**
		 * Writes class labels, one per expected value, as a guide for the user to replace with
		 * numbers. checkValidity then re-evaluates whatever is now in the area.
		 */
		final void showTemplate() {
			classProportionsTextArea_.setText(getModelType() == TACSModelPanel.POSITIVE_M2_CLASSIC_MODEL_TYPE ?
				"0 1 Free" : "0 1");
			
			
			checkValidity();
		}
		
		/**
		 * Creates an implementation of MLSolverFactory for use with the current parameter
		 * choices set by the user.
		 */
		public MLSolverFactory generateMLSolverFactory(Alignment a) {
			
			// the codon frequencies to use
			double[] freqs = AlignmentUtils.estimateCodonFrequenciesF3X4(a);
			
			// Re-parses the proportions rather than using stored values, so the text as it stands
			// now is what builds the model.
			double[] pValues = StringUtil.getDoubles(classProportionsTextArea_.getText().trim());
			
			SubstitutionModel model;
			
			switch (getModelType()) {
				case TACSModelPanel.NEUTRAL_M1_CLASSIC_MODEL_TYPE:
				{
					double proportion;
					
					// A single value is used as the proportion directly. Two values are normalised
					// by their sum: "3 1" gives 3 / (3 + 1) = 0.75.
					if (pValues.length == 1) {
						proportion = pValues[0];
					} else {
						proportion = pValues[0] / (pValues[0] + pValues[1]);
					}
					
					model = new YangCodonModel.SimpleNeutralSelection(
						CodonTableFactory.createUniversalTranslator(),
						freqs,
						getKappa(),
						proportion);
					
					break;
				}
				
				case TACSModelPanel.POSITIVE_M2_CLASSIC_MODEL_TYPE:
					// The three values are passed in the order the template lists them, "0 1
					// Free", after the kappa and free-omega starting values.
					model = new YangCodonModel.SimplePositiveSelection(
						CodonTableFactory.createUniversalTranslator(),
						freqs,
						getKappa(),
						getOmega(),
						pValues[0],
						pValues[1],
						pValues[2]);
					
					break;
					
				default:
					// Unreachable while the checkbox group holds exactly the two labels of
					// CLASSIC_MODEL_TYPE_NAMES.
					throw new RuntimeException("Assertion error : unexpected model type!");
			}
			
			// The model is handed to a tree-search-based factory together with two optimiser
			// factories, conjugate direction search and generalized differential evolution.
			return new TreesearchBasedMLSolverFactory(
				ConjugateDirectionSearch.generateFactory(),
				GeneralizedDEOptimizer.generateFactory(),
				model);
		
		}	// generateMLSolverFactory(Alignment)
		
		/**
		 * Double.valueOf ignores leading and trailing whitespace. Any other non-numeric text
		 * throws NumberFormatException, which checkValidity treats as invalid.
		 */
		private double getKappa() throws NumberFormatException {
			return Double.valueOf(kappaTextField_.getText()).doubleValue();
		}
		
		private double getOmega() throws NumberFormatException {
			return Double.valueOf(omegaTextField_.getText()).doubleValue();
		}

		/**
		 * checks then notifies of any potential changes
		 */
		final void checkValidity() {
			
			// Each accepted value is stored as soon as it passes its own check. Partly valid input
			// can therefore still update the store, for example a good kappa with bad proportions.
			boolean valid = true;
			
			try {
				double kappa = getKappa();
				double[] values = StringUtil.getDoubles(classProportionsTextArea_.getText().trim());
				
				// Zero is allowed, so "0" passes, while "-0.5" marks the input invalid without
				// aborting the remaining checks.
				if (kappa >= 0) {
					dynamicProperties_.set("kappa", kappa);	
				} else {
					valid = false;
				}
				
				switch (getModelType()) {
					case TACSModelPanel.NEUTRAL_M1_CLASSIC_MODEL_TYPE:
						// For example, "0.3" is accepted, "1.5" is rejected, and "2 5" is
						// accepted, because two values are later normalised to 2 / 7.
						if (values.length == 2 || (values.length == 1 && values[0] <= 1 && values[0] >= 0)) {
						    dynamicProperties_.getSubStore("m2_class_proportions", true).setUnnamed(values);							
						} else {
							valid = false;
						}
						
						break;
					
					case TACSModelPanel.POSITIVE_M2_CLASSIC_MODEL_TYPE:
					{
						// Omega is parsed only in this branch, so unparseable text in the disabled
						// omega field does not affect the neutral type.
						double omega = getOmega();
						
						if (omega >= 0) {
							dynamicProperties_.set("omega", omega);

							if (values.length == 3) {
								dynamicProperties_.getSubStore("m2_class_proportions", true).setUnnamed(values);
							} else {
								valid = false;
							}
						} else {
							valid = false;
						}
						
						break;
					}
						
					default:
						throw new RuntimeException("Assertion error : unexpected model type!");
				}
			} catch (NumberFormatException nfe) {
				// Any field that fails to parse makes the whole input invalid. Values stored
				// before the failing parse stay stored.
				valid = false;
			}
			
			// Always fires, whether or not validity changed. The outer panel's validityChanged
			// then re-reads isValidInput.
			fireValidityEvent(valid);
		}
	
		/**
		 * Called whenever the value of the text fields change
		 */
		public void textValueChanged(TextEvent te) {
			// Shared by the kappa and omega fields and the proportions area.
			checkValidity();
		}
	
	}	// M2Panel

	/**
	 * Panel for entering omega or kappa, either as a single value or split
	 * into before and after values.
	 */
	private static interface SplitParameterPanel extends CeblComponent {
		// checks the input, return the validity status, and set the datastores accordingly
		public boolean checkValidInput(PropertyStore dynamicProperties);
		
		/**
		 * Parses the panel's fields again and wraps the values as MutableDouble parameters. It is
		 * meant to be called after checkValidInput has accepted them.
		 */
		public BuiltSplitParameters generateBuiltParameters();
	}	// SplitParameterPanel
	
	/**
	 * The parameters built from a SplitParameterPanel, giving the before and after split
	 * values needed to set up a PositiveSelectionRateMatrixGroup object.
	 */
	private static interface BuiltSplitParameters {

		/**
		 * Used for the lower rate matrix group, while the before-split value feeds the upper one.
		 */
		public MutableDouble getAfterSplitParameter();
				
		public MutableDouble getBeforeSplitParameter();
		
		/**
		 * Appends each distinct parameter once, so the optimiser's bundle contains no duplicates.
		 */
		public void addAllParameters(SimpleVector sv);
	}
	
	/**
	 * Returns the same MutableDouble for before and after, so both rate matrix groups share one
	 * value and the bundle gets a single entry for it.
	 */
	private static final class SingleSplitParameters implements BuiltSplitParameters {

		private final MutableDouble p_;
		
		public SingleSplitParameters(MutableDouble p) {
			p_ = p;
		}

		public MutableDouble getAfterSplitParameter() {
			return p_;
		}

		public MutableDouble getBeforeSplitParameter() {
			return p_;
		}
		
		public void addAllParameters(SimpleVector sv) {
			sv.addElement(p_);
		}
		
	}	// SingleSplitParameters

	/**
	 * Keeps separate before and after parameters, so the value can differ on each side of the
	 * split.
	 */
	private static final class DoubleSplitParameters implements BuiltSplitParameters {

		private final MutableDouble before_, after_;
		
		public DoubleSplitParameters(MutableDouble before, MutableDouble after) {
			before_ = before;
			after_ = after;
		}
		
		public MutableDouble getAfterSplitParameter() {
			return after_;
		}

		public MutableDouble getBeforeSplitParameter() {
			return before_;
		}
		
		/**
		 * Adds the before value first, then the after value. This fixes their positions in the
		 * parameter bundle.
		 */
		public void addAllParameters(SimpleVector sv) {
			sv.addElement(before_);
			sv.addElement(after_);
		}
		
	}	// DoubleSplitParameters

	/**
	 * Just a consistent way of calling upon the validity callback when the validity
	 * 'may' have changed.
	 */
	private static interface ValidityCallback {
		/**
		 * Implemented by M2SplitPanel, whose validity depends on whichever sub-panels are
		 * currently shown.
		 */
		public void validityChanged();
	}
	
	/**
	 * Represents the single omega represented entirely independently of any time point.
	 */
	private static final class SingleOmegaPanel extends CeblPanel implements SplitParameterPanel, TextListener {

		private final CeblTextObject singleOmegaTextField_;
		
		private final ValidityCallback validityCallback_;
		
		public SingleOmegaPanel(ValidityCallback validityCallback, 
								GuiComponentFactory guiFactory, 
								PropertyStore dynamicProperties) {
			
			super(1);
			
			validityCallback_ = validityCallback;
			
			add(guiFactory.createLabel("Single omega:"));
						
			singleOmegaTextField_ = guiFactory.createTextField(
				"" + dynamicProperties.getDouble("single_omega", SINGLE_OMEGA_DEFAULT_VALUE), this);
			
			add(singleOmegaTextField_);
		}
		
		/**
		 * Does not validate anything itself. It asks the owning panel to rerun its full check,
		 * which calls checkValidInput on this panel.
		 */
		public void textValueChanged(TextEvent textEvent) {
			// the text has changed, which probably means the valid status has changed too
			validityCallback_.validityChanged();
		}
		
		/**
		 * Wraps the single value as a parameter named "Omega". A non-numeric field throws
		 * NumberFormatException from here.
		 */
		public BuiltSplitParameters generateBuiltParameters() {
			return new SingleSplitParameters(
				YangCodonModel.createOmegaStore(getSingleOmega(), "Omega"));
		}

		private double getSingleOmega() throws NumberFormatException {
			return Double.valueOf(singleOmegaTextField_.getText()).doubleValue();
		}
		
		public boolean checkValidInput(PropertyStore dynamicProperties) {
			try {
				double singleOmega = getSingleOmega();
						
				// Accepts 0 through 100 inclusive. The store is updated only on success, so a
				// rejected value leaves the last good one in place.
				if (singleOmega >= 0 && singleOmega <= 100) {
					dynamicProperties.set("single_omega", singleOmega);
					return true;
				}
			} catch (NumberFormatException nfe) {
				// ignore :)
			}
			
			return false;
		}


	}	// SingleOmegaPanel
	
	/**
	 * The class representing the single kappa represented entirely independently of 
	 * any time point.
	 */
	private static final class SingleKappaPanel extends CeblPanel implements SplitParameterPanel, TextListener {

		private final CeblTextObject singleKappaTextField_;
		
		private final ValidityCallback validityCallback_;
		
		public SingleKappaPanel(ValidityCallback validityCallback, 
								GuiComponentFactory guiFactory, 
								PropertyStore dynamicProperties) {
			
			super(1);
			
			validityCallback_ = validityCallback;

			
			add(guiFactory.createLabel("Single kappa:"));
						
			singleKappaTextField_ = guiFactory.createTextField(
				"" + dynamicProperties.getDouble("single_kappa", SINGLE_KAPPA_DEFAULT_VALUE), this);
			
			add(singleKappaTextField_);
		}
		
		private double getSingleKappa() throws NumberFormatException {
			return Double.valueOf(singleKappaTextField_.getText()).doubleValue();
		}

		public void textValueChanged(TextEvent textEvent) {
			// the text has changed, which probably means the valid status has changed too
			validityCallback_.validityChanged();
		}
		
		public boolean checkValidInput(PropertyStore dynamicProperties) {
			try {
				double singleKappa = getSingleKappa();
						
				// The lower bound of 0.000001 rejects zero, unlike the omega panels. For example,
				// "0" fails and "0.5" passes.
				if (singleKappa >= 0.000001 && singleKappa <= 100) {
					dynamicProperties.set("single_kappa", singleKappa);
					return true;
				}
			} catch (NumberFormatException nfe) {
				// ignore :)
			}
			
			return false;
		}
		
		public BuiltSplitParameters generateBuiltParameters() {
			// Both sides of the split share the one kappa parameter built here.
			return new SingleSplitParameters(
				YangCodonModel.createKappaStore(getSingleKappa(), "Kappa"));
		}

	}	// SingleKappaPanel
	
	private static final class SplitOmegaPanel extends CeblPanel implements SplitParameterPanel, TextListener {
		private final ValidityCallback validityCallback_;
		
		private final CeblTextObject beforeOmegaTextField_, afterOmegaTextField_;
		
		public SplitOmegaPanel(ValidityCallback validityCallback, 
								GuiComponentFactory guiFactory, 
								PropertyStore dynamicProperties) {

			super(1);
			
			validityCallback_ = validityCallback;

			add(guiFactory.createLabel("Before omega:"));
						
			beforeOmegaTextField_ = guiFactory.createTextField(
				"" + dynamicProperties.getDouble("before_omega", BEFORE_OMEGA_DEFAULT_VALUE), this);
			add(beforeOmegaTextField_);
			
			add(guiFactory.createLabel("After omega:"));
			afterOmegaTextField_ = guiFactory.createTextField(
				"" + dynamicProperties.getDouble("after_omega", AFTER_OMEGA_DEFAULT_VALUE), this);
			add(afterOmegaTextField_);						
		}
		
		public void textValueChanged(TextEvent textEvent) {
			// the text has changed, which probably means the valid status has changed too
			validityCallback_.validityChanged();
		}
		
		public BuiltSplitParameters generateBuiltParameters() {
			// Builds two independent parameters, one named for each side of the split.
			return new DoubleSplitParameters(
				YangCodonModel.createOmegaStore(getBeforeOmega(), "Before split omega"),
				YangCodonModel.createOmegaStore(getAfterOmega(), "After split omega"));
		}
		
		private double getAfterOmega() throws NumberFormatException {
			return Double.valueOf(afterOmegaTextField_.getText()).doubleValue();
		}
		
		private double getBeforeOmega() throws NumberFormatException {
			return Double.valueOf(beforeOmegaTextField_.getText()).doubleValue();
		}
		
		public boolean checkValidInput(PropertyStore dynamicProperties) {
			try {
				double beforeOmega = getBeforeOmega();
				double afterOmega = getAfterOmega();
				
				// Both omegas must lie in [0, 100]. If either fails, neither is stored.
				if (beforeOmega >= 0 && beforeOmega <= 100 && afterOmega >= 0 && afterOmega <= 100) {
					dynamicProperties.set("after_omega", afterOmega);
					dynamicProperties.set("before_omega", beforeOmega);
					return true;
				}
			} catch (NumberFormatException nfe) {
				// ignore :)
			}
			
			return false;
		}

	}	// SplitOmegaPanel

	
	/**
	 * Represents a split parameter known as kappa that occurs at some point in time.
	 */
	private static final class SplitKappaPanel extends CeblPanel implements SplitParameterPanel, TextListener {
		
		private final ValidityCallback validityCallback_;
		
		private final CeblTextObject beforeKappaTextField_, afterKappaTextField_;
		
		public SplitKappaPanel(ValidityCallback validityCallback, 
								GuiComponentFactory guiFactory, 
								PropertyStore dynamicProperties) {
			
			super(1);

			validityCallback_ = validityCallback;
		
			add(guiFactory.createLabel("Before kappa:"));
						
			beforeKappaTextField_ = guiFactory.createTextField(
				"" + dynamicProperties.getDouble("before_kappa", BEFORE_KAPPA_DEFAULT_VALUE), this);
			add(beforeKappaTextField_);
			
			add(guiFactory.createLabel("After kappa:"));
			afterKappaTextField_ = guiFactory.createTextField(
				"" + dynamicProperties.getDouble("after_kappa", AFTER_KAPPA_DEFAULT_VALUE), this);
			add(afterKappaTextField_);						
		}

		public void textValueChanged(TextEvent textEvent) {
			// the text has changed, which probably means the valid status has changed too
			validityCallback_.validityChanged();
		}
		
		public BuiltSplitParameters generateBuiltParameters() {
			// Builds independent before and after kappa parameters, each named for its side.
			return new DoubleSplitParameters(
				YangCodonModel.createKappaStore(getBeforeKappa(), "Before split kappa"),
				YangCodonModel.createKappaStore(getAfterKappa(), "After split kappa"));
		}

		public MutableDouble[] generateParameters() {
			return new MutableDouble[0];
		}
		
		private double getBeforeKappa() throws NumberFormatException {
			return Double.valueOf(beforeKappaTextField_.getText()).doubleValue();
		}

		private double getAfterKappa() throws NumberFormatException {
			return Double.valueOf(afterKappaTextField_.getText()).doubleValue();
		}

		public boolean checkValidInput(PropertyStore dynamicProperties) {
			try {
				double beforeKappa = getBeforeKappa();
				double afterKappa = getAfterKappa();
						
				// Both kappas must lie in [0.000001, 100]. Storing happens only when both pass, so
				// "2" and "0" stores nothing.
				if (beforeKappa >= 0.000001 && beforeKappa <= 100 && afterKappa >= 0.000001 && afterKappa <= 100) {
					dynamicProperties.set("after_kappa", afterKappa);
					dynamicProperties.set("before_kappa", beforeKappa);
					return true;
				}
			} catch (NumberFormatException nfe) {
				// ignore :)
			}
			
			return false;
		}

	}	// SplitKappaPanel
	
	/**
	 * Settings panel for the split style. It validates the omega and kappa sub-panels, the split
	 * time, and a proportions count that depends on the distribution type. It then builds upper
	 * and lower rate matrix groups that share or separate parameters according to the single/split
	 * choices.
	 */
	static final class M2SplitPanel
		extends ValidInputPanel
		implements ModelPanel, TextListener, ItemListener, ValidityCallback {
		
		/**
		 * Its index is compared against the SPLIT_DISTRIBUTION_*_TYPE constants. This panel is its
		 * item listener, so changing it reruns checkValidity.
		 */
		private final CeblChoice distributionChoice_;
		
		private final CeblCheckbox intensiveOptimisationCheckbox_;
		
		private final CeblTextObject classProportionsTextArea_;
		
		private final CeblContainer omegaSelectionPanel_;
		private final CeblContainer kappaSelectionPanel_;
		
		/**
		 * Index 0 is the single panel and 1 the split panel. This matches the "Single"/"Split"
		 * choice entries and the card names tag+index.
		 */
		private final SplitParameterPanel[] omegaParameterPanels_;
		private final SplitParameterPanel[] kappaParameterPanels_;
		
		private final CeblChoice omegaTypeChoice_;
		private final CeblChoice kappaTypeChoice_;
		
		/**
		 * Prefixes for card names, giving "omega0", "omega1", "kappa0" and "kappa1" in the two
		 * selection containers.
		 */
		private final static String OMEGA_TAG = "omega";
		private final static String KAPPA_TAG = "kappa";
		
		private final PropertyStore dynamicProperties_;
		
		private final CeblTextObject splitTimeTextField_;
	
		public M2SplitPanel(PropertyStore dynamicProperties, GuiComponentFactory guiFactory) {
			
			super(4);
			
			// dynamic properties to use and keep track of
			dynamicProperties_ = dynamicProperties;

			// split time
			splitTimeTextField_ = guiFactory.createTextField(
				""+dynamicProperties.getDouble("split_time", SPLIT_TIME_DEFAULT_VALUE), this);
			
			// split style - determines which distribution is used
			distributionChoice_ = guiFactory.createChoice(Constants.SPLIT_DISTRIBUTION_STYLES,
					dynamicProperties.getInt("split_distribution_type", SPLIT_DISTRIBUTION_TYPE_DEFAULT_VALUE), this);
			
			omegaSelectionPanel_ = guiFactory.createContainer(5);
			kappaSelectionPanel_ = guiFactory.createContainer(5);
			
			// Its initial state comes from the store. The state is saved back only when a solver
			// factory is generated, and it has no effect on validity.
			intensiveOptimisationCheckbox_ = guiFactory.createCheckbox(
				"Intensitive optimisation?",
				dynamicProperties.getBoolean("intensive_optimisation", false));
			
			// let's create all the possible option panels for omega & kappa
			omegaParameterPanels_ = new SplitParameterPanel[] {
				new SingleOmegaPanel(this, guiFactory, dynamicProperties),
				new SplitOmegaPanel(this, guiFactory, dynamicProperties)
			};
			
			kappaParameterPanels_ = new SplitParameterPanel[] {
					new SingleKappaPanel(this, guiFactory, dynamicProperties),
					new SplitKappaPanel(this, guiFactory, dynamicProperties)
			};
			
			// Card names must be OMEGA_TAG plus the array index, because omegaTypeChanged shows
			// the card OMEGA_TAG plus the selected index.
			omegaSelectionPanel_.add(omegaParameterPanels_[0], OMEGA_TAG+"0");
			omegaSelectionPanel_.add(omegaParameterPanels_[1], OMEGA_TAG+"1");
			
			kappaSelectionPanel_.add(kappaParameterPanels_[0], KAPPA_TAG+"0");
			kappaSelectionPanel_.add(kappaParameterPanels_[1], KAPPA_TAG+"1");
			
			// choice list for this panel
			omegaTypeChoice_ = guiFactory.createChoice(
				new String[] {"Single", "Split"},
				dynamicProperties.getInt("omega_distribution_type", OMEGA_DISTRIBUTION_TYPE_DEFAULT_VALUE), 
				new ItemListener() {	// simple anonomous inner class to handle the option change
					public void itemStateChanged(ItemEvent ie) {
						omegaTypeChanged();
					}
				});

			kappaTypeChoice_ = guiFactory.createChoice(
				new String[] {"Single", "Split"},
				dynamicProperties.getInt("kappa_distribution_type", KAPPA_DISTRIBUTION_TYPE_DEFAULT_VALUE), 
				new ItemListener() {	// simple anonomous inner class to handle the option change
					public void itemStateChanged(ItemEvent ie) {
						kappaTypeChanged();
					}
				});
			
			// where the class proportions go
			classProportionsTextArea_ = guiFactory.createTextArea(40, 2);
			// Uses its own sub store, so the split proportions are kept apart from the classic
			// ones.
			classProportionsTextArea_.setText(
				Utils.toString(
					dynamicProperties.getSubStore("m2_split_class_proportions", true).getUnnamedDoubles(Constants.M2_SPLIT_CLASS_PROPORTIONS_DEFAULT_VALUE)
			));
			classProportionsTextArea_.addTextListener(this);
			
			GridBagConstraints gbc = new GridBagConstraints();
			// omega & kappa components
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(3, 3, 3, 3);
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.CENTER;

			gbc.gridwidth = 4;

			// Stacks the single/split choice above the card container that shows the matching
			// sub-panel.
			CeblContainer c = guiFactory.createContainer(1);
			c.add(omegaTypeChoice_);
			c.add(omegaSelectionPanel_);
			
			add(guiFactory.createBordered(c, "Omega"), gbc);
			
			gbc.gridy ++;

			c = guiFactory.createContainer(1);
			c.add(kappaTypeChoice_);
			c.add(kappaSelectionPanel_);
			add(guiFactory.createBordered(c, "Kappa"), gbc);
			
			// These calls must come after every field, including the proportions area, is
			// assigned, because each one runs checkValidity, which reads them all.
			omegaTypeChanged();
			kappaTypeChanged();

			gbc.gridy ++;
			
			// split time - a few bits and pieces
			gbc.gridwidth = 2;

			gbc.anchor = GridBagConstraints.EAST;
			gbc.fill = GridBagConstraints.NONE;
			add(guiFactory.createLabel("Split Time:"), gbc);
			
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;

			add(splitTimeTextField_, gbc);
			gbc.gridwidth = 1;
			

			gbc.gridy ++;
			gbc.gridy ++;
			
			// Class proportions
			gbc.gridwidth = 2;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			add(guiFactory.createLabel("Class Proportions"), gbc);
			gbc.anchor = GridBagConstraints.EAST;
			
			add(guiFactory.createButton("Template", new ActionListener() {
				
				public void actionPerformed(ActionEvent ae) {
					showTemplate();
				}
				
			}), gbc);
			
			gbc.gridy++;
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = 4;
			gbc.weighty = 1.0;
			add(classProportionsTextArea_, gbc);
			
			gbc.gridwidth = 2;
			gbc.weighty = 0;
			gbc.gridy++;
			
			// split style
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			
			add(guiFactory.createLabel("Distribution type:"), gbc);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
			// Shares this row with the label, each two columns wide, filling horizontally.
			add(distributionChoice_, gbc);
			gbc.gridy++;

			// Placed on the next row, in the leftmost two columns.
			add(intensiveOptimisationCheckbox_, gbc);

			// make sure that the validity is up to date
			checkValidity();
		}
		
		/**
		 * Generally implemented as a callback from another panel that the validity
		 * may have changed...
		 */
		public final void validityChanged() {
			// Called by the omega and kappa sub-panels whenever their text changes.
			checkValidity();
		}
	
		/**
		 * Besides returning the panel, it saves the choice index. Each validity check and factory
		 * build therefore persists the current omega choice.
		 */
		private final SplitParameterPanel getOmegaParameterPanel() {
			int index = omegaTypeChoice_.getSelectedIndex();
			dynamicProperties_.set("omega_distribution_type", index);
			return omegaParameterPanels_[index];
		}
		
		private final SplitParameterPanel getKappaParameterPanel() {
			int index = kappaTypeChoice_.getSelectedIndex();
			dynamicProperties_.set("kappa_distribution_type", index);
			return kappaParameterPanels_[index];
		}
		
		/**
		 * The store write, the card swap and the recheck happen together, so the visible card and
		 * the validity always follow the choice.
		 */
		final void omegaTypeChanged() {
			int index = omegaTypeChoice_.getSelectedIndex();
			dynamicProperties_.set("omega_distribution_type", index);

			omegaSelectionPanel_.show(OMEGA_TAG+index);
			
			checkValidity();
		}

		final void kappaTypeChanged() {
			int index = kappaTypeChoice_.getSelectedIndex();
			dynamicProperties_.set("kappa_distribution_type", index);
			
			kappaSelectionPanel_.show(KAPPA_TAG+index);
			
			checkValidity();
		}
		
		/**
		 * Creates an implementation of MLSolverFactory for use with the current parameter
		 * choices set by the user.
		 */
		public MLSolverFactory generateMLSolverFactory(Alignment a) {
			// Codon frequencies are estimated from the alignment with the F3X4 method. The
			// universal genetic code is used for both rate matrix groups.
			double[] freqs = AlignmentUtils.estimateCodonFrequenciesF3X4(a);
			CodonTable table = CodonTableFactory.createUniversalTranslator();
			
			SplitParameterPanel omegaPanel = getOmegaParameterPanel(); 
			SplitParameterPanel kappaPanel = getKappaParameterPanel(); 
			
			// create all the parameters
			
			SimpleVector parameters = new SimpleVector();
			
			// Each call parses its sub-panel's fields again. Text that does not parse throws
			// NumberFormatException out of this method.
			BuiltSplitParameters omegaParameters = omegaPanel.generateBuiltParameters();
			BuiltSplitParameters kappaParameters = kappaPanel.generateBuiltParameters();

			// Omega parameters go in before kappa. For example, a single omega with a split kappa
			// gives the bundle [omega, before kappa, after kappa].
			omegaParameters.addAllParameters(parameters);
			kappaParameters.addAllParameters(parameters);
			
			// okay, got all the parameters explicity
			ParameterizedDoubleBundle bundle = new ParameterizedDoubleBundle(
				(MutableDouble[])parameters.getAsArray(MutableDouble.class)
			);

			// The upper group takes the before-split values and the lower group the after-split
			// values. With a single panel, both groups hold the same MutableDouble.
			RateMatrixGroup upper = new PositiveSelectionRateMatrixGroup(kappaParameters.getBeforeSplitParameter(), 
				omegaParameters.getBeforeSplitParameter(), freqs, table);

			RateMatrixGroup lower = new PositiveSelectionRateMatrixGroup(kappaParameters.getAfterSplitParameter(), 
				omegaParameters.getAfterSplitParameter(), freqs, table);
			
			// The count of values was checked in checkValidity: 3 or 9 for saturated, 3 or 6 for
			// variable independent, and 3 for constant independent.
			double[] initialValues = StringUtil.getDoubles(classProportionsTextArea_.getText().trim());
			
			SingleSplitDistribution pm;
			
			// Index order must match Constants.SPLIT_DISTRIBUTION_STYLES, whose positions the
			// SPLIT_DISTRIBUTION_*_TYPE constants give. Each is built with three classes.
			switch (getDistributionType()) {
				case SPLIT_DISTRIBUTION_SATURATED_TYPE:
					pm = new SaturatedSingleSplitDistribution(3, initialValues);
					break;
					
				case SPLIT_DISTRIBUTION_VARIABLE_INDEPENDENT_TYPE:
					pm = new VariableIndependentSingleSplitDistribution(3, initialValues);
					break;
					
				case SPLIT_DISTRIBUTION_CONSTANT_INDEPENDENT_TYPE:
					pm = new ConstantIndependentSingleSplitDistribution(3, initialValues);
					break;

				default:
					throw new RuntimeException("Assertion error : unknown distribution type!");
			}
			
			// The checkbox state is persisted here, since checkValidity does not look at it.
			boolean intensive = intensiveOptimisationCheckbox_.getState();
			
			dynamicProperties_.set("intensive_optimisation", intensive);
			
			MultivariateMinimum.Factory optimiser;
			
			// Intensive mode uses the differential evolution optimiser factory, and otherwise
			// conjugate direction search is used. The same factory fills both optimiser slots of
			// the split solver.
			if (intensive) {
				optimiser = GeneralizedDEOptimizer.generateFactory();
			} else {
				optimiser = ConjugateDirectionSearch.generateFactory();
			}
			
			// The split time is parsed again from its field, so it is the current text, not the
			// stored value, that sets the split.
			return new TreesearchBasedSplitMLSolverFactory(optimiser, optimiser, upper, lower, bundle, pm, getSplitTime());
			
		}
		
		/**
		 * The template's label count equals the longer accepted count for each type: 9 for
		 * saturated, 6 for variable independent and 3 for constant independent.
		 */
		final void showTemplate() {
			switch (getDistributionType()) {
				case SPLIT_DISTRIBUTION_SATURATED_TYPE:
					classProportionsTextArea_.setText("0b0a 0b1a 0bFa 1b0a 1b1a 1bFa Fb0a Fb1a FbFa");
					break;

				case SPLIT_DISTRIBUTION_VARIABLE_INDEPENDENT_TYPE:
					classProportionsTextArea_.setText("0b 1b Fb 0a 1a Fa");
					break;

				case SPLIT_DISTRIBUTION_CONSTANT_INDEPENDENT_TYPE:
					classProportionsTextArea_.setText("0 1 F");
					break;
					
				default:
					throw new RuntimeException("Assertion error : unknown distribution type!");
			}
			
			checkValidity();
			
		}
		
		/**
		 * private utility method to get the current value for the split time
		 */
		private double getSplitTime() throws NumberFormatException {
			return Double.valueOf(splitTimeTextField_.getText()).doubleValue();
		}

		/**
		 * Utility method to get the current distribution type.
		 */
		private int getDistributionType() {
			return distributionChoice_.getSelectedIndex();
		}

		
		/**
		 * Checks run in a fixed order, storing as they go. First the distribution type and the
		 * omega/kappa choice indices are saved. Then the split time is parsed and the sub-panels
		 * are checked, and finally the proportions count is checked. Any parse failure ends the
		 * check as not valid.
		 */
		private void checkValidity() {
			try {
				int distributionType = getDistributionType();
				
				dynamicProperties_.set("split_distribution_type", distributionType);
				
				SplitParameterPanel omegaPanel = getOmegaParameterPanel(); 
				SplitParameterPanel kappaPanel = getKappaParameterPanel();
				
				double splitTime = getSplitTime();
				
				// The && short-circuits: if omega fails, kappa's checkValidInput is never called,
				// so its values are not stored on that pass.
				if (omegaPanel.checkValidInput(dynamicProperties_) 
						&& kappaPanel.checkValidInput(dynamicProperties_) 
						&& splitTime >= 0) {
					dynamicProperties_.set("split_time", splitTime);
					
					double[] values = StringUtil.getDoubles(classProportionsTextArea_.getText().trim());
					
					int acceptableLengthOne, acceptableLengthTwo;
					
					switch (distributionType) {
						case SPLIT_DISTRIBUTION_SATURATED_TYPE:
							acceptableLengthOne = 3;
							acceptableLengthTwo = 9;
							break;
	
						case SPLIT_DISTRIBUTION_VARIABLE_INDEPENDENT_TYPE:
							acceptableLengthOne = 3;
							acceptableLengthTwo = 6;
							break;
	
						case SPLIT_DISTRIBUTION_CONSTANT_INDEPENDENT_TYPE:
							acceptableLengthOne = 3;
							acceptableLengthTwo = 3;
							break;
	
						default:
							throw new RuntimeException("Assertion error : unknown distribution type!");
					}
					
					// For example, the variable independent type accepts "0.5 0.3 0.2" (three
					// values) or six values, while four values are not valid.
					if (values.length == acceptableLengthOne || values.length == acceptableLengthTwo) {
						// Proportions are saved only once every other check has passed and the
						// count fits.
						dynamicProperties_.getSubStore("m2_split_class_proportions", true).setUnnamed(values);							

						fireValid();
					} else {
						fireNotValid();
					}
				} else {
					fireNotValid();
				}
			} catch (NumberFormatException nfe) {
				fireNotValid();
			}
		}
	
		/**
		 * Called whenever the value of the text fields change
		 */
		public void textValueChanged(TextEvent te) {
			checkValidity();
		}
	
		/**
		 * Called whenever the choices have changed.
		 */
		public void itemStateChanged(ItemEvent ie) {
			checkValidity();			
		}
		
	}	// M2SplitPanel

}	// TACSModelPanel
