// Replaces pal.coalescent.SerialCoalescentSimulator of the outside pal library for this project,
// written from this project's callers.
package pal.coalescent;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.NodeFactory;
import pal.tree.Tree;

/**
 * Simulates the coalescent genealogy of dated samples under a demographic model: each member of
 * the data is a tip at its sample time (its ordinal when there are no times), and going back in
 * time the lineages present coalesce in random pairs at the rate the model gives. Times are in
 * the units of the model.
 */
public class SerialCoalescentSimulator implements Serializable {

	private final Random random_;
	private CoalescentIntervals intervals_;
	private Tree tree_;

	public SerialCoalescentSimulator() {
		this(new Random());
	}

	public SerialCoalescentSimulator(Random random) {
		random_ = random;
	}

	/**
	 * Simulates one genealogy; its intervals are kept, and with createTree the tree too.
	 */
	public void simulateIntervals(TimeOrderCharacterData tocd, DemographicModel model, boolean createTree) {
		int n = tocd.getIdCount();
		Node[] tips = new Node[n];
		for (int i = 0; i < n; i++) {
			tips[i] = NodeFactory.createNodeBranchLength(0.0, tocd.getIdentifier(i));
			tips[i].setNodeHeight(tocd.getTime(i));
		}
		java.util.Arrays.sort(tips, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return Double.compare(((Node) a).getNodeHeight(), ((Node) b).getNodeHeight());
			}
		});
		Vector active = new Vector();
		Vector lengths = new Vector(), lineages = new Vector(), events = new Vector();
		int next = 0;
		double t = n > 0 ? tips[0].getNodeHeight() : 0;
		while (next < n || active.size() > 1) {
			double sampleTime = next < n ? tips[next].getNodeHeight() : Double.POSITIVE_INFINITY;
			int k = active.size();
			double end = sampleTime;
			if (k > 1) {
				double u = -Math.log(1 - random_.nextDouble());
				end = Math.min(sampleTime, t + model.getWaitingTime(t, k, u));
			}
			if (Double.isInfinite(end)) {
				break;
			}
			if (end > t) {
				lengths.addElement(new Double(end - t));
				lineages.addElement(new Integer(k));
				events.addElement(new Integer(end < sampleTime ? 1 : 0));
			}
			t = end;
			if (end < sampleTime) {
				Node a = (Node) active.remove(random_.nextInt(k));
				Node b = (Node) active.remove(random_.nextInt(k - 1));
				a.setBranchLength(t - a.getNodeHeight());
				b.setBranchLength(t - b.getNodeHeight());
				Node parent = NodeFactory.createNodeBranchLength(0.0, new Node[] { a, b });
				parent.setNodeHeight(t);
				active.addElement(parent);
			} else {
				while (next < n && tips[next].getNodeHeight() == sampleTime) {
					active.addElement(tips[next++]);
				}
			}
		}
		double[] l = new double[lengths.size()];
		int[] k = new int[l.length], c = new int[l.length];
		for (int i = 0; i < l.length; i++) {
			l[i] = ((Double) lengths.elementAt(i)).doubleValue();
			k[i] = ((Integer) lineages.elementAt(i)).intValue();
			c[i] = ((Integer) events.elementAt(i)).intValue();
		}
		intervals_ = new CoalescentIntervals(l, k, c);
		tree_ = createTree && active.size() == 1 ? new HeightTree((Node) active.elementAt(0), model.getUnits()) : null;
	}

	public CoalescentIntervals getIntervals() {
		return intervals_;
	}

	/**
	 * The tree of the last simulation made with createTree, else null.
	 */
	public Tree getTree() {
		return tree_;
	}

	/**
	 * A tree whose node heights are kept as given (tips at their sample times), not recomputed
	 * from the branch lengths.
	 */
	static final class HeightTree extends Tree.TreeBase {

		HeightTree(Node root, int units) {
			setSetupLengthsAndHeights(false);
			setRoot(root);
			setUnits(units);
		}

		public Tree getCopy() {
			return new HeightTree(copy(getRoot()), getUnits());
		}

		private static Node copy(Node node) {
			Node[] children = new Node[node.getChildCount()];
			for (int i = 0; i < children.length; i++) {
				children[i] = copy(node.getChild(i));
			}
			Node c = children.length == 0 ? NodeFactory.createNodeBranchLength(node.getBranchLength(), node.getIdentifier())
					: NodeFactory.createNodeBranchLength(node.getBranchLength(), children);
			c.setNodeHeight(node.getNodeHeight());
			return c;
		}
	}
}
