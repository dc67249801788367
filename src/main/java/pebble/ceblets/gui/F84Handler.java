/*
 * Shows one text field for the F84 kappa ratio, filled in from a property store, and checks it
 * again on every edit. A value that parses and is above zero is written back to the store under
 * "kappa", and the result is reported to the callback either way. start() repeats that check, and
 * getRateMatrix parses the field again to build an F84 matrix over the given equilibrium
 * frequencies.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.substmodel.F84;
import pal.substmodel.RateMatrix;

/**
 * F84 - DNA
 */
class F84Handler extends CeblPanel implements ModelHandler {

    Callback callback_;
    CeblTextObject ratio_;

    /**
     * False until the first check runs; start() or any edit to the field sets it.
     */
    boolean valid_ = false;
    PropertyStore dynamicProperties_;

    static class Factory implements ModelHandlerFactory {

        public String getHandlerName() {
            return "(DNA) F84";
        }

        public String getModelInfoHTML() {
            return "An implementation of the F84 Model.";
        }

        public ModelHandler generateHandler(GuiComponentFactory guiFactory, PropertyStore baseDynamicProperties, Callback callback) {
            // Each handler gets the base store's "F84" sub-store, so its kappa key stays apart
            // from other models' keys.
            return new F84Handler(guiFactory, baseDynamicProperties.getSubStore("F84", true), callback);
        }
    }

    public F84Handler(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, Callback callback) {
        super(0);
        callback_ = callback;
        dynamicProperties_ = dynamicProperties;

        add(guiFactory.createHTMLLabel("<center>The <b>F84</b> model has one relative rate parameter; <i>kappa</i>  The Transition/Transversion ratio.</center>", 200), "North");

        CeblContainer cc = guiFactory.createContainer(4);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.EAST;

        cc.add(guiFactory.createLabel("Kappa:"), gbc);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        // The starting text is the stored kappa, or the default constant when none is stored; the
        // listener checks validity again on each text change.
        ratio_ = guiFactory.createTextField(String.valueOf(dynamicProperties.getDouble("kappa", KAPPA_VALUE_DEFAULT_VALUE)), 10, new TextListener() {
            public void textValueChanged(TextEvent te) {
                checkValidity();
            }
        });

        cc.add(ratio_, gbc);
        add(cc, "Center");
    }


    public void start() {
        checkValidity();
    }

    private double getRatio() throws NumberFormatException {
        // Trims before parsing, so " 2.0 " gives 2.0; an empty or non-numeric field throws
        // NumberFormatException.
        return Double.valueOf(ratio_.getText().trim()).doubleValue();
    }

    final void checkValidity() {
        // Starts true and is cleared by any failure below; kappa reaches the store only when it
        // parses and is above zero, so 0 or -1 leave the previously stored value in place.
        valid_ = true;
        try {
            double value = getRatio();
            if (value > 0) {
                dynamicProperties_.set("kappa", value);
            } else {
                this.valid_ = false;
            }
        } catch (NumberFormatException e) {
            this.valid_ = false;
        }
        // The callback hears the outcome on every call, whether or not validity changed.
        callback_.setValid(this, valid_);
    }

    public DataType getDataType() {
        return Nucleotides.DEFAULT_INSTANCE;
    }

    public boolean isValidInput() {
        return valid_;
    }

    public double[] getDefaultEquilibriumFrequencies() {
        return new double[]{.25, .25, .25, .25};
    }

    public RateMatrix getRateMatrix(double[] equilibriumFrequencies) {
        try {
            // Parses the field again rather than using a saved value, so the matrix uses the text
            // as it stands now; text that does not parse becomes a RuntimeException.
            return new F84(getRatio(), equilibriumFrequencies);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Assertion error : getRateMatrix called when not valid!");
        }
    }
}
