/*
 * Shows a PebbleTree on a TreeCanvas, with a details area and an options area for drawing mode,
 * justification and units. Mode, justification and unit view are read from a PropertyStore at
 * construction and written back to that store when the user changes them, through three small
 * ItemListener classes that call back into the viewer. The unit choice switches the canvas between
 * the tree and a generated alternative tree, and viewMode_ records which one is shown so that only
 * a real change redraws.
 */
package cebl.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.laf.BackgroundStyleFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblInformationButton;
import cebl.awt.types.CeblLabel;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;
import cebl.util.types.NameUser;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.gui.NameColouriser;
import pal.misc.LabelMapping;
import pal.misc.Units;

import pebble.tree.PebbleTree;

/**
 * Viewer for PebbleTree objects.
 */
public class PebbleTreeViewer extends CeblPanel implements LoggerUser, NameUser {
    private final static String ADDITIONAL_INFORMATION_TEXT =
        "Additional Information";

    /**
     * These keys link the panel's controls to settings kept in the store, so they can outlive this
     * viewer.
     */
    private final static String MODE_PROPERTY = "mode";
    private final static String JUSTIFIED_PROPERTY = "justified";
    private final static String VIEW_PROPERTY = "view";
    
    Logger logger = null;
    
    GuiComponentFactory guiFactory;
    TreeCanvas canvas; 
    PebbleTree toView_;
      
    String name = null;
    CeblChoice modeChoice_;
    CeblChoice viewChoice_;
    CeblCheckbox justifiedCheckbox_;
    CeblLabel textInformation_;
    CeblInformationButton verboseInformationButton_;
    /**
     * The unit index the canvas currently reflects: 0 for the tree itself and 1 for its
     * alternative tree.
     */
    int viewMode_ = 0;
    
    /**
     * The store given to the constructor; later changes are always written here, even after update
     * receives a different store.
     */
    PropertyStore myProperties_;

    /**
     * @see NameUser#setName
     */
    public void setName(String name_) {
        name = name_;
    }
    
    /**
     * @see NameUser#setTitle
     */
    public void setTitle(String title) {
        canvas.setTitle(title);
        canvas.repaint();
    }
    
    /**
     * @see LoggerUser#setLogger
     */
    public void setLogger(Logger logger_) {
        logger = logger_;
    }
    
    /**
     * Change the tree to view, existing view is replaced.
     * @param toView the new tree to view
     */
    public void setTree(PebbleTree toView) {
        toView_ = toView;
        canvas.setTree(toView);
        // The canvas now holds the primary tree, so the recorded view is reset to 0 before
        // viewChanged compares it with the selection.
        viewMode_ = 0;
        if (toView.hasAlternativeRepresentation()) {
            // If the unit choice still selects the alternative, viewChanged switches the canvas to
            // the new tree's alternative.
            viewChanged();
        }
        handleTextField(toView);
    }
    
    /**
     * Create a new viewer to display the given Tree.
     * @param guiFactory_ factory to use to create gui elements
     * @param toView the tree to view
     * @param ps PropertyStore with view mode settings etc
     */
    public PebbleTreeViewer(GuiComponentFactory guiFactory_, PebbleTree toView, PropertyStore ps) {
    	this(guiFactory_, toView, ps, null, null, null);
    }
    
    /**
     * Create a new viewer to display the given Tree.
     * @param guiFactory_ factory to use to create gui elements
     * @param toView the tree to view
     * @param ps PropertyStore with view mode settings etc
     */
    public PebbleTreeViewer(GuiComponentFactory guiFactory_, PebbleTree toView,
            PropertyStore ps, String mainTitle, NameColouriser colouriser, LabelMapping labelMapping) {

        guiFactory = guiFactory_;

        myProperties_ = ps;
        toView_= toView;
        
        int mode = ps.getInt(MODE_PROPERTY,TreeCanvas.NORMAL_BW);
        
        setLayout(6);

        canvas=new TreeCanvas(toView_, true);

        canvas.setColouriser(colouriser);
        canvas.setLabelMapping(labelMapping);
        
        // can create different types of text view.
        // At the moment, either a label with the information, or a button that opens a separate dialog
        // containing the verbose information when clicked.
        String verbose = toView_.getVerboseInformation();
        CeblComponent c;
        // With verbose text the details area is a button carrying that text next to a plain label;
        // without it only an HTML label is made, and no button is added later.
        if (verbose != null) {
            CeblContainer cc = guiFactory.createContainer(9);
            verboseInformationButton_=guiFactory.createInformationButton(ADDITIONAL_INFORMATION_TEXT, verbose);
            cc.add(verboseInformationButton_);
            textInformation_ = guiFactory.createLabel(toView_.getInformation());
            cc.add(textInformation_);
            c = cc;
        } else {
            textInformation_ =guiFactory.createHTMLLabel(toView_.getInformation(), 100);
            c = textInformation_;
        }
        add(guiFactory.createBordered(c,"Details"), "0");

        add((CeblComponent) canvas, "1");

        // The choice lists TreeCanvas.MODE_NAMES with the stored mode selected, so the selected
        // index is the mode number the canvas uses.
        modeChoice_=guiFactory.createChoice(TreeCanvas.MODE_NAMES,mode);
        boolean justified = ps.getBoolean(JUSTIFIED_PROPERTY,false);
        justifiedCheckbox_= guiFactory.createCheckbox("Justify?",justified, new JustifiedListener(this));
        canvas.setJustified(justified);
        canvas.setMode(mode);

        modeChoice_.addItemListener(new ModeListener(this));
            
        int view = ps.getInt(VIEW_PROPERTY, 0);
        // Entry 0 is the first unit name and entry 1 the tree's alternative units, so index 1
        // means the alternative tree.
        viewChoice_=guiFactory.createChoice(new String[] {Units.UNIT_NAMES[0], 
                Units.UNIT_NAMES[toView_.getAlternativeUnits()]},
                view,
                new ViewListener(this));
        // viewMode_ is still 0 here, so a stored view of 1 makes viewChanged show the alternative
        // tree at once.
        if (toView_.hasAlternativeRepresentation()) {
            viewChoice_.setEnabled(true);
            viewChanged();
        } else {
            viewChoice_.setEnabled(false);
        }

        // Two rows: the mode label, mode choice and justify box on row 0, the units label and unit
        // choice on row 1.
        CeblContainer buttonContainer = guiFactory.createContainer(4, new Insets(2,2,2,2));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,2,1,2);
        gbc.gridy = 0;
        gbc.weightx =0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        buttonContainer.add(guiFactory.createLabel("View:"), gbc);
        gbc.weightx =0;
        buttonContainer.add(modeChoice_, gbc);
        buttonContainer.add(justifiedCheckbox_, gbc);
        gbc.gridy = 1;
        buttonContainer.add(guiFactory.createLabel("Units:"), gbc);
        gbc.insets = new Insets(2,2,3,2);
        buttonContainer.add(viewChoice_, gbc);
        
        setBackgroundStyle(BackgroundStyleFactory.getBackgroundColouredStyle());

        canvas.setInvertCircular(false);
        add(guiFactory.createBordered(buttonContainer, "Options"),"0");
    }
 
    /**
     * Switching to index 1 generates the alternative tree again each time and stores the new
     * index. viewChoice_, canvas, toView_ and myProperties_ must already be set.
     */
    final void viewChanged() {
        int viewIndex = viewChoice_.getSelectedIndex();
        if (viewIndex != viewMode_) {
            if (viewIndex == 0) {
                canvas.setTree(toView_);
            } else {
                canvas.setTree(toView_.generateAlternativeTree());
            }
            viewMode_ = viewIndex;
            myProperties_.set(VIEW_PROPERTY, viewMode_);
        }
    }

    public void update(PebbleTree t, PropertyStore ps) {
        // The mode comes from the store passed in, not myProperties_, and justification is not
        // re-read.
        int mode = ps.getInt(MODE_PROPERTY,TreeCanvas.NORMAL_BW);
        canvas.setMode(mode);
        modeChoice_.select(mode);
        handleTextField(t);
        toView_=t;
        if (toView_.hasAlternativeRepresentation()) {
            viewChoice_.setEnabled(true);
            // -1 never equals a choice index, so viewChanged below always redraws, even if the
            // selection is unchanged.
            viewMode_=-1;
            // Entry 1 is relabelled with the new tree's alternative units before the switch.
            viewChoice_.replaceElement(Units.UNIT_NAMES[t.getAlternativeUnits()], 1);
            viewChanged();
        } else {
            viewChoice_.setEnabled(false);
            // With no alternative the canvas shows the tree directly, and viewMode_ keeps its
            // previous value.
            canvas.setTree(t);
        }
    }

    void handleTextField(PebbleTree t) {
        // The label always gets the short information; the button, if one exists, gets the verbose
        // text or a fixed notice when there is none.
        textInformation_.setText(t.getInformation());
        if (verboseInformationButton_ != null) {
            if (t.getVerboseInformation()!=null) {
                verboseInformationButton_.changeInformation(ADDITIONAL_INFORMATION_TEXT, t.getVerboseInformation());
            } else {
                verboseInformationButton_.changeInformation(ADDITIONAL_INFORMATION_TEXT, "Sorry, no aditional information.");
            }
        }
        // The panel is laid out again because the new text may change its size.
        validate();
    }


    private void setInvertCircular(boolean invert) {
        canvas.setInvertCircular(invert);
        canvas.repaint();
    }
    
    final void adjustMode() {
        int newMode = modeChoice_.getSelectedIndex();
        // The selected index is saved as the mode before the canvas redraws with it.
        myProperties_.set(MODE_PROPERTY, newMode);
        canvas.setMode(newMode);
    }
    
    final void adjustJustification(boolean value) {
        myProperties_.set(JUSTIFIED_PROPERTY, value);
        canvas.setJustified(value);
    }

    static class JustifiedListener implements ItemListener {
        private final PebbleTreeViewer viewer;

        JustifiedListener(PebbleTreeViewer viewer) {
            this.viewer=viewer;
        }

        public void itemStateChanged(ItemEvent ie) {
            // Selected means justified; deselecting stores false.
            viewer.adjustJustification(ie.getStateChange()==ItemEvent.SELECTED);
        }
    }

    static class ModeListener implements ItemListener {
        private final PebbleTreeViewer viewer;

        ModeListener(PebbleTreeViewer viewer) {
            this.viewer=viewer;
        }

        public void itemStateChanged(ItemEvent ie) {
            // The event itself is ignored; adjustMode reads the choice's current index, as
            // ViewListener does for the unit choice.
            viewer.adjustMode();
        }
    }

    static class ViewListener implements ItemListener {
        private final PebbleTreeViewer viewer;

        ViewListener(PebbleTreeViewer viewer) {
            this.viewer=viewer;
        }

        public void itemStateChanged(ItemEvent ie) {
            viewer.viewChanged();
        }
    }
}
