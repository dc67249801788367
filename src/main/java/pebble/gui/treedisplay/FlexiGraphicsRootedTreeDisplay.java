package pebble.gui.treedisplay;

import pal.misc.LabelMapping;
import pal.tree.RootedTreeInterface;

/**
 * A rooted tree, told to it through RootedTreeInterface, that draws itself into a FlexiGraphics2D
 * with square-cornered branches and its annotations.
 */
public class FlexiGraphicsRootedTreeDisplay extends FlexiGraphicsTreeDisplay implements RootedTreeInterface {

	public FlexiGraphicsRootedTreeDisplay() {
		this(null);
	}

	public FlexiGraphicsRootedTreeDisplay(LabelMapping labelMapping) {
		super(labelMapping);
	}

	public RNode createRoot() {
		return createTop();
	}

	/**
	 * Lays the tree out and draws it; branches shorter than minimumBranchLength are drawn with
	 * that length. Draws nothing before a tree was given.
	 */
	public void fullDisplay(FlexiGraphics2D fg, StandardRootedNodeLayoutManager layout, double minimumBranchLength) {
		if (root_ == null) return;
		layout.layout(root_, minimumBranchLength);
		if (layout.getRootBranchLength() > 0) {
			drawBranch(fg, root_, 0, root_.y_, root_.x_, root_.y_, true);
		}
		drawBranches(fg, root_);
		drawLabels(fg, root_);
	}

	private void drawBranches(FlexiGraphics2D fg, TreeDisplayNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeDisplayNode child = node.getChild(i);
			drawBranch(fg, child, node.x_, node.y_, node.x_, child.y_, false);
			drawBranch(fg, child, node.x_, child.y_, child.x_, child.y_, true);
			drawBranches(fg, child);
		}
	}

	public String toString() {
		return "Rooted tree display (" + (root_ == null ? 0 : root_.getLeafCount()) + " leaves)";
	}
}
