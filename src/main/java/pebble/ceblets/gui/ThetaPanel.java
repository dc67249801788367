/*
 * Lets the user choose a within-sample diversity (theta) model, constant or multi, shows the
 * matching option panel in a card container and saves the choice in the property store. Validity,
 * CI compatibility and theta updates go to whichever panel is selected, while an associated TOCD
 * goes to both. The ThetaCallback hears of changes from the model choice or the constant panel,
 * but not during construction.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.IndexedAccessor;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.misc.TimeOrderCharacterData;
import pal.supgma.SUPGMABase;

public class ThetaPanel extends CeblPanel implements SUPGMAConstants,
		ConstantPanel.ConstantCallback {

	public interface ThetaCallback {

		public void validityChanged(ThetaPanel tp);

	}

	/**
	 * Index i of these names must match allPanels_[i]: selection 0 shows and uses the constant
	 * panel, 1 the multi panel.
	 */
	static final String[] DIVERGENCE_TYPE_NAMES = new String[] { "Constant",
			"Multi" };

	static final String CONSTANT_TAG = "constant";

	static final String MULTI_TAG = "multi";

	IndexedAccessor modelTypeIndexes_;

	CeblContainer modelOptionContainer_;

	ConstantPanel constantPanel_;

	MultiThetaPanel multiPanel_;

	ThetaStylePanel[] allPanels_;

	CeblLabel messageLabel_;

	ThetaCallback callback_;

	private final PropertyStore dynamicProperties_;

	public ThetaPanel(ThetaCallback callback, GuiComponentFactory guiFactory,
			PropertyStore dynamicProperties) {
		super(4);

		callback_ = callback;

		dynamicProperties_ = dynamicProperties;

		modelTypeIndexes_ = guiFactory.createCheckboxGroup(
				DIVERGENCE_TYPE_NAMES,
				dynamicProperties.getInt("within_sample_divergence_type", WITHIN_SAMPLE_DIVERGENCE_TYPE_DEFAULT_VALUE),
				GridBagConstraints.VERTICAL, new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						modelChanged(true);
					}
				});

		messageLabel_ = guiFactory.createLabel(" ");

		constantPanel_ = new ConstantPanel(this, guiFactory, dynamicProperties,
				"fixed_theta", false,
				"fixed_theta_value", FIXED_THETA_VALUE_DEFAULT_VALUE, "Theta",
				"For constant size population model", true);
		multiPanel_ = new MultiThetaPanel(guiFactory);

		// This order is what getCurrentPanel indexes with the selected checkbox.
		allPanels_ = new ThetaStylePanel[] { constantPanel_, multiPanel_ };

		modelOptionContainer_ = guiFactory.createContainer(5);

		modelOptionContainer_.add(constantPanel_, CONSTANT_TAG);
		modelOptionContainer_.add(multiPanel_, MULTI_TAG);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(2, 0, 2, 0);
		add(guiFactory.createLabel(6,
				"Within Sample Diversity (Theta)"), gbc);

		gbc.gridwidth = 1;

		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(guiFactory.createLabel("Model:"), gbc);

		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		add(modelTypeIndexes_, gbc);

		// The delimiter spans all remaining rows, separating the model choice from the options
		// column at gridx 3, which takes all spare width and height.
		gbc.gridx = 2;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.VERTICAL;
		add(guiFactory.createThinDelimiter(GridBagConstraints.VERTICAL), gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		add(modelOptionContainer_, gbc);

		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(messageLabel_, gbc);

		// Both calls pass false, so the saved selection's card is shown without calling back while
		// the panel is still being built.
		modelChanged(false);

		checkValidity(false);
	}

	public final boolean isValidInput() {
		return getCurrentPanel().isValidInput();

	}

	public void validityChanged(ConstantPanel source) {
		checkValidity(true);
	}

	/**
	 * With notify false nothing happens; validity is not cached here but asked of the current
	 * panel on each isValidInput call.
	 */
	private void checkValidity(boolean notify) {

		if (notify)
			callback_.validityChanged(this);

	}

	public boolean isCICompatible() {
		return getCurrentPanel().isCICompatible();
	}

	/**
	 * Both panels receive the data, so switching model later needs no new association.
	 */
	protected void setAssociatedTOCD(TimeOrderCharacterData tocd) {
		for (int i = 0; i < allPanels_.length; i++) {

			allPanels_[i].setAssociatedTOCD(tocd);
		}
	}

	final void modelChanged(boolean checkValidity) {

		int model = modelTypeIndexes_.getSelectedIndex();

		dynamicProperties_.set("within_sample_divergence_type", model);

		// Any index other than 0 shows the multi card.
		if (model == 0)
			modelOptionContainer_.show(CONSTANT_TAG);
		else
			modelOptionContainer_.show(MULTI_TAG);

		if (checkValidity)
			checkValidity(true);
	}

	/**
	 * Only the selected panel updates theta.
	 */
	protected void update(SUPGMABase base, TimeOrderCharacterData tocd) {

		getCurrentPanel().updateTheta(base, tocd);

	}

	/**
	 * The selected index reads allPanels_ directly, so an index outside 0 to 1 fails the array
	 * access.
	 */
	private final ThetaStylePanel getCurrentPanel() {

		int model = modelTypeIndexes_.getSelectedIndex();

		return allPanels_[model];

	}

}
