/*
 * Wraps a MainCanvas and a ruler of sequence names in a scrolling component, and links to a second
 * container so that scrolling here moves that one when it is locked. Positions pass between the
 * two views as nucleotide columns and rows rather than pixels, using the box sizes the canvas
 * reports through boxSizeChanged. Names rearranged in the ruler are passed to the editor control,
 * and both views' rulers are then refreshed from its labels. A settings dialog reads and writes
 * the canvas's modes, font size and representation, and tells the callback only when the
 * representation changes.
 */
package pebble.gui.sequence_editor;

import cebl.awt.CeblPanel;
import cebl.awt.CoolScrollingComponent;
import cebl.awt.GuiComponentFactory;
import cebl.awt.LabelRuler;
import cebl.awt.event.RearrangementEvent;
import cebl.awt.event.RearrangementListener;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * One view of the alignment: a MainCanvas that scrolls under the sequence names. A locked view
 * follows the scrolling of the other view.
 */
public class CanvasContainer extends CeblPanel implements MainCanvasWatcher, RearrangementListener
{
	static final String[] REPRESENTATION_NAMES = {"Original", "Nucleotide", "Gap Balanced", "Amino Acid Small",
		"Codon Small (AA Colour)", "Codon Small", "Amino Acid", "Codon (AA Colour)", "Codon"};
	static final String[] DISPLAY_MODE_NAMES = {"Plain", "Coloured Background", "Coloured Text"};
	static final String[] SELECTION_STYLE_NAMES = {"Rectangle", "Point"};
	/** In DataShifter's order of shift types. */
	static final String[] DRAG_STYLE_NAMES = {"Drag Left", "Drag Right", "Local"};

	private final Callback callback_;
	private final GuiComponentFactory guiFactory;
	private final EditorControl editorControl_;
	private final MainCanvas canvas_;
	private final LabelRuler ruler_;
	private final CoolScrollingComponent scroller_;
	private CanvasContainer other_;
	private boolean locked_ = false;
	/**
	 * These start at 1 so the divisions in follow and in the scroll listener cannot divide by zero
	 * before the canvas first reports its sizes.
	 */
	private int boxWidth_ = 1, boxHeight_ = 1, nucleotideWidth_ = 1;

	public CanvasContainer(Callback callback, GuiComponentFactory guiFactory, EditorControl editorControl,
		MainCanvas canvas, String[] labels)
	{
		super(4);
		callback_ = callback;
		this.guiFactory = guiFactory;
		editorControl_ = editorControl;
		canvas_ = canvas;
		ruler_ = new LabelRuler(guiFactory, labels);
		ruler_.setFont(callback.getDefaultFont());
		ruler_.setFiddlingAllowed(true);
		ruler_.addRearrangementListener(this);
		scroller_ = new CoolScrollingComponent(guiFactory, null, ruler_, canvas, true);
		// The ruler listens to vertical scrolling so its names stay level with the canvas rows.
		scroller_.addVerticalAdjustmentListener(ruler_);
		AdjustmentListener follow = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Only the other view's locked_ flag is checked, so this view's own flag has no
				// effect on whether the other one follows.
				if(other_ != null && other_.locked_) {
					// A pixel offset becomes a nucleotide column: with boxWidth_ 10 and
					// nucleotideWidth_ 3, x 250 gives 250/10*3 = 75, and integer division drops
					// any partial box first.
					other_.follow(scroller_.getContainerX()/boxWidth_*nucleotideWidth_, scroller_.getContainerY()/boxHeight_);
				}
			}
		};
		scroller_.addHorizontalAdjustmentListener(follow);
		scroller_.addVerticalAdjustmentListener(follow);
		// Registering as the watcher lets boxSizeChanged keep the sizes used for these conversions
		// current.
		canvas.setMainCanvasWatcher(this);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		add((CeblComponent)scroller_, gbc);
	}

	/** Scrolls to a nucleotide column and row. */
	final void follow(int nucleotideColumn, int row)
	{
		// Reverses the mapping with this view's own sizes: column 75 with nucleotideWidth_ 1 and
		// boxWidth_ 12 gives x 900.
		scroller_.setContainerX(nucleotideColumn/nucleotideWidth_*boxWidth_);
		scroller_.setContainerY(row*boxHeight_);
		// Sets the ruler to the same vertical offset as the canvas.
		ruler_.setValue(row*boxHeight_);
	}

	public void setOtherContainer(CanvasContainer other) { other_ = other; }
	public void setLocked(boolean locked) { locked_ = locked; }
	public void setOrganismTypeID(int type) { canvas_.setOrganismType(type); }
	public int getRepresentationMode() { return canvas_.getRepresentationMode(); }
	public void updateRulers(String[] labels) { ruler_.setLabels(labels); }

	public void boxSizeChanged(int boxWidth, int boxHeight, int characterDisplayWidth,
		int characterNucleotideWidth, int numberOfColumns, int numberOfRows)
	{
		boxWidth_ = boxWidth;
		boxHeight_ = boxHeight;
		nucleotideWidth_ = characterNucleotideWidth;
		ruler_.setMetrics(0, boxHeight);
	}

	public void selectionChanged() { }

	public void rearrangementOccured(RearrangementEvent re)
	{
		// The editor control reorders the data first, and the labels are read back afterwards so
		// both rulers show the new order.
		editorControl_.rearrange(re.getOffsets());
		updateRulers(editorControl_.getLabels());
		if(other_ != null) {
			other_.updateRulers(editorControl_.getLabels());
		}
	}

	/**
	 * Asks for this view's representation, colouring, control style and font, and applies them
	 * when the user okays.
	 */
	public void showViewSettingsControl()
	{
		CeblContainer c = guiFactory.createContainer(4);
		CeblChoice representation = addChoice(c, "Representation", REPRESENTATION_NAMES, canvas_.getRepresentationMode());
		CeblChoice display = addChoice(c, "Display", DISPLAY_MODE_NAMES, canvas_.getDisplayMode());
		CeblChoice nucleotide = addChoice(c, "Nucleotide colouring", StateColouriserFactory.DNA_COLOURING_NAMES, canvas_.getNucleotideColouringMode());
		CeblChoice aminoAcid = addChoice(c, "Amino acid colouring", StateColouriserFactory.PROTEIN_COLOURING_NAMES, canvas_.getAminoAcidColouringMode());
		CeblChoice codon = addChoice(c, "Codon colouring", StateColouriserFactory.CODON_COLOURING_NAMES, canvas_.getCodonColouringMode());
		CeblChoice selection = addChoice(c, "Selection style", SELECTION_STYLE_NAMES, canvas_.getSelectionMode());
		CeblChoice drag = addChoice(c, "Drag style", DRAG_STYLE_NAMES, canvas_.getDragMode());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		c.add(guiFactory.createLabel("Font size"), gbc);
		gbc.gridx = 1;
		CeblTextObject size = guiFactory.createTextField(String.valueOf(canvas_.getResidueFont().getSize()), 4);
		c.add(size, gbc);
		// Cancel leaves every setting as it was, because nothing is applied before this check.
		if(!guiFactory.showOkayCancelDialog(getParentFrame(), "View Settings", c)) {
			return;
		}
		canvas_.setSelectionMode(selection.getSelectedIndex());
		canvas_.setDragMode(drag.getSelectedIndex());
		canvas_.setNucleotideStateColouriser(nucleotide.getSelectedIndex());
		canvas_.setAminoAcidStateColouriser(aminoAcid.getSelectedIndex());
		canvas_.setCodonStateColouriser(codon.getSelectedIndex());
		canvas_.setDisplayMode(display.getSelectedIndex());
		try {
			Font f = canvas_.getResidueFont();
			int points = Integer.parseInt(size.getText().trim());
			// Zero, negative or unchanged sizes are ignored, and text that is not a whole number
			// is caught below.
			if(points > 0 && points != f.getSize()) {
				canvas_.setResidueFont(f.deriveFont((float)points));
			}
		} catch(NumberFormatException e) {
			// The font is kept
		}
		// The representation is applied last and only when it changed, so the callback fires only
		// for a real change.
		if(representation.getSelectedIndex() != canvas_.getRepresentationMode()) {
			canvas_.setRepresentationMode(representation.getSelectedIndex());
			callback_.representationChanged();
		}
	}

	private CeblChoice addChoice(CeblContainer c, String label, String[] names, int selected)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		c.add(guiFactory.createLabel(label), gbc);
		gbc.gridx = 1;
		// The preselected index is clamped, so an out-of-range mode such as 5 with two names
		// selects the last entry, index 1.
		CeblChoice choice = guiFactory.createChoice(names, Math.max(0, Math.min(selected, names.length-1)));
		c.add(choice, gbc);
		return choice;
	}

	public static interface Callback
	{
		public Font getDefaultFont();
		public void representationChanged();
	}
}
