/*
 * Keeps the edited sequences as a rectangular matrix of nucleotide states in two forms. base_
 * holds the committed data, and shown_ is what the canvases draw; the two differ only while a
 * block is being dragged. Mouse down either starts moving the selection or starts a new one, and
 * mouse drag either stretches the selection or previews a DataShifter move. Mouse up commits the
 * preview into base_ and reports it through the callback. Reversing, complementing, rearranging
 * and replacing the data all build a new base_, clear the selection and refresh every registered
 * canvas.
 */
package pebble.gui.sequence_editor;

import java.awt.Color;
import java.util.Vector;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.datatype.DataType;
import pal.datatype.MolecularDataType;
import pal.datatype.Nucleotides;
import pal.misc.SimpleIdGroup;

import pebble.molevol.Sequence;

/**
 * Holds the edited sequences as nucleotide states, with their names and starting nucleotide, and
 * turns mouse actions on the canvases into selections and DataShifter moves. Selection columns
 * are nucleotide columns counted from the starting nucleotide.
 */
public class EditorControl implements UsageControl
{
	static final int GAP = Nucleotides.GAP_STATE;

	private final UsageControl.Callback callback_;
	private final Vector canvases_ = new Vector();
	private final Selection selection_ = new Selection();
	private DynamicChangeInformationUser dciu_;
	private MolecularDataType originalDataType_;
	private String[] labels_;
	/** The committed data, and the data shown (the committed data or a drag under way). */
	private int[][] base_, shown_;
	private int phase_ = 0;

	private boolean dragging_ = false;
	/**
	 * anchorX_ and anchorY_ are the cell where a new selection began. dragStartX_ is the
	 * nucleotide column of the press, from which a move's offset is measured.
	 */
	private int anchorX_, anchorY_, dragStartX_;
	private DataShifter shifter_;

	public EditorControl(UsageControl.Callback callback, Sequence[] sequences, MolecularDataType dt)
	{
		callback_ = callback;
		load(sequences, dt);
	}

	private void load(Sequence[] sequences, MolecularDataType dt)
	{
		originalDataType_ = dt;
		labels_ = Sequence.Utils.getNames(sequences);
		// Translation starts at nucleotide 0, so the whole data is kept. The starting nucleotide
		// is applied separately through phase_.
		int[][] data = new DataTranslator(Sequence.Utils.getStates(sequences), dt).toStates(Nucleotides.DEFAULT_INSTANCE, 0);
		// Rows are padded with GAP to the longest length, so every row has the same length;
		// dragging relies on base_[0].length being the width of all rows. For example, rows of 5
		// and 3 states become 5 and 5, the second ending in two gaps.
		int length = 0;
		for(int i=0; i<data.length; i++) {
			length = Math.max(length, data[i].length);
		}
		base_ = new int[data.length][length];
		for(int i=0; i<data.length; i++) {
			for(int j=0; j<length; j++) {
				base_[i][j] = j < data[i].length ? data[i][j] : GAP;
			}
		}
		// shown_ shares the array with base_ when no drag is under way.
		shown_ = base_;
		selection_.clear();
	}

	public void setSequences(Sequence[] sequences, DataType dt)
	{
		load(sequences, Constants.Utils.getMolecularDataType(dt));
		updateCanvases();
	}

	public void addMainCanvas(MainCanvas canvas) { canvases_.addElement(canvas); }
	public void setDCIU(DynamicChangeInformationUser dciu) { dciu_ = dciu; }
	public void removeDCIU() { dciu_ = null; }

	public MolecularDataType getOriginalDataType() { return originalDataType_; }
	public int[][] getBaseNucleotideStateData() { return base_; }
	public int getStartingNucleotide() { return phase_; }
	public int getDefaultGapState() { return GAP; }
	public String[] getLabels() { return labels_; }
	public Interaction getCurrentInteraction() { return selection_; }

	public void setStartingNucleotide(int phase)
	{
		phase_ = phase;
		updateCanvases();
	}

	public void setBaseNucleotideStateData(int[][] data)
	{
		// The array passed in becomes the committed data as it is, and the old selection is
		// dropped.
		base_ = shown_ = data;
		selection_.clear();
		updateCanvases();
	}

	public Alignment getAsAlignment(MolecularDataType dt, int phase)
	{
		return new DataTranslator(base_, Nucleotides.DEFAULT_INSTANCE, new SimpleIdGroup(labels_)).toAlignment(dt, phase);
	}

	public void reverseData() { transform(true, false); }
	public void complementData() { transform(false, true); }
	public void reverseAndComplementData() { transform(true, true); }

	private void transform(boolean reverse, boolean complement)
	{
		int[][] data = new int[base_.length][];
		for(int i=0; i<data.length; i++) {
			int n = base_[i].length;
			data[i] = new int[n];
			for(int j=0; j<n; j++) {
				// When reversing, each row is read from its own end.
				int s = base_[i][reverse ? n-1-j : j];
				// Complementing swaps states 0↔3 and 1↔2, while gaps and any state outside 0–3
				// pass through unchanged.
				data[i][j] = (complement && s >= 0 && s < 4) ? 3-s : s;
			}
		}
		setBaseNucleotideStateData(data);
		// The callback runs after the new data is installed, so it receives the transformed base_.
		callback_.dataChanged(base_, GAP);
	}

	/**
	 * Row i becomes the row that was at offsets[i] (a LabelRuler rearrangement).
	 */
	public void rearrange(int[] offsets)
	{
		int[][] data = new int[base_.length][];
		String[] labels = new String[labels_.length];
		// For example, offsets {2,0,1} make the old row 2 the new row 0, and move its label with
		// it.
		for(int i=0; i<offsets.length; i++) {
			data[i] = base_[offsets[i]];
			labels[i] = labels_[offsets[i]];
		}
		labels_ = labels;
		setBaseNucleotideStateData(data);
		callback_.rearrangementOccured();
		callback_.dataChanged(base_, GAP);
	}

	private void updateCanvases()
	{
		for(int i=0; i<canvases_.size(); i++) {
			((MainCanvas)canvases_.elementAt(i)).setCurrentDisplaySequences(shown_, phase_);
		}
	}

	private void repaintCanvases()
	{
		for(int i=0; i<canvases_.size(); i++) {
			MainCanvas c = (MainCanvas)canvases_.elementAt(i);
			c.refreshDisplay();
			c.selectionChanged();
		}
	}

	public void handleMouseDown(int[][] displayData, int x, int y, int modifiers, int nucleotideWidth, int selectionMode, int dragMode)
	{
		// The display column is converted to a nucleotide column. For example, display column 4 at
		// three nucleotides per column is nucleotide 12.
		int nx = x*nucleotideWidth;
		// Pressing on the selection starts moving it; elsewhere a new selection starts, and in
		// point style (1) the single residue picked is moved at once.
		if(selection_.contains(nx, y)) {
			dragging_ = true;
		} else {
			anchorX_ = nx;
			anchorY_ = y;
			selection_.set(nx, y, nx+nucleotideWidth, y+1);
			dragging_ = selectionMode == 1;
		}
		// This is recorded in both cases, because a move's offset is always measured from the
		// press.
		dragStartX_ = nx;
		// Clearing the shifter means that a press and release with no movement commits nothing.
		shifter_ = null;
		repaintCanvases();
	}

	public void handleMouseDrag(int[][] displayData, int x, int y, int nucleotideWidth, int selectionMode, int dragMode)
	{
		int nx = x*nucleotideWidth;
		if(!dragging_) {
			// The rectangle covers both the anchor cell and the current cell inclusively, hence
			// the +nucleotideWidth and +1. Anchor 6 dragged to 3 at width 3 selects columns 3 to
			// 9.
			selection_.set(Math.min(anchorX_, nx), Math.min(anchorY_, y), Math.max(anchorX_, nx)+nucleotideWidth, Math.max(anchorY_, y)+1);
			repaintCanvases();
			return;
		}
		int dx = nx - dragStartX_;
		// A move stays inside the data on the left, and a local move also on the right.
		dx = Math.max(dx, -selection_.x0_);
		if(dragMode == 2) {
			// In drag mode 2 the block may not pass the end of the rows. With rows of 30, phase 1
			// and x1_ = 20, dx is capped at 9.
			dx = Math.min(dx, base_[0].length - phase_ - selection_.x1_);
		}
		// Zero movement drops the preview, so the canvases show the committed data again.
		if(dx == 0) {
			shifter_ = null;
			shown_ = base_;
			selection_.shownX_ = selection_.x0_;
		} else {
			int h = selection_.y1_ - selection_.y0_;
			// Every selected row starts at x0_ and moves by the same dx.
			int[] starts = new int[h], moved = new int[h];
			for(int i=0; i<h; i++) {
				starts[i] = selection_.x0_;
				moved[i] = selection_.x0_+dx;
			}
			shifter_ = new DataShifter(dragMode, starts, moved, selection_.x1_-selection_.x0_, selection_.y0_, h);
			// Each drag event rebuilds the preview from base_, not from the last preview, so
			// offsets never pile up.
			shown_ = shifter_.getUpdatedData(base_, GAP, phase_);
			// shownX_ follows where the shifter placed the first row, and that is where
			// highlighting is drawn.
			selection_.shownX_ = shifter_.selectionStartXs_[0];
			if(dciu_ != null) {
				// The change-information user receives its own DataShifter built from the same
				// arguments, together with the committed base.
				dciu_.updateDynamic(false, base_, new DataShifter(dragMode, starts, moved, selection_.x1_-selection_.x0_, selection_.y0_, h), phase_, GAP);
			}
		}
		// Canvases receive the new shown_ before they repaint.
		updateCanvases();
		repaintCanvases();
	}

	public void handleMouseUp(int[][] displayData, int x, int y, int nucleotideWidth, int selectionMode, int dragMode)
	{
		if(dragging_ && shifter_ != null) {
			// The preview becomes the committed data. The selection moves to where the block was
			// drawn, keeping its width and rows.
			base_ = shown_;
			int width = selection_.x1_ - selection_.x0_;
			selection_.set(selection_.shownX_, selection_.y0_, selection_.shownX_+width, selection_.y1_);
			callback_.dataChanged(base_, GAP);
		} else if(dragging_ && dciu_ != null) {
			dciu_.updateFinished();
		}
		dragging_ = false;
		shifter_ = null;
		repaintCanvases();
	}

	/**
	 * The rectangle selected: columns x0_ to x1_ (exclusive) of rows y0_ to y1_ (exclusive),
	 * shown from shownX_ while a move is under way.
	 */
	final class Selection implements Interaction
	{
		int x0_, y0_, x1_, y1_, shownX_;

		/**
		 * An empty rectangle contains no cell and makes the selection inaccessible.
		 */
		void clear() { set(0, 0, 0, 0); }

		void set(int x0, int y0, int x1, int y1)
		{
			x0_ = shownX_ = x0;
			y0_ = y0;
			x1_ = x1;
			y1_ = y1;
		}

		boolean contains(int x, int y)
		{
			return y >= y0_ && y < y1_ && x >= x0_ && x < x1_;
		}

		public Color getHighlightColour() { return Color.yellow; }

		public boolean isHighlighted(int nucleotidePosition, int displayPosition, int y)
		{
			// This covers positions shownX_ up to shownX_+width−1. With shownX_ = 6 and width 3,
			// positions 6, 7 and 8 are highlighted.
			return y >= y0_ && y < y1_ && nucleotidePosition < shownX_+x1_-x0_ && nucleotidePosition+1 > shownX_;
		}

		public int getState(int[][] displayData, int nucleotidePosition, int displayPosition, int nucleotideWidth, int y, int gapValue)
		{
			int[] row = shown_[y];
			// A display cell spans nucleotideWidth nucleotides from phase_+nucleotidePosition. Any
			// gap among them, or any position past the row end, shows as gapValue.
			for(int i=phase_+nucleotidePosition; i<phase_+nucleotidePosition+nucleotideWidth; i++) {
				if(i >= row.length || row[i] == GAP) {
					return gapValue;
				}
			}
			return displayPosition < displayData[y].length ? displayData[y][displayPosition] : gapValue;
		}

		public boolean isSelectionAccessible() { return x1_ > x0_ && y1_ > y0_; }

		public AccessibleSelectionData getAccessibleSelectionData(int[][] displayData, int nucleotideWidth, String[] labels, int gapState)
		{
			// Nucleotide columns become display columns, with the end rounded up and clipped to
			// the display width. For example, x0_ = 4 and x1_ = 8 at width 3 give display columns
			// 1 to 3.
			int from = x0_/nucleotideWidth, to = Math.min((x1_+nucleotideWidth-1)/nucleotideWidth, displayData[0].length);
			int[][] data = new int[y1_-y0_][Math.max(0, to-from)];
			String[] names = new String[data.length];
			for(int i=0; i<data.length; i++) {
				names[i] = labels[y0_+i];
				System.arraycopy(displayData[y0_+i], from, data[i], 0, data[i].length);
			}
			return new AccessibleSelectionData(names, data);
		}
	}

	/**
	 * Told of edits under way, so it can work out their costs.
	 */
	public static interface DynamicChangeInformationUser
	{
		public void updateDynamic(boolean initial, int[][] baseData, DataUpdater df, int phase, int gapState);
		public void updateFinished();
	}
}
