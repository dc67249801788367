package cebl.gui;

import cebl.awt.DoubleBufferedCanvas;
import cebl.graphix.CoolAWTGraphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import pal.gui.NameColouriser;
import pal.gui.TreePainter;
import pal.gui.TreePainterCircular;
import pal.gui.TreePainterNormal;
import pal.misc.LabelMapping;
import pal.misc.TimeOrderCharacterData;
import pal.tree.RootedTreeInterface;
import pal.tree.Tree;
import pal.tree.TreeManipulator;
import pal.tree.UnrootedTreeInterface;

import pebble.gui.treedisplay.CircularNodeLayoutManager;
import pebble.gui.treedisplay.FlexiGraphics2D;
import pebble.gui.treedisplay.FlexiGraphicsRootedTreeDisplay;
import pebble.gui.treedisplay.FlexiGraphicsUnrootedTreeDisplay;
import pebble.gui.treedisplay.StandardRootedNodeLayoutManager;

/**
 * Draws one tree in any of the modes named by the constants below; each mode has its own painter
 * or display, all built from the same tree.
 */
public class TreeCanvas extends DoubleBufferedCanvas {
    boolean circular_=false;

    /**
     * Mode values index MODE_NAMES, so the constants and the array order must stay in step.
     */
    public final static int NORMAL_BW=0;
    public final static int CIRCULAR_BW=1;
    public final static int NORMAL_COLOR=2;
    public final static int CIRCULAR_COLOR=3;

    public final static int CLADOGRAM_SQUARE_CENTERED=4;
    public final static int CLADOGRAM_TRIANGULAR_CENTERED=5;
    public final static int CLADOGRAM_ARC_CENTERED=6;

    public final static int CLADOGRAM_SQUARE_BALANCED=7;
    public final static int CLADOGRAM_TRIANGULAR_BALANCED=8;
    public final static int CLADOGRAM_ARC_BALANCED=9;

    public final static int CLADOGRAM_UNROOTED=10;
    public final static int ALTERNATIVE_ROOTED=11;

    int mode_;

    boolean justified_=false;

    /**
     * Labels listed in mode order, 0 to 11.
     */
    public final static String[] MODE_NAMES={"Normal (bw)","Circular (bw)","Normal (color)","Circular (color)","Cladogram Square (centered)","Cladogram Triangular (centered)",
    "Cladogram Arc (centered)","Cladogram Square (balanced)","Cladogram Triangular (balanced)","Cladogram Arc (balanced)","Cladogram Unrooted","Alternative Rooted"};

    private TreePainterCircular circlePainter_;
    private TreePainter painter_;

    private CladogramPainter centeredCladogramPainter_;
    private CladogramPainter balancedCladogramPainter_;

    String title_;
    boolean showTitle_;
    boolean invertCiruclar_;


    private final FlexiGraphicsUnrootedTreeDisplay unrootedTreedisplay_;
    private final FlexiGraphicsRootedTreeDisplay rootedTreedisplay_;

    /**
     * Set once a display has been loaded from the current tree; setTree clears both so the next
     * paint reloads them.
     */
    private boolean unrootedUpdated_= false;
    private boolean rootedUpdated_= false;

    private Tree baseTree_;

    /**
     * Kept so that setTree hands them to its new painters.
     */
    private LabelMapping labelMapping_;
    private NameColouriser colouriser_;
    private TimeOrderCharacterData tocd_;
    private boolean usingSymbols_;

    /**
     * Constructor for the TreeCanvas object
     *
     * @param tree        the tree to display
     */
    public TreeCanvas(Tree tree, boolean usingSymbols) {
        this(tree,(TimeOrderCharacterData)null,usingSymbols);
    }

    /**
     * Constructor for the TreeCanvas object
     *
     * @param tree  the tree to display
     * @param tocd  time order data for the tree, or null
     */
    public TreeCanvas(Tree tree, TimeOrderCharacterData tocd,boolean usingSymbols) {
        // painter_ exists only after this(tree) returns, so the time order data and symbol flag
        // are applied afterwards, and only to the normal painter.
        this(tree);
        tocd_ = tocd;
        usingSymbols_ = usingSymbols;
        if (tocd != null) {
            painter_.setTimeOrderCharacterData(tocd);
        }
        painter_.setUsingSymbols(usingSymbols);
    }

    /**
     * Constructor for the TreeCanvas object
     *
     * @param tree        the tree to display
     */
    public TreeCanvas(Tree tree) {
        // An empty title that is not shown.
        this(tree, "", false);
    }

    /**
     * Constructor for the TreeCanvas object
     *
     * @param tree  the tree to display
     * @param title the title of the tree
     */
    public TreeCanvas(Tree tree, String title) {
        // The given title is shown.
        this(tree, title, true);
    }

    /**
     * Constructor for the TreeCanvas object
     *
     * @param tree        the tree to display
     * @param title       the title of the tree
     * @param showTitle   flag indicating whether the title should be shown
     */
    public TreeCanvas(Tree tree, String title, boolean showTitle) {
        super(false);
        title_ = title;
        showTitle_ = showTitle;
        painter_ = new TreePainterNormal(tree, title, showTitle);
        circlePainter_ = new TreePainterCircular(tree, title, showTitle);
        centeredCladogramPainter_ = new CladogramPainter(tree.getRoot(),false);
        balancedCladogramPainter_= new CladogramPainter(tree.getRoot(),true);

        unrootedTreedisplay_= new FlexiGraphicsUnrootedTreeDisplay();
        rootedTreedisplay_= new FlexiGraphicsRootedTreeDisplay();
        baseTree_= tree;

        // Starting in NORMAL_COLOR also turns colour on for the normal painter.
        setMode(NORMAL_COLOR);

    }

    /**
     * Sets the labelMapping attribute of the TreeCanvas object
     *
     * @param lm The new labelMapping value
     */
    public final void setLabelMapping(LabelMapping lm) {
        // Reaches the normal and circular painters only, not the cladogram painters or the
        // displays.
        labelMapping_ = lm;
        painter_.setLabelMapping(lm);
        circlePainter_.setLabelMapping(lm);
    }

    /**
     * set custom label colouring
     *
     * @param nc custom label colouring
     */
    public void setColouriser(NameColouriser nc) {
        colouriser_ = nc;
        painter_.setColouriser(nc);
        circlePainter_.setColouriser(nc);
    }

    /**
     * Sets the attribute name of the TreeCanvas object
     *
     * @param name The new attributeName value
     */
    public void setAttributeName(String name) {
        painter_.setAttributeName(name);
        repaint();
    }

    /**
     * Sets the maxHeight attribute of the TreeCanvas object
     *
     * @param maxHeight The new maxHeight value
     */
    public void setMaxHeight(double maxHeight) {
        // Applies to the normal painter only.
        painter_.setMaxHeight(maxHeight);
    }

    /**
     * Sets the tree attribute of the TreeCanvas object
     *
     * @param tree The new tree value
     */
    public void setTree(Tree tree) {
        // Replaces every painter and marks both displays stale. Title, showTitle, justified, label
        // mapping, colouriser, time order data, symbols and the colour choice from setMode are
        // carried to the new painters; attribute name and max height are not.
        baseTree_=tree;
        painter_ = new TreePainterNormal(tree, title_, showTitle_);
        circlePainter_ = new TreePainterCircular(tree, title_, showTitle_);
        centeredCladogramPainter_ = new CladogramPainter(tree.getRoot(),false);
        balancedCladogramPainter_ = new CladogramPainter(tree.getRoot(),true);
        setLabelMapping(labelMapping_);
        setColouriser(colouriser_);
        if (tocd_ != null) {
            painter_.setTimeOrderCharacterData(tocd_);
        }
        painter_.setUsingSymbols(usingSymbols_);
        setMode(mode_);
        unrootedUpdated_= false;
        rootedUpdated_=false;
        // Reapplies the justified flag to the new cladogram painters; this call also refreshes the
        // image and repaints.
        setJustified(justified_);
        imageChanged();
        repaint();
    }

    /**
     * set the title of the tree
     *
     * @param title title of the tree
     */
    public void setTitle(String title) {
        // title_ is kept so a later setTree builds its painters with this title.
        title_ = title;
        painter_.setTitle(title);
        circlePainter_.setTitle(title);
        imageChanged();
        repaint();
    }

    /**
     * @return The preferred size of the normal tree painter
     */
    public Dimension getPreferredSize() {
        // Taken from the normal painter whatever the current mode.
        return painter_.getPreferredSize();
    }

    /**
     * Sets whether the circular tree is drawn inverted
     *
     * @param invert the inversion flag passed to the circular painter
     */
    public void setInvertCircular(boolean invert) {
        // Read only when the circular painter draws.
        invertCiruclar_ = invert;
        imageChanged();
        repaint();
    }

    public void setJustified(boolean value){
        // Justification affects only the cladogram painters.
        centeredCladogramPainter_.setJustified(value);
        balancedCladogramPainter_.setJustified(value);
        justified_=value;
        imageChanged();
        repaint();
    }

    /**
     * @return The minimumSize value, same as the preferred size
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * get the title of the tree
     *
     * @return title of tree
     */
    public String getTitle() {
        return painter_.getTitle();
    }

    /**
     * Sets the display mode (one of the mode constants)
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Only modes 0 to 3 change painter state, and only the painter for the chosen shape gets
        // the colour flag. Other modes just store mode_, leave circular_ as it was and are handled
        // in paintDB.
        mode_=mode;
        switch(mode) {
            case NORMAL_BW:
                circular_=false;
                painter_.setUsingColor(false);
                break;
            case CIRCULAR_BW:
                circular_=true;
                circlePainter_.setUsingColor(false);
                break;
            case NORMAL_COLOR:
                circular_=false;
                painter_.setUsingColor(true);
                break;
            case CIRCULAR_COLOR:
                circular_=true;
                circlePainter_.setUsingColor(true);
                break;
        }
        imageChanged();
        repaint();
    }

    /**
     * Paints the tree in the current mode
     *
     * @param g the graphics context
     */
    public void paintDB(Graphics g) {
        // Both centered modes share one painter, as do both balanced modes, so the display mode is
        // set on every paint: SQUARE, TRIANGULAR or ARC.
        switch(mode_) {
            case CLADOGRAM_ARC_CENTERED:
                centeredCladogramPainter_.setDisplayMode(CladogramPainter.ARC);
                centeredCladogramPainter_.paint(new CoolAWTGraphics(g,getSize()));
                break;
            case CLADOGRAM_TRIANGULAR_CENTERED:
                centeredCladogramPainter_.setDisplayMode(CladogramPainter.TRIANGULAR);
                centeredCladogramPainter_.paint(new CoolAWTGraphics(g,getSize()));
                break;
            case CLADOGRAM_SQUARE_CENTERED:
                centeredCladogramPainter_.setDisplayMode(CladogramPainter.SQUARE);
                centeredCladogramPainter_.paint(new CoolAWTGraphics(g,getSize()));
                break;
            case CLADOGRAM_ARC_BALANCED:
                balancedCladogramPainter_.setDisplayMode(CladogramPainter.ARC);
                balancedCladogramPainter_.paint(new CoolAWTGraphics(g,getSize()));
                break;
            case CLADOGRAM_TRIANGULAR_BALANCED:
                balancedCladogramPainter_.setDisplayMode(CladogramPainter.TRIANGULAR);
                balancedCladogramPainter_.paint(new CoolAWTGraphics(g,getSize()));
                break;
            case CLADOGRAM_SQUARE_BALANCED:
                balancedCladogramPainter_.setDisplayMode(CladogramPainter.SQUARE);
                balancedCladogramPainter_.paint(new CoolAWTGraphics(g,getSize()));
                break;
            case CLADOGRAM_UNROOTED:
               if (!unrootedUpdated_){
                   // Loaded from the midpoint-rooted form of baseTree_ only on the first paint
                   // after a tree change; later paints reuse the loaded display.
                   UnrootedTreeInterface.Utils.instruct(TreeManipulator.getMidpointRooted(baseTree_).getRoot(),unrootedTreedisplay_ );
                   unrootedUpdated_= true;
               }
               // Requires the Graphics to be a Graphics2D, otherwise the cast throws
               // ClassCastException.
               Graphics2D g2 =(Graphics2D)g;
               FlexiGraphics2D fg = new FlexiGraphics2D();
               // Layout is redone into a fresh FlexiGraphics2D on every paint.
               unrootedTreedisplay_.fullDisplay(fg, new CircularNodeLayoutManager(),0.0) ;
               fg.display( g2,getSize());
               break;
            case ALTERNATIVE_ROOTED:

                    if (!rootedUpdated_){

                        // Unlike the unrooted mode, this uses the tree's own root.
                        RootedTreeInterface.Utils.instruct(baseTree_.getRoot(),rootedTreedisplay_ );

                        rootedUpdated_= true;
                    }

                    Graphics2D gG =(Graphics2D)g;
                    FlexiGraphics2D fgg = new FlexiGraphics2D();
                    rootedTreedisplay_.fullDisplay(fgg, new StandardRootedNodeLayoutManager(0.0),0.0);
                    Dimension size= getSize();
                    // Leaves a 10-pixel margin on every side, e.g. a 300x200 canvas draws into
                    // 280x180 at (10,10).
                    int padding= 10;
                    fgg.display( gG,padding,padding,size.getWidth()-(2*padding),size.getHeight()-(2*padding));

                    break;
            // Modes 0 to 3 and any unknown value land here and choose the painter by circular_.
            default:
                if (!circular_) {
                    painter_.paint(g, getSize().width, getSize().height);
                } else {
                    circlePainter_.paint(g, getSize().width, getSize().height, invertCiruclar_);
                }
                break;
        }
    }

}
