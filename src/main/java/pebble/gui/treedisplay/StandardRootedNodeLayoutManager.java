package pebble.gui.treedisplay;

/**
 * Lays a rooted tree out from left to right: depth by branch length, one row per leaf, each
 * inner node midway between its first and last child. A root branch of the given length is
 * drawn into the root.
 */
public class StandardRootedNodeLayoutManager {
	private final double rootBranchLength_;
	private int nextRow_;

	public StandardRootedNodeLayoutManager(double rootBranchLength) {
		rootBranchLength_ = rootBranchLength;
	}

	double getRootBranchLength() {
		return rootBranchLength_;
	}

	void layout(TreeDisplayNode root, double minimumBranchLength) {
		nextRow_ = 0;
		place(root, rootBranchLength_, minimumBranchLength);
	}

	private void place(TreeDisplayNode node, double x, double minimumBranchLength) {
		node.x_ = x;
		node.labelAngle_ = 0;
		if (node.isLeaf()) {
			node.y_ = nextRow_++;
			return;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeDisplayNode child = node.getChild(i);
			place(child, x + child.getDrawnLength(minimumBranchLength), minimumBranchLength);
		}
		node.y_ = (node.getChild(0).y_ + node.getChild(node.getChildCount() - 1).y_) / 2;
	}
}
