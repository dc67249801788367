// Replaces pal.tree.TreeManipulator of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import pal.misc.Identifier;

/**
 * Holds a tree in unrooted form and gives it back rooted in several ways: at its original
 * (default) root, unrooted, at its midpoint, by outgroup, or at every branch. Every tree given
 * back is new. The construction mode says how the trees given back are shaped:
 * MIMIC_CONSTRUCTION keeps the nodes as they are, BIFURCATE_CONSTRUCTION splits every node with
 * more than two children by adding zero-length branches (the unrooted form keeps three at the
 * root), and COLLAPSE_CONSTRUCTION merges internal branches no longer than 1e-8 into their
 * parent node.
 */
public class TreeManipulator implements Serializable {

	public static final int MIMIC_CONSTRUCTION = 100;
	public static final int BIFURCATE_CONSTRUCTION = 200;
	public static final int COLLAPSE_CONSTRUCTION = 300;

	private static final double SHORT_BRANCH = 1e-8;

	private final Vector nodes_ = new Vector();
	private final Vector connections_ = new Vector();
	private final int units_;
	private final int mode_;

	/**
	 * The default root is either a node or a point on a connection, at a distance from its
	 * first node.
	 */
	private Junction defaultRootNode_;
	private Connection defaultRootConnection_;
	private double defaultRootDistance_;

	public TreeManipulator(Tree tree) {
		this(tree, MIMIC_CONSTRUCTION);
	}

	public TreeManipulator(Tree tree, int mode) {
		this(tree.getRoot(), tree.getUnits(), mode);
	}

	public TreeManipulator(Node root, int units, int mode) {
		units_ = units;
		mode_ = mode;
		setDefaultRoot(build(root));
	}

	/**
	 * Takes the tree that instructee describes, with the names, lengths and annotations it
	 * gives; its base node is the default root.
	 */
	public TreeManipulator(UnrootedTreeInterface.Instructee instructee, int units, int mode) {
		units_ = units;
		mode_ = mode;
		Builder builder = new Builder();
		instructee.instruct(builder);
		setDefaultRoot(builder.base_);
	}

	private Junction build(Node node) {
		Junction u = createNode();
		u.identifier_ = node.getIdentifier();
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			connect(u, build(child), child.getBranchLength());
		}
		return u;
	}

	private Junction createNode() {
		Junction u = new Junction();
		nodes_.addElement(u);
		return u;
	}

	private Connection connect(Junction first, Junction second, double length) {
		Connection c = new Connection(first, second, length);
		connections_.addElement(c);
		first.connections_.addElement(c);
		second.connections_.addElement(c);
		return c;
	}

	/**
	 * A base with exactly two neighbours is only a root on a branch: it is taken out, its two
	 * branches become one, and the default root is the point where it was.
	 */
	private void setDefaultRoot(Junction base) {
		if (base.connections_.size() == 2) {
			Connection left = (Connection) base.connections_.elementAt(0);
			Connection right = (Connection) base.connections_.elementAt(1);
			Junction first = left.getOther(base);
			Junction second = right.getOther(base);
			first.connections_.removeElement(left);
			second.connections_.removeElement(right);
			connections_.removeElement(left);
			connections_.removeElement(right);
			nodes_.removeElement(base);
			defaultRootConnection_ = connect(first, second, left.length_ + right.length_);
			defaultRootConnection_.annotation_ = left.annotation_ != null ? left.annotation_ : right.annotation_;
			defaultRootDistance_ = left.length_;
		} else {
			defaultRootNode_ = base;
		}
	}

	/**
	 * The root of the tree as it was given (see the construction modes).
	 */
	public Node getDefaultRoot() {
		if (defaultRootNode_ != null) {
			return buildRootedAt(defaultRootNode_, 2, null);
		}
		return buildRootedOn(defaultRootConnection_, defaultRootDistance_, null);
	}

	public Tree getDefaultRootTree() {
		return createTree(getDefaultRoot());
	}

	/**
	 * The tree rooted at a node with three or more children: the given root, or when that lay on
	 * a branch, the internal node at one end of it. A tree of two leaves stays as it is.
	 */
	public Tree getUnrootedTree() {
		if (defaultRootNode_ != null) {
			return createTree(buildRootedAt(defaultRootNode_, 3, null));
		}
		Junction first = defaultRootConnection_.first_;
		Junction second = defaultRootConnection_.second_;
		if (first.connections_.size() > 1) {
			return createTree(buildRootedAt(first, 3, null));
		}
		if (second.connections_.size() > 1) {
			return createTree(buildRootedAt(second, 3, null));
		}
		return getDefaultRootTree();
	}

	public static final Tree getUnrooted(Tree tree) {
		return new TreeManipulator(tree).getUnrootedTree();
	}

	/**
	 * The tree rooted halfway along the longest path between two leaves.
	 */
	public Tree getMidPointRootedTree() {
		Junction[] leaves = getLeaves();
		if (leaves.length < 2) {
			return getDefaultRootTree();
		}
		double best = -1.0;
		Junction bestStart = null;
		Junction bestEnd = null;
		Hashtable bestPredecessors = null;
		for (int i = 0; i < leaves.length; i++) {
			Hashtable distances = new Hashtable();
			Hashtable predecessors = new Hashtable();
			measure(leaves[i], null, 0.0, distances, predecessors);
			for (int j = i + 1; j < leaves.length; j++) {
				double distance = ((Double) distances.get(leaves[j])).doubleValue();
				if (distance > best) {
					best = distance;
					bestStart = leaves[i];
					bestEnd = leaves[j];
					bestPredecessors = predecessors;
				}
			}
		}
		// Walks back from the far leaf until half the path length is left.
		double toGo = best / 2.0;
		Junction current = bestEnd;
		while (current != bestStart) {
			Connection c = (Connection) bestPredecessors.get(current);
			if (toGo <= c.length_) {
				double fromFirst = c.first_ == current ? toGo : c.length_ - toGo;
				return createTree(buildRootedOn(c, fromFirst, null));
			}
			toGo -= c.length_;
			current = c.getOther(current);
		}
		throw new IllegalStateException("No path between leaves");
	}

	public static final Tree getMidpointRooted(Tree tree) {
		return new TreeManipulator(tree).getMidPointRootedTree();
	}

	/**
	 * Stores, for every node, its distance from the start and the connection leading to it.
	 */
	private void measure(Junction node, Connection from, double distance, Hashtable distances, Hashtable predecessors) {
		distances.put(node, new Double(distance));
		if (from != null) {
			predecessors.put(node, from);
		}
		for (int i = 0; i < node.connections_.size(); i++) {
			Connection c = (Connection) node.connections_.elementAt(i);
			if (c != from) {
				measure(c.getOther(node), c, distance + c.length_, distances, predecessors);
			}
		}
	}

	/**
	 * The tree rooted at the middle of the branch that separates the outgroup from the rest.
	 *
	 * @see #getTreeRootedBy(String[], double)
	 */
	public Tree getTreeRootedBy(String[] outgroupNames) {
		return getTreeRootedBy(outgroupNames, 0.5);
	}

	/**
	 * The tree rooted on the branch above the smallest clade, seen from the other leaves, that
	 * holds every leaf named in outgroupNames (names not in the tree are ignored). The root
	 * divides that branch so that the side towards the other leaves gets the given proportion
	 * (from 0 to 1) of its length.
	 *
	 * @throws IllegalArgumentException if no leaf or every leaf is named
	 */
	public Tree getTreeRootedBy(String[] outgroupNames, double ingroupProportion) {
		return createTree(getRootedBy(outgroupNames, ingroupProportion, null));
	}

	/**
	 * The root of the tree rooted as by getTreeRootedBy(outgroupNames); it has two children.
	 */
	public Node getRootedBy(String[] outgroupNames) {
		return getRootedBy(outgroupNames, 0.5, null);
	}

	public static final Tree getRootedBy(Tree tree, String[] outgroupNames, double ingroupProportion) {
		return new TreeManipulator(tree).getTreeRootedBy(outgroupNames, ingroupProportion);
	}

	/**
	 * Describes the tree rooted by outgroupNames (halfway along the rooting branch, see
	 * getTreeRootedBy) to treeInterface, with the names, lengths and annotations held.
	 */
	public void instructRootedBy(RootedTreeInterface treeInterface, String[] outgroupNames) {
		Hashtable annotations = new Hashtable();
		RootedTreeInterface.Utils.instruct(getRootedBy(outgroupNames, 0.5, annotations), treeInterface, annotations);
	}

	private Node getRootedBy(String[] outgroupNames, double ingroupProportion, Hashtable annotations) {
		Hashtable outgroup = new Hashtable();
		for (int i = 0; i < outgroupNames.length; i++) {
			outgroup.put(outgroupNames[i], outgroupNames[i]);
		}
		Junction[] leaves = getLeaves();
		Junction start = null;
		int outgroupCount = 0;
		for (int i = 0; i < leaves.length; i++) {
			if (leaves[i].identifier_ != null && outgroup.containsKey(leaves[i].identifier_.getName())) {
				outgroupCount++;
			} else if (start == null) {
				start = leaves[i];
			}
		}
		if (outgroupCount == 0 || start == null) {
			throw new IllegalArgumentException("The outgroup must hold some but not all of the leaves");
		}
		Object[] best = new Object[3];
		findOutgroupClade(start, null, outgroup, outgroupCount, best);
		Connection c = (Connection) best[0];
		Junction ingroupSide = c.getOther((Junction) best[1]);
		double proportion = Math.max(0.0, Math.min(1.0, ingroupProportion));
		double fromFirst = c.first_ == ingroupSide ? proportion * c.length_ : (1.0 - proportion) * c.length_;
		return buildRootedOn(c, fromFirst, annotations);
	}

	/**
	 * Counts the leaves and outgroup leaves beyond node (away from the start), keeping in best
	 * the connection, node and leaf count of the smallest set that holds every outgroup leaf.
	 */
	private int[] findOutgroupClade(Junction node, Connection from, Hashtable outgroup, int outgroupCount, Object[] best) {
		int[] counts = new int[2];
		if (node.connections_.size() == 1 && from != null) {
			counts[0] = 1;
			if (node.identifier_ != null && outgroup.containsKey(node.identifier_.getName())) {
				counts[1] = 1;
			}
		}
		for (int i = 0; i < node.connections_.size(); i++) {
			Connection c = (Connection) node.connections_.elementAt(i);
			if (c != from) {
				int[] below = findOutgroupClade(c.getOther(node), c, outgroup, outgroupCount, best);
				counts[0] += below[0];
				counts[1] += below[1];
			}
		}
		if (from != null && counts[1] == outgroupCount
				&& (best[0] == null || counts[0] < ((Integer) best[2]).intValue())) {
			best[0] = from;
			best[1] = node;
			best[2] = new Integer(counts[0]);
		}
		return counts;
	}

	/**
	 * The tree rooted at the middle of each branch in turn.
	 */
	public Tree[] getEveryRoot() {
		Tree[] trees = new Tree[connections_.size()];
		for (int i = 0; i < trees.length; i++) {
			Connection c = (Connection) connections_.elementAt(i);
			trees[i] = createTree(buildRootedOn(c, c.length_ / 2.0, null));
		}
		return trees;
	}

	private Junction[] getLeaves() {
		Vector leaves = new Vector();
		for (int i = 0; i < nodes_.size(); i++) {
			Junction u = (Junction) nodes_.elementAt(i);
			if (u.connections_.size() == 1) {
				leaves.addElement(u);
			}
		}
		Junction[] result = new Junction[leaves.size()];
		leaves.copyInto(result);
		return result;
	}

	private Tree createTree(Node root) {
		SimpleTree tree = new SimpleTree(root);
		tree.setUnits(units_);
		return tree;
	}

	/**
	 * A root on connection c at distanceFromFirst from its first node.
	 */
	private Node buildRootedOn(Connection c, double distanceFromFirst, Hashtable annotations) {
		Node[] children = new Node[] { buildNode(c.first_, c, distanceFromFirst, 2, annotations),
				buildNode(c.second_, c, c.length_ - distanceFromFirst, 2, annotations) };
		return NodeFactory.createNodeBranchLength(0.0, children);
	}

	private Node buildRootedAt(Junction u, int maximumRootChildren, Hashtable annotations) {
		return buildNode(u, null, 0.0, maximumRootChildren, annotations);
	}

	/**
	 * The subtree beyond u, seen from the connection from, shaped by the construction mode.
	 */
	private Node buildNode(Junction u, Connection from, double length, int maximumChildren, Hashtable annotations) {
		Vector children = new Vector();
		for (int i = 0; i < u.connections_.size(); i++) {
			Connection c = (Connection) u.connections_.elementAt(i);
			if (c != from) {
				Node child = buildNode(c.getOther(u), c, c.length_, 2, annotations);
				if (mode_ == COLLAPSE_CONSTRUCTION && !child.isLeaf() && child.getBranchLength() <= SHORT_BRANCH) {
					for (int j = 0; j < child.getChildCount(); j++) {
						Node grandChild = child.getChild(j);
						grandChild.setBranchLength(grandChild.getBranchLength() + child.getBranchLength());
						children.addElement(grandChild);
					}
				} else {
					children.addElement(child);
				}
			}
		}
		if (mode_ == BIFURCATE_CONSTRUCTION) {
			while (children.size() > maximumChildren) {
				Node joined = NodeFactory.createNodeBranchLength(0.0, new Node[] { (Node) children.elementAt(0),
						(Node) children.elementAt(1) });
				children.removeElementAt(0);
				children.setElementAt(joined, 0);
			}
		}
		Node node;
		if (children.size() == 0) {
			node = NodeFactory.createNodeBranchLength(length, u.identifier_);
		} else {
			Node[] array = new Node[children.size()];
			children.copyInto(array);
			node = NodeFactory.createNodeBranchLength(length, array);
			node.setIdentifier(u.identifier_);
		}
		if (annotations != null && (u.annotation_ != null || (from != null && from.annotation_ != null))) {
			annotations.put(node, new Object[] { u.annotation_, from == null ? null : from.annotation_ });
		}
		return node;
	}

	/**
	 * A node of the unrooted tree; it also takes a described tree as an UnrootedTreeInterface
	 * node.
	 */
	private final class Junction implements UnrootedTreeInterface.UNode, Serializable {
		final Vector connections_ = new Vector();
		Identifier identifier_;
		Object annotation_;
		Connection parentConnection_;

		public void setLabel(String label) {
			identifier_ = new Identifier(label);
		}

		public void setAnnotation(Object annotation) {
			annotation_ = annotation;
		}

		public UnrootedTreeInterface.UNode createUChild() {
			Junction child = createNode();
			child.parentConnection_ = connect(this, child, 0.0);
			return child;
		}

		public UnrootedTreeInterface.UBranch getParentUBranch() {
			return parentConnection_;
		}
	}

	/**
	 * A branch of the unrooted tree between two nodes.
	 */
	private static final class Connection implements UnrootedTreeInterface.UBranch, Serializable {
		final Junction first_;
		final Junction second_;
		double length_;
		Object annotation_;

		Connection(Junction first, Junction second, double length) {
			first_ = first;
			second_ = second;
			length_ = length;
		}

		Junction getOther(Junction node) {
			return node == first_ ? second_ : first_;
		}

		public void setLength(double length) {
			length_ = length;
		}

		public void setAnnotation(Object annotation) {
			annotation_ = annotation;
		}
	}

	private final class Builder implements UnrootedTreeInterface {
		Junction base_;

		public UnrootedTreeInterface.UNode createBase() {
			nodes_.removeAllElements();
			connections_.removeAllElements();
			base_ = createNode();
			return base_;
		}
	}
}
