/*
 * Draws sequence data as a grid of equal-sized boxes, one row per sequence and one box per display
 * column, and turns mouse positions on that grid into column and row indices for the usage
 * control. Base nucleotide states from the usage control are translated into the data type chosen
 * by the representation mode. Box sizes are worked out from font metrics on the first paint after
 * any change to the font or data. Paint goes from paint to paintLine for each visible row, then to
 * the single-character or three-letter path, and within that to a background pass followed by a
 * text pass picked by the display mode. Settings are written to the dynamic property store, and
 * most setters call the scrollable container, so setParent must run before them.
 */
package pebble.gui.sequence_editor;

import cebl.awt.GuiComponentFactory;
import cebl.awt.Util;
import cebl.awt.types.MenuCheckboxItemObject;
import cebl.awt.types.MenuObject;
import cebl.awt.types.PopupMenuObject;
import cebl.awt.types.ScrollableComponent;
import cebl.awt.types.ScrollableContainer;
import cebl.propertystore.PropertyStore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import pal.alignment.DataTranslator;
import pal.datatype.AminoAcids;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.GapBalanced;
import pal.datatype.IUPACNucleotides;
import pal.datatype.MolecularDataType;
import pal.datatype.Nucleotides;
import pal.misc.IdGroup;

/**
 * Class responsible for the rendering of the main sequence area of the viewer
 * (as apposed to the names or currnt position/character view).
 */

public class MainCanvas implements ScrollableComponent, MouseMotionListener, MouseListener, Constants {

    // Property names
    static final String NUCLEOTIDE_COLOURING_PROPERTY = "nucleotide_colouring";
    /**
     * Keys and defaults used in the dynamic property store. The stored colouring numbers are
     * passed to StateColouriserFactory to choose a colouriser, and the display and representation
     * numbers select branches in the paint and translation switches.
     */
    static final int NUCLEOTIDE_COLOURING_DEFAULT_VALUE = 0;
    static final String AMINO_ACID_COLOURING_PROPERTY = "amino_acid_colouring";
    static final int AMINO_ACID_COLOURING_DEFAULT_VALUE = 0;
    static final String CODON_COLOURING_PROPERTY = "codon_colouring";
    static final int CODON_COLOURING_DEFAULT_VALUE = 0;
    static final String REPRESENTATION_PROPERTY = "representation";
    static final int REPRESENTATION_DEFAULT_VALUE = 0;
    static final String DISPLAY_MODE_PROPERTY = "display_mode";
    /**
     * Default display mode 1 fills each box with its state colour and draws black text on top.
     */
    static final int DISPLAY_MODE_DEFAULT_VALUE = 1;
    /**
     * Name of the sub-store that holds the encoded residue font, read in the constructor and
     * rewritten by setResidueFont.
     */
    static final String FONT_SUB_STORE_NAME = "font";
    /**
     * Font passed to Util.decodeFont as the default when reading the font sub-store.
     */
    static final Font DEFAULT_FONT = new Font("Times", Font.PLAIN, 10);

    /**
     * Display mode: 0 draws black text over highlight or background boxes, 1 draws black text over
     * state-coloured boxes, and 2 draws state-coloured text over highlight or background boxes.
     * Any other value paints nothing in the paintLine switches. The parent clears to background
     * only in mode 0.
     */
    private int globalSequenceDisplayMode_ = 1;


    /**
     * These pixel sizes are replaced by buildInformation from font metrics. The starting values
     * only matter for calls such as getSize that run before the first paint.
     */
    private int characterHeight_ = 10;
    private int boxHeight_ = 15;
    private int boxWidth_ = 15;
    /**
     * Added once per character to the box width, or three times in the three-letter case.
     */
    private int boxHorizontalSpacing_ = 1;
    /**
     * Added to the font height to give the box height. At zero, each box is exactly one text line
     * tall.
     */
    private int boxVerticalSpacing_ = 0;

    /**
     * Translated states indexed by [sequence][display column]. Several methods read row 0 to get
     * the column count, so there must be at least one row.
     */
    private int[][] currentDisplaySequences_;

    private boolean isIUPAC_ = false;
    /**
     * Pixel width of each state's glyph or three-letter string, indexed by state. It is used to
     * centre the text inside its box and is rebuilt by setupResidueWidth.
     */
    private int[] stateWidths_;
    /**
     * Pixel width of the gap text, "-" in single-character mode or "---" in three-letter mode.
     */
    private int gapWidth_;
    /**
     * Number of nucleotides covered by one display column. It converts a column into a nucleotide
     * position, for example column 10 at width 3 gives nucleotide 30.
     */
    private int characterNucleotideWidth_ = 1;

    /**
     * 1 means one character per box. Any other value sends painting through the three-letter path.
     */
    private int characterDisplayWidth_ = 1;
    /**
     * Selects the target data type in updateFromNucleotideSequences and the colouriser in
     * selectColouriser. Mode 0 keeps the original data type.
     */
    private int representationMode_ = 0;

    /**
     * Passed to CodonTableFactory.createTranslator wherever codons are translated, in
     * representation modes 2, 3, 4, 6 and 7.
     */
    private int organismType_ = 0;

    /**
     * Non-null only when the current representation shows three-letter strings. setupResidueWidth
     * then measures strings instead of single characters.
     */
    private TLAHandler currentTLAHandler_ = null;
    private MolecularDataType currentDataType_;

    private StateColouriser nucleotideStateColouriser_ = null;
    private StateColouriser aminoAcidStateColouriser_ = null;
    private StateColouriser codonStateColouriser_ = null;

    private IdGroup sequenceID_;

    private Color defaultTextColour_ = Color.black;
    private Color defaultBackgroundColour_ = Color.white;
    private Font residueFont_ = null;
    private FontMetrics fm_;

    /**
     * Leftmost visible column, recomputed from srcX on every paint.
     */
    private int currentDisplayPosition_ = 0;

    /**
     * Set whenever the font or the translated data changes. Font metrics need a Graphics, so the
     * recalculation is put off until the next paint.
     */
    private boolean rebuildMetrics_;

    private MainCanvasWatcher mainCanvasWatcher_;
    private ScrollableContainer parent_;
    private final GuiComponentFactory guiFactory;
    private MenuHandler generalPopupMenu_;
    private final UsageControl usageControl_;
    private final EditorCallback editorCallback_;
    private final PropertyStore staticProperties_;
    private final PropertyStore fontProperties_;
    private final PropertyStore dynamicProperties_;
    private final boolean primaryCanvas_;

    /**
     * Passed unchanged to the usage control's mouse handlers and saved as "selection_style".
     */
    int selectionMode_;
    /**
     * Passed unchanged to the usage control's mouse handlers and saved as "drag_style".
     */
    int dragMode_;


    /**
     * Restores saved settings, then translates the base data. representationMode_ must be set
     * before updateStateStorage, because the translation depends on it.
     */
    public MainCanvas(GuiComponentFactory guiFactory,
                      UsageControl usage,
                      PropertyStore staticProperties,
                      PropertyStore dynamicProperties,
                      EditorCallback editor,
                      boolean primaryCanvas) {
        super();
        staticProperties_ = staticProperties;
        dynamicProperties_ = dynamicProperties;
        this.guiFactory = guiFactory;
        usageControl_ = usage;
        editorCallback_ = editor;
        primaryCanvas_ = primaryCanvas;

        fontProperties_ = dynamicProperties.getSubStore(FONT_SUB_STORE_NAME, true);

        // A primary canvas always starts in representation 0, the original data type, whatever
        // value was saved. Other canvases restore the saved representation.
        representationMode_ = primaryCanvas ? 0 : dynamicProperties.getInt(REPRESENTATION_PROPERTY, REPRESENTATION_DEFAULT_VALUE);
        selectionMode_ = dynamicProperties.getInt("selection_style", 0);
        dragMode_ = dynamicProperties.getInt("drag_style", 2);

        // We need to read mode out of saved state....
        residueFont_ = Util.decodeFont(fontProperties_, DEFAULT_FONT);
        globalSequenceDisplayMode_ = dynamicProperties.getInt(DISPLAY_MODE_PROPERTY, DISPLAY_MODE_DEFAULT_VALUE);

        // Gives currentDataType_ a value before translation, so a saved representation that
        // matches no case in the switch still leaves a valid data type.
        currentDataType_ = usage.getOriginalDataType();
        // parent_ is still null at this point, so the update translates the data and flags a
        // metrics rebuild without notifying any container.
        updateStateStorage();
        nucleotideStateColouriser_ = StateColouriserFactory.getDNAStateColouriser(dynamicProperties.getInt(NUCLEOTIDE_COLOURING_PROPERTY, NUCLEOTIDE_COLOURING_DEFAULT_VALUE));
        aminoAcidStateColouriser_ = StateColouriserFactory.getProteinStateColouriser(dynamicProperties.getInt(AMINO_ACID_COLOURING_PROPERTY, AMINO_ACID_COLOURING_DEFAULT_VALUE));
        codonStateColouriser_ = StateColouriserFactory.getCodonStateColouriser(dynamicProperties.getInt(CODON_COLOURING_PROPERTY, CODON_COLOURING_DEFAULT_VALUE));

    }


    /**
     * Canvas with no editor callback, so its popup menu stays empty. It is not primary, so the
     * saved representation is restored.
     */
    public MainCanvas(GuiComponentFactory guiFactory,
                      UsageControl usage,
                      PropertyStore staticProperties,
                      PropertyStore dynamicProperties) {
        this(guiFactory, usage, staticProperties, dynamicProperties, null, false);
    }


    /**
     * Saves the mode. It takes effect on the next mouse event, since the field is passed to the
     * usage control on every event.
     */
    public void setDragMode(int mode) {
        dragMode_ = mode;
        dynamicProperties_.set("drag_style", dragMode_);
    }


    public int getDragMode() {
        return dragMode_;
    }


    /**
     * Saves the mode. Like the drag mode, it is only read when the next mouse event is forwarded.
     */
    public void setSelectionMode(int mode) {
        selectionMode_ = mode;
        dynamicProperties_.set("selection_style", selectionMode_);
    }


    public int getSelectionMode() {
        return selectionMode_;
    }


    public Font getResidueFont() {
        return residueFont_;
    }


    /**
     * Reads from the property store rather than from a field, so it returns the last value passed
     * to the matching setter.
     */
    public int getNucleotideColouringMode() {
        return dynamicProperties_.getInt(NUCLEOTIDE_COLOURING_PROPERTY, NUCLEOTIDE_COLOURING_DEFAULT_VALUE);
    }


    public int getAminoAcidColouringMode() {
        return dynamicProperties_.getInt(AMINO_ACID_COLOURING_PROPERTY, AMINO_ACID_COLOURING_DEFAULT_VALUE);
    }

    public int getCodonColouringMode() {
        return dynamicProperties_.getInt(CODON_COLOURING_PROPERTY, CODON_COLOURING_DEFAULT_VALUE);
    }

    /**
     * Saves the font and flags the metrics for rebuilding before asking for a repaint, so the
     * repaint recomputes box sizes. This requires setParent to have been called.
     */
    public void setResidueFont(Font f) {
        residueFont_ = f;
        Util.encodeFont(fontProperties_, f);
        rebuildMetrics_ = true;
        refreshDisplay();
    }


    public int getCharacterNucleotideWidth() {
        return characterNucleotideWidth_;
    }


    /**
     * Converts the current base nucleotide sequence data to the
     * correct (or requested) molecular type. This is determined
     * by the current reprsentation mode.
     */
    private void updateStateStorage() {
        // Always converts from the usage control's base nucleotide data, so changing
        // representation never stacks one translation on top of another.
        updateFromNucleotideSequences(usageControl_.getBaseNucleotideStateData(), usageControl_.getStartingNucleotide());
    }


    /**
     * Updates from a set of nucleotide data. The provided nucleotide
     * states will be converted to the molcular type as determined by
     * the current representation mode.
     *
     * @param baseSequences Base nucleotide states.
     */
    public void updateFromNucleotideSequences(int[][] baseSequences, int startingIndex) {

        // Cleared first, so that only the cases which show three-letter text leave a handler set.
        // That handler decides how setupResidueWidth measures states.
        currentTLAHandler_ = null;

        // Each case sets the target data type, the nucleotides per column and the display width.
        // Pairs of modes that share a data type differ only in the colouriser that
        // selectColouriser returns.
        switch (representationMode_) {
            case 0: {
                currentDataType_ = usageControl_.getOriginalDataType();


                // Both widths take the original type's nucleotide length. A length of 3 therefore
                // gives one box per three nucleotides and routes painting through the three-letter
                // path, using the handler chosen below.
                characterNucleotideWidth_ = currentDataType_.getNucleotideLength();
                characterDisplayWidth_ = currentDataType_.getNucleotideLength();

                if (currentDataType_ instanceof Codons) {
                    currentTLAHandler_ = CodonTLAHandler.DEFAULT_INSTANCE;
                } else if (currentDataType_ instanceof AminoAcids) {
                    currentTLAHandler_ = AminoAcidTLAHandler.DEFAULT_INSTANCE;
                }
                break;
            }

            case 1: {
                // The nucleotide view keeps ambiguity codes only when the original data type
                // produces IUPAC nucleotides.
                if (usageControl_.getOriginalDataType().isCreatesIUPACNuecleotides()) {
                    currentDataType_ = IUPACNucleotides.DEFAULT_INSTANCE;
                } else {
                    currentDataType_ = Nucleotides.DEFAULT_INSTANCE;
                }
                characterNucleotideWidth_ = 1;
                characterDisplayWidth_ = 1;
                break;
            }

            case 2: {
                // Gap-balanced view built with the organism's translator, with one column per
                // nucleotide.
                currentDataType_ = new GapBalanced(CodonTableFactory.createTranslator(organismType_));
                characterNucleotideWidth_ = 1;
                characterDisplayWidth_ = 1;
                break;
            }

            case 3: {
                // Translated amino acids shown as single characters, with each box spanning three
                // nucleotides.
                currentDataType_ = new TerminatingAminoAcids(CodonTableFactory.createTranslator(organismType_));
                characterNucleotideWidth_ = 3;
                characterDisplayWidth_ = 1;
                break;
            }

            // Codon states shown as single characters. Mode 4 colours them by translated amino
            // acid and mode 5 by codon.
            case 4:
            case 5: {
                currentDataType_ = Constants.CODONS_DT;
                characterNucleotideWidth_ = 3;
                characterDisplayWidth_ = 1;
                break;
            }

            // Translated amino acids shown as three-letter names, so both the nucleotide and
            // display widths are 3.
            case 6: {
                currentDataType_ = new TerminatingAminoAcids(CodonTableFactory.createTranslator(organismType_));
                characterNucleotideWidth_ = 3;
                characterDisplayWidth_ = 3;
                currentTLAHandler_ = AminoAcidTLAHandler.DEFAULT_INSTANCE;
                break;

            }
            // Codon states shown as three-letter strings. Mode 7 colours by translated amino acid
            // and mode 8 by codon.
            case 7:
            case 8: {
                currentDataType_ = Constants.CODONS_DT;
                characterDisplayWidth_ = 3;
                currentTLAHandler_ = CodonTLAHandler.DEFAULT_INSTANCE;
                characterNucleotideWidth_ = 3;
                break;

            }
        }
        isIUPAC_ = currentDataType_.isCreatesIUPACNuecleotides();
        DataTranslator translator = new DataTranslator(baseSequences);

        // Translates the base rows into states of the chosen type, starting at startingIndex.
        currentDisplaySequences_ = translator.toStates(currentDataType_, startingIndex);
        // The state set and the box width may both have changed, so the next paint must
        // recalculate sizes.
        rebuildMetrics_ = true;

        // Skipped during construction. Otherwise the container is told whether to clear to
        // background and that the canvas size may have changed.
        if (parent_ != null) {
            parent_.setClearToBackground(globalSequenceDisplayMode_ == 0);
            parent_.dimensionsChanged(this);
        }
    }


    public MolecularDataType getCurrentDataType() {
        return currentDataType_;
    }


    public void setMainCanvasWatcher(MainCanvasWatcher watcher) {
        mainCanvasWatcher_ = watcher;
    }


    /**
     * Before a parent is attached, the value is only stored and is used by the next translation.
     * Once attached, the data is translated again and repainted straight away.
     */
    public void setOrganismType(int mode) {
        organismType_ = mode;

        if (parent_ != null) {
            updateStateStorage();
            parent_.refreshVisible();
        }
    }


    public int getOrganismType() {
        return organismType_;
    }


    /**
     * Repaints only when the nucleotide colouriser is the one in use, which matches
     * selectColouriser: mode 1, or the data-type fallback with nucleotide data. This requires a
     * parent.
     */
    public void setNucleotideStateColouriser(int nucleotideteColouriser) {
        nucleotideStateColouriser_ = StateColouriserFactory.getDNAStateColouriser(nucleotideteColouriser);
        dynamicProperties_.set(NUCLEOTIDE_COLOURING_PROPERTY, nucleotideteColouriser);
        if (representationMode_ == 1 || currentDataType_.getTypeID() == DataType.NUCLEOTIDES) {
            parent_.refreshVisible();
        }
    }


    /**
     * The listed modes are those in which selectColouriser uses the amino acid colouriser, either
     * directly (2, 3 and 6) or wrapped in a codon-to-amino-acid colouriser (4 and 7). The
     * data-type checks cover the mode 0 fallback.
     */
    public void setAminoAcidStateColouriser(int aminoAcidColouriser) {
        aminoAcidStateColouriser_ = StateColouriserFactory.getProteinStateColouriser(aminoAcidColouriser);
        dynamicProperties_.set(AMINO_ACID_COLOURING_PROPERTY, aminoAcidColouriser);

        if (representationMode_ == 2 ||
                representationMode_ == 6 ||
                representationMode_ == 3 ||
                representationMode_ == 7 ||
                representationMode_ == 4 ||
                currentDataType_.getTypeID() == DataType.AMINO_ACIDS ||
                currentDataType_.getTypeID() == DataType.GAP_BALANCED) {
            parent_.refreshVisible();
        }
    }


    /**
     * Repaints only in modes 5 and 8, or when mode 0 falls back on codon data, which are the cases
     * where selectColouriser returns the codon colouriser.
     */
    public void setCodonStateColouriser(int codonColouriser) {
        codonStateColouriser_ = StateColouriserFactory.getCodonStateColouriser(codonColouriser);
        dynamicProperties_.set(CODON_COLOURING_PROPERTY, codonColouriser);
        if (representationMode_ == 8 ||
                representationMode_ == 5 ||
                currentDataType_.getTypeID() == DataType.CODONS) {
            parent_.refreshVisible();
        }
    }


    /**
     * Saves the mode, translates the base data again and repaints. The translation flags a metrics
     * rebuild, so box sizes are recalculated during that repaint.
     */
    public void setRepresentationMode(int mode) {
        representationMode_ = mode;
        dynamicProperties_.set(REPRESENTATION_PROPERTY, mode);
        updateStateStorage();
        parent_.refreshVisible();
    }


    public int getRepresentationMode() {
        return representationMode_;
    }


    /**
     * Mode 0 draws over plain background boxes, so the container is asked to clear to background
     * only in that mode before repainting.
     */
    public void setDisplayMode(int mode) {
        globalSequenceDisplayMode_ = mode;
        dynamicProperties_.set(DISPLAY_MODE_PROPERTY, mode);
        parent_.setClearToBackground(globalSequenceDisplayMode_ == 0);
        parent_.refreshVisible();
    }


    public int getDisplayMode() {
        return globalSequenceDisplayMode_;
    }


    /**
     * Modes 1 to 8 map to fixed colourisers. Mode 0 and any unmatched mode choose by the current
     * data type's ID, and unmatched IDs fall back to the nucleotide colouriser. Modes 4 and 7
     * build a new wrapping colouriser on every call, which means on every paint.
     */
    private StateColouriser selectColouriser() {
        switch (representationMode_) {
            case 1:
                return nucleotideStateColouriser_;
            case 2:
            case 6:
            case 3:
                return aminoAcidStateColouriser_;
            case 4:
            case 7: {

                return StateColouriserFactory.getCodonAminoAcidColouriser(CodonTableFactory.createTranslator(organismType_), aminoAcidStateColouriser_);
            }
            case 5:
            case 8: {
                return codonStateColouriser_;
            }
            default:
                switch (currentDataType_.getTypeID()) {
                    case DataType.NUCLEOTIDES:
                        return nucleotideStateColouriser_;
                    case DataType.AMINO_ACIDS:
                    case DataType.GAP_BALANCED:

                        return aminoAcidStateColouriser_;
                    case DataType.CODONS:

                        return codonStateColouriser_;

                }
        }
        return nucleotideStateColouriser_;
    }


    /**
     * srcX and srcY are the top-left corner of the area to draw, in canvas pixels, and width and
     * height are its size.
     */
    public void paint(Graphics g, int srcX, int srcY, int width, int height) {

        StateColouriser colouriser = selectColouriser();
        Interaction forDisplay = usageControl_.getCurrentInteraction();


        int[][] characters = currentDisplaySequences_;

        // Metrics can only be measured from a live Graphics, so a pending rebuild happens here,
        // before any box size is used.
        if (rebuildMetrics_) {
            buildInformation(g);
        }


        // Handle starting point - i.e. do not start too far right.

        int currentY = 0;
        int endY = srcY + height;
        // The offsets snap drawing back to box boundaries. For example, srcX 47 with boxWidth 15
        // gives first column 3 and xOffset 2, so drawing starts at x 45.
        int yOffset = srcY % boxHeight_;
        currentDisplayPosition_ = srcX / boxWidth_;
        int xOffset = srcX % boxWidth_;


        // Every row is assumed to be as long as row 0.
        int charLength = characters[0].length;

        int numberToDisplay = Math.min(charLength - currentDisplayPosition_, ((width + boxWidth_ - 1) / boxWidth_));

        // Fetched once per paint and passed down to every row.
        final Color highlightColour = forDisplay.getHighlightColour();

        // currentY is the top of row i. A row is drawn only if its box overlaps the band from srcY
        // to endY.
        for (int i = 0; i < currentDisplaySequences_.length; i++) {
            if ((currentY + boxHeight_ > srcY) && (currentY < endY)) {
                // The row top passed down is srcY - yOffset, and srcY grows by one box for each
                // drawn row. For example, srcY 20, box 15 and yOffset 5 skip row 0, then draw row
                // 1 at 15 and row 2 at 30.
                paintLine(colouriser, g, currentDisplayPosition_, i, forDisplay, characters, srcX - xOffset, width + xOffset, srcY - yOffset, charLength, highlightColour);
                srcY += boxHeight_;
            }
            // Run list
            currentY += boxHeight_;
            // Stops as soon as the next row would start below the requested area.
            if (currentY > endY) {
                break;
            }


        }
    }



    /**
     * This method is called to indicate the parent container has been resized.
     * A resize can alter the vertical and horizontal dimensions of the
     * scrollable areas. This implementation does nothing.
     *
     * @param preferredWidth  The requested horizontal size.
     * @param preferredHeigth The requested vertical size.
     */
    public void parentResized(int preferredWidth, int preferredHeigth) {
    }


    /**
     * Registers this canvas for mouse events on the container. Setters that call parent_ must wait
     * until this has run.
     */
    public void setParent(ScrollableContainer sc) {
        parent_ = sc;

        parent_.setClearToBackground(globalSequenceDisplayMode_ == 0);
        parent_.addMouseMotionListener(this, this);
        parent_.addMouseListener(this, this);
    }


    /**
     * Width is column count times box width and height is row count times box height. For example,
     * 100 columns of 15 pixels give 1500 pixels.
     */
    public Dimension getSize() {
        return new Dimension(currentDisplaySequences_[0].length * boxWidth_, boxHeight_ * currentDisplaySequences_.length);
    }


    /**
     * Only as current as the last paint, which sets it from srcX.
     */
    public int getCurrentDisplayPosition() {
        return currentDisplayPosition_;
    }


    /**
     * Recalculates text height and box size from the residue font. It then tells the watcher the
     * new box and data dimensions, clears the rebuild flag and tells the container the size
     * changed.
     */
    private final void buildInformation(Graphics g) {
        fm_ = g.getFontMetrics(residueFont_);
        characterHeight_ = fm_.getHeight();
        boxHeight_ = characterHeight_ + boxVerticalSpacing_;
        boxWidth_ = setupResidueWidth(fm_, currentTLAHandler_ != null);
        if (mainCanvasWatcher_ != null) {
            mainCanvasWatcher_.boxSizeChanged(boxWidth_, boxHeight_, characterDisplayWidth_, characterNucleotideWidth_, currentDisplaySequences_[0].length, currentDisplaySequences_.length);
        }
        rebuildMetrics_ = false;
        parent_.dimensionsChanged(this);
    }


    /**
     * Full height of all rows at the current box height.
     */
    public int getPreferredHeight() {
        return currentDisplaySequences_.length * boxHeight_;
    }


    /**
     * Fixed minimum width of 200 pixels, with the full data height.
     */
    public Dimension getMinimumSize() {
        return new Dimension(200, getPreferredHeight());
    }


    /**
     * Forwards the notification to the watcher, if one is set.
     */
    public void selectionChanged() {
        if (mainCanvasWatcher_ != null) {
            mainCanvasWatcher_.selectionChanged();
        }
    }


    /**
     * Widest single glyph across IUPAC nucleotide, gap-balanced and codon characters, plus '-'.
     * Because of this, the single-character box width does not depend on which of these types is
     * shown.
     */
    private int getMaximumSingleChracterWidth(FontMetrics metric) {
        int maxWidth = 0;
        DataType dt = IUPACNucleotides.DEFAULT_INSTANCE;
        for (int i = 0; i < dt.getNumStates(); i++) {
            int width = metric.charWidth(dt.getChar(i));
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        dt = GapBalanced.DEFAULT_INSTANCE;
        for (int i = 0; i < dt.getNumStates(); i++) {
            int width = metric.charWidth(dt.getChar(i));

            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        dt = Codons.DEFAULT_INSTANCE;
        for (int i = 0; i < dt.getNumStates(); i++) {
            int width = metric.charWidth(dt.getChar(i));

            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        maxWidth = Math.max(maxWidth, metric.charWidth('-'));

        return maxWidth;
    }


    /**
     * Fills stateWidths_ for every state of the current type, then returns the box width.
     * Single-character boxes are the widest glyph plus spacing, for example 7 + 1 = 8.
     * Three-letter boxes are at least three glyphs plus three spacings, for example 24.
     */
    private int setupResidueWidth(FontMetrics metric, boolean tla) {
        int maxWidth = 0;
        stateWidths_ = new int[currentDataType_.getNumStates()];

        for (int i = 0; i < stateWidths_.length; i++) {
            int width;
            if (tla) {
                width = metric.stringWidth(currentTLAHandler_.getTLA(i));
            } else {
                width = metric.charWidth(currentDataType_.getChar(i));
            }
            stateWidths_[i] = width;
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        int singleCharacterMaxWidth = getMaximumSingleChracterWidth(metric);

        if (tla) {
            // Restarts the maximum so that the three-letter box fits the widest string from every
            // handler, not only the current one.
            maxWidth = 0;

            for (int i = 0; i < TLAHandler.ALL_HANDLERS.length; i++) {
                TLAHandler current = TLAHandler.ALL_HANDLERS[i];
                for (int j = current.getNumberOfTLAs() - 1; j >= 0; j--) {
                    int width = metric.stringWidth(current.getTLA(j));
                    if (width > maxWidth) {
                        maxWidth = width;
                    }
                }

            }

            // In three-letter mode the gap is drawn as three dashes, so its width counts toward
            // the box width.
            gapWidth_ = metric.stringWidth("---");

            if (gapWidth_ > maxWidth) {
                maxWidth = gapWidth_;
            }

            return Math.max(maxWidth, 3 * singleCharacterMaxWidth + 3 * boxHorizontalSpacing_);

        } else {
            // In single-character mode the gap is one dash, already included in the single-glyph
            // maximum.
            gapWidth_ = metric.charWidth('-');
            return singleCharacterMaxWidth + boxHorizontalSpacing_;
        }
    }


    /**
     * Draws one row of three-letter strings. It matches paintLine step for step, except that text
     * goes through the three-letter painters.
     */
    public final void paintLineTLA(StateColouriser colouriser, Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int minX, int width, int top, int maxCharacterPosition, Color highlightColour) {

        // Box count is the ceiling of width divided by box width, capped at the columns left. For
        // example, width 100 with 24-pixel boxes gives (100 + 23) / 24 = 5.
        int numberToDisplay = Math.min(maxCharacterPosition - position, ((width + boxWidth_ - 1) / boxWidth_));

        // Baseline sits below the box top by half the spare vertical space plus the text height,
        // minus the descent. With zero vertical spacing this is top + height - descent.
        final int characterY = ((boxHeight_ - characterHeight_) / 2) + characterHeight_ + top - fm_.getDescent();

        if (numberToDisplay > maxCharacterPosition) {
            numberToDisplay = maxCharacterPosition;
        }

        // Each mode paints the backgrounds first and the text second, so the text stays on top of
        // the filled boxes.
        switch (globalSequenceDisplayMode_) {

            case 0: {
                paintHiliteColours(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, top, highlightColour);
                g.setFont(residueFont_);
                g.setColor(defaultTextColour_);
                paintSingleColourTLA(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, characterY, highlightColour);
                break;
            }

            case 1: {
                paintBackgroundColours(colouriser, g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, top, highlightColour);
                g.setFont(residueFont_);
                g.setColor(defaultTextColour_);
                paintSingleColourTLA(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, characterY, highlightColour);
                break;
            }

            case 2: {
                paintHiliteColours(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, top, highlightColour);
                g.setFont(residueFont_);
                paintMultiColourTLA(colouriser, g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, characterY, highlightColour);
                break;
            }
        }

    }


    /**
     * Draws one row in single-character mode. Any display width other than 1 is handed to
     * paintLineTLA.
     */
    public final void paintLine(StateColouriser colouriser, Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int minX, int width, int top, int maxCharacterPosition, Color highlightColour) {

        if (characterDisplayWidth_ != 1) {
            paintLineTLA(colouriser, g, position, y, forDisplay, characters, minX, width, top, maxCharacterPosition, highlightColour);
            return;
        }

        int numberToDisplay = Math.min(maxCharacterPosition - position, ((width + boxWidth_ - 1) / boxWidth_));

        final int characterY = ((boxHeight_ - characterHeight_) / 2) + characterHeight_ + top - fm_.getDescent();

        if (numberToDisplay > maxCharacterPosition) {
            numberToDisplay = maxCharacterPosition;
        }

        switch (globalSequenceDisplayMode_) {

            case 0: {
                paintHiliteColours(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, top, highlightColour);
                g.setFont(residueFont_);
                g.setColor(defaultTextColour_);
                paintSingleColourCharacters(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, characterY, highlightColour);
                break;
            }

            case 1: {
                paintBackgroundColours(colouriser, g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, top, highlightColour);
                g.setFont(residueFont_);
                g.setColor(defaultTextColour_);
                paintSingleColourCharacters(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, characterY, highlightColour);
                break;
            }

            case 2: {
                paintHiliteColours(g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, top, highlightColour);
                g.setFont(residueFont_);
                paintMultiColourCharacters(colouriser, g, position, y, forDisplay, characters, numberToDisplay, minX, minX + width, characterY, highlightColour);
                break;
            }
        }
    }


    /**
     * State -1 marks a gap and takes the colouriser's gap colour.
     */
    private final Color selectColor(StateColouriser colouriser, int state) {
        if (state == -1) {
            return colouriser.getGapColour();
        }
        return colouriser.getStateColour(state);
    }


    /**
     * Draws each character in its state colour, with gaps drawn as black dashes, centred in its
     * box.
     */
    private final void paintMultiColourCharacters(StateColouriser colouriser, Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int characterY, Color highlightColour) {

        // The first nucleotide of the first column is passed alongside the column index, because
        // getState needs both.
        int nucleotidePosition = position * characterNucleotideWidth_;

        // One-character buffer reused for every drawChars call.
        char[] store = new char[1];

        for (int i = 0; i < numberToDisplay && minX < maxX; i++) {
            int state = forDisplay.getState(characters, nucleotidePosition, i + position, characterNucleotideWidth_, y, -1);
            int characterWidth;
            if (state == -1) {
                store[0] = '-';
                g.setColor(Color.black);
                characterWidth = gapWidth_;
            } else {
                Color color = selectColor(colouriser, state);
                // Highlighting is done on the background
                g.setColor(color);
                store[0] = currentDataType_.getChar(state);
                characterWidth = stateWidths_[state];
            }
            // Centres the glyph in its box. For example, a box of 8 and a glyph of 6 put the glyph
            // 1 pixel from the left edge.
            g.drawChars(store, 0, 1, minX + (boxWidth_ - characterWidth) / 2, characterY);
            minX += boxWidth_;
            nucleotidePosition += characterNucleotideWidth_;
        }
    }


    /**
     * Fills every box with the highlight colour if it is highlighted, otherwise with its state
     * colour. Text is drawn over these boxes afterwards.
     */
    private final void paintBackgroundColours(StateColouriser colouriser, Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int top, Color highlightColour) {
        int nucleotidePosition = position * characterNucleotideWidth_;

        for (int i = 0; i < numberToDisplay && minX < maxX; i++) {
            int p = i + position;
            Color c;

            if (forDisplay.isHighlighted(nucleotidePosition, i + position, y)) {
                c = highlightColour;
            } else {
                c = selectColor(colouriser, forDisplay.getState(characters, nucleotidePosition, i + position, characterNucleotideWidth_, y, -1));
            }
            g.setColor(c);
            g.fillRect(minX, top, boxWidth_, boxHeight_);
            minX += boxWidth_;
            nucleotidePosition += characterNucleotideWidth_;
        }
    }


    /**
     * Fills every box with either the highlight colour or the default background.
     */
    private final void paintHiliteColours(Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int top, Color highlightColour) {
        int nucleotidePosition = position * characterNucleotideWidth_;
        for (int i = 0; i < numberToDisplay && minX < maxX; i++) {
            int p = i + position;
            if (forDisplay.isHighlighted(nucleotidePosition, i + position, y)) {
                g.setColor(highlightColour);
            } else {
                g.setColor(defaultBackgroundColour_);
            }

            g.fillRect(minX, top, boxWidth_, boxHeight_);
            minX += boxWidth_;
            nucleotidePosition += characterNucleotideWidth_;
        }
    }


    private final void paintHiliteColours2(Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int top, Color highlightColour) {
        int nucleotidePosition = position * characterNucleotideWidth_;
        int lastHiliteIndex = -1;
        int lastNonHiliteIndex = 0;
        int startingX = minX;

        int i = 0;

        for (; i < numberToDisplay && minX < maxX; minX += boxWidth_, i++) {
            int p = i + position;
            if (forDisplay.isHighlighted(nucleotidePosition, i + position, y)) {
                if (lastHiliteIndex == -1) {
                    g.setColor(defaultBackgroundColour_);
                    g.fillRect(startingX, top, boxWidth_ * (i - minX + 1), boxHeight_);
                    lastNonHiliteIndex = -1;
                    lastHiliteIndex = i;
                    startingX = minX;
                }
            } else {
                if (lastHiliteIndex >= 0) {
                    g.setColor(highlightColour);
                    g.fillRect(startingX, top, boxWidth_ * (i - minX + 1), boxHeight_);
                    lastHiliteIndex = -1;
                    lastNonHiliteIndex = i;
                    startingX = minX;
                }
            }
        }

        if (lastHiliteIndex >= 0) {
            g.setColor(highlightColour);
            g.fillRect(startingX, top, maxX - startingX, boxHeight_);
        } else {
            g.setColor(defaultBackgroundColour_);
            g.fillRect(startingX, top, maxX - startingX, boxHeight_);
        }
    }


    /**
     * Draws black characters. A state outside the measured range is still drawn, but in red and
     * centred using state 0's width.
     */
    private final void paintSingleColourCharacters(Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int characterY, Color highlightColour) {
        int nucleotidePosition = position * characterNucleotideWidth_;
        char[] store = new char[1];

        for (int i = 0; i < numberToDisplay && minX < maxX; i++) {
            int state = forDisplay.getState(characters, nucleotidePosition, i + position, characterNucleotideWidth_, y, -1);

            int characterWidth;
            if (state == -1) {
                store[0] = '-';
                characterWidth = gapWidth_;
            } else {

                store[0] = currentDataType_.getChar(state);
                // stateWidths_ only covers the current type's states, so this check keeps
                // out-of-range states from indexing past it.
                if (state >= 0 && state < stateWidths_.length) {
                    characterWidth = stateWidths_[state];
                    // Highlighting is done on the background
                    g.setColor(Color.black);
                } else {
                    characterWidth = stateWidths_[0];
                    g.setColor(Color.red);
                }
            }

            g.drawChars(store, 0, 1, minX + (boxWidth_ - characterWidth) / 2, characterY);
            minX += boxWidth_;
            nucleotidePosition += characterNucleotideWidth_;
        }
    }


    /**
     * Text colour is set by the caller. Gaps appear as "---" and states as their three-letter
     * strings.
     */
    private final void paintSingleColourTLA(Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int characterY, Color highlightColour) {
        int nucleotidePosition = position * characterNucleotideWidth_;

        for (int i = 0; i < numberToDisplay && minX < maxX; i++) {
            int state = forDisplay.getState(characters, nucleotidePosition, i + position, characterNucleotideWidth_, y, -1);
            String t;
            int characterWidth;
            if (state == -1) {
                t = "---";
                characterWidth = gapWidth_;
            } else {
                t = currentTLAHandler_.getTLA(state);
                characterWidth = stateWidths_[state];
            }

            // Highlighting is done on the background
            g.drawString(t, minX + (boxWidth_ - characterWidth) / 2, characterY);

            minX += boxWidth_;
            nucleotidePosition += characterNucleotideWidth_;
        }
    }


    /**
     * Like paintSingleColourTLA, but each string takes its state colour and gaps are black.
     */
    private final void paintMultiColourTLA(StateColouriser colouriser, Graphics g, int position, int y, Interaction forDisplay, int[][] characters, int numberToDisplay, int minX, int maxX, int characterY, Color highlightColour) {
        int nucleotidePosition = position * characterNucleotideWidth_;

        for (int i = 0; i < numberToDisplay && minX < maxX; i++) {
            int state = forDisplay.getState(characters, nucleotidePosition, i + position, characterNucleotideWidth_, y, -1);
            String t;
            int characterWidth;
            if (state == -1) {
                t = "---";
                g.setColor(Color.black);
                characterWidth = gapWidth_;
            } else {
                Color color = selectColor(colouriser, state);
                // Highlighting is done on the background
                g.setColor(color);
                t = currentTLAHandler_.getTLA(state);
                characterWidth = stateWidths_[state];
            }
            g.drawString(t, minX + (boxWidth_ - characterWidth) / 2, characterY);

            minX += boxWidth_;
            nucleotidePosition += characterNucleotideWidth_;
        }
    }


    /**
     * Turns a region in nucleotide columns into pixels, widened to whole display columns. For
     * example, at 3 nucleotides per column, startX 4 and width 4 become width 6, or two boxes,
     * starting at nucleotide 3, or box 1.
     */
    public void refreshSelection(int startX, int startY, int width, int height) {
        // Widths of half of Integer.MAX_VALUE or more are passed through without conversion, which
        // also keeps width * boxWidth_ from overflowing.
        if (width < Integer.MAX_VALUE / 2) {
            width += (startX % characterNucleotideWidth_);
            if (width % characterNucleotideWidth_ != 0) {
                width += characterNucleotideWidth_ - (width % characterNucleotideWidth_);
            }
            width = width * boxWidth_ / characterNucleotideWidth_;
        }
        startX -= startX % characterNucleotideWidth_;
        parent_.areaRefresh(startX * boxWidth_ / characterNucleotideWidth_, startY * boxHeight_, width, height * boxHeight_);
    }


    /**
     * Repaints the whole visible area through the container.
     */
    public void refreshDisplay() {
        parent_.refreshVisible();
    }


    /**
     * Replaces the displayed data by translating new base nucleotide data with the current
     * representation.
     */
    void setCurrentDisplaySequences(int[][] newData, int startingIndex) {
        updateFromNucleotideSequences(newData, startingIndex);
    }


    /**
     * Divides the pixel position by the box size and clamps it to the data. For example, x 50 with
     * 15-pixel boxes gives column 3, and a drag past any edge sticks to the nearest row or column.
     */
    private Point getRealPoint(MouseEvent e) {

        int realX = e.getX() / boxWidth_;
        int realY = e.getY() / boxHeight_;
        if (realX < 0) {
            realX = 0;
        } else if (realX >= currentDisplaySequences_[0].length) {
            realX = currentDisplaySequences_[0].length - 1;
        }


        if (realY < 0) {
            realY = 0;
        } else if (realY >= currentDisplaySequences_.length) {
            realY = currentDisplaySequences_.length - 1;
        }

        return new Point(realX, realY);

    }


    //****************************************************


    public void mouseDragged(MouseEvent e) {
        // Button one drag only !
        if (Util.isLeftMouseButtonPressed(e)) {
            // Forwards the clamped grid cell, the nucleotides per column and the current modes, so
            // the usage control can map columns back to nucleotides.
            Point p = getRealPoint(e);
            usageControl_.handleMouseDrag(currentDisplaySequences_, p.x, p.y, characterNucleotideWidth_, selectionMode_, dragMode_);
        }
    }


    public void mousePressed(MouseEvent e) {
        // The popup trigger is checked on both press and release, because AWT platforms differ on
        // which event carries it.
        if (e.isPopupTrigger()) {
            handlePopup(e);
            return;
        }

        if (Util.isLeftMouseButtonPressed(e))  {
            // Only a left-button press starts a selection or drag. The raw modifiers are passed on
            // as well.
            Point p = getRealPoint(e);
            usageControl_.handleMouseDown(currentDisplaySequences_, p.x, p.y, e.getModifiers(), characterNucleotideWidth_, selectionMode_, dragMode_);
        }
    }


    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            handlePopup(e);
            return;
        }

        if (Util.isLeftMouseButtonPressed(e)) {
            Point p = getRealPoint(e);
            usageControl_.handleMouseUp(currentDisplaySequences_, p.x, p.y, characterNucleotideWidth_, selectionMode_, dragMode_);

        }
    }


    /**
     * The popup menu is built once, on first use, and reused after that.
     */
    void handlePopup(MouseEvent e) {
        if (generalPopupMenu_ == null) {
            generalPopupMenu_ = new MenuHandler(primaryCanvas_);
        }
        getRealPoint(e);
        parent_.showMenu(this, generalPopupMenu_.getMenu(), e.getX(), e.getY());
    }


    public void mouseEntered(MouseEvent e) {
        //noop
    }


    public void mouseExited(MouseEvent e) {
        // noop

    }


    public void mouseClicked(MouseEvent e) {
        // NOOP
    }


    public void mouseMoved(MouseEvent e) {
        // NOOP

    }


    /**
     * ALL_HANDLERS lets setupResidueWidth size three-letter boxes to fit every handler's strings.
     */
    interface TLAHandler {

        public static final TLAHandler[] ALL_HANDLERS = new TLAHandler[]{AminoAcidTLAHandler.DEFAULT_INSTANCE, CodonTLAHandler.DEFAULT_INSTANCE};


        String getTLA(int state);


        /**
         * Number of states measured when sizing boxes: 21 for amino acids and 64 for codons.
         */
        int getNumberOfTLAs();
    }

    //*************************************************************************
    //
    // Inner Classes
    //
    //**************************************************************************

    public static class AminoAcidTLAHandler implements TLAHandler {

        /**
         * Shared instance used as the amino acid handler and as an entry in ALL_HANDLERS.
         */
        public static final TLAHandler DEFAULT_INSTANCE = new AminoAcidTLAHandler();

        public String getTLA(int state) {
            return AminoAcids.getTLA(state);
        }


        public int getNumberOfTLAs() {
            return 21;
        }
    }

    public static class CodonTLAHandler implements TLAHandler {

        /**
         * Shared instance used as the codon handler and as an entry in ALL_HANDLERS.
         */
        public static final TLAHandler DEFAULT_INSTANCE = new CodonTLAHandler();

        public String getTLA(int state) {
            return Codons.getTLA(state);
        }


        public int getNumberOfTLAs() {
            return 64;
        }
    }

    /* package protected */
    final void spawnSubAlignment() {
        // Hands over the translated states, nucleotides per column and data type. It is only
        // reached from the menu item, which is added only when an editor callback exists.
        editorCallback_.spawnSubAlignment(this, currentDisplaySequences_, characterNucleotideWidth_, currentDataType_);
    }

    //*************************************************************************
    //
    // Inner Class - Menu Holder
    //
    //**************************************************************************

    class MenuHandler {

        PopupMenuObject menu_;


        public MenuHandler(boolean primaryCanvas) {
            // The one menu item is added only when an editor callback exists, so without one the
            // popup is empty.
            menu_ = guiFactory.createPopupMenu("Options");

            // If we have a callback hand it in.
            if (editorCallback_ != null) {
                menu_.add(guiFactory.createMenuItem("Spawn Sub Alignment",  new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        spawnSubAlignment();
                    }
                }));
            }
        }


        public PopupMenuObject getMenu() {
            return menu_;
        }

    }


    /**
     * Class for handling the menues of mutually exclusive options.
     */
    static class MenuCheckboxGroup implements ItemListener {

        MenuCheckboxItemObject[] checkboxes_;

        int selectedIndex_ = -1;

        Callback callback_;


        /**
         * Starts with the first entry selected.
         */
        public MenuCheckboxGroup(Callback callback, GuiComponentFactory guiFactory, String[] names) {
            this(callback, guiFactory, names, 0);
        }


        public MenuCheckboxGroup(Callback callback, GuiComponentFactory guiFactory, String[] names, int selectedIndex) {
            checkboxes_ = new MenuCheckboxItemObject[names.length];
            callback_ = callback;
            for (int i = 0; i < names.length; i++) {
                checkboxes_[i] = guiFactory.createCheckboxMenuItem(names[i], false, this);
            }
            // Clamps the initial index into range. For example, 5 with three names selects 2, and
            // -1 selects 0. With no names the index becomes 0 and no box is touched.
            select(Math.max(0, Math.min(selectedIndex, checkboxes_.length - 1)));

        }


        /**
         * Checks exactly the box at index. An index out of range unchecks every box but is still
         * recorded.
         */
        public void select(int index) {
            for (int i = 0; i < checkboxes_.length; i++) {
                checkboxes_[i].setState(index == i);
            }
            selectedIndex_ = index;
        }


        public void add(MenuObject menu) {
            for (int i = 0; i < checkboxes_.length; i++) {
                menu.add(checkboxes_[i]);
            }
        }


        public int getSelectedIndex() {
            return selectedIndex_;
        }


        /**
         * Finds the source by identity and throws if it is not one of this group's boxes. The
         * chosen box is always re-checked, so unchecking the current choice leaves it checked, and
         * the callback runs only when the index actually changes.
         */
        public void itemStateChanged(ItemEvent ie) {
            Object source = ie.getItemSelectable();
            int newIndex = -1;
            for (int i = 0; i < checkboxes_.length; i++) {
                if (source == checkboxes_[i]) {
                    newIndex = i;
                    break;
                }
            }

            if (newIndex < 0) {
                throw new RuntimeException("Assertion error : event source unknown!");
            }
            if (selectedIndex_ >= 0 && selectedIndex_ != newIndex) {
                checkboxes_[selectedIndex_].setState(false);
            }
            checkboxes_[newIndex].setState(true);

            if (selectedIndex_ != newIndex) {
                selectedIndex_ = newIndex;
                callback_.selectionChanged(this, newIndex);
            } else {
                selectedIndex_ = newIndex;
            }
        }

        //*********************************************************************
        //
        // Inner Interface Menu call back
        //
        //*********************************************************************

        public interface Callback {

            public void selectionChanged(MenuCheckboxGroup menuCheckboxGroup, int newSelectedIndex);
        }

    }

    public static interface EditorCallback {

        /**
         * Spawns a Sub-Alignment in a new viewer window.
         *
         * @param canvas    The canvas responseible for the request.
         * @param data      The data in state form.
         * @param nuclWidth The multiplier for the index (therefore number of bases for each position within the dataset).
         * @param dt        The data type of the state data.
         */
        public void spawnSubAlignment(MainCanvas canvas, int[][] data, int nuclWidth, DataType dt);

    }
}
