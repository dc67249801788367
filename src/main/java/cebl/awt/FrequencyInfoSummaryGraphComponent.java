/*
 * Shows one value array of a FrequencyInfoSummary as a frequency graph, with a choice for which
 * array to show and a text field for the number of bins. setToDisplay fills the choice with the
 * arrays' names. display hands the selected array to the inner canvas, which builds a new painter
 * that keeps the current bin count. Bin edits are committed when the field loses focus or on
 * Enter, and bad input is reset to the canvas's count. The mode packs the selected index and the
 * bin count into one int, which getCurrentMode and setCurrentMode encode and decode.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.ItemEventGenerator;
import cebl.awt.types.ListAccessor;
import cebl.graphix.deprecated.FrequencyInfoPainter;
import cebl.util.FrequencyInfoSummary;
import cebl.util.ValueArray;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This object displays information about a <code>FrequencyInfoSummary</code>.
 */
class FrequencyInfoSummaryGraphComponent extends SummaryDisplay {
    
    /**
     * Draws the selected array, and is where the bin count is kept, whether or not a painter
     * exists yet.
     */
    FrequencyInfoSummaryCanvas canvas_;

    FrequencyInfoSummary toDisplay_;

    GuiComponentFactory guiFactory;

    CeblTextObject binSizeTextField_;

    CeblComponent typeChoice_;

    /**
     * Stays -1 until setToDisplay runs; getCurrentMode returns 0 while it is negative.
     */
    int numberOfTypes_ = -1;

    /**
     * Bin count the canvas starts with, and the fallback in setCurrentMode when the packed bin
     * count works out to zero.
     */
    final static int DEFAULT_BIN_NUMBER=40;

    public FrequencyInfoSummaryGraphComponent (GuiComponentFactory guiFactory) {

        super (new GridBagLayout ());

        GridBagConstraints gbc = new GridBagConstraints ();

        this.guiFactory = guiFactory;
        
        canvas_ = new FrequencyInfoSummaryCanvas ();

        // The first row holds only the canvas, spanning all columns and taking all extra space in
        // both directions.
        gbc.gridy = 0;
        gbc.gridx = 0;

        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        add ((CeblComponent) canvas_, gbc);


        // The second row holds fixed-size controls; gridx is incremented before the first add, so
        // the row starts at column 1 and column 0 stays empty.
        gbc.gridy++;
        gbc.gridx = 0;

        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;

        gbc.gridx++;

        add (guiFactory.createLabel("Type: "), gbc);
        typeChoice_ = guiFactory.createChoice ();

        ((ItemEventGenerator)typeChoice_).addItemListener (new ItemListener () {
                public void itemStateChanged (ItemEvent ie) {
                    updateType ();
                }
            });

        gbc.gridx++;
        add (typeChoice_, gbc);

        // A blank filler with weight .4 takes part of the spare width, so the bin controls sit to
        // the right of the type choice.
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = .4;

        add (guiFactory.createBlankComponent (), gbc);

        gbc.gridx++;

        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        
        add (guiFactory.createLabel("Bin Number: "), gbc);
       
        gbc.gridx++;
            
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        binSizeTextField_ 
            = guiFactory.createTextField ("");

        // Both losing focus and pressing Enter run updateBinSize, so an edit takes effect either
        // way.
        binSizeTextField_.addFocusListener (new FocusListener () {

                public void focusLost (FocusEvent fe) {
                    updateBinSize ();
                }

                public void focusGained (FocusEvent fe) {
                    
                }

            });

        binSizeTextField_.addActionListener (new ActionListener () {

                public void actionPerformed (ActionEvent ae) {
                    updateBinSize ();
                }

            });
        
        
        add (binSizeTextField_, gbc);
    }

    /**
     * Parses the trimmed text; a positive number goes to the canvas, while zero, negative or
     * non-numeric text puts the canvas's current count back in the field, e.g. "abc" or "-5" with
     * 40 bins shows "40" again.
     */
    final void updateBinSize () {

        boolean error = false;
        
        try {

            int number = Integer.parseInt (binSizeTextField_.getText ().trim ());

            if (number <= 0) {
                error = true;
            }
            else {
                canvas_.setBinNumber (number);
            }

        }
        catch (NumberFormatException nfe) {
            error = true;
        }
        
        if (error) {
            
            binSizeTextField_.setText ("" + canvas_.getBinNumber ());
        }
    }

    final void updateType () {
        display ();
    }

    /**
     * Does nothing until setToDisplay has supplied a summary; the choice's selected index is used
     * directly as an index into getValueArrays.
     */
    public void display () {
        
        if (toDisplay_ != null) {
        
            canvas_.setValueArray 
                (toDisplay_.getValueArrays ()[
                    ((ListAccessor)typeChoice_).getSelectedIndex ()]);

            // The field is refreshed because the new painter may keep a count other than what the
            // field shows.
            binSizeTextField_.setText ("" + canvas_.getBinNumber ());
        }
        

    }


    public void setToDisplay (FrequencyInfoSummary toDisplay) {
        toDisplay_ = toDisplay;
        // The names fill the choice, and their count is kept for the mode arithmetic.
        String[] names = ValueArray.getAllNames (toDisplay_);
        numberOfTypes_ = names.length;
        ((ListAccessor)typeChoice_).removeAll ();
        ((ListAccessor)typeChoice_).addElements (names);
    }

    /**
     * Holds a painter that is null until the first setValueArray; while it is null, binNumber_
     * stands in for the painter's bin count.
     */
    class FrequencyInfoSummaryCanvas extends DoubleBufferedCanvas {

        FrequencyInfoPainter painter_;

        int binNumber_ = DEFAULT_BIN_NUMBER;
        
        public FrequencyInfoSummaryCanvas () {

            super (false);
            imageChanged ();
        }

        public void setValueArray (ValueArray summary) {

            // A new painter inherits the old painter's bin count, so switching type keeps the
            // chosen bins; only the first painter starts at DEFAULT_BIN_NUMBER or a count set before it.
            int binNumber = binNumber_;
            
            if (painter_ != null) {
                binNumber = painter_.getBinNumber ();
            }

            painter_ = new FrequencyInfoPainter (summary, binNumber);

            imageChanged ();
            repaint ();

        }

        /**
         * Before any painter exists the count is only stored, and the first painter is built with
         * it.
         */
        public void setBinNumber (int number) {

            if (painter_ == null) {
                binNumber_ = number;
                return;
            }
            painter_.setBinNumber (number);

            imageChanged ();
            repaint ();
        }

        public int getBinNumber () {
            if (painter_ == null) {
                return binNumber_;
            }
            return painter_.getBinNumber ();
        }

        /**
         * Draws nothing until a value array has been set.
         */
        public void paintDB (Graphics g) {

            if (painter_ != null) {
                painter_.paint (g, 
                                getSize ().width, getSize ().height);
            }

        }
    }

    /**
     * Packs the mode as index + bins * types, e.g. with 3 types, index 2 and 40 bins it returns 2
     * + 40*3 = 122.
     */
    public int getCurrentMode () {

        if (numberOfTypes_ < 0) {
            return 0;
        }

        return 
            ((ListAccessor)typeChoice_).getSelectedIndex ()
            + canvas_.getBinNumber () * numberOfTypes_;
    }

    /**
     * Unpacks a mode made by getCurrentMode, e.g. 122 with 3 types selects index 122%3 = 2 and
     * sets 122/3 = 40 bins; any mode below the type count gives 0 bins, so DEFAULT_BIN_NUMBER is
     * used.
     */
    public void setCurrentMode (int mode) {

        ((ListAccessor)typeChoice_).select (mode%numberOfTypes_);

        int numberOfBins = mode/numberOfTypes_;
        if (numberOfBins <= 0) {
            numberOfBins = DEFAULT_BIN_NUMBER;
        }
                

        // The bin count is set before display, because display builds a new painter that copies
        // the current painter's count.
        canvas_.setBinNumber (numberOfBins);

        binSizeTextField_.setText ("" + numberOfBins);

        display ();
    }

    public String getTag () {
        return "Frequency Graph";
    }
}
