/*
 * Shows a tree on a TreeCanvas, with a drawing-mode choice and a "Justify Cladogram?" checkbox
 * along the bottom. The constructor reads the mode and the justification from the PropertyStore.
 * The two item listeners write each user change back to that same store, so later viewers built
 * from it start from the last choice. When the shown tree is a PebbleTree, its information text
 * appears in a read-only area at the top, which handleTextField creates, refreshes or removes as
 * the tree changes. doNewickButton writes the current tree to the logger.
 */
package cebl.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;
import cebl.util.StringUtil;
import cebl.util.types.LoggerUser;
import cebl.util.types.NameUser;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import pal.gui.NameColouriser;
import pal.misc.LabelMapping;
import pal.tree.Tree;
import pal.tree.TreeUtils;

import pebble.tree.PebbleTree;

public class TreeViewer extends CeblPanel implements LoggerUser, NameUser {

    private static final String MODE_PROPERTY = "mode";
    private static final String JUSTIFIED_PROPERTY = "justified";

    Logger logger = null;
    GuiComponentFactory guiFactory;
    TreeCanvas canvas;
    /**
     * Set by the constructor and setTree, and read by doNewickButton when printing the tree.
     */
    Tree toView_;
    String name = null;
    CeblChoice modeChoice_;
    CeblCheckbox justifiedCheckbox_;
    CeblComponent textInformation_;
    /**
     * The store that adjustMode and adjustJustification write to. update reads the mode from the
     * store it is given instead.
     */
    PropertyStore myProperties_;
    CeblTextObject pebbleTreeInfo_;

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        canvas.setTitle(title);
        canvas.repaint();
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Called by TreeViewFactory.update. Unlike update, it leaves the mode choice and the stored
     * properties untouched.
     */
    public void setTree(Tree toView) {
        this.toView_ = toView;
        canvas.setTree(toView);
        handleTextField(toView);
    }

    public TreeViewer(GuiComponentFactory guiFactory, Tree toView, PropertyStore ps) {
        this(guiFactory, toView, ps, null, null, null);
    }

    public TreeViewer(GuiComponentFactory guiFactory, Tree toView, PropertyStore ps, String mainTitle, NameColouriser colouriser, LabelMapping labelMapping) {
        this.guiFactory = guiFactory;
        myProperties_ = ps;
        this.toView_ = toView;

        // The stored value is used as an index into both the canvas modes and the
        // TreeCanvas.MODE_NAMES choice, so the two must stay in the same order. It defaults to
        // NORMAL_BW when unset.
        int mode = ps.getInt(MODE_PROPERTY, TreeCanvas.NORMAL_BW);
        setLayout(0);
        canvas = new TreeCanvas(toView_,true);
        canvas.setColouriser(colouriser);
        canvas.setLabelMapping(labelMapping);
        add((CeblComponent) canvas, "Center");
        CeblContainer buttonContainer = guiFactory.createContainer(0);
        modeChoice_ = this.guiFactory.createChoice(TreeCanvas.MODE_NAMES, mode);

        boolean justified = ps.getBoolean(JUSTIFIED_PROPERTY, false);
        justifiedCheckbox_ = this.guiFactory.createCheckbox("Justify Cladogram?", justified,
                new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                adjustJustification(ie.getStateChange() == ItemEvent.SELECTED);
            }
        });
        // The checkbox and the canvas start from the same stored value, so the box matches what is
        // actually drawn.
        canvas.setJustified(justified);
        canvas.setMode(mode);

        modeChoice_.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                adjustMode();
            }
        });

        buttonContainer.add(modeChoice_, "Center");
        buttonContainer.add(justifiedCheckbox_, "East");
        canvas.setInvertCircular(false);
        
        add(buttonContainer, "South");
        
        // This info area and the optional title below are both added at "North".
        if (toView_ instanceof PebbleTree) {
            pebbleTreeInfo_ = this.guiFactory.createTextArea(((PebbleTree) toView_).getInformation(), false);
            add(pebbleTreeInfo_, "North");
            
        }
        if (mainTitle != null) {
            add(this.guiFactory.createDelimitedComponent(this.guiFactory.
                    createLabel(1, mainTitle),
                    GridBagConstraints.SOUTH),
                    "North");
        }

    }

    /**
     * Used when the factory reuses this viewer. It rereads only the mode, not the justification,
     * and moves the choice to the same index so the displayed entry matches the drawing.
     */
    public void update(Tree t, PropertyStore ps) {
        canvas.setTree(t);
        int mode = ps.getInt(MODE_PROPERTY, TreeCanvas.NORMAL_BW);
        canvas.setMode(mode);
        modeChoice_.select(mode);
        handleTextField(t);
    }

    void handleTextField(Tree t) {
        if (t instanceof PebbleTree) {
            // The area is built for the first PebbleTree, and validate lays it out. A later
            // non-PebbleTree removes it and clears the field, so the next PebbleTree builds a
            // fresh one.
            if (pebbleTreeInfo_ == null) {
                pebbleTreeInfo_ = guiFactory.createTextArea(((PebbleTree) t).getInformation(), false);
                add(pebbleTreeInfo_, "North");
                validate();
            } else {
            pebbleTreeInfo_.setText(((PebbleTree) t).getInformation());
            }
        } else if (pebbleTreeInfo_ != null) {
            remove(pebbleTreeInfo_);
            pebbleTreeInfo_ = null;
        }
    }

    private void setInvertCircular(boolean invert) {
        canvas.setInvertCircular(invert);
        canvas.repaint();
    }

    final void adjustMode() {
        // The selected index is used directly as the canvas mode and is also stored under "mode".
        // For example, picking the third entry gives mode 2.
        int newMode = this.modeChoice_.getSelectedIndex();
        canvas.setMode(newMode);
        myProperties_.set(MODE_PROPERTY, newMode);
        
    }

    final void adjustJustification(boolean value) {
        canvas.setJustified(value);
        // Stored under "justified" so the next viewer built from this store starts with the same
        // setting.
        myProperties_.set(JUSTIFIED_PROPERTY, value);
        
    }

    void doNewickButton() {
        // Nothing is written when no logger has been set.
        if (logger != null) {
            logger.log("");
            if (name != null) {
                logger.log(name);
                // Underlines the name with the same number of dashes, so "tree1" gets "-----".
                logger.log(StringUtil.space(name.length(),'-'));
            }
            StringWriter sw = new StringWriter();
            // TreeUtils.printNH writes the tree in New Hampshire (Newick) format into the
            // StringWriter, which is then logged as one string.
            TreeUtils.printNH(toView_,new PrintWriter(sw),true,false);
            
            logger.log(sw.toString());
        }
    }


}
