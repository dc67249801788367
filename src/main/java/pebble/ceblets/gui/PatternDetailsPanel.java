/*
 * Holds the patterns typed into a text area and persists the last single-line entry under its own
 * property. It reports validity whenever the text changes and fires "Selected" on an action event
 * from the text area. extract splits the text on whitespace and runs each token as a separate
 * GrammerTokenizer pattern over the given vector.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;
import cebl.util.GrammerTokenizer;
import cebl.util.SimpleVector;
import cebl.util.exceptions.ParseException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;

/**
 * Given a vector of strings, this panel extracts all those matching the
 * entered patterns. The match is done by a GrammerTokenizer.
 */
public class PatternDetailsPanel
        extends ValidInputPanel
        implements ActionListener, TextListener {
    public final static String SUB_STORE_NAME = "pattern_details";
    private final static String LAST_PATTERN_PROPERTY = "last_pattern";

    private final CeblTextObject patternTextArea_;
    private final PropertyStore dynamicProperties_;

    public PatternDetailsPanel(GuiComponentFactory guiFactory,
            PropertyStore dynamicProperties) {
        super(4);
        dynamicProperties_ = dynamicProperties;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 0;
        gbc.insets = new Insets(3, 3, 3, 3);
        patternTextArea_ = guiFactory.createTextArea(
                dynamicProperties_.getString(LAST_PATTERN_PROPERTY,
                "Enter pattern here"));
        // The panel listens to its own text area: text changes revalidate, and actions are
        // forwarded as "Selected".
        patternTextArea_.addTextListener(this);
        patternTextArea_.addActionListener(this);

        add(guiFactory.createHTMLLabel("<h3><c>Enter one or more patterns (separated by white space)</c></h3>",
                100), gbc);
        gbc.weighty = 1;
        add(patternTextArea_, gbc);
        checkValidity();

    }

    public void actionPerformed(ActionEvent ae) {
        fireActionEvent("Selected");
    }

    public void textValueChanged(TextEvent te) {
        checkValidity();
    }

    /**
     * Input is valid when the text is not blank after trimming, so spaces alone count as invalid.
     */
    void checkValidity() {
        fireValidityEvent(patternTextArea_.getText().trim().length() > 0);
    }

    public String getPattern() {
        String pattern = patternTextArea_.getText();
        // Only text without line breaks is saved. For example "a* b*" is saved, while "a*\nb*" is
        // returned but leaves the saved pattern unchanged.
        if (pattern.indexOf('\n') < 0 && pattern.indexOf('\r') < 0) {
            dynamicProperties_.set(LAST_PATTERN_PROPERTY, pattern);
        }
        return pattern;
    }

    /**
     * Removes any strings matching the entered patterns. Patterns that
     * cannot be parsed are skipped.
     * @param unallocated SimpleVector either empty or strings needing to
     * be matched
     * @param extracted SimpleVector - any matched strings are added to this
     */
    public void extract(SimpleVector unallocated, SimpleVector extracted) {
        String pattern = getPattern();
        // Patterns run in the order typed, each against the same unallocated vector that the
        // previous one worked on.
        StringTokenizer tok = new StringTokenizer(pattern);
        String[] matches;
        while (tok.hasMoreTokens()) {
            String nextPattern = tok.nextToken();
            try {
                GrammerTokenizer gTok = new GrammerTokenizer(nextPattern);
                matches = gTok.removeMatching(unallocated);
                extracted.addElements(matches);
            }
            catch (ParseException e) {
                // A pattern that fails to parse is printed and skipped, and the remaining tokens
                // are still processed.
                e.printStackTrace();
            }
        }
    }
}
