/*
 * Collects whether to use a gamma rate distribution, its shape value and its number of categories,
 * filled in from a property store. The constructor and checkbox changes call checkValidity(true),
 * which also enables or disables the inputs to match the use checkbox; text edits call
 * checkValidity(false), which only checks validity again. Each check saves "use_gamma", saves the
 * bin count and shape when both are valid, and reports the result through the nested Callback.
 * getRates builds GammaRates from the current text.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.substmodel.GammaRates;
import pal.substmodel.RateDistribution;

class GammaInfoPanel extends CeblPanel implements SMDConstants, TextListener, ItemListener {

    private final CeblCheckbox enabledCheckbox_;
    private final CeblCheckbox optimiseGammaCheckbox_;
    private final CeblTextObject parameterValueTextField_;
    private final CeblTextObject numberOfBinsTextField_;
    private final CeblLabel numberOfBinsLabel_;
    private final CeblLabel parameterValueLabel_;

    /**
     * Set by each check; it is true whenever gamma is switched off, whatever the fields hold.
     */
    boolean isValid_ = false;
    Callback callback_;
    PropertyStore dynamicProperties_;

    interface Callback {
        void setGammaInfoValid(boolean value);
    }

    public GammaInfoPanel(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, Callback callback) {
        super(4);
        callback_ = callback;
        this.dynamicProperties_ = dynamicProperties;

        enabledCheckbox_ = guiFactory.createCheckbox("Use Gamma Distribution?", dynamicProperties.getBoolean("use_gamma", false), this);

        // gamma optimisation is always on; the checkbox is shown but disabled
        dynamicProperties.set("optimise_gamma", true);
        // Because the store was set to true on the line above, this checkbox always starts ticked,
        // whatever was saved before.
        optimiseGammaCheckbox_ = guiFactory.createCheckbox("Optimise Gamma?", dynamicProperties.getBoolean("optimise_gamma", true), this);

        optimiseGammaCheckbox_.setEnabled(false);

        // Shape and bin count fall back to the interface defaults when the store holds no value.
        parameterValueTextField_ = guiFactory.createTextField(String.valueOf(dynamicProperties.getDouble("shape_value", SHAPE_VALUE_DEFAULT_VALUE)), 6, this);
        numberOfBinsTextField_ = guiFactory.createTextField(String.valueOf(dynamicProperties.getInt("number_of_bins", NUMBER_OF_BINS_DEFAULT_VALUE)), 5, this);

        parameterValueLabel_ = guiFactory.createLabel("Shape Value:");
        numberOfBinsLabel_ = guiFactory.createLabel("Number Of Categories:");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 6, 2, 2);
        gbc.gridwidth = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;

        // Each checkbox takes a whole row; the label and field pairs below share a row, each two
        // columns wide.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(enabledCheckbox_, gbc);

        gbc.gridy++;
        add(optimiseGammaCheckbox_, gbc);

        gbc.insets = new Insets(2, 2, 2, 2);

        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        add(parameterValueLabel_, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        add(parameterValueTextField_, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.EAST;
        add(numberOfBinsLabel_, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(numberOfBinsTextField_, gbc);

        // Runs only after every widget and callback_ are assigned, because the check reads the
        // widgets and notifies the callback; the owner therefore receives a result during
        // construction.
        checkValidity(true);
    }

    public void itemStateChanged(ItemEvent ie) {
        checkValidity(true);
    }

    private int getNumberOfBins() throws NumberFormatException {
        // This text is not trimmed, so " 4" fails and marks the input invalid, whereas the shape
        // field goes through Double.valueOf, which accepts surrounding whitespace.
        return Integer.parseInt(numberOfBinsTextField_.getText());
    }

    private double getParameterValue() throws NumberFormatException {
        return Double.valueOf(parameterValueTextField_.getText()).doubleValue();
    }

    public boolean isOptimiseGamma() {
        return optimiseGammaCheckbox_.getState();
    }

    public void textValueChanged(TextEvent te) {
        checkValidity(false);
    }

    public boolean isValidInput() {
        return isValid_;
    }

    public boolean hasRates() {
        return enabledCheckbox_.getState();
    }

    public RateDistribution getRates() {
        try {
            // Arguments are the category count first, then the shape; text that no longer parses
            // becomes a RuntimeException.
            return new GammaRates(getNumberOfBins(), getParameterValue());
        } catch (NumberFormatException e) {
            throw new RuntimeException("Assertion error : getRates called on invalid input");
        }
    }

    private void checkValidity(boolean updateFields) {
        boolean enabled = enabledCheckbox_.getState();
        dynamicProperties_.set("use_gamma", enabled);
        if (updateFields) {
            numberOfBinsTextField_.setEnabled(enabled);
            parameterValueTextField_.setEnabled(enabled);
            // Stays disabled on every refresh, so enabling gamma never unlocks this checkbox.
            optimiseGammaCheckbox_.setEnabled(false);
            numberOfBinsLabel_.setEnabled(enabled);
            parameterValueLabel_.setEnabled(enabled);
        }

        if (!enabled) {
            isValid_ = true;
        } else {
            try {
                int binCount = getNumberOfBins();
                double parameter = getParameterValue();
                // Both values must be strictly positive, e.g. 4 categories with shape 0.5 passes
                // but 0 categories fails; only a passing pair is saved, so the store keeps the
                // last good values.
                isValid_ = (binCount > 0 && parameter > 0);
                if (isValid_) {
                    dynamicProperties_.set("number_of_bins", binCount);
                    dynamicProperties_.set("shape_value", parameter);
                }
            } catch (NumberFormatException e) {
                isValid_ = false;
            }
        }
        callback_.setGammaInfoValid(isValid_);
    }
}
