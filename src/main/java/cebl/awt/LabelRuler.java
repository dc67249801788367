/*
 * Draws a vertical column of text labels, one per row of scale_ pixels, scrolled by a pixel value
 * that can come from a scrollbar, and lets the user select, reorder and copy them once fiddling is
 * allowed. Mouse presses and drags edit selectedPoints_, a table of selected row indices. Dragging
 * a selection rewrites offsets_, a map from display row to label index, and releasing the mouse
 * commits it by permuting labels_ and resetting offsets_ to the identity. A popup menu offers
 * select all, none and complement, sorting of selected rows and copying to the system clipboard.
 * Selection and rearrangement changes go to listeners_, and visual changes call imageChanged and
 * then repaint.
 */
package cebl.awt;

import cebl.awt.event.MultiEventHandler;
import cebl.awt.event.RearrangementEvent;
import cebl.awt.event.RearrangementListener;
import cebl.awt.event.SelectionEvent;
import cebl.awt.event.SelectionListener;
import cebl.awt.types.MenuItemObject;
import cebl.awt.types.PopupMenuObject;
import cebl.util.QuickTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Ruler with optional groupiung facilities and labels.
 */

public class LabelRuler extends DoubleBufferedCanvas implements ClipboardOwner,
	AdjustmentListener, MouseListener, MouseMotionListener {
	/**
	 * Both sizes are set by recalculateSizes to the widest label plus 6 pixels wide and scale_
	 * times the label count high.
	 */
	Dimension preferredSize_;

	Dimension minimumSize_;

	Color background_ = Color.white;

	Color backgroundTrim_ = Color.gray;

	Color labelColour_ = Color.green.darker();

	Color highlightLabelColour_ = Color.red;

	Color selectedBacgroundColour_ = new Color(20, 0, 100);

	Color labelBackColour_ = background_;

	Color labelSeparatorColour_ = Color.lightGray;

	Font labelFont_ = new Font("Times", Font.PLAIN, 10);

	int scale_ = 10; // height of each label row in pixels

	/**
	 * Scroll position in pixels; paintDB divides it by scale_ to find the first visible label and
	 * uses the remainder as the partial-row shift.
	 */
	int currentValue_ = 0;

	int offset_ = 0; // distance between top of window and scale position (in
					// pixels)

	int fontHeight_;

	/**
	 * Null means metrics are stale; setFont and both setLabels clear it so that the next paint
	 * recomputes the sizes.
	 */
	FontMetrics fm_;

	/**
	 * Labels in display order; a committed reorder permutes this array itself.
	 */
	String[] labels_;

	int maximumWidth_;

	/**
	 * Display row drawn in the highlight colour; -1, the default from the two-argument
	 * constructor, matches no row.
	 */
	int highlightIndex_;

	/**
	 * Anchor row for shift and drag range selection and for dragging, or -1 when there is no
	 * anchor.
	 */
	int lastClickedY_ = -1;

	/**
	 * mousePressed ignores a press on this row; mouseReleased resets it to -1 and clearSelection
	 * sets it to 0.
	 */
	int lastY_ = -1;

	/**
	 * Selected display rows. Null until fiddling is allowed or the one-argument setLabels creates
	 * it, and set back to null when fiddling is turned off.
	 */
	QuickTable selectedPoints_;

	/**
	 * Maps each display row to an index into labels_; it is the identity except while a drag or
	 * reorder is pending.
	 */
	int[] offsets_;

	// when a drag action is on-going the rearrangement is done once the mouse is
	// released.
	// however, graphical rearrangement occurs as the mouse is being moved.
	boolean drag_;

	/**
	 * Upper cap on the rows added by range selection in mouseDragged; a negative value means no
	 * cap.
	 */
	int maximumSelectionIndex_ = -1;

	PopupMenuObject popupMenu_;

	/**
	 * These items are enabled only while fiddling is allowed; the copy item in miscMenuItems_ is
	 * never toggled.
	 */
	MenuItemObject[] fiddlingMenuItems_;

	MenuItemObject[] miscMenuItems_;

	/**
	 * Holds both the selection listeners and the rearrangement listeners.
	 */
	MultiEventHandler listeners_ = new MultiEventHandler();

	boolean fiddlingAllowed_ = false;

	public LabelRuler(final GuiComponentFactory guiFactory,
		final String[] labels) {
		this(guiFactory, labels, -1);
	}

	public LabelRuler(final GuiComponentFactory guiFactory,
		final String[] labels, final int highlightIndex) {
		super(false);
		highlightIndex_ = highlightIndex;
		// labels_ must be set before setupOffsets and setFont, because both read its length.
		labels_ = labels;
		setupOffsets();

		popupMenu_ = guiFactory.createPopupMenu("Options");
		final MenuItemObject selectAll = guiFactory.createMenuItem(
			"Select All", new SelectAllListener(this));
		final MenuItemObject selectNone = guiFactory.createMenuItem(
			"Select None", new SelectNoneListener(this));
		final MenuItemObject selectComplement = guiFactory.createMenuItem(
			"Select Complement", new SelectComplementListener(this));
		final MenuItemObject orderAscending = guiFactory.createMenuItem(
			"Order Ascending", new OrderAscendingListener(this));
		final MenuItemObject orderDescending = guiFactory.createMenuItem(
			"Order Descending", new OrderDescendingListener(this));
		final MenuItemObject copyLabels = guiFactory.createMenuItem(
			"Copy Labels", new CopyLabelsListener(this));
		popupMenu_.add(selectAll);
		popupMenu_.add(selectNone);
		popupMenu_.add(selectComplement);
		popupMenu_.addSeparator();
		popupMenu_.add(orderAscending);
		popupMenu_.add(orderDescending);
		popupMenu_.addSeparator();
		popupMenu_.add(copyLabels);

		fiddlingMenuItems_ = new MenuItemObject[] { selectAll, selectNone,
			selectComplement, orderAscending, orderDescending};
		miscMenuItems_ = new MenuItemObject[] { copyLabels};
		// The selection items start disabled because selectedPoints_ stays null until
		// setFiddlingAllowed(true).
		setEnabled(fiddlingMenuItems_, false);

		add(popupMenu_);

		// Goes through the overridden setFont, which computes preferredSize_ and minimumSize_ so
		// they hold values before layout.
		setFont(labelFont_);
	}

	private static final void setEnabled(final MenuItemObject[] items,
		final boolean enabled) {
		for (final MenuItemObject item : items) {
			item.setEnabled(enabled);
		}
	}

	/**
	 * Called from popup items that are enabled only while fiddling is allowed, so selectedPoints_
	 * exists. Each action reports the new ordered selection.
	 */
	final void selectAllAction() {
		selectedPoints_.setFull();
		listeners_.fireSelectionEvent(new SelectionEvent(this,
			selectedPoints_.getOrderedValuesInSet()));
		imageChanged();
		repaint();
	}

	final void selectNoneAction() {
		selectedPoints_.setEmpty();
		listeners_.fireSelectionEvent(new SelectionEvent(this,
			selectedPoints_.getOrderedValuesInSet()));
		imageChanged();
		repaint();
	}

	final void selectComplementAction() {
		selectedPoints_.complement();
		listeners_.fireSelectionEvent(new SelectionEvent(this,
			selectedPoints_.getOrderedValuesInSet()));
		imageChanged();
		repaint();
	}

	final void orderAscendingAction() {
		newOrdering(orderImpl(selectedPoints_, labels_, true));
	}

	final void orderDescendingAction() {
		newOrdering(orderImpl(selectedPoints_, labels_, false));
	}

	/**
	 * Returns a new permutation without touching labels or selection; the caller commits it
	 * through newOrdering.
	 */
	private static final int[] orderImpl(QuickTable selectedPoints,
		final String[] labels, final boolean ascending) {
		// With no selection, every row is sorted.
		if (selectedPoints.isEmpty())
			selectedPoints = new QuickTable(labels.length, true);
		final int[] offsets = setupOffsets(labels.length);

		// Selection sort over selected positions only: unselected rows keep their place, and each
		// selected position takes the best remaining label among the later selected positions.
		// Example: labels c,a,b all selected, ascending: offsets go 0,1,2 to 1,0,2, then 1,2,0,
		// giving a,b,c.
		for (int i = 0; i < offsets.length; i++) {
			if (!selectedPoints.containsInt(i)) continue;

			// largest holds the current best label for either direction: the smallest when
			// ascending.
			String largest = labels[offsets[i]];
			int index = i;

			for (int j = i + 1; j < offsets.length; j++) {
				if (!selectedPoints.containsInt(j)) continue;
				final String next = labels[offsets[j]];

				if ((ascending ? next.compareTo(largest) < 0 : next
					.compareTo(largest) > 0)) {
					largest = next;
					index = j;
				}
			}

			final int temp = offsets[index];
			offsets[index] = offsets[i];
			offsets[i] = temp;
		}

		return offsets;
	}

	/**
	 * Order matters. Rearrangement listeners see the permutation first. rebuildSelection then maps
	 * the selection through offsets_ before rebuildLabels resets offsets_ to the identity. Finally
	 * the selection event reports the rows where the selected labels now sit.
	 */
	private void newOrdering(final int[] offsets) {
		offsets_ = offsets;
		listeners_.fireRearrangementEvent(new RearrangementEvent(this,
			offsets_));
		rebuildSelection();
		rebuildLabels();
		imageChanged();
		repaint();
		drag_ = false;
		listeners_.fireSelectionEvent(new SelectionEvent(this,
			selectedPoints_.getOrderedValuesInSet()));
	}

	/**
	 * Copies labels one per line, each ending in a newline: all labels when nothing is selected,
	 * otherwise only the selected rows, in display order.
	 */
	final void copyLabelsAction() {
		final Toolkit t = Toolkit.getDefaultToolkit();
		final Clipboard c = t.getSystemClipboard();
		final StringBuffer sb = new StringBuffer();

		if (selectedPoints_.isEmpty()) {
			for (int i = 0; i < labels_.length; i++) {
				sb.append(labels_[i] + "\n");
			}
		} else {
			for (int i = 0; i < labels_.length; i++) {
				if (selectedPoints_.containsInt(i))
				 sb.append(labels_[i] + "\n");
			}
		}
		// Passing this as owner means lostOwnership is called when another owner replaces the
		// contents.
		c.setContents(new StringSelection(sb.toString()), this);
	}

	/**
	 * Nothing is kept for the clipboard contents, so losing ownership needs no action.
	 */
	@Override
	public void lostOwnership(final Clipboard clipboard,
		final Transferable contents) {
	}

	/**
	 * Returns the identity permutation 0 to size-1.
	 */
	private static final int[] setupOffsets(final int size) {
		final int[] offsets = new int[size];

		setupOffsets(offsets);

		return offsets;
	}

	private static final void setupOffsets(final int[] offsets) {
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = i;
		}
	}

	private final void setupOffsets() {
		offsets_ = setupOffsets(labels_.length);
	}

	/**
	 * Makes the on-screen order permanent by applying offsets_ to labels_ and resetting offsets_
	 * to the identity. Example: labels a,b,c with offsets 2,0,1 become c,a,b with offsets 0,1,2.
	 */
	private void rebuildLabels() {
		final String[] newLabels = new String[labels_.length];
		for (int i = 0; i < newLabels.length; i++) {
			newLabels[i] = labels_[offsets_[i]];
			offsets_[i] = i;
		}
		labels_ = newLabels;
	}

	@SuppressWarnings("unused")
	private void dragOld(final int amount) {
		for (int i = 0; i < offsets_.length; i++) {
			int newI = i + amount;
			if (newI < 0)
				newI += offsets_.length;
			else
			    if (newI >= offsets_.length) newI -= offsets_.length;
			offsets_[i] = newI;
		}
	}

	/**
	 * Rebuilds every entry of offsets_ so that the selected rows appear shifted by amount rows and
	 * the unselected rows fill the free positions in their original order. amount must already be
	 * clamped by calculateDrag. Example: five rows with 2 and 3 selected and amount -1 gives
	 * offsets 0,2,3,1,4.
	 */
	private void drag(final int amount) {
		selectedPoints_.getNumberInSet();
		int current = 0;
		// A zero shift restores the identity.
		if (amount == 0) setupOffsets();
		else
		    if (amount < 0) for (int i = 0; i < offsets_.length; i++) {
				// Upward shift: rows are filled from the top, and current walks the unselected
				// source rows downward from row 0.
				if ((i - amount < offsets_.length)
					&& selectedPoints_.isInSet(i - amount))
					offsets_[i] = i - amount;
				else {
					while (selectedPoints_.isInSet(current)) {
						current++;
					}
					offsets_[i] = current;
					current++;
				}
			}
		else {
			// Downward shift mirrors this: rows are filled from the bottom, and current walks the
			// unselected rows upward.
			current = offsets_.length - 1;

			for (int i = offsets_.length - 1; i >= 0; i--) {
				if ((i - amount >= 0) && selectedPoints_.isInSet(i - amount))
					offsets_[i] = i - amount;
				else {
					while (selectedPoints_.isInSet(current)) {
						current--;
					}
					offsets_[i] = current;
					current--;
				}
			}
		}
	}

	/**
	 * Acts only on a change of state. Turning fiddling on adds this as mouse listener, creates an
	 * empty selection and enables the selection items. Turning it off reverses all three. Passing
	 * the current value only reassigns the flag.
	 */
	public void setFiddlingAllowed(final boolean fa) {
		if (fiddlingAllowed_ && !fa) {
			removeMouseListener(this);
			removeMouseMotionListener(this);
			selectedPoints_ = null;
			setEnabled(fiddlingMenuItems_, false);
		} else
		    if (!fiddlingAllowed_ && fa) {
			addMouseListener(this);
			addMouseMotionListener(this);
			selectedPoints_ = new QuickTable(labels_.length, false);
			selectedPoints_.setQuickRangeInfo(true);
			setEnabled(fiddlingMenuItems_, true);
		}
		fiddlingAllowed_ = fa;
	}

	public void setMaximumSelectionIndex(final int index) {
		maximumSelectionIndex_ = index;
	}

	public void addSelectionListener(final SelectionListener sl) {
		listeners_.addListener(sl);
	}

	public void removeSelectionListener(final SelectionListener sl) {
		listeners_.removeListener(sl);
	}

	public void addRearrangementListener(final RearrangementListener rl) {
		listeners_.addListener(rl);
	}

	public void removeRearrangementListener(final RearrangementListener rl) {
		listeners_.removeListener(rl);
	}

	@Override
	public void setFont(final Font f) {
		// Clearing fm_ makes the next paint re-read metrics, while the sizes are recomputed at
		// once from toolkit metrics so layout sees them before the first paint.
		fm_ = null;
		labelFont_ = f;
		recalculateSizes(f);
		imageChanged();
		super.setFont(f);
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return preferredSize_;
	}

	@Override
	public Dimension getMinimumSize() {
		return minimumSize_;
	}

	/**
	 * Example: a widest label of 60 pixels with 20 labels and scale_ 10 gives 66 by 200. The
	 * current scale_ is used.
	 */
	private void recalculateSizes(final FontMetrics fm) {
		fontHeight_ = fm.getHeight();

		maximumWidth_ = 0;

		for (int i = 0; i < labels_.length; i++) {
			maximumWidth_ = Math.max(fm.stringWidth(labels_[i]), maximumWidth_);
		}

		minimumSize_ = new Dimension(maximumWidth_ + 6, scale_ * labels_.length);
		preferredSize_ = new Dimension(maximumWidth_ + 6, scale_
			* labels_.length);
		imageChanged();
		repaint();
		invalidate();
	}

	private void recalculateSizes(final Font f) {
		final FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		recalculateSizes(fm);
	}

	@Override
	public void paintDB(final Graphics g) {
		final Dimension size = getSize();

		// The sizes are recomputed from the font itself, not from the fm_ just fetched.
		if (fm_ == null) {
			fm_ = g.getFontMetrics(labelFont_);
			recalculateSizes(labelFont_);
		}

		g.setColor(background_);
		g.fillRect(0, 0, size.width, size.height);

		// Top edge of the first visible row, shifted by the scroll remainder and offset_. Example:
		// scale_ 10, currentValue_ 25 and offset_ 0 put row 2 at y 0.
		int currentY = scale_ / 2 - currentValue_ % scale_ - offset_;
		g.setColor(labelColour_);

		int currentLabel = currentValue_ / scale_;

		final int baseX = 2;
		final int lineEnd = size.width - 5;
		final int lineStart = 5;

		// Draws until one row past the bottom edge or until the labels run out.
		while ((currentY < (size.height + scale_))
			&& (currentLabel < labels_.length)) {
			// Selection is tested on the source row shown, so during a drag the highlight moves
			// with the dragged labels.
			if (selectedPoints_ != null
				&& selectedPoints_.containsInt(offsets_[currentLabel])) {
				g.setColor(selectedBacgroundColour_);
				// The fill starts one pixel below the row top and is one pixel shorter, so the
				// separator line above stays visible.
				g.fillRect(baseX, currentY + 1, size.width, scale_ - 1);
			}

			// highlightIndex_ is compared with the display row, not the label index.
			if (currentLabel == highlightIndex_)
				g.setColor(highlightLabelColour_);
			else
			    g.setColor(labelColour_);

			// The baseline centres the font height in the row. With scale_ 10 and fontHeight_ 12
			// it lands at currentY + 11.
			g.drawString(labels_[offsets_[currentLabel]], baseX, currentY
				+ (scale_ - fontHeight_) / 2 + fontHeight_);

			currentY += scale_;
			g.setColor(labelSeparatorColour_);
			// The separator is drawn on the bottom edge of each row.
			g.drawLine(lineStart, currentY, lineEnd, currentY);
			currentLabel++;
		}

		g.setColor(backgroundTrim_);
		g.draw3DRect(0, 0, size.width - 1, size.height - 1, true);
	}

	@Override
	public void adjustmentValueChanged(final AdjustmentEvent e) {
		// The scrollbar value is taken as the pixel scroll position.
		setValue(e.getValue());
	}

	public void setValue(final int value) {
		currentValue_ = value;

		imageChanged();
		repaint();
	}

	public void setMetrics(final int offset, final int scale) {
		offset_ = offset;
		scale_ = scale;

		imageChanged();
		repaint();
	}

	/**
	 * Unlike the two-argument form, this creates a fresh selection whether or not one existed, and
	 * it keeps highlightIndex_ and lastClickedY_.
	 */
	public void setLabels(final String[] labels) {
		labels_ = labels;
		selectedPoints_ = new QuickTable(labels_.length, false);
		selectedPoints_.setQuickRangeInfo(true);
		setupOffsets();
		fm_ = null;
		imageChanged();
		repaint();
	}

	/**
	 * Set labels to be new set and highlight one label.
	 */
	public void setLabels(final String[] labels, final int highlightIndex) {
		labels_ = labels;
		setupOffsets();
		highlightIndex_ = highlightIndex;
		fm_ = null;
		// The selection is recreated only if one existed, so selectedPoints_ stays null while
		// fiddling is off.
		if (selectedPoints_ != null) {
			selectedPoints_ = new QuickTable(labels_.length, false);
			selectedPoints_.setQuickRangeInfo(true);
		}
		// The old anchor could point past the new label count.
		lastClickedY_ = -1;
		imageChanged();
		repaint();
	}

	/**
	 * Converts a pixel y to a row, clamped to the label range. Example: y 37 with currentValue_ 25
	 * and scale_ 10 gives row 6. With no labels it returns -1.
	 */
	private final int calculateSelectedLine(final int y) {
		final int i = (y + currentValue_) / scale_;
		if (i < 0) return 0;
		else
		    if (i >= labels_.length) return labels_.length - 1;
		    else
		        return i;
	}

	@Override
	public void mousePressed(final MouseEvent me) {
		// The popup trigger is checked on press, release and click because platforms raise it on
		// different events.
		if (me.isPopupTrigger()) {
			handlePopup(me);
			return;
		}

		if (!Util.isLeftMouseButtonPressed(me)) return;

		final int i = calculateSelectedLine(me.getY());

		if (lastY_ == i) return;

		drag_ = false;

		// With no anchor, the row is added to the selection and becomes the anchor.
		if (lastClickedY_ < 0) {
			selectedPoints_.addValue(i);
			lastClickedY_ = i;
		} else
		    if (me.isControlDown()) {
			if (selectedPoints_.containsInt(i)) {
				selectedPoints_.removeValue(i);
				lastClickedY_ = -1;
			} else {
				selectedPoints_.addValue(i);
				lastClickedY_ = i;
			}
		} else
		    if (me.isShiftDown()) {
			// Shift replaces the selection with the range between the anchor and this row, keeping
			// the anchor.
			int min, max;

			if (i < lastClickedY_) {
				min = i;
				max = lastClickedY_;
			} else {
				max = i;
				min = lastClickedY_;
			}
			selectedPoints_.setEmpty();
			for (int j = min; j <= max; j++) {
				selectedPoints_.addValue(j);
			}
		} else {
			// A plain press on a selected row starts a drag and keeps the selection; a press on an
			// unselected row selects only that row.
			if (selectedPoints_.isInSet(i))
				drag_ = true;
			else {
				selectedPoints_.setEmpty();
				selectedPoints_.addValue(i);
			}
			lastClickedY_ = i;
		}
		listeners_.fireSelectionEvent(new SelectionEvent(this,
			selectedPoints_.getOrderedValuesInSet()));
		imageChanged();
		repaint();
	}

	public void clearSelection() {
		// Acts only on a non-empty selection and fires no selection event.
		if ((selectedPoints_ != null) && !selectedPoints_.isEmpty()) {
			lastClickedY_ = -1;
			lastY_ = 0;
			selectedPoints_.setEmpty();
			imageChanged();
			repaint();
		}
	}

	/**
	 * Makes the selection follow the labels: new row i is selected if its source row offsets_[i]
	 * was. This must run before rebuildLabels resets offsets_.
	 */
	private void rebuildSelection() {
		final QuickTable newPoints = new QuickTable(offsets_.length);
		newPoints.setEmpty();
		newPoints.setQuickRangeInfo(true);

		for (int i = 0; i < offsets_.length; i++) {
			if (selectedPoints_.isInSet(offsets_[i])) newPoints.addValue(i);
		}

		selectedPoints_ = newPoints;
	}

	@Override
	public void mouseReleased(final MouseEvent me) {
		if (me.isPopupTrigger()) {
			handlePopup(me);
			return;
		}

		if (!Util.isLeftMouseButtonPressed(me)) return;

		// Commits the drag with the same steps as newOrdering, with offsets_ already holding the
		// dragged permutation.
		if (drag_) {
			listeners_.fireRearrangementEvent(new RearrangementEvent(this,
				offsets_));
			rebuildSelection();
			rebuildLabels();
			imageChanged();
			repaint();
			drag_ = false;
			listeners_.fireSelectionEvent(new SelectionEvent(this,
				selectedPoints_.getOrderedValuesInSet()));
		}
		lastY_ = -1;
	}

	private void handlePopup(final MouseEvent me) {
		showMenu(popupMenu_, me.getX(), me.getY());
	}

	@Override
	public void mouseEntered(final MouseEvent me) {
	}

	@Override
	public void mouseExited(final MouseEvent me) {
	}

	@Override
	public void mouseClicked(final MouseEvent me) {
		if (me.isPopupTrigger()) handlePopup(me);
	}

	@Override
	public void mouseMoved(final MouseEvent me) {
	}

	/**
	 * Shift from the anchor row to y, clamped so the lowest selected row stays at or above 0 and
	 * the highest at or below the last row. Example: ten rows, selection 7 to 8, anchor 7 and y 9
	 * gives 2, cut to 1.
	 */
	private int calculateDrag(final int y) {
		int dragAmount = y - lastClickedY_;

		final int min = selectedPoints_.getMinimum();

		if (min + dragAmount < 0) dragAmount = -min;
		final int max = selectedPoints_.getMaximum();

		if (max + dragAmount >= offsets_.length)
			dragAmount = offsets_.length - max - 1;
		return dragAmount;
	}

	@Override
	public void mouseDragged(final MouseEvent me) {
		if (!Util.isLeftMouseButtonPressed(me)) return;

		final int i = calculateSelectedLine(me.getY());

		// In drag mode the selection stays in source rows and only offsets_ changes.
		if (drag_)
			drag(calculateDrag(i));
		else
		    if (!me.isControlDown()) {
			// Without control held, dragging replaces the selection with the range from the anchor
			// to the pointer row.
			if (lastClickedY_ >= 0) {
				int min, max;

				if (i < lastClickedY_) {
					min = i;
					max = lastClickedY_;
				} else {
					max = i;
					min = lastClickedY_;
				}

				// Example: anchor 3, pointer row 8 and cap 5 select rows 3 to 5.
				if (maximumSelectionIndex_ >= 0)
					max = Math.min(maximumSelectionIndex_, max);

				selectedPoints_.setEmpty();
				for (int j = min; j <= max; j++) {
					selectedPoints_.addValue(j);
				}
			}
		}
		// Fires on every left-button drag event, including in drag mode, where the selection
		// itself is unchanged.
		listeners_.fireSelectionEvent(new SelectionEvent(this,
			selectedPoints_.getOrderedValuesInSet()));
		imageChanged();
		repaint();
	}
}
