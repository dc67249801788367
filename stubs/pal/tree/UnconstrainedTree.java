// Replaces pal.tree.UnconstrainedTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

/**
 * A copy of a tree whose parameters are its branch lengths, each free between 0 and 1: one per
 * node below the root, external nodes first, then internal ones.
 */
public class UnconstrainedTree extends ParameterizedTree.ParameterizedTreeBase implements ParameterizedTree {

	public UnconstrainedTree(Tree base) {
		super(new SimpleTree(base));
	}

	private Node getNode(int n) {
		if (n < getExternalNodeCount()) {
			return getExternalNode(n);
		}
		n -= getExternalNodeCount();
		for (int i = 0; i < getInternalNodeCount(); i++) {
			Node node = getInternalNode(i);
			if (node != getRoot() && n-- == 0) {
				return node;
			}
		}
		throw new IllegalArgumentException("No parameter " + n);
	}

	public static ParameterizedTree.Factory getParameterizedTreeFactory() {
		return new ParameterizedTree.Factory() {
			public ParameterizedTree generateNewTree(Tree base) {
				return new UnconstrainedTree(base);
			}
		};
	}

	public int getNumParameters() {
		return getExternalNodeCount() + getInternalNodeCount() - 1;
	}

	public void setParameter(double param, int n) {
		getNode(n).setBranchLength(param);
		NodeUtils.lengths2Heights(getRoot());
	}

	public double getParameter(int n) {
		return getNode(n).getBranchLength();
	}

	public void setParameterSE(double paramSE, int n) {
		getNode(n).setBranchLengthSE(paramSE);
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

	public String getParameterizationInfo() {
		return "Unconstrained tree (branch lengths)";
	}

	public Tree getCopy() {
		return new UnconstrainedTree(this);
	}
}
