package pebble.gui.treedisplay;

/**
 * Lays an unrooted tree out around its base node: each subtree gets a share of the full circle in
 * proportion to its number of leaves, and each branch points into the middle of its share.
 */
public class CircularNodeLayoutManager {

	public CircularNodeLayoutManager() {
	}

	void layout(TreeDisplayNode base, double minimumBranchLength) {
		base.x_ = 0;
		base.y_ = 0;
		place(base, 0, 2 * Math.PI, minimumBranchLength);
	}

	private void place(TreeDisplayNode node, double start, double extent, double minimumBranchLength) {
		int leaves = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			leaves += node.getChild(i).getLeafCount();
		}
		double angle = start;
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeDisplayNode child = node.getChild(i);
			double share = extent * child.getLeafCount() / leaves;
			double middle = angle + share / 2;
			double length = child.getDrawnLength(minimumBranchLength);
			child.x_ = node.x_ + length * Math.cos(middle);
			child.y_ = node.y_ + length * Math.sin(middle);
			child.labelAngle_ = middle;
			place(child, angle, share, minimumBranchLength);
			angle += share;
		}
	}
}
