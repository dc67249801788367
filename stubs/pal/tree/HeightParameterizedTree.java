// Part of the replacement of the outside pal library's clock trees (ClockTree,
// MutationRateModelTree) for this project: the height parameters they share.
package pal.tree;

/**
 * A rooted tree whose leaves sit at fixed heights and whose internal nodes are parameterized by
 * their height above their highest child, so every setting of the parameters (each between 0 and
 * 1) gives a valid tree. Parameter i belongs to internal node i.
 */
abstract class HeightParameterizedTree extends ParameterizedTree.ParameterizedTreeBase implements ParameterizedTree {

	private double[] heights_;
	private final double[] ses_;

	HeightParameterizedTree(Tree base) {
		super(new SimpleTree(base));
		heights_ = new double[getInternalNodeCount()];
		ses_ = new double[heights_.length];
	}

	/**
	 * Takes the parameters from the present node heights, after the leaves have been placed.
	 */
	final void initialiseFromHeights() {
		for (int i = 0; i < heights_.length; i++) {
			Node node = getInternalNode(i);
			heights_[i] = Math.max(0, node.getNodeHeight() - getMaxChildHeight(node));
		}
		update();
	}

	private static double getMaxChildHeight(Node node) {
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < node.getChildCount(); i++) {
			max = Math.max(max, node.getChild(i).getNodeHeight());
		}
		return max;
	}

	/**
	 * Sets the leaf heights; called before the internal heights are worked out.
	 */
	abstract void placeLeaves();

	/**
	 * Sets every height and branch length from the leaf heights and the parameters.
	 */
	final void update() {
		placeLeaves();
		setHeights(getRoot());
		NodeUtils.heights2Lengths(getRoot());
	}

	private void setHeights(Node node) {
		if (node.isLeaf()) {
			return;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			setHeights(node.getChild(i));
		}
		int index = 0;
		while (getInternalNode(index) != node) {
			index++;
		}
		node.setNodeHeight(getMaxChildHeight(node) + heights_[index]);
	}

	public int getNumParameters() {
		return heights_.length;
	}

	public void setParameter(double param, int n) {
		heights_[n] = param;
		update();
	}

	public double getParameter(int n) {
		return heights_[n];
	}

	public void setParameterSE(double paramSE, int n) {
		ses_[n] = paramSE;
	}

	public double getLowerLimit(int n) {
		return 0;
	}

	public double getUpperLimit(int n) {
		return 1;
	}

	public double getDefaultValue(int n) {
		return 0.01;
	}
}
