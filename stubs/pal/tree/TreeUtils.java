// Replaces pal.tree.TreeUtils of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;

import pal.mep.MutationRateModel;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.util.AlgorithmCallback;

/**
 * Static helpers that work on whole trees. Those that return a tree return a new one and leave
 * their input alone.
 */
public class TreeUtils {

	private TreeUtils() {
	}

	/**
	 * Prints the tree in Newick form, ending with ";" and a new line, breaking long lines.
	 *
	 * @param printLengths prints ":length" after each node below the root
	 * @param printInternalLabels prints the names of internal nodes that have one
	 */
	public static final void printNH(Tree tree, PrintWriter out, boolean printLengths, boolean printInternalLabels) {
		NodeUtils.printNH(out, tree.getRoot(), printLengths, printInternalLabels, 0, true);
		out.println(";");
		out.flush();
	}

	/**
	 * A copy of tree with every branch length and node height multiplied by rate and measured in
	 * newUnits; for example a tree in years times a mutation rate per year gives a tree in
	 * expected substitutions (units 0).
	 */
	public static final Tree scale(Tree tree, double rate, int newUnits) {
		SimpleTree scaled = new SimpleTree(tree);
		Node[] nodes = getAllNodes(scaled);
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].setBranchLength(nodes[i].getBranchLength() * rate);
			nodes[i].setNodeHeight(nodes[i].getNodeHeight() * rate);
		}
		scaled.setUnits(newUnits);
		return scaled;
	}

	/**
	 * A copy of tree with its node heights converted by a mutation rate model: to expected
	 * substitutions (newUnits 0) each height t becomes the expected substitutions to t, otherwise
	 * each height in substitutions becomes the time (in the model's units) at which they are
	 * reached. Branch lengths follow the heights.
	 */
	public static final Tree scale(Tree tree, MutationRateModel model, int newUnits) {
		SimpleTree scaled = new SimpleTree(tree);
		Node[] nodes = getAllNodes(scaled);
		for (int i = 0; i < nodes.length; i++) {
			double h = nodes[i].getNodeHeight();
			nodes[i].setNodeHeight(newUnits == 0 ? model.getExpectedSubstitutions(h) : model.getTime(h));
		}
		NodeUtils.heights2Lengths(scaled.getRoot());
		scaled.setUnits(newUnits);
		return scaled;
	}

	/**
	 * A copy of tree with every branch length and node height multiplied by scale, in the same
	 * units.
	 */
	public static final Tree getScaled(Tree tree, double scale) {
		return scale(tree, scale, tree.getUnits());
	}

	private static Node[] getAllNodes(Tree tree) {
		Node[] nodes = new Node[tree.getExternalNodeCount() + tree.getInternalNodeCount()];
		for (int i = 0; i < tree.getExternalNodeCount(); i++) {
			nodes[i] = tree.getExternalNode(i);
		}
		for (int i = 0; i < tree.getInternalNodeCount(); i++) {
			nodes[tree.getExternalNodeCount() + i] = tree.getInternalNode(i);
		}
		return nodes;
	}

	/**
	 * The names of the leaves of tree, in leaf order.
	 */
	public static final IdGroup getLeafIdGroup(Tree tree) {
		Identifier[] ids = new Identifier[tree.getExternalNodeCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = tree.getExternalNode(i).getIdentifier();
		}
		return new SimpleIdGroup(ids);
	}

	/**
	 * A copy of a tree whose leaves are named by numbers, with each leaf renamed to the member
	 * of ids that the number indexes (from 0).
	 *
	 * @throws IllegalArgumentException if a leaf name is not such an index
	 */
	public static final Tree getNumberRelabelledTree(Tree tree, IdGroup ids) {
		Tree relabelled = new SimpleTree(tree);
		for (int i = 0; i < relabelled.getExternalNodeCount(); i++) {
			Node leaf = relabelled.getExternalNode(i);
			String name = leaf.getIdentifier().getName();
			int number;
			try {
				number = Integer.parseInt(name.trim());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Leaf name is not a number: " + name);
			}
			if (number < 0 || number >= ids.getIdCount()) {
				throw new IllegalArgumentException("Leaf number out of range: " + number);
			}
			leaf.setIdentifier(ids.getIdentifier(number));
		}
		return relabelled;
	}

	/**
	 * Draws numberOfReplicates trees from generator and returns a copy of baseTree whose internal
	 * nodes (below the root) carry, under attributeName, the percentage of replicates holding
	 * the same clade (the same set of leaf names), as an Integer. Stops drawing early when the
	 * callback asks it to, and counts the replicates drawn so far.
	 */
	public static final Tree getReplicateCladeSupport(String attributeName, Tree baseTree, TreeGenerator generator,
			int numberOfReplicates, AlgorithmCallback callback) {
		Tree[] replicates = new Tree[numberOfReplicates];
		int count = 0;
		while (count < numberOfReplicates && !callback.isPleaseStop()) {
			replicates[count] = generator.getNextTree(AlgorithmCallback.Utils.getSubCallback(callback, "Replicate "
					+ (count + 1), count / (double) numberOfReplicates, (count + 1) / (double) numberOfReplicates));
			count++;
			callback.updateProgress(count / (double) numberOfReplicates);
		}
		Tree[] drawn = new Tree[count];
		System.arraycopy(replicates, 0, drawn, 0, count);
		return getBootstrapSupportByCladeTree(attributeName, baseTree, drawn);
	}

	/**
	 * A copy of baseTree whose internal nodes (below the root) carry, under attributeName, the
	 * percentage of the replicate trees that hold the same clade (the same set of leaf names), as
	 * an Integer. Leaves of a replicate that baseTree lacks are ignored.
	 */
	public static final Tree getBootstrapSupportByCladeTree(String attributeName, Tree baseTree, Tree[] replicates) {
		Tree result = new SimpleTree(baseTree);
		Hashtable leafIndexes = new Hashtable();
		for (int i = 0; i < result.getExternalNodeCount(); i++) {
			leafIndexes.put(result.getExternalNode(i).getIdentifier().getName(), new Integer(i));
		}
		Hashtable cladeCounts = new Hashtable();
		for (int i = 0; i < replicates.length; i++) {
			Hashtable clades = new Hashtable();
			addClades(replicates[i].getRoot(), leafIndexes, clades);
			for (Enumeration e = clades.keys(); e.hasMoreElements();) {
				Object clade = e.nextElement();
				Integer sofar = (Integer) cladeCounts.get(clade);
				cladeCounts.put(clade, new Integer(sofar == null ? 1 : sofar.intValue() + 1));
			}
		}
		for (int i = 0; i < result.getInternalNodeCount(); i++) {
			Node node = result.getInternalNode(i);
			if (node != result.getRoot()) {
				Integer found = (Integer) cladeCounts.get(addClades(node, leafIndexes, new Hashtable()));
				int support = found == null || replicates.length == 0 ? 0 : (int) Math.round(100.0
						* found.intValue() / replicates.length);
				result.setAttribute(node, attributeName, new Integer(support));
			}
		}
		return result;
	}

	/**
	 * Puts the clade of every internal node below node (node included) into clades, as the set
	 * of leaf indexes, and returns that of node.
	 */
	private static BitSet addClades(Node node, Hashtable leafIndexes, Hashtable clades) {
		BitSet clade = new BitSet();
		if (node.isLeaf()) {
			Integer index = (Integer) leafIndexes.get(node.getIdentifier().getName());
			if (index != null) {
				clade.set(index.intValue());
			}
		} else {
			for (int i = 0; i < node.getChildCount(); i++) {
				clade.or(addClades(node.getChild(i), leafIndexes, clades));
			}
			clades.put(clade, clade);
		}
		return clade;
	}
}
