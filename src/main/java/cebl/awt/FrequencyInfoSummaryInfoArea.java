/*
 * Shows statistics for one value array of a FrequencyInfoSummary as text, with a choice below it
 * to pick the array. setToDisplay keeps the summary's arrays and fills the choice with their
 * names. Picking an item stores its index as currentMode_ and then redraws, and display builds the
 * text from the array at that index.
 */
package cebl.awt;

import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.TextPropertyAccessor;
import cebl.util.FrequencyInfoSummary;
import cebl.util.ValueArray;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FrequencyInfoSummaryInfoArea extends SummaryDisplay {
    
    GuiComponentFactory guiFactory;

    CeblTextObject mainTextArea_;

    FrequencyInfoSummary toDisplay_;

    ValueArray[] vsds_;

    CeblChoice typeChoice_;

    int numberOfTypes_ = -1;

    public FrequencyInfoSummaryInfoArea (GuiComponentFactory guiFactory) {

        super (new BorderLayout ());
        this.guiFactory = guiFactory;

        mainTextArea_ = guiFactory.createTextArea ();
        mainTextArea_.setEditable (false);

        add (mainTextArea_, BorderLayout.CENTER);

        CeblContainer c = guiFactory.createContainer (new FlowLayout ());

        c.add (guiFactory.createLabel ("Type: "));

        typeChoice_ = guiFactory.createChoice ();
        typeChoice_.addItemListener (new ItemListener () {
                public void itemStateChanged (ItemEvent ie) {
                    updateType ();
                }
            });

        c.add (typeChoice_);

        add (c, BorderLayout.SOUTH);
    }

    public void setToDisplay (FrequencyInfoSummary toDisplay) {
        toDisplay_ = toDisplay;
        vsds_  = toDisplay_.getValueArrays ();
        String[] names = ValueArray.getAllNames (vsds_);
        numberOfTypes_ = names.length;
        typeChoice_.removeAll ();
        typeChoice_.addElements (names);
    }

    /**
     * The selected index is stored as the mode first, because display reads currentMode_ rather
     * than the choice.
     */
    final void updateType () {
        setCurrentMode (typeChoice_.getSelectedIndex ());
        display ();
    }

    /**
     * Needs setToDisplay to have run, since it indexes vsds_ by currentMode_; the text has the
     * name, the value count, one line for each stat, and the values themselves only below 50, so
     * 49 values are listed and 50 are not.
     */
    public void display () {


        int type = currentMode_;

        TextPropertyAccessor tp = mainTextArea_;

        String s 
            = "Information on:" + vsds_[type].getName () + "\n\n";
                        
        s += "Number of values:" + vsds_[type].getNumberOfValues ()
            + "\n";

        for (int i = 0; i < vsds_[type].getNumberOfStats (); i++) {
            s += vsds_[type].getStatName (i) + " = " 
                + vsds_[type].getStatValue (i) 
                + "\n";
        }

        if (vsds_[type].getNumberOfValues () < 50) {
            s += "\n\n" + "Values:\n" 
                + vsds_[type].getDownwardStringValues ();
        }

        else {
            s += "\n\n" + "Too Many values to list!\n";
        }

        tp.setText (s);
        
    }

    /**
     * Keeps the field and the choice in step, whether the mode comes from a caller or from the
     * choice itself.
     */
    public void setCurrentMode (int mode) {
        currentMode_ = mode;
        typeChoice_.select (mode);
    }

    public String getTag () {
        return "Information";
    }

}
