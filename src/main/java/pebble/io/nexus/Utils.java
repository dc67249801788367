package pebble.io.nexus;

import java.io.PrintWriter;

import pal.tree.NodeUtils;
import pal.tree.Tree;

/**
 * Writing of Nexus files.
 */
public class Utils {
	/**
	 * Writes the trees as a Nexus TREES block, named tree1, tree2, ... in Newick form.
	 *
	 * @param printLengths writes the branch lengths
	 * @param printInternalLabels writes the names of internal nodes that have one
	 */
	public static void outputTrees(Tree[] trees, PrintWriter out, boolean printLengths, boolean printInternalLabels) {
		out.println("#NEXUS");
		out.println();
		out.println("BEGIN TREES;");
		for (int i = 0; i < trees.length; i++) {
			out.print("\tTREE tree" + (i + 1) + " = ");
			NodeUtils.printNH(out, trees[i].getRoot(), printLengths, printInternalLabels, 0, false);
			out.println(";");
		}
		out.println("END;");
		out.flush();
	}
}
