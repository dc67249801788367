/*
 * Lays out a 4×4 nucleotide grid whose upper triangle holds six rate fields and whose lower
 * triangle mirrors them as labels. The first five fields are editable and report their changes to
 * this panel; the sixth is fixed at 1. Each edit reruns checkValidity, which parses the five
 * fields into parameters_, copies them into the mirror labels, saves them as strings under "p_0"
 * to "p_4", and reports validity to the callback. getRateMatrix then passes parameters_ to GTR
 * together with the frequencies.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.substmodel.GTR;
import pal.substmodel.RateMatrix;

/**
 * GTR - DNA, 5 rates
 */
class GTRHandler extends CeblPanel implements ModelHandler, TextListener {

    Callback callback_;
    CeblTextObject[] inputFields_;
    CeblLabel[] alternateLabels_;
    /**
     * Latest parsed values of the five editable fields, shared by checkValidity and getRateMatrix;
     * an entry is overwritten only when its text parses.
     */
    double[] parameters_;

    /**
     * Row and column headings, in the index order the grid uses.
     */
    static final String[] RESIDUE_NAMES = new String[]{"A", "C", "G", "UT"};

    boolean valid_ = false;
    PropertyStore dynamicProperties_;
    /**
     * Stored keys are this prefix plus the field index, e.g. "p_3" for the fourth field.
     */
    static final String PARAMETER_PREFIX = "p_";

    static class Factory implements ModelHandlerFactory {

        public String getHandlerName() {
            return "(DNA) GTR";
        }

        public String getModelInfoHTML() {
            return "An implementation of the GTR Model.";
        }

        public ModelHandler generateHandler(GuiComponentFactory guiFactory, PropertyStore baseDynamicProperties, Callback callback) {
            return new GTRHandler(guiFactory, baseDynamicProperties.getSubStore("GTR", true), callback);
        }
    }

    public GTRHandler(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, Callback callback) {

        super(0);
        dynamicProperties_ = dynamicProperties;
        callback_ = callback;

        add(guiFactory.createHTMLLabel("<center>The <b>General Time Reversible (GTR)</b> model requires five relative rate parameters (with a sixth parameter implied). <br><br><i>Lanave, C., G. Preparata, C. Saccone, and G. Serio. (1984). A new method for calculating evolutionary substitution rates. J Mol Evol 20: 86-93.</i>", 200), "North");

        CeblContainer cc = guiFactory.createContainer(4);

        inputFields_ = new CeblTextObject[6];
        alternateLabels_ = new CeblLabel[6];
        parameters_ = new double[5];

        for (int i = 0; i < inputFields_.length; i++) {
            if (i != 5) {
                // Editable fields start from the stored string, which is empty when nothing is
                // stored, so a fresh store leaves the panel invalid until all five values are
                // typed.
                inputFields_[i] = guiFactory.createTextField(dynamicProperties_.getString(PARAMETER_PREFIX + i, ""), 6, this);
                alternateLabels_[i] = guiFactory.createLabel("-");
            } else {
                // Index 5 is created without a listener, so its text never triggers checkValidity,
                // and the check never reads it.
                inputFields_[i] = guiFactory.createTextField("1", 6);
                alternateLabels_[i] = guiFactory.createLabel("1");

                // hence set 6th parameter to not be editable ...
                inputFields_[i].setEditable(false);
            }
        }

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.gridx = 0;
        gbc.gridy = 0;

        // Empty top-left corner cell above the row headings.
        cc.add(guiFactory.createLabel(""), gbc);

        for (int i = 0; i < 4; i++) {

            gbc.gridx = i + 1;
            gbc.gridy = 0;

            cc.add(guiFactory.createLabel(RESIDUE_NAMES[i]), gbc);

            gbc.gridx = 0;
            gbc.gridy = i + 1;

            cc.add(guiFactory.createLabel(RESIDUE_NAMES[i]), gbc);

            gbc.gridx = i + 1;
            gbc.gridy = i + 1;
            // Diagonal cells show "-", since a residue forms no pair with itself.
            cc.add(guiFactory.createLabel("-"), gbc);
        }

        int inputCount = 0;

        // Walks the upper triangle row by row, so indices 0 to 5 land on A–C, A–G, A–UT, C–G, C–UT
        // and G–UT; the fixed sixth field is therefore G–UT. Each field's mirror label goes in the
        // transposed cell, with extra horizontal padding.
        for (int row = 0; row < 4; row++) {
            for (int column = row + 1; column < 4; column++) {
                gbc.gridx = column + 1;
                gbc.gridy = row + 1;
                gbc.ipadx = 0;
                cc.add(inputFields_[inputCount], gbc);

                gbc.gridx = row + 1;
                gbc.gridy = column + 1;
                gbc.ipadx = 60;
                cc.add(alternateLabels_[inputCount], gbc);

                inputCount++;
            }
        }
        add(cc, "Center");
    }

    public void textValueChanged(TextEvent te) {
        checkValidity();
    }

    public void start() {
        checkValidity();
    }

    private void checkValidity() {
        // Every field is checked even after one fails, so each mirror label is refreshed: empty
        // text shows "-", negative or unparsable text shows "error", and zero is accepted.
        valid_ = true;
        for (int i = 0; i < 5; i++) {
            String t = inputFields_[i].getText().trim();
            if (t.length() == 0) {
                this.alternateLabels_[i].setText("-");
                valid_ = false;
            } else {
                try {
                    this.parameters_[i] = Double.valueOf(t).doubleValue();
                    if (parameters_[i] < 0) {
                        this.valid_ = false;
                        alternateLabels_[i].setText("error");
                    } else {
                        // The label and the store both receive Java's rendering of the parsed
                        // value, so typing "2.50" shows and saves "2.5".
                        String s = String.valueOf(parameters_[i]);
                        this.alternateLabels_[i].setText(s);
                        dynamicProperties_.set(PARAMETER_PREFIX + i, s);
                    }
                } catch (NumberFormatException e) {
                    this.valid_ = false;
                    alternateLabels_[i].setText("error");
                }
            }
        }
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
        // Uses the array as the last check left it, so start() or an edit must have run first for
        // it to hold parsed values.
        return new GTR(parameters_, equilibriumFrequencies);
    }
}
