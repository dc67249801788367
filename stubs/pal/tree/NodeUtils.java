// Replaces pal.tree.NodeUtils of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.PrintWriter;
import java.util.Vector;

import pal.misc.Identifier;

/**
 * Static helpers that work on the subtree below a node.
 */
public class NodeUtils {

	/**
	 * Lines printed with breakLines on are broken after the comma that passes this column.
	 */
	private static final int LINE_WIDTH = 70;

	private NodeUtils() {
	}

	/**
	 * The leaves below node (node itself when it is a leaf), from left to right.
	 */
	public static final Node[] getExternalNodes(Node node) {
		Vector store = new Vector();
		collect(node, store, true);
		Node[] nodes = new Node[store.size()];
		store.copyInto(nodes);
		return nodes;
	}

	/**
	 * The internal nodes of the subtree in pre-order, node itself first when it is internal.
	 */
	static final Node[] getInternalNodes(Node node) {
		Vector store = new Vector();
		collect(node, store, false);
		Node[] nodes = new Node[store.size()];
		store.copyInto(nodes);
		return nodes;
	}

	private static void collect(Node node, Vector store, boolean leaves) {
		if (node.isLeaf() == leaves) {
			store.addElement(node);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			collect(node.getChild(i), store, leaves);
		}
	}

	public static final int getLeafCount(Node node) {
		if (node.isLeaf()) {
			return 1;
		}
		int count = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			count += getLeafCount(node.getChild(i));
		}
		return count;
	}

	/**
	 * The number of nodes with children in the subtree, node itself included.
	 */
	public static final int getInternalNodeCount(Node node) {
		if (node.isLeaf()) {
			return 0;
		}
		int count = 1;
		for (int i = 0; i < node.getChildCount(); i++) {
			count += getInternalNodeCount(node.getChild(i));
		}
		return count;
	}

	/**
	 * The number of branches from node down to its deepest leaf; 0 for a leaf.
	 */
	public static final int getMaxNodeDepth(Node node) {
		int max = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			max = Math.max(max, getMaxNodeDepth(node.getChild(i)) + 1);
		}
		return max;
	}

	/**
	 * The nodes of the subtree with the given names, in the order of names.
	 *
	 * @throws IllegalArgumentException if a name is not in the subtree
	 */
	public static final Node[] findByIdentifier(Node node, String[] names) {
		Node[] found = new Node[names.length];
		for (int i = 0; i < names.length; i++) {
			found[i] = findByIdentifier(node, names[i]);
			if (found[i] == null) {
				throw new IllegalArgumentException("No node named " + names[i]);
			}
		}
		return found;
	}

	private static Node findByIdentifier(Node node, String name) {
		Identifier id = node.getIdentifier();
		if (id != null && name.equals(id.getName())) {
			return node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			Node found = findByIdentifier(node.getChild(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The deepest node that has every given node in its subtree (one node is its own ancestor).
	 * The nodes must be of one tree.
	 */
	public static final Node getFirstCommonAncestor(Node[] nodes) {
		Node ancestor = nodes[0];
		for (int i = 1; i < nodes.length; i++) {
			while (!isAncestor(ancestor, nodes[i])) {
				ancestor = ancestor.getParent();
				if (ancestor == null) {
					throw new IllegalArgumentException("Nodes are not of one tree");
				}
			}
		}
		return ancestor;
	}

	private static boolean isAncestor(Node ancestor, Node node) {
		for (Node n = node; n != null; n = n.getParent()) {
			if (n == ancestor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets node heights from branch lengths: the leaf farthest from node gets height 0 and every
	 * node sits its branch length below its parent.
	 */
	public static final void lengths2Heights(Node node) {
		setHeights(node, getMaxPathLength(node));
	}

	private static double getMaxPathLength(Node node) {
		double max = 0.0;
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			max = Math.max(max, child.getBranchLength() + getMaxPathLength(child));
		}
		return max;
	}

	private static void setHeights(Node node, double height) {
		node.setNodeHeight(height);
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			setHeights(child, height - child.getBranchLength());
		}
	}

	/**
	 * Sets every branch length below node to the height difference between child and parent;
	 * node's own branch length becomes 0.
	 */
	public static final void heights2Lengths(Node node) {
		node.setBranchLength(0.0);
		setLengthsFromHeights(node);
	}

	private static void setLengthsFromHeights(Node node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			child.setBranchLength(node.getNodeHeight() - child.getNodeHeight());
			setLengthsFromHeights(child);
		}
	}

	/**
	 * Sets every negative branch length in the subtree to zero.
	 */
	public static final void convertNegativeBranchLengthsToZeroLength(Node node) {
		if (node.getBranchLength() < 0.0) {
			node.setBranchLength(0.0);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			convertNegativeBranchLengthsToZeroLength(node.getChild(i));
		}
	}

	/**
	 * Prints the subtree in Newick form, without the closing ';' and without node's own branch
	 * length. Names holding Newick punctuation or blanks are put in single quotes.
	 *
	 * @param printLengths prints ":length" after each node below node
	 * @param printInternalLabels prints the names of internal nodes that have one
	 * @param column the column the output starts in
	 * @param breakLines starts a new line after a comma once the line passes 70 columns
	 * @return the column the output ends in
	 */
	public static final int printNH(PrintWriter out, Node node, boolean printLengths, boolean printInternalLabels,
			int column, boolean breakLines) {
		column = printNH(out, node, printLengths, printInternalLabels, column, breakLines, false);
		out.flush();
		return column;
	}

	private static int printNH(PrintWriter out, Node node, boolean printLengths, boolean printInternalLabels,
			int column, boolean breakLines, boolean printLength) {
		StringBuffer sb = new StringBuffer();
		if (!node.isLeaf()) {
			out.print('(');
			column++;
			for (int i = 0; i < node.getChildCount(); i++) {
				if (i > 0) {
					out.print(',');
					column++;
					if (breakLines && column > LINE_WIDTH) {
						out.println();
						column = 0;
					}
				}
				column = printNH(out, node.getChild(i), printLengths, printInternalLabels, column, breakLines, true);
			}
			sb.append(')');
		}
		Identifier id = node.getIdentifier();
		if (id != null && (node.isLeaf() || printInternalLabels)) {
			sb.append(quote(id.getName()));
		}
		if (printLength && printLengths) {
			sb.append(':').append(node.getBranchLength());
		}
		out.print(sb);
		return column + sb.length();
	}

	private static String quote(String name) {
		for (int i = 0; i < name.length(); i++) {
			if ("()[]':;, \t\n\r".indexOf(name.charAt(i)) >= 0) {
				StringBuffer sb = new StringBuffer("'");
				for (int j = 0; j < name.length(); j++) {
					char c = name.charAt(j);
					sb.append(c == '\'' ? "''" : String.valueOf(c));
				}
				return sb.append('\'').toString();
			}
		}
		return name;
	}
}
