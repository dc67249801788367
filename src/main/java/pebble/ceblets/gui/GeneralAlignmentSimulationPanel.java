/*
 * Collects a mutation rate and a count of alignments per tree, filled in from a property store,
 * and checks them on every edit. checkValidity writes each good value back to the store, shows a
 * status message, and through setIsValidInput records validity and notifies the Callback.
 * setNeedMutationRate lets the owner switch the rate field off, after which the rate is neither
 * checked nor saved. The getters parse the fields again and throw when the text is not valid.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class GeneralAlignmentSimulationPanel extends CeblPanel implements Constants {

    static final String PLEASE_ENTER_MUTATION_RATE_TEXT = "Please Enter Mutation Rate";

    static final String PLEASE_ENTER_ALIGNMENTS_PER_TREE_TEXT = "Please Enter number of Alignments per Tree";

    static final String INVALID_INPUT_TEXT = "Invalid Input";

    static final String INVALID_ALIGNMENTS_PER_TREE_TEXT = "Must generate at least one alignment per tree";

    static final String INVALID_MUTATION_RATE_TEXT = "Mutation rate must not be negative";

    static final String INPUT_OKAY_TEXT = "Input Okay";

    static final String MUTATION_RATE_PROPERTY = "mutation_rate";

    static final double MUTATION_RATE_DEFAULT_VALUE = 0.1;

    static final String ALIGNMENTS_PER_TREE_PROPERTY = "alignments_per_tree";

    static final int ALIGNMENTS_PER_TREE_DEFAULT_VALUE = 1;

    private PropertyStore dynamicProperties_;

    /**
     * Starts true, with the message reading "Input Okay"; the constructor runs no check, so this
     * holds until the first edit or the first setNeedMutationRate call.
     */
    private boolean isValidInput_ = true;

    private CeblTextObject mutationRateTextField_;

    private CeblTextObject alignmentsPerTreeTextField_;

    private CeblLabel mutationRateLabel_;

    private CeblLabel messageLabel_;

    private Callback callback_;

    /**
     * When false, checkValidity skips the rate field entirely.
     */
    private boolean needMutationRate_ = true;

    public interface Callback {

        /**
         * Called after every check, whether or not validity changed; the owner reads isValidInput
         * from the panel passed in.
         */
        void validityChanged(GeneralAlignmentSimulationPanel owner);
    }

    public GeneralAlignmentSimulationPanel(
            Callback callback,
            GuiComponentFactory guiFactory,
            PropertyStore dynamicProperties) {
        super(4);

        this.callback_ = callback;
        this.dynamicProperties_ = dynamicProperties;

        GridBagConstraints gbc = new GridBagConstraints();

        // add mutation rate text field
        this.mutationRateTextField_ =
                guiFactory.createTextField(
                        String.valueOf(dynamicProperties.getDouble(
                                MUTATION_RATE_PROPERTY, MUTATION_RATE_DEFAULT_VALUE)),
                        7,
                        new TextListener() {

                            public void textValueChanged(TextEvent ie) {
                                checkValidity();
                            }
                        });

        this.alignmentsPerTreeTextField_ = guiFactory.createTextField(
                String.valueOf(dynamicProperties.getInt(ALIGNMENTS_PER_TREE_PROPERTY,
                        ALIGNMENTS_PER_TREE_DEFAULT_VALUE)),
                7,
                new TextListener() {

                    public void textValueChanged(TextEvent ie) {
                        checkValidity();
                    }
                });

        this.messageLabel_ = guiFactory.createLabel(" ");

        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridy = 0;
        // gridx stays RELATIVE, so each label and its field sit side by side in the row given by
        // gridy.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        this.mutationRateLabel_ = guiFactory.createLabel("Mutation Rate:");
        add(this.mutationRateLabel_, gbc);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(mutationRateTextField_, gbc);

        gbc.gridy++;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        add(guiFactory.createLabel("Alignments per tree:"), gbc);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(alignmentsPerTreeTextField_, gbc);

        // The message spans the rest of its row and stretches horizontally.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy++;
        add(messageLabel_, gbc);

        messageLabel_.setText(INPUT_OKAY_TEXT);
    }

    public boolean isValidInput() {
        return isValidInput_;
    }

    public void setNeedMutationRate(boolean needMutationRate) {
        // Disables the field and its label, then checks validity again, so a bad rate stops
        // blocking the panel as soon as it is no longer needed.
        mutationRateTextField_.setEnabled(needMutationRate);
        mutationRateLabel_.setEnabled(needMutationRate);
        needMutationRate_ = needMutationRate;
        checkValidity();
    }

    private void setIsValidInput(boolean value) {
        isValidInput_ = value;
        callback_.validityChanged(this);
    }

    public int getAlignmentsPerTree() {

        try {
            // Zero, negative and unparsable text fall through to the exception below; e.g. "3"
            // returns 3, while "0" throws.
            int alignmentsPerTree = Integer.parseInt(alignmentsPerTreeTextField_.getText().trim());

            if (alignmentsPerTree > 0) {
                return alignmentsPerTree;
            }
        } catch (NumberFormatException e) {
        }

        throw new RuntimeException("getAlignmentsPerTree() called on invalid input");
    }

    /**
     * Does not consult needMutationRate_, so it reads the field even while it is disabled; zero is
     * allowed.
     */
    public double getMutationRate() {
        try {
            double mutationRate = Double.valueOf(mutationRateTextField_.getText().trim()).doubleValue();

            if (mutationRate >= 0) {
                return mutationRate;
            }
        } catch (NumberFormatException e) {
        }

        throw new RuntimeException("getMutationRate() called on invalid input");
    }

    /**
     * The count is checked first and saved before the rate is looked at, so a good count reaches
     * the store even if the rate then fails. Each failing branch sets its own message and returns,
     * and any parse error falls to the catch, which shows the generic message.
     */
    final void checkValidity() {
        try {
            String aptText = this.alignmentsPerTreeTextField_.getText().trim();
            if (aptText.length() == 0) {
                messageLabel_.setText(PLEASE_ENTER_ALIGNMENTS_PER_TREE_TEXT);
                setIsValidInput(false);
                return;
            }

            int alignmentsPerTree = Integer.parseInt(aptText);

            // For example, "0" gives the at-least-one message, while "abc" throws and shows
            // "Invalid Input".
            if (alignmentsPerTree < 1) {
                messageLabel_.setText(INVALID_ALIGNMENTS_PER_TREE_TEXT);
                setIsValidInput(false);
                return;
            }

            dynamicProperties_.set(ALIGNMENTS_PER_TREE_PROPERTY, alignmentsPerTree);

            if (needMutationRate_) {
                String mrText = this.mutationRateTextField_.getText().trim();

                if (mrText.length() == 0) {
                    messageLabel_.setText(PLEASE_ENTER_MUTATION_RATE_TEXT);
                    setIsValidInput(false);
                    return;
                }

                double mutationRate = Double.valueOf(mrText).doubleValue();
                // Zero passes, while "-0.5" shows the must-not-be-negative message.
                if (mutationRate < 0) {
                    messageLabel_.setText(INVALID_MUTATION_RATE_TEXT);
                    setIsValidInput(false);
                    return;
                }

                dynamicProperties_.set(MUTATION_RATE_PROPERTY, mutationRate);
            }

            messageLabel_.setText(INPUT_OKAY_TEXT);
            setIsValidInput(true);
        } catch (NumberFormatException e) {
            messageLabel_.setText(INVALID_INPUT_TEXT);
            setIsValidInput(false);
        }
    }
}
