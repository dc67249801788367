/*
 * Collects the settings for a parametric bootstrap confidence interval: whether to compute one,
 * the alpha level (typed, or fixed at 0.05), a replicate count picked from a choice, and the
 * simulated sequence length (typed, or copied from an associated alignment's site count). Each
 * checkbox listener calls a matching *Changed method, which updates editability and enabled state,
 * stores the value in the shared PropertyStore, and then calls checkValidity. checkValidity writes
 * a status message and, when asked to notify, reports through the callback. Both buildGenerator
 * overloads re-read the same fields, so callers should check isValidInput first; a field that
 * fails to parse becomes a RuntimeException there.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.IndexedAccessor;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.supgma.SUPGMABase;
import pal.tree.ClusterTree;
import pal.tree.SimulatedAlignment;

import pebble.supgma.TreeGeneratorFactory;
import pebble.tree.PebbleTreeGenerator;
import pebble.util.JamaLMSSolver;

public class ParametricBootstrapPanel
        extends CeblPanel
        implements SUPGMAConstants {
    private IndexedAccessor replicateCountIndexedObject_;
    private CeblTextObject sequenceLengthTextfield_;
    private CeblTextObject alphaTextfield_;
    private CeblCheckbox calculateCICheckbox_;
    private CeblCheckbox sequenceLengthAsForInputAlignmentCheckbox_;
    private CeblCheckbox useNinetyFiveCICheckbox_;
    /**
     * Components that follow the calculate-CI checkbox. That checkbox is left out of this array,
     * so it stays usable and can switch them back on.
     */
    private CeblComponent[] componentsToDisable_;

    /**
     * Holds each field's text from just before a checkbox overwrote it, so the text can be
     * restored when the box is unchecked; null until the first overwrite.
     */
    private String sequenceLengthTextStore_ = null, alphaTextStore_ = null;
    private PropertyStore dynamicProperties_;
    /**
     * -1 means no alignment has been associated yet, and it keeps the "as for input alignment"
     * checkbox disabled in calculateCIChanged.
     */
    private int alignmentLength_ = -1;
    private ParametericCallback callback_;
    private boolean isValidInput_ = false;
    private CeblLabel messageLabel_;
    /**
     * When false, isCalculateCI is false and isValidInput is true, whatever the checkboxes show.
     */
    private boolean isCIPossible_ = true;

    /**
     * Called only when checkValidity runs with notify true, that is, after user edits or
     * setAssociatedAlignment, and never during construction.
     */
    public interface ParametericCallback {
        public void validityChanged(ParametricBootstrapPanel panel);
    }

    /**
     * Every starting value is read from dynamicProperties under the same keys the getters and
     * *Changed methods write back, so settings carry over between panels that share the store.
     */
    public ParametricBootstrapPanel(ParametericCallback callback,
            GuiComponentFactory guiFactory,
            PropertyStore dynamicProperties) {
        setLayout(4);
        callback_ = callback;
        dynamicProperties_ = dynamicProperties;
        replicateCountIndexedObject_ = guiFactory.createChoice(
                SUPGMAConstants.BOOTSTRAP_COUNTS_TYPE_NAMES,
                dynamicProperties.getInt(
                        "parametric_replicate_count_type",
                        BOOTSTRAP_COUNT_TYPE_DEFAULT_VALUE));

        // Shared by both text fields, so any text change revalidates the whole panel and notifies
        // the callback.
        TextListener tl = new TextListener() {
            public void textValueChanged(TextEvent te) {
                checkValidity(true);
            }
        };

        sequenceLengthTextfield_ = guiFactory.createTextField(
                "" + dynamicProperties.getInt(
                        "sequence_length", SEQUENCE_LENGTH_DEFAULT_VALUE), tl);

        alphaTextfield_ = guiFactory.createTextField(
                "" + dynamicProperties.getDouble(
                        "alpha_value", ALPHA_VALUE_DEFAULT_VALUE), tl);

        messageLabel_ = guiFactory.createLabel(" ", GridBagConstraints.CENTER);

        calculateCICheckbox_ = guiFactory.createCheckbox("Calculate CI?",
                dynamicProperties.getBoolean(
                        "calculate_ci",
                        true),
                new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                calculateCIChanged(true);
            }
        });

        useNinetyFiveCICheckbox_ = guiFactory.createCheckbox("Use 95% CI?",
                dynamicProperties.getBoolean(
                "use_nfpci", true),
                new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                useNinetyFiveCIChanged(true);
            }
        });

        sequenceLengthAsForInputAlignmentCheckbox_ = guiFactory.createCheckbox(
                "As for input alignment", true,
                new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                asForInputAlignmentChanged(true);
            }
        });
        // Stays disabled until setAssociatedAlignment supplies a site count to copy into the
        // length field.
        sequenceLengthAsForInputAlignmentCheckbox_.setEnabled(false);

        CeblLabel alphaLevel = guiFactory.createLabel("Alpha Level:");
        CeblLabel numberOfReplicates = guiFactory.createLabel(6,
                "Number of replicates?");
        CeblLabel sequenceLength = guiFactory.createLabel(6,
                "Sequence Length?");

        componentsToDisable_ = new CeblComponent[] {
                alphaLevel, numberOfReplicates, sequenceLength,
                replicateCountIndexedObject_,
                sequenceLengthTextfield_,
                alphaTextfield_,
                sequenceLengthAsForInputAlignmentCheckbox_,
                useNinetyFiveCICheckbox_
                };


        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridy = 0;
        add(calculateCICheckbox_, gbc);
        gbc.gridy++;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL), gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.EAST;
        add(alphaLevel, gbc);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        add(alphaTextfield_, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        add(useNinetyFiveCICheckbox_, gbc);
        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.gridx = GridBagConstraints.RELATIVE;
        add(numberOfReplicates, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 3;
        add(replicateCountIndexedObject_, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy++;
        gbc.gridwidth = 2;
        add(sequenceLength, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 3;
        add(sequenceLengthTextfield_, gbc);
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.EAST;
        add(sequenceLengthAsForInputAlignmentCheckbox_, gbc);

        gbc.gridy++;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(messageLabel_, gbc);
        // The order matters: alpha may be forced to 0.05 first, the length field's editability
        // comes next, calculateCIChanged then sets enabled state, and the final check fills the
        // message label without firing the callback.
        useNinetyFiveCIChanged(false);
        asForInputAlignmentChanged(false);
        calculateCIChanged(false);
        checkValidity(false);
    }

    /**
     * Does nothing unless the flag actually changes. Because isCalculateCI already reads the new
     * flag, enable is true only when CI is both possible and requested.
     */
    public void setCIPossible(boolean isCIPossible) {
        if (isCIPossible_ != isCIPossible) {
            isCIPossible_ = isCIPossible;
            boolean enable = isCalculateCI() && isCIPossible;
            for (int i = 0; i < componentsToDisable_.length; i++) {
                componentsToDisable_[i].setEnabled(enable);
            }
            calculateCICheckbox_.setEnabled(isCIPossible);
            if (isCIPossible_) {
                // When CI becomes possible again, the message is recomputed. When it is
                // impossible, the fixed text below replaces it.
                checkValidity(false);
            }
            else {
                messageLabel_.setText("CI calculation not possible");
            }
        }
    }

    /**
     * When CI is off, input counts as valid. Otherwise both fields are parsed. The getters also
     * save any value that parses, and the later message overwrites the earlier one. Example: alpha
     * "0.05" and length "20" give alphaValid true but 20 is not above 20, so the label reads
     * "Invalid sequence length" and the input is invalid.
     */
    final void checkValidity(boolean notify) {
        if (! isCalculateCI()) {
            messageLabel_.setText("No CI calculation");
            isValidInput_ = true;
        }
        else {
            boolean sequenceLengthValid=false, alphaValid=false;
            try {
                double alphaLevel = getAlphaLevel();
                // Alpha must lie strictly between 0 and 1, so 0 and 1 themselves are rejected.
                alphaValid = alphaLevel > 0 && alphaLevel < 1;
                if (! alphaValid) {
                    messageLabel_.setText("Invalid alpha value");
                }
            }
            catch (NumberFormatException e) {
                messageLabel_.setText("Can't read alpha");
                isValidInput_ = false;
            }
            try {
                int sequenceLength= getSequenceLength();
                // The length must be at least 21.
                sequenceLengthValid = sequenceLength > 20;
                if (! sequenceLengthValid) {
                    messageLabel_.setText("Invalid sequence length");
                }
            }
            catch (NumberFormatException e) {
                messageLabel_.setText("Can't read sequence length");
                isValidInput_ = false;
            }
            // This line decides validity on its own, replacing anything set in the catch blocks
            // above.
            isValidInput_ = sequenceLengthValid && alphaValid;
            if (isValidInput_) {
                messageLabel_.setText("Input Okay");
            }
        }
        if (notify) {
            callback_.validityChanged(this);
        }
    }

    public final boolean isValidInput() {
        return ! isCIPossible_ ||isValidInput_;
    }

    /**
     * Passing a null alignment throws NullPointerException. If the checkbox is already ticked, the
     * site count is copied into the length field right away and the callback fires.
     */
    public final void setAssociatedAlignment(Alignment a) {
        alignmentLength_ = a.getSiteCount();
        sequenceLengthAsForInputAlignmentCheckbox_.setEnabled(true);
        asForInputAlignmentChanged(true);
    }

    /**
     * Parses the trimmed text with Double.valueOf, and saves it under "alpha_value" only when
     * parsing succeeds.
     */
    private double getAlphaLevel()
            throws NumberFormatException {
        String t = alphaTextfield_.getText().trim();
        // throws NFE (Number format exception)
        double alphaValue = Double.valueOf(t);
        dynamicProperties_.set("alpha_value", alphaValue);
        return alphaValue;
    }

    /**
     * Checks only that the text parses. It does no range check and stores nothing.
     */
    private boolean isAlphaLevelValid() {
        try {
            String t = alphaTextfield_.getText().trim();
            Double.valueOf(t);
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Parses the trimmed text with Integer.parseInt, so "21.0" or an empty field throws, and saves
     * it under "sequence_length" only when parsing succeeds.
     */
    private int getSequenceLength()
            throws NumberFormatException {
        String t = sequenceLengthTextfield_.getText().trim();
        int sequenceLength = Integer.parseInt(t);
        dynamicProperties_.set("sequence_length", sequenceLength);
        return sequenceLength;
    }

    /**
     * Checks only that the text parses. It does not enforce the minimum of 21.
     */
    private boolean isSequenceLengthValid() {
        try {
            String t = sequenceLengthTextfield_.getText().trim();
            Integer.parseInt(t); // throws NFE
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Maps the chosen index to its entry in BOOTSTRAP_COUNTS, so the choice names and the counts
     * array must stay in the same order. The index, not the count, is saved.
     */
    private int getNumberOfReplicates() {
        int mode = replicateCountIndexedObject_.getSelectedIndex();
        dynamicProperties_.set("parametric_replicate_count_type", mode);
        return SUPGMAConstants.BOOTSTRAP_COUNTS[mode];
    }

    final void useNinetyFiveCIChanged(boolean checkValidity) {
        boolean state = useNinetyFiveCICheckbox_.getState();
        // Example: the field shows "0.01" and the box is ticked, so "0.01" is saved and the field
        // shows "0.05". Unticking puts "0.01" back.
        if (state) {
            alphaTextStore_ = alphaTextfield_.getText().trim();
            alphaTextfield_.setText("0.05");
        }
        else if (alphaTextStore_ != null) {
                alphaTextfield_.setText(alphaTextStore_);
        }
        alphaTextfield_.setEditable(! state);
        dynamicProperties_.set("use_nfpci", state);
        if (checkValidity) {
            checkValidity(true);
        }
    }

    final void asForInputAlignmentChanged(boolean checkValidity) {
        boolean state = sequenceLengthAsForInputAlignmentCheckbox_.getState();
        // The copy happens only when the box is both ticked and enabled. Example: site count 500
        // and field "1000" lead to "1000" being saved and "500" shown, and unticking restores
        // "1000".
        if (state && sequenceLengthAsForInputAlignmentCheckbox_.isEnabled()) {
            sequenceLengthTextStore_ = sequenceLengthTextfield_.getText().trim();
            sequenceLengthTextfield_.setText("" + alignmentLength_);
        }
        else if (sequenceLengthTextStore_ != null) {
            sequenceLengthTextfield_.setText(sequenceLengthTextStore_);
        }
        // The field is locked whenever the box is ticked, even while the box is disabled.
        sequenceLengthTextfield_.setEditable(! state);
        dynamicProperties_.set("slasfia", state);
        if (checkValidity) {
            checkValidity(true);
        }
    }

    final void calculateCIChanged(boolean checkValidity) {
        boolean b = isCalculateCI();
        for (int i = 0; i < componentsToDisable_.length; i++) {
            componentsToDisable_[i].setEnabled(b);
        }
        // Runs after the loop so it overrides the loop's blanket enable: without an alignment this
        // checkbox stays disabled.
        sequenceLengthAsForInputAlignmentCheckbox_.setEnabled(b && alignmentLength_ != -1);
        dynamicProperties_.set("calculate_ci",
                b);
        if (checkValidity) {
            checkValidity(true);
        }
    }

    public boolean isCalculateCI() {
        return isCIPossible_ && calculateCICheckbox_.getState();
    }

    /**
     * Builds a CI generator from simulated alignments only. Calling it when CI is not requested,
     * or when a field no longer parses, throws RuntimeException. Reading the fields here saves
     * them to the property store again.
     */
    public PebbleTreeGenerator buildGenerator(
            SUPGMABase base,
            ClusterTree.ClusteringMethod cm,
            SubstitutionModel evolutionaryModel) {
        if (! isCalculateCI()) {
            throw new RuntimeException(
                    "Assertion error : " +
                    "buildGenerator(CI) called when user not indicated they want CI");
        }
        try {
            int sequenceLength = getSequenceLength();
            double alphaLevel = getAlphaLevel();
            int numberOfReplicates = getNumberOfReplicates();
            SimulatedAlignment.Factory alignmentFactory =
                    new SimulatedAlignment.Factory(sequenceLength, evolutionaryModel);
            return TreeGeneratorFactory.createCI(base, cm,
                    numberOfReplicates,
                    alignmentFactory,
                    evolutionaryModel,
                    alphaLevel,
                    JamaLMSSolver.INSTANCE);
        }
        catch (NumberFormatException e) {
            throw new RuntimeException(
                    "Assertion error : buildGenerator called on invalid input!");
        }
    }

    /**
     * Same as the overload above, but it also hands the base alignment and the number of alignment
     * replicates to TreeGeneratorFactory.createCI.
     */
    public PebbleTreeGenerator buildGenerator(
            SUPGMABase base,
            ClusterTree.ClusteringMethod cm,
            Alignment baseAlignment,
            SubstitutionModel evolutionaryModel,
            int numberOfAlignmentReplicates) {
        if (! isCalculateCI()) {
            throw new RuntimeException(
                    "Assertion error : " +
                    "buildGenerator(CI) called when user not indicated they want CI");
        }
        try {
            int sequenceLength = getSequenceLength();
            double alphaLevel = getAlphaLevel();
            int numberOfReplicates = getNumberOfReplicates();
            SimulatedAlignment.Factory alignmentFactory =
                    new SimulatedAlignment.Factory(sequenceLength,
                    evolutionaryModel);
            return TreeGeneratorFactory.createCI(base, cm,
                    numberOfReplicates,
                    alignmentFactory,
                    baseAlignment,
                    evolutionaryModel,
                    alphaLevel,
                    numberOfAlignmentReplicates,
                    JamaLMSSolver.INSTANCE);
        }
        catch (NumberFormatException e) {
            throw new RuntimeException(
                    "Assertion error : buildGenerator called on invalid input!");
        }
    }


}
