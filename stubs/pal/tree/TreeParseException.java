// Replaces pal.tree.TreeParseException of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

/**
 * Thrown by ReadTree when its input is not a tree in Newick (bracketed) form.
 */
public class TreeParseException extends Exception {

	public TreeParseException(String message) {
		super(message);
	}
}
