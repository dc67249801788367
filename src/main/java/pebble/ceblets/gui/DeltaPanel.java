package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.SUPGMABase;

/**
 * A panel for SUPGMA Parameters
 */
public class DeltaPanel extends CeblPanel implements SUPGMAConstants,
ConstantPanel.ConstantCallback, ArbitraryPanel.ArbitraryCallback
	{
	/**
	 * Positions here must match TAGS and allPanels_. The selected checkbox index picks both the
	 * card to show and the panel that handles the request.
	 */
	static final String[] DIVERGENCE_TYPE_NAMES
	= {"Single Rate",
			"One Rate per Sampling Interval",
			"One Rate per Arbitrary Interval",
			"No Time Information"};

	static final String CONSTANT_TAG = "constant";
	static final String MULTI_RATE_TAG = "multi_rate";
	static final String ARBITRARY_TAG = "arbitrary";
	static final String MULTI_DELTA_TAG = "multi_delta";

	/**
	 * TAGS has the same order as DIVERGENCE_TYPE_NAMES, so index 3, "No Time Information", shows
	 * MULTI_DELTA_TAG.
	 */
	static final String[] TAGS = {CONSTANT_TAG, MULTI_RATE_TAG, ARBITRARY_TAG,
	                              MULTI_DELTA_TAG};

	private final CeblCheckboxGroup modelTypeIndexes_;

	private final CeblContainer modelOptionContainer_;
	private final ConstantPanel constantPanel_;
	private final MultiRatePanel multiRatePanel_;
	private final MultiDeltaPanel multiDeltaPanel_;
	private final ArbitraryPanel arbitraryPanel_;

	private final CeblLabel messageLabel_;
	private final DeltaStylePanel[] allPanels_;
	private final DeltaCallback callback_;

	private final PropertyStore dynamicProperties_;

	public DeltaPanel(DeltaCallback callback, GuiComponentFactory guiFactory,
	PropertyStore dynamicProperties)
		{
		super(4);
		callback_ = callback;
		dynamicProperties_ = dynamicProperties;
		// The starting choice comes from the stored "between_sample_divergence_type" value, which
		// defaults to 0 (Single Rate). A change made by the user checks validity and stores the
		// new choice.
		modelTypeIndexes_ = guiFactory.createCheckboxGroup(DIVERGENCE_TYPE_NAMES,
		dynamicProperties.getInt("between_sample_divergence_type", BETWEEN_SAMPLE_DIVERGENCE_TYPE_DEFAULT_VALUE),
		GridBagConstraints.VERTICAL, new ItemListener()
			{
			public void itemStateChanged(ItemEvent ie)
				{
				modelChanged(true, true);
				}

			});

		messageLabel_ = guiFactory.createLabel(" ");
		// The single rate option keeps its settings under "fixed_rate" (default false) and
		// "fixed_rate_value" (default 1.0).
		constantPanel_ = new ConstantPanel(this, guiFactory, dynamicProperties,
		"fixed_rate", false,
		"fixed_rate_value", FIXED_RATE_VALUE_DEFAULT_VALUE, "Rate", "For a single mutation rate model", false);
		arbitraryPanel_ = new ArbitraryPanel(this, guiFactory, dynamicProperties);
		multiRatePanel_ = new MultiRatePanel(guiFactory);
		multiDeltaPanel_ = new MultiDeltaPanel(guiFactory);
		// This order must match DIVERGENCE_TYPE_NAMES, because getCurrentPanel indexes this array
		// with the selected checkbox.
		allPanels_ = new DeltaStylePanel[]{constantPanel_, multiRatePanel_,
				arbitraryPanel_, multiDeltaPanel_};
		modelOptionContainer_ = guiFactory.createContainer(5);

		// The order in which cards are added does not matter, because they are shown by tag.
		modelOptionContainer_.add(constantPanel_, CONSTANT_TAG);
		modelOptionContainer_.add(multiDeltaPanel_, MULTI_DELTA_TAG);
		modelOptionContainer_.add(multiRatePanel_, MULTI_RATE_TAG);
		modelOptionContainer_.add(arbitraryPanel_, ARBITRARY_TAG);

		//Now it is all constructed
		//We haev to layout the panel
		//Well place a title up the top
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(2, 0, 2, 0);
		add(guiFactory.createLabel(6,
		"Between Sample Diversity (Delta)"), gbc);

		//Then place in some model choice stuff
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(guiFactory.createLabel("Model:"), gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		add(modelTypeIndexes_, gbc);

		//place in a delimiter
		gbc.gridx = 2;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.VERTICAL;
		add(guiFactory.createThinDelimiter(GridBagConstraints.VERTICAL), gbc);

		//place down the panels for display
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(modelOptionContainer_, gbc);

		//place in the message
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(messageLabel_, gbc);

		//all the panels should be imported by this point
		modelChanged(false, false);
		checkValidity(false);
		}

	/**
	 * updatePrefs is false when the selection is forced by the code rather than by the user. This
	 * keeps the user's stored choice from being overwritten.
	 */
	final void modelChanged(boolean checkValidity, boolean updatePrefs)
		{
		int model = modelTypeIndexes_.getSelectedIndex();
		if (updatePrefs)
			{
			dynamicProperties_.set(
			"between_sample_divergence_type", model);
			}
		modelOptionContainer_.show(TAGS[model]);
		if (checkValidity)
			{
			checkValidity(true);
			}
		}

	public void validityChanged(ConstantPanel source)
		{
		checkValidity(true);
		}

	public void validityChanged(ArbitraryPanel source)
		{
		checkValidity(true);
		}

	public boolean isCICompatible()
		{
		return getCurrentPanel().isCICompatible();
		}

	/**
	 * Updates the input parameters given the supgma rate information.
	 *
	 * @param base the supgma base instance, for calculations
	 * @param tocd the TOCD, the is in-step with the supgma base
	 */
	protected void update(SUPGMABase base,
	TimeOrderCharacterData tocd)
		{
		//Front with the dispatch pattern
		getCurrentPanel().updateRate(base, tocd);
		}

	/**
	 * Gets the current panel
	 *
	 * @return the current panel
	 */
	private final DeltaStylePanel getCurrentPanel()
		{
		int model = modelTypeIndexes_.getSelectedIndex();
		return allPanels_[model];
		}

	/**
	 * Tests if the input is valid and apply is allowed.
	 *
	 * @return true if the input is valid and apply is allowed
	 */
	public final boolean isValidInput()
		{
		return getCurrentPanel().isValidInput();
		}

	/**
	 * Checks the validity, then invokes the callback.
	 *
	 * @param notify if the callback should be invoked
	 */
	private void checkValidity(boolean notify)
		{
		if (notify)
			{
			callback_.validityChanged(this);
			}
		}

	/**
	 * Sets the associated TOCD
	 *
	 * @param tocd the TOCD to associate with this style
	 */
	protected void setAssociatedTOCD(TimeOrderCharacterData tocd)
		{
		//pass through to the all child panels
		for (int i = 0; i < allPanels_.length; i++)
			{
			// Child panels receive the TOCD before the selection changes, so the panel shown below
			// already has it when validity is checked.
			allPanels_[i].setAssociatedTOCD(tocd);
			}
		boolean hasTimes = tocd.hasTimes();
		// N samples give N-1 intervals, so more than two samples means at least two intervals. For
		// example, 3 samples give 2 intervals.
		boolean moreThanOneInterval = tocd.getSampleCount() > 2;

		// Single Rate needs times. The two multi-interval options need times and at least two
		// intervals. No Time Information is offered only when there are no times.
		modelTypeIndexes_.setCheckboxEnabled(0, hasTimes);
		modelTypeIndexes_.setCheckboxEnabled(1, hasTimes && moreThanOneInterval);
		modelTypeIndexes_.setCheckboxEnabled(2, hasTimes && moreThanOneInterval);
		modelTypeIndexes_.setCheckboxEnabled(3, !hasTimes);

		if (hasTimes)
			{
			if (moreThanOneInterval)
				{
				modelTypeIndexes_.select(
				dynamicProperties_.getInt("between_sample_divergence_type", BETWEEN_SAMPLE_DIVERGENCE_TYPE_DEFAULT_VALUE));
				}
			else
				{
				// With times but only one interval, Single Rate is the only enabled option.
				modelTypeIndexes_.select(0);
				}
			}
		else
			{
			modelTypeIndexes_.select(3);
			}
		// The validity check is notified, but the forced selection is not stored.
		modelChanged(true, false);
		}

	/**
	 * The callback interface for DeltaPanel
	 */
	public static interface DeltaCallback
		{
		/**
		 * Called when the validity state of the panel changes
		 *
		 * @param source the panel where the validity state changed
		 */
		public void validityChanged(DeltaPanel source);

		}

	}
