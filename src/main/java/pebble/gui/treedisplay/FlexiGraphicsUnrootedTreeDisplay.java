package pebble.gui.treedisplay;

import pal.misc.LabelMapping;
import pal.tree.UnrootedTreeInterface;

/**
 * An unrooted tree, told to it through UnrootedTreeInterface, that draws itself into a
 * FlexiGraphics2D with straight branches and its annotations.
 */
public class FlexiGraphicsUnrootedTreeDisplay extends FlexiGraphicsTreeDisplay implements UnrootedTreeInterface {

	public FlexiGraphicsUnrootedTreeDisplay() {
		this(null);
	}

	public FlexiGraphicsUnrootedTreeDisplay(LabelMapping labelMapping) {
		super(labelMapping);
	}

	public UNode createBase() {
		return createTop();
	}

	/**
	 * Lays the tree out and draws it; branches shorter than minimumBranchLength are drawn with
	 * that length. Draws nothing before a tree was given.
	 */
	public void fullDisplay(FlexiGraphics2D fg, CircularNodeLayoutManager layout, double minimumBranchLength) {
		if (root_ == null) return;
		layout.layout(root_, minimumBranchLength);
		fg.setKeepAspectRatio(true);
		drawBranches(fg, root_);
		drawLabels(fg, root_);
	}

	private void drawBranches(FlexiGraphics2D fg, TreeDisplayNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeDisplayNode child = node.getChild(i);
			drawBranch(fg, child, node.x_, node.y_, child.x_, child.y_, true);
			drawBranches(fg, child);
		}
	}

	public String toString() {
		return "Unrooted tree display (" + (root_ == null ? 0 : root_.getLeafCount()) + " leaves)";
	}
}
