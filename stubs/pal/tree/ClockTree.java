// Replaces pal.tree.ClockTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

/**
 * A copy of a rooted tree under a molecular clock: all leaves at height 0, each internal node
 * parameterized by its height above its highest child (starting from the given tree's heights).
 */
public class ClockTree extends HeightParameterizedTree {

	public ClockTree(Tree base) {
		super(base);
		initialiseFromHeights();
	}

	void placeLeaves() {
		for (int i = 0; i < getExternalNodeCount(); i++) {
			getExternalNode(i).setNodeHeight(0);
		}
	}

	public static ParameterizedTree.Factory getParameterizedTreeFactory() {
		return new ParameterizedTree.Factory() {
			public ParameterizedTree generateNewTree(Tree base) {
				return new ClockTree(base);
			}
		};
	}

	public String getParameterizationInfo() {
		return "Clock tree (node heights)";
	}

	public Tree getCopy() {
		return new ClockTree(this);
	}
}
