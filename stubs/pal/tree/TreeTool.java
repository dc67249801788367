// Replaces pal.tree.TreeTool of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import pal.distance.DistanceMatrix;

/**
 * Simple entry points for getting trees.
 */
public class TreeTool {

	private TreeTool() {
	}

	/**
	 * Reads one tree in Newick form.
	 *
	 * @throws IOException if the text is not a tree in Newick form or cannot be read
	 */
	public static final Tree readTree(Reader r) throws IOException {
		try {
			return new ReadTree(new PushbackReader(r));
		} catch (TreeParseException e) {
			IOException ioe = new IOException("Not a tree in Newick form: " + e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	}

	/**
	 * The neighbour-joining tree of the distances in m.
	 */
	public static final Tree createNeighbourJoiningTree(DistanceMatrix m) {
		return new NeighborJoiningTree(m);
	}
}
