/*
 * Builds the settings panel where the user chooses one of five ways the tree is handled in the MEP
 * stage, shows the settings card for that choice, and hands solver construction to it. A checkbox
 * group holds the selected index, and that same index picks the card in settingsArea_, the
 * sub-panel in allPanels_ and the value saved under STYLE_TYPE_PROPERTY. setTOCD must come first:
 * it stores the sample data and asks every sub-panel whether it applies, which enables or disables
 * each choice and can move the selection. Sub-panel validity events come back through
 * validityChanged, and the result for the selected panel goes to the Callback. generateMLSolver
 * reads the stored data and delegates to the selected sub-panel, which asks the MLSolverFactory
 * for a solver.
 */
package pebble.ceblets.gui;

import cebl.awt.types.CeblContainer;
import cebl.util.DoubleVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import pal.alignment.Alignment;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

import pebble.eval.MLSolver;
import pebble.eval.MLSolverFactory;

/**
 * A panel that configures the MEP section.
 *
 */
public class MEPStylePanel extends cebl.awt.CeblPanel implements StylePanel,
cebl.awt.event.ValidInputListener,
pebble.ceblets.gui.Constants {

	/**
	 * Key in the dynamic property store under which the chosen style index is kept between
	 * sessions.
	 */
	static final String STYLE_TYPE_PROPERTY = "mep_style_type";

	/**
	 * Index used when nothing has been saved yet, which is SINGLE_RATE.
	 */
	static final int STYLE_TYPE_DEFAULT_VALUE = 0;

	/**
	 * The five style indices run 0 to 4 and must stay in the same order as STYLE_TYPE_NAMES, as
	 * allPanels_ and as the card names given to settingsArea_, because one index is used to look
	 * up all of them.
	 */
	static final int SINGLE_RATE = 0;

	static final int DUAL_RATE = 1;

	static final int ONE_RATE_PER_INTERVAL = 2;

	static final int ONE_RATE_PER_ARBITRARY_INTERVAL = 3;

	static final int NO_TIME_INFORMATION = 4;


	/**
	 * Checkbox labels, where position i is the label for style index i.
	 */
	static final String[] STYLE_TYPE_NAMES = new String[] { "Single Rate",
		"Dual Rate", "One Rate per Sample Interval",
		"One Rate per Arbitrary Interval", "No Time Information"};

	/**
	 * Selection group whose selected index is the current style and whose per-item enabled state
	 * follows each sub-panel's update result.
	 */
	private cebl.awt.types.CeblCheckboxGroup styleCheckboxes_;

	/**
	 * Shared store that this panel and every sub-panel read defaults from and write user choices
	 * back to.
	 */
	private cebl.propertystore.PropertyStore dynamicProperties_;

	/**
	 * Card container with one card per style, each named by the style index turned into a string.
	 */
	private cebl.awt.types.CeblContainer settingsArea_;

	/**
	 * Told whenever the validity of the selected style changes and notification was asked for.
	 */
	private Callback callback_;

	/**
	 * Cached validity of the selected sub-panel, refreshed by checkValidity.
	 */
	private boolean isValidInput_ = true;

	/**
	 * Sub-panels indexed by style constant, so allPanels_[SINGLE_RATE] is the single rate panel.
	 */
	private final DeltaPanel[] allPanels_;

	/**
	 * Sample data from the last setTOCD call; generateMLSolver reads it, so setTOCD must have run
	 * before a solver is made.
	 */
	private pal.misc.TimeOrderCharacterData tocd_;

	public MEPStylePanel(Callback callback,
			cebl.awt.GuiComponentFactory guiFactory,
			cebl.propertystore.PropertyStore dynamicProperties,
			boolean layoutHorizontally) {

		callback_ = callback;
		dynamicProperties_ = dynamicProperties;

		// The group starts on the saved style index, and any user change to the selection goes
		// through styleChanged(true) so the card switches and the callback hears about the new
		// validity.
		styleCheckboxes_ = guiFactory.createCheckboxGroup(STYLE_TYPE_NAMES,
				dynamicProperties.getInt(STYLE_TYPE_PROPERTY,
						STYLE_TYPE_DEFAULT_VALUE), GridBagConstraints.VERTICAL,
				new java.awt.event.ItemListener() {

					public void itemStateChanged(java.awt.event.ItemEvent ie) {
						styleChanged(true);
					}
		});

		// card layout: one card per style
		settingsArea_ = guiFactory.createContainer(5);
		SingleRatePanel singleRatePanel =
			new SingleRatePanel(dynamicProperties, guiFactory);
		DualRatePanel dualRatePanel =
			new DualRatePanel(dynamicProperties, guiFactory);
		OneRatePerIntervalPanel oneRatePerIntervalPanel =
			new OneRatePerIntervalPanel(dynamicProperties, guiFactory);
		OneRatePerArbitraryIntervalPanel oneRatePerArbitraryIntervalPanel =
			new OneRatePerArbitraryIntervalPanel(dynamicProperties, guiFactory);
		NoTimeInformationPanel noTimeInformationPanel =
			new NoTimeInformationPanel(dynamicProperties, guiFactory);

		// Only these three panels extend ValidInputPanel and fire validity events; the other two
		// return true from isValidInput and have nothing to listen to.
		singleRatePanel.addValidInputListener(this);
		dualRatePanel.addValidInputListener(this);
		oneRatePerArbitraryIntervalPanel.addValidInputListener(this);

		allPanels_ = new DeltaPanel[] {singleRatePanel, dualRatePanel,
			oneRatePerIntervalPanel, oneRatePerArbitraryIntervalPanel,
		noTimeInformationPanel};

		// Each card is wrapped in a titled border and named by its style index, so styleChanged
		// can show it with String.valueOf(index).
		settingsArea_.add(guiFactory.createBordered(
				singleRatePanel, "Single Rate Settings"),
				String.valueOf(SINGLE_RATE));
		settingsArea_.add(guiFactory.createBordered(
				dualRatePanel, "Dual Rate Settings"),
				String.valueOf(DUAL_RATE));
		settingsArea_.add(guiFactory.createBordered(
				oneRatePerIntervalPanel, "Interval Settings"),
				String.valueOf(ONE_RATE_PER_INTERVAL));
		settingsArea_.add(guiFactory.createBordered(
				oneRatePerArbitraryIntervalPanel, "Arbitrary Interval Settings"),
				String.valueOf(ONE_RATE_PER_ARBITRARY_INTERVAL));
		settingsArea_.add(guiFactory.createBordered(
				noTimeInformationPanel, "No Time Information"),
				String.valueOf(NO_TIME_INFORMATION));

		// Shows the card for the saved style and sets the cached validity without calling the
		// callback, since the panel is still being built.
		styleChanged(false);

		cebl.awt.types.CeblLabel titleLabel =
			guiFactory.createLabel(6,
			"How is the tree treated?");

		// Horizontal layout puts the title across the whole first row, then the checkboxes, a
		// vertical divider and the settings area side by side on the second row, with only the
		// settings area filling spare space.
		if (layoutHorizontally) {
			setLayout(4);
			java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			gbc.gridy = 0;

			add(titleLabel, gbc);

			gbc.gridwidth = 1;
			gbc.gridy ++;
			gbc.fill = java.awt.GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;

			add(styleCheckboxes_, gbc);

			gbc.fill = java.awt.GridBagConstraints.VERTICAL;

			gbc.gridx ++;
			add(guiFactory.createThinDelimiter(GridBagConstraints.VERTICAL), gbc);

			gbc.fill = java.awt.GridBagConstraints.BOTH;
			gbc.gridx ++;

			gbc.insets = new java.awt.Insets(2, 2, 4, 2);
			add(settingsArea_, gbc);
		} else {
			// The other layout uses factory layout code 6 with string constraints instead of
			// GridBagConstraints.
			setLayout(6);

			add(titleLabel, "0");

			add(styleCheckboxes_, "1");

			add(guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL), "0");

			add(settingsArea_, "1");
		}
	}

	/**
	 * Reports the cached value from the last checkValidity, which reflects only the selected
	 * style.
	 */
	public boolean isValidInput() {
		return isValidInput_;
	}

	/**
	 * Each sub-panel's update both refreshes it for the new data and says whether its style
	 * applies, and the result enables or disables the matching checkbox. For data without times
	 * only No Time Information is enabled, so firstEnabled is 4 and is selected. For timed data
	 * with three samples and no subgroups, styles 0, 2 and 3 are enabled; a saved choice of 1 then
	 * falls back to 0.
	 */
	private void update(pal.misc.TimeOrderCharacterData tocd) {
		int enabledCount = 0;
		int firstEnabled = -1;
		boolean[] enabledStore = new boolean[allPanels_.length];

		for (int i = 0; i < allPanels_.length; i ++) {
			boolean enabled = allPanels_[i].update(tocd);
			enabledStore[i] = enabled;
			styleCheckboxes_.setCheckboxEnabled(i, enabled);

			if (enabled) {
				enabledCount ++;

				if (firstEnabled < 0) {
					firstEnabled = i;
				}
			}
		}

		// Goes back to the saved index rather than the current selection, so a preference that a
		// previous data set ruled out comes back once the new data allows it.
		int selected =
			dynamicProperties_.getInt(STYLE_TYPE_PROPERTY,
					STYLE_TYPE_DEFAULT_VALUE);

		if (enabledStore[selected]) {
			styleCheckboxes_.select(selected);
		} else {
			styleCheckboxes_.select(firstEnabled);
		}

		// Runs with notification on, because the selection may have moved and the callback must
		// learn the new validity.
		styleChanged(true);
	}


	/**
	 * Stores the data for generateMLSolver and refreshes every sub-panel and choice for it.
	 */
	public void setTOCD(pal.misc.TimeOrderCharacterData tocd) {
		tocd_ = tocd;

		// regardless we must delegate to the correct style so that
		// things are forwarded on
		update(tocd);
	}

	/**
	 * Updates the cached validity, and calls the callback only when notify is true, even if the
	 * value did not change.
	 */
	private void setIsValidInput(boolean value, boolean notify) {
		isValidInput_ = value;

		if (notify) {
			callback_.styleValidityChanged(isValidInput_);
		}
	}

	/**
	 * Any listened sub-panel's event leads to a recheck of the selected panel only, so an event
	 * from a hidden card cannot change the reported validity.
	 */
	public void validityChanged(cebl.awt.event.ValidInputEvent vie) {
		checkValidity(true);
	}

	/**
	 * Keeps the visible card and the cached validity in step with the selected index; both must be
	 * updated together after any change to the selection.
	 */
	final void styleChanged(boolean notify) {
		int styleType = styleCheckboxes_.getSelectedIndex();
		settingsArea_.show(String.valueOf(styleType));
		checkValidity(notify);
	}

	/**
	 * The selected index picks the sub-panel from allPanels_, whose own isValidInput decides the
	 * result.
	 */
	private void checkValidity(boolean notify) {
		int styleType = styleCheckboxes_.getSelectedIndex();
		DeltaPanel dp = allPanels_[styleType];
		setIsValidInput(dp.isValidInput(), notify);
	}

	/**
	 * The tree must be optimised for every style; passing false for optimiseTree throws
	 * IllegalArgumentException before anything else is done.
	 */
	public MLSolver generateMLSolver(boolean optimiseTree,
			boolean optimiseModel,
			pal.tree.Tree t, pal.alignment.Alignment a, MLSolverFactory factory) {

		if (!optimiseTree) throw new IllegalArgumentException("Must optimise " +
				"tree for mep stuff");

		int styleType = styleCheckboxes_.getSelectedIndex();

		// should only save it if there is more than two sampling times
		if (tocd_.hasTimes() && (tocd_.getSampleCount() > 2)) {
			// With no times or two or fewer samples the choice is not saved, so a preference
			// chosen on richer data survives runs on data where several styles are disabled.
			dynamicProperties_.set(STYLE_TYPE_PROPERTY, styleType);
		}

		DeltaPanel dp = allPanels_[styleType];

		// The selected panel gets the data stored by setTOCD rather than any data passed here.
		return dp.generateMLSolver(optimiseModel, t, a, tocd_, factory);
	}

	/**
	 * Builds the HTML help text that describes each style and lists the two works it cites.
	 */
	public String getInformationText() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<h2>MEP Tree Parameterisation</h2>");
		buffer.append("<ul>");

		buffer.append("<li><b>Single Rate</b> - The <i>Tip Date</i> " +
				"parameterisation of (Rambaut, 2000). A single substitution " +
				"rate paramater is used between the most recent time point " +
				"and the most distant time point. Referred to as SRDT in " +
				"(Drummond et al, 2001).</li>");

		buffer.append("<li><b>Dual Rate</b> - The <i>Tip Date</i> " +
				"parameterisation of (Rambaut, 2000), modified to have two " +
				"separate rates for two sets of sequences. Provided with no " +
				"guarantees on effectiveness.</li>");

		buffer.append("<li><b>One Rate per Sample Interval</b> - The <i>MRDT" +
		"</i> parameterisation of (Drummond et al, 2001), where each sample " +
		"interval can have an independent substitution rate. </li>");

		buffer.append("<li><b>One Rate per Arbitary Interval</b> - An " +
				"alternative form of <i>MRDT</i> where the rate change " +
				"intervals need not match the sample intervals. <i>Note: The " +
				"maximum number of defined intervals cannot exceed the " +
		"number of sample intervals (it is not meaningful).</i> </li>");

		buffer.append("<li><b>No Time Information</b> - The <i>MRDT</i> " +
				"parameterisation when no time information is available.</li>");

		buffer.append("</ul>");
		buffer.append("<br>");

		buffer.append("<h2>References</h2>");

		buffer.append("Rambaut, A. (2000) <i>Estimating the rate of " +
				"molecular evolution: Incorporating non-contemporaneous" +
				" sequences into maximum likelihood phylogenies.</i> " +
				"Bioinformatics. 16: 395-399.<br>");

		buffer.append("Drummond, A., Forsberg, R., Rodrigo, A. G. (2001) " +
				"<i>The Inference of Stepwise Changes in Substitution Rate " +
				"Using Serial Sequence Samples.</i> Molecular Biology " +
				"and Evolution. 18(7): 1365-1371<br>");

		return buffer.toString();
	}

	/**
	 * Settings for one rate across the dated tips: the rate is either fixed to a typed value or
	 * left free, and a free rate can ask for confidence intervals. The rate, fixed flag and CI
	 * flag are read from and saved to the keys "rate", "fixed" and "conf_int".
	 */
	static final class SingleRatePanel
	extends cebl.awt.ValidInputPanel implements DeltaPanel,
	java.awt.event.TextListener, java.awt.event.ItemListener {

		cebl.awt.types.CeblLabel rateLabel_;

		cebl.awt.types.CeblTextObject rateTextField_;

		cebl.awt.types.CeblCheckbox fixCheckbox_;

		cebl.awt.types.CeblCheckbox confidenceIntervalsCheckbox_;

		cebl.propertystore.PropertyStore dynamicProperties_;

		public SingleRatePanel(cebl.propertystore.PropertyStore dynamicProperties,
				cebl.awt.GuiComponentFactory guiFactory) {
			// Starts the saved rate at 0.001 when "rate" has never been set.
			super(4);
			dynamicProperties_ = dynamicProperties;

			rateLabel_ = guiFactory.createLabel("Fixed Rate:");

			rateTextField_ =
				guiFactory.createTextField(
						String.valueOf(dynamicProperties.getDouble("rate",
								0.001)), this);

			fixCheckbox_ = guiFactory.createCheckbox("Fixed?",
					dynamicProperties.getBoolean("fixed", false), this);

			confidenceIntervalsCheckbox_ = guiFactory.createCheckbox(
					"Calculate 95% CIs (or S.E. for Alternative)?",
					dynamicProperties.getBoolean("conf_int", false),
					this);

			java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();

			gbc.gridy = 0;

			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new java.awt.Insets(3, 3, 3, 3);
			gbc.gridwidth = 3;
			gbc.fill = GridBagConstraints.NONE;

			gbc.gridwidth = 1;
			gbc.weighty = 0.0;

			gbc.gridy ++;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// Checkbox, label and rate field share one row, with the CI checkbox alone on the row
			// below spanning all three columns.
			add(fixCheckbox_, gbc);

			add(rateLabel_, gbc);
			add(rateTextField_, gbc);

			gbc.gridwidth = 3;
			gbc.gridy ++;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			add(confidenceIntervalsCheckbox_, gbc);

			// Sets the field and CI enabled state from the restored fixed flag, then fires the
			// first validity event, in that order since validity depends on the fixed flag.
			checkFixed();
			checkValidity();
		}

		private final boolean isFixedRate() {
			return fixCheckbox_.getState();
		}

		public final boolean isCalculateCI() {
			return confidenceIntervalsCheckbox_.getState();
		}

		/**
		 * Picks one of three solvers: a fixed rate SRDT tree when the rate is fixed, the SRDT CI
		 * solver when it is free and CIs are asked for, or a plain MEP tree with a free constant
		 * rate model otherwise.
		 */
		public MLSolver generateMLSolver(boolean optimiseModel,
				Tree t, Alignment a,
				TimeOrderCharacterData tocd,
				MLSolverFactory factory) {

			if (isFixedRate()) {
				double rate;
				try {
					// The panel is only valid for a fixed rate when this text parses, so a parse
					// failure here means a solver was asked for while the input was invalid, and
					// it becomes a RuntimeException.
					rate = getRate();
				} catch (NumberFormatException e) {
					throw new RuntimeException("Assertion error : " +
							"generateMLSolver called at inapproriate time!");
				}

				return factory.generateFixedRateSRDTTree(t, a, tocd, rate,
						optimiseModel);
			} else {
				if (isCalculateCI()) {
					return factory.generateSRDTCISolver(t, a, tocd,
							optimiseModel);
				} else {
					// The free rate model is built from the data's units and its suggested maximum
					// mutation rate; the typed rate is not used in this branch.
					return factory.generateMEPTree(t, a, tocd,
							pal.mep.DeltaModel.Utils.getMutationRateModelBased(
									pal.mep.ConstantMutationRate.getFreeFactory(
											tocd.getUnits(),
											tocd.getSuggestedMaximumMutationRate())),
											optimiseModel);
				}
			}
		}

		/**
		 * Double.valueOf ignores surrounding spaces and accepts forms such as "1e-3"; text such as
		 * "abc" throws NumberFormatException, and "NaN" parses to NaN.
		 */
		private double getRate()
		throws NumberFormatException {
			return Double.valueOf(rateTextField_.getText()).doubleValue();
		}

		private pal.mep.MutationRateModel getMutationRateModel(pal.misc.TimeOrderCharacterData tocd) {
			try {
				double rate = getRate();

				if (rate >= 0) {
					return new pal.mep.ConstantMutationRate(rate,
							tocd.getUnits(),
							tocd.getSuggestedMaximumMutationRate());
				}
			} catch (NumberFormatException e) {
				// we say not valid input
			}

			throw new RuntimeException("GetMutationRateModel() called on " +
					"invalid rate!");
		}

		/**
		 * Only a fixed rate is checked: "0.002" is valid and saved, while "-1", "abc" or "NaN"
		 * (since NaN >= 0 is false) make the panel invalid. With the rate not fixed the panel is
		 * valid whatever the field holds.
		 */
		private void checkValidity() {
			if (fixCheckbox_.getState()) {
				// if fixed, must have a valid rate >= 0
				try {
					double rate = getRate();

					if (rate >= 0) {
						fireValid();
						dynamicProperties_.set("rate", rate);
					} else {
						fireNotValid();
					}
				} catch (NumberFormatException e) {
					// we say not valid input
					fireNotValid();
				}
			} else {
				// otherwise always valid input
				fireValid();
			}
		}

		public void textValueChanged(java.awt.event.TextEvent te) {
			checkValidity();
		}

		/**
		 * A fixed rate turns off the CI choice, because generateMLSolver ignores it in the fixed
		 * branch, and turns on the rate field and its label.
		 */
		private void checkFixed() {
			boolean fixed = fixCheckbox_.getState();
			confidenceIntervalsCheckbox_.setEnabled(!fixed);
			dynamicProperties_.set("fixed", fixed);

			rateTextField_.setEnabled(fixed);
			rateLabel_.setEnabled(fixed);
		}

		/**
		 * Toggling the fixed box must redo both enabled state and validity; any other source is
		 * the CI checkbox, whose state is just saved.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent ie) {
			if (ie.getSource() == fixCheckbox_) {
				checkFixed();
				checkValidity();
			} else {
				boolean ci = confidenceIntervalsCheckbox_.getState();
				dynamicProperties_.set("conf_int", ci);
			}
		}

		/**
		 * Single rate applies to any data with sample times.
		 */
		public boolean update(pal.misc.TimeOrderCharacterData tocd) {
			return tocd.hasTimes();
		}
	}

	/**
	 * Settings for two rates, one for a defined subgroup of sequences and one for the rest; each
	 * rate is fixed to its typed value or left free. Values are kept under "primary_rate",
	 * "subclade_rate", "fixed_primary", "fixed_subgroup" and "dual_conf_int".
	 */
	static final class DualRatePanel
	extends cebl.awt.ValidInputPanel implements DeltaPanel,
	java.awt.event.TextListener, java.awt.event.ItemListener {

		cebl.awt.types.CeblLabel primaryRateLabel_;

		cebl.awt.types.CeblLabel subgroupRateLabel_;

		cebl.awt.types.CeblTextObject primaryRateTextField_;

		cebl.awt.types.CeblTextObject subgroupRateTextField_;

		cebl.awt.types.CeblCheckbox fixPrimaryCheckbox_;

		cebl.awt.types.CeblCheckbox fixSubgroupCheckbox_;

		cebl.awt.types.CeblCheckbox confidenceIntervalsCheckbox_;

		cebl.propertystore.PropertyStore dynamicProperties_;

		public DualRatePanel(cebl.propertystore.PropertyStore dynamicProperties,
				cebl.awt.GuiComponentFactory guiFactory) {
			super(4);
			dynamicProperties_ = dynamicProperties;

			primaryRateLabel_ = guiFactory.createLabel("Fixed Rate:");
			subgroupRateLabel_ = guiFactory.createLabel("Fixed Rate:");

			// Both saved rates start at 0.001 when never set before.
			primaryRateTextField_ =
				guiFactory.createTextField(
						String.valueOf(dynamicProperties.getDouble("primary_rate",
								0.001)), this);

			subgroupRateTextField_ =
				guiFactory.createTextField(
						String.valueOf(dynamicProperties.getDouble("subclade_rate",
								0.001)), this);

			fixPrimaryCheckbox_ = guiFactory.createCheckbox("Fixed?",
					dynamicProperties.getBoolean("fixed_primary", false), this);

			fixSubgroupCheckbox_ = guiFactory.createCheckbox("Fixed?",
					dynamicProperties.getBoolean("fixed_subgroup", false), this);

			// not sure how to calculate confidence intervals on multiple rate
			// parameters
			// so just store value for persistence
			confidenceIntervalsCheckbox_ = guiFactory.createCheckbox("Calculate 95% CIs?",
					dynamicProperties.getBoolean("dual_conf_int", false),
					this);

			// Each rate gets its own row of checkbox, label and field, and the two rows are
			// stacked in titled borders.
			CeblContainer primaryC = guiFactory.createContainer(1);

			primaryC.add(fixPrimaryCheckbox_);
			primaryC.add(primaryRateLabel_);
			primaryC.add(primaryRateTextField_);

			CeblContainer subgroupC = guiFactory.createContainer(1);

			subgroupC.add(fixSubgroupCheckbox_);
			subgroupC.add(subgroupRateLabel_);
			subgroupC.add(subgroupRateTextField_);

			java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();

			gbc.gridx = 0;

			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new java.awt.Insets(3, 3, 3, 3);

			gbc.fill = GridBagConstraints.NONE;
			gbc.weighty = 0.0;

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			add(guiFactory.createBordered(primaryC, "Primary"), gbc);
			add(guiFactory.createBordered(subgroupC, "Sub group"), gbc);

			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.weighty = 1.0;

			// for the time being, we can't perform CIs - I do not know how to do it!
			confidenceIntervalsCheckbox_.setEnabled(false);
			add(confidenceIntervalsCheckbox_, gbc);

			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 0.0;
			gbc.anchor = GridBagConstraints.WEST;

			add(guiFactory.createLabel(6,
			"Click for disclaimer ->"), gbc);
			gbc.gridx ++;
			gbc.weightx = 0.0;

			add(guiFactory.createInformationButton("Dual Rate Disclaimer",
					"The Dual Rate option allows two separate rates " +
					"within in one dated tips style tree, with one rate " +
					"assigned to a subgroup of sequences and the other " +
					"rate assigned to the remaining sequences. The " +
					"subgroup is defined in the Sample Information " +
					"Input dialog, when create a Sample Informatin object. " +
					"The dual rate option is only available when there is " +
					"time information, and a subgroup has been defined." +
					"<br><br><h2>INPORTANT</h2>No assessment has yet been " +
					"carried out on this technique, so it's actual ability " +
					"to be of use is unknown."), gbc);

			// Sets the enabled state of both fields from the restored flags before the first
			// validity event, because validity depends on them.
			checkPrimaryFixed();
			checkSubgroupFixed();
			checkValidity();
		}

		private final boolean isFixedPrimary() {
			return fixPrimaryCheckbox_.getState();
		}

		private final boolean isFixedSubgroup() {
			return fixSubgroupCheckbox_.getState();
		}

		public MLSolver generateMLSolver(boolean optimiseModel,
				Tree t, Alignment a,
				TimeOrderCharacterData tocd,
				MLSolverFactory factory) {
			// A fixed rate must parse. An unfixed rate uses its text when it parses, or else its
			// saved value, as the value passed to its free factory.
			double primaryRate, subgroupRate;
			try {
				primaryRate = isFixedPrimary() ? getPrimaryRate() :
					freeRate(primaryRateTextField_, "primary_rate");
				subgroupRate = isFixedSubgroup() ? getSubgroupRate() :
					freeRate(subgroupRateTextField_, "subclade_rate");
			} catch (NumberFormatException e) {
				throw new RuntimeException("Assertion error : " +
						"generateMLSolver called at inapproriate time!");
			}

			// A fixed rate gives a fixed constant rate factory, and a free one gives a free
			// factory that also takes the data's suggested maximum mutation rate. With the primary
			// fixed at "0.002" and the subgroup free with text "x" and 0.005 saved, the models get
			// 0.002 fixed and 0.005 free.
			DeltaModel primaryModel =
				pal.mep.DeltaModel.Utils.getMutationRateModelBased(
						isFixedPrimary() ?
						pal.mep.ConstantMutationRate.getFixedFactory(
								primaryRate, tocd.getUnits()) :
							pal.mep.ConstantMutationRate.getFreeFactory(primaryRate,
									tocd.getUnits(), tocd.getSuggestedMaximumMutationRate()));

			DeltaModel subgroupModel =
				pal.mep.DeltaModel.Utils.getMutationRateModelBased(
						isFixedSubgroup() ?
						pal.mep.ConstantMutationRate.getFixedFactory(
								subgroupRate, tocd.getUnits()) :
									pal.mep.ConstantMutationRate.getFreeFactory(
											subgroupRate, tocd.getUnits(), tocd.getSuggestedMaximumMutationRate()));

			// The two models are joined into one disjoint model, with the split taken from the
			// data's subgroup at index 0.
			return factory.generateMEPTree(t, a, tocd, pal.mep.DeltaModel.Utils.getDisjointBased(
					primaryModel, subgroupModel, tocd.createSubgroup(0)), optimiseModel);
		}

		/**
		 * Unparsable text falls back to the saved value for the key, and to 0.001 when none was
		 * saved, so a free rate never stops solver creation.
		 */
		private double freeRate(cebl.awt.types.CeblTextObject field, String key) {
			try {
				return Double.valueOf(field.getText()).doubleValue();
			} catch (NumberFormatException e) {
				return dynamicProperties_.getDouble(key, 0.001);
			}
		}

		private double getPrimaryRate()
		throws NumberFormatException {
			return Double.valueOf(primaryRateTextField_.getText()).doubleValue();
		}

		private double getSubgroupRate()
		throws NumberFormatException {
			return Double.valueOf(subgroupRateTextField_.getText()).doubleValue();
		}

		/**
		 * Dual rate needs both sample times and at least one defined subgroup.
		 */
		public boolean update(pal.misc.TimeOrderCharacterData tocd) {
			return tocd.hasTimes() && tocd.hasSubgroups();
		}

		/**
		 * Each fixed rate is checked on its own, and a rate that is not fixed has no effect on the
		 * result. A valid fixed rate is saved even when the other one is invalid.
		 */
		private void checkValidity() {
			// if fixed, must have a valid rate >= 0
			boolean valid = true;

			if (fixPrimaryCheckbox_.getState()) {

				try {
					double rate = getPrimaryRate();

					if (rate >= 0) {
						dynamicProperties_.set("primary_rate", rate);
					} else {
						valid = false;
					}
				} catch (NumberFormatException e) {
					// we say not valid input
					valid = false;
				}
			}

			if (fixSubgroupCheckbox_.getState()) {
				// if fixed, must have a valid rate >= 0
				try {
					double rate = getSubgroupRate();

					if (rate >= 0) {
						dynamicProperties_.set("subclade_rate", rate);
					} else {
						valid = false;
					}
				} catch (NumberFormatException e) {
					// we say not valid input
					valid = false;
				}
			}


			// Sends valid or not valid in one call, whichever the checks produced.
			fireValidityEvent(valid);
		}

		public void textValueChanged(java.awt.event.TextEvent te) {
			checkValidity();
		}

		/**
		 * Saves the primary fixed flag and enables its field and label only when that rate is
		 * fixed.
		 */
		private void checkPrimaryFixed() {
			boolean primaryFixed = fixPrimaryCheckbox_.getState();

			dynamicProperties_.set("fixed_primary", primaryFixed);

			primaryRateTextField_.setEnabled(primaryFixed);
			primaryRateLabel_.setEnabled(primaryFixed);
		}

		/**
		 * The same for the subgroup rate, using its own key and controls.
		 */
		private void checkSubgroupFixed() {
			boolean subgroupFixed = fixSubgroupCheckbox_.getState();

			dynamicProperties_.set("fixed_subgroup", subgroupFixed);

			subgroupRateTextField_.setEnabled(subgroupFixed);
			subgroupRateLabel_.setEnabled(subgroupFixed);
		}

		/**
		 * Each fix checkbox redoes its own enabled state and then validity for both rates; any
		 * other source is the CI checkbox.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent ie) {
			if (ie.getSource() == fixPrimaryCheckbox_) {
				checkPrimaryFixed();
				checkValidity();
			} else if (ie.getSource() == fixSubgroupCheckbox_) {
				checkSubgroupFixed();
				checkValidity();
			} else {
				boolean ci = confidenceIntervalsCheckbox_.getState();
				dynamicProperties_.set("conf_int", ci);
			}
		}
	}

	/**
	 * Card for data without sample times; it has no inputs and builds an untimed MEP tree.
	 */
	static final class NoTimeInformationPanel extends cebl.awt.CeblPanel
	implements DeltaPanel {

		cebl.awt.types.CeblLabel messageLabel_;

		public NoTimeInformationPanel(cebl.propertystore.PropertyStore dynamicProperties,
				cebl.awt.GuiComponentFactory guiFactory) {
			super(6);

			java.awt.GridBagConstraints gbc =
				new java.awt.GridBagConstraints();

			messageLabel_ =
				guiFactory.createLabel("----");

			gbc.gridx = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.insets = new Insets(3, 3, 3, 3);
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(messageLabel_, gbc);
		}

		/**
		 * Applies only when the data has no times, and then shows the interval count, for example
		 * "Using 3 intervals..." for four samples.
		 */
		public boolean update(TimeOrderCharacterData tocd) {
			if (!tocd.hasTimes()) {
				messageLabel_.setText("Using " + (tocd.getSampleCount() - 1) +
				" intervals...");
				return true;
			}

			return false;
		}

		/**
		 * The untimed delta model needs no settings, so only the tree, alignment, data and
		 * optimiseModel flag are passed on.
		 */
		public MLSolver generateMLSolver(boolean optimiseModel,
				pal.tree.Tree t, pal.alignment.Alignment a,
				TimeOrderCharacterData tocd, MLSolverFactory factory) {

			return factory.generateMEPTree(t, a, tocd,
					pal.mep.DeltaModel.Utils.getUntimedBased(),
					optimiseModel);
		}

		/**
		 * Always valid, since there is nothing to enter.
		 */
		public boolean isValidInput() {
			return true;
		}
	}

	/**
	 * Card for one independent rate per interval between sample times; it has no inputs and takes
	 * its interval ends from the data.
	 */
	static final class OneRatePerIntervalPanel extends cebl.awt.CeblPanel
	implements DeltaPanel {
		cebl.awt.types.CeblLabel messageLabel_;

		public OneRatePerIntervalPanel(cebl.propertystore.PropertyStore dynamicProperties,
				cebl.awt.GuiComponentFactory guiFactory) {

			super(4);

			messageLabel_ =
				guiFactory.createLabel("----");


			java.awt.GridBagConstraints gbc =
				new java.awt.GridBagConstraints();

			gbc.gridx = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.insets = new Insets(3, 3, 3, 3);
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(messageLabel_, gbc);
		}

		/**
		 * Needs times and more than two samples, because two samples give only one interval; three
		 * samples show "Using 2 intervals...".
		 */
		public boolean update(TimeOrderCharacterData tocd) {
			if (tocd.hasTimes() && (tocd.getSampleCount() > 2)) {
				messageLabel_.setText("Using " + (tocd.getSampleCount() - 1) +
				" intervals...");
				return true;
			}

			return false;
		}

		/**
		 * Builds a stepped rate model from every unique time, including any zero at the start.
		 */
		public pal.mep.MutationRateModel getMutationRateModel(
				pal.misc.TimeOrderCharacterData tocd) {

			return new pal.mep.SteppedMutationRate(
					tocd.getUniqueTimeArray(),
					tocd.getUnits(),
					tocd.getSuggestedMaximumMutationRate());
		}

		/**
		 * Interval end times come from the unique sample times given by the data.
		 */
		public MLSolver generateMLSolver(boolean optimiseModel,
				pal.tree.Tree t, pal.alignment.Alignment a, TimeOrderCharacterData tocd,
				MLSolverFactory factory) {
			double[] times = tocd.getUniqueTimeArray();

			// a leading zero time is not an interval end
			if (times[0] == 0) {
				// For times {0, 10, 20} this gives {10, 20}; when the first time is not zero the
				// array is used as it is.
				double[] newTimes = new double[times.length - 1];
				System.arraycopy(times, 1, newTimes, 0, newTimes.length);
				times = newTimes;
			}

			return factory.generateMEPTree(t, a, tocd,
					pal.mep.DeltaModel.Utils.getMutationRateModelBased(
							pal.mep.SteppedMutationRate.getFactory(
									times, tocd)),
									optimiseModel);

		}

		/**
		 * Always valid, since the intervals come from the data.
		 */
		public boolean isValidInput() {
			return true;
		}
	}

	/**
	 * Card where the user types interval end times freely; they are parsed from the text area and
	 * checked against the data's sample times before the panel reports valid.
	 */
	static final class OneRatePerArbitraryIntervalPanel
	extends cebl.awt.ValidInputPanel
	implements java.awt.event.TextListener, DeltaPanel {
		cebl.awt.types.CeblTextObject timesTextArea_;

		cebl.awt.types.CeblLabel messageLabel_;

		cebl.awt.types.CeblTextObject initialRateTextField_;

		private static final String ENTER_TIMES_TEXT =
			"Enter interval end times please";

		private static final String INVALID_INTERVALS_TEXT =
			"Invalid Intervals:";

		private static final String INTERVALS_OKAY_TEXT =
			"Intervals Okay";

		private static final String ERROR_TEXT =
			"Problems understanding input";

		/**
		 * Unique sample times from the last update that applied; the interval check compares the
		 * typed times against them.
		 */
		private double[] uniqueTimes_;

		public OneRatePerArbitraryIntervalPanel(cebl.propertystore.PropertyStore dynamicProperties,
				cebl.awt.GuiComponentFactory guiFactory) {
			super(4);

			messageLabel_ =
				guiFactory.createLabel(
						ENTER_TIMES_TEXT);

			timesTextArea_ = guiFactory.createTextArea(10, 3);
			timesTextArea_.addTextListener(this);


			java.awt.GridBagConstraints gbc =
				new java.awt.GridBagConstraints();

			gbc.gridx = 0;
			gbc.gridwidth = 2;
			gbc.weighty = 0.0;
			gbc.insets = new java.awt.Insets(3, 3, 3, 3);

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTH;
			add(messageLabel_, gbc);

			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new java.awt.Insets(3, 10, 10, 10);

			add(guiFactory.createBordered(timesTextArea_, "Times"), gbc);
		}

		/**
		 * Splits the text on whitespace and parses each token, so "5 12.5\n20" gives {5, 12.5,
		 * 20}, empty text gives an empty array, and any bad token throws NumberFormatException.
		 */
		private double[] extractTimes()
		throws NumberFormatException {

			DoubleVector dv = new DoubleVector();

			String times = timesTextArea_.getText().trim();

			double lastTime = 0;

			java.util.StringTokenizer tok =
				new java.util.StringTokenizer(times);

			while (tok.hasMoreTokens()) {
				String next = tok.nextToken();
				double value = Double.valueOf(next).doubleValue();
				lastTime = value;
				dv.addElement(value);
			}

			return dv.getAsArray();
		}

		/**
		 * Parses the text again instead of caching it, and relies on checkValidity having accepted
		 * that same text; a parse error here is not caught.
		 */
		public MLSolver generateMLSolver(boolean optimiseModel,
				pal.tree.Tree t, pal.alignment.Alignment a, TimeOrderCharacterData tocd,
				MLSolverFactory factory) {

			double[] times = extractTimes();

			return factory.generateMEPTree(t, a, tocd,
					pal.mep.DeltaModel.Utils.getMutationRateModelBased(
							pal.mep.SteppedMutationRate.getFactory(
							times, tocd)),
					optimiseModel);

		}

		/**
		 * Builds a stepped rate model directly from the typed times.
		 */
		public pal.mep.MutationRateModel getMutationRateModel(
				pal.misc.TimeOrderCharacterData tocd) {

			double[] times = extractTimes();

			return new pal.mep.SteppedMutationRate(times, tocd.getUnits(),
					tocd.getSuggestedMaximumMutationRate());
		}

		/**
		 * Applies under the same rule as one rate per sample interval; the new unique times are
		 * stored before rechecking, because the check depends on them.
		 */
		public boolean update(pal.misc.TimeOrderCharacterData tocd) {
			if (tocd.hasTimes() && (tocd.getSampleCount() > 2)) {
				uniqueTimes_ = tocd.getUniqueTimeArray();
				checkValidity();
				return true;
			}

			return false;
		}

		/**
		 * Empty input asks for times, text that will not parse shows the error text, and parsed
		 * times are valid only when SteppedMutationRate.checkMuChanges returns null; any other
		 * result is shown after the invalid intervals label.
		 */
		private final void checkValidity() {
			try {
				double[] times = extractTimes();

				if (times.length == 0) {
					messageLabel_.setText(ENTER_TIMES_TEXT);
					fireNotValid();
				} else {
					String error = pal.mep.SteppedMutationRate.checkMuChanges(true, times, true,
							uniqueTimes_, false);

					if (error != null) {

						messageLabel_.setText(INVALID_INTERVALS_TEXT +
								error);

						fireNotValid();
					} else {
						messageLabel_.setText(INTERVALS_OKAY_TEXT);
						fireValid();
					}
				}
			} catch (NumberFormatException e) {
				messageLabel_.setText(ERROR_TEXT);
				fireNotValid();
			}
		}

		/**
		 * Every edit redoes the parse and check, so the message and validity follow the text as it
		 * is typed.
		 */
		public void textValueChanged(java.awt.event.TextEvent te) {
			checkValidity();
		}
	}

	/**
	 * Contract for each style card: update refreshes the card for new data and returns whether the
	 * style applies; isValidInput gives the card's validity; generateMLSolver builds the solver
	 * for the style.
	 */
	interface DeltaPanel extends cebl.awt.types.CeblContainer {

		/**
		 * Delegates the generation of the delta component
		 * that this panel represents.
		 */
		public MLSolver generateMLSolver(
				boolean optimiseModel,
				pal.tree.Tree t, pal.alignment.Alignment a,
				TimeOrderCharacterData tocd,
				MLSolverFactory factory);

		/**
		 * Is the current input valid?
		 */
		public boolean isValidInput();

		/**
		 * Returns false if the panel is not active.
		 */
		public boolean update(pal.misc.TimeOrderCharacterData tocd);
	}

	/**
	 * Provides a callback for informing a listener that the
	 * style panel has changed.
	 */
	public interface Callback {

		/**
		 * Receives the validity of the selected style after selection changes, sub-panel events
		 * and data updates.
		 */
		public void styleValidityChanged(boolean valid);
	}
}
