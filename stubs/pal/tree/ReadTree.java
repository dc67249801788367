// Replaces pal.tree.ReadTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.IOException;
import java.io.PushbackReader;

import pal.misc.Identifier;

/**
 * A tree read from Newick (bracketed) text such as "((A:0.1,B:0.2)90:0.05,C:0.3);". Names may be
 * in single quotes (with '' for a quote), [comments] and blanks between items are skipped, a
 * name after ')' names that internal node, and missing lengths are 0. Reading stops after the
 * ';' (or at the end of the input), so several trees can be read from one reader in turn.
 */
public class ReadTree extends Tree.TreeBase {

	private static final String PUNCTUATION = "()[]':;,";

	private transient PushbackReader in_;

	public ReadTree(PushbackReader in) throws TreeParseException {
		in_ = in;
		Node root = readSubtree();
		if (peek() == ':') {
			read();
			root.setBranchLength(readLength());
		}
		int c = read();
		if (c != ';' && c != -1) {
			throw new TreeParseException("Expected ';' after the tree but found '" + (char) c + "'");
		}
		in_ = null;
		setRoot(root);
	}

	public Tree getCopy() {
		return new SimpleTree(this);
	}

	private Node readSubtree() throws TreeParseException {
		Node node = NodeFactory.createNode();
		int c = peek();
		if (c == '(') {
			read();
			do {
				Node child = readSubtree();
				if (peek() == ':') {
					read();
					child.setBranchLength(readLength());
				}
				node.addChild(child);
				c = read();
			} while (c == ',');
			if (c != ')') {
				throw new TreeParseException(c == -1 ? "Missing ')' at the end of the input"
						: "Expected ',' or ')' but found '" + (char) c + "'");
			}
			String label = readLabel();
			if (label.length() > 0) {
				node.setIdentifier(new Identifier(label));
			}
		} else {
			if (c == -1) {
				throw new TreeParseException("No tree in the input");
			}
			String label = readLabel();
			if (label.length() == 0) {
				throw new TreeParseException("Expected a leaf name but found '" + (char) c + "'");
			}
			node.setIdentifier(new Identifier(label));
		}
		return node;
	}

	/**
	 * A quoted or plain name, or "" when the next item is punctuation.
	 */
	private String readLabel() throws TreeParseException {
		StringBuffer sb = new StringBuffer();
		int c = peek();
		if (c == '\'') {
			read();
			while (true) {
				c = readRaw();
				if (c == -1) {
					throw new TreeParseException("Missing closing quote after '" + sb);
				}
				if (c == '\'') {
					c = readRaw();
					if (c != '\'') {
						unread(c);
						break;
					}
				}
				sb.append((char) c);
			}
			return sb.toString();
		}
		while (true) {
			c = readRaw();
			if (c == -1 || Character.isWhitespace((char) c) || PUNCTUATION.indexOf(c) >= 0) {
				unread(c);
				return sb.toString();
			}
			sb.append((char) c);
		}
	}

	private double readLength() throws TreeParseException {
		peek();
		String text = readLabel();
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new TreeParseException("Bad branch length '" + text + "'");
		}
	}

	/**
	 * The next character that is not a blank or in a comment, left unread; -1 at the end.
	 */
	private int peek() throws TreeParseException {
		int c = read();
		unread(c);
		return c;
	}

	/**
	 * The next character that is not a blank or in a comment; -1 at the end.
	 */
	private int read() throws TreeParseException {
		while (true) {
			int c = readRaw();
			if (c == '[') {
				do {
					c = readRaw();
				} while (c != ']' && c != -1);
				if (c == -1) {
					throw new TreeParseException("Missing ']' after a comment");
				}
			} else if (c == -1 || !Character.isWhitespace((char) c)) {
				return c;
			}
		}
	}

	private int readRaw() throws TreeParseException {
		try {
			return in_.read();
		} catch (IOException e) {
			throw new TreeParseException("Could not read the tree: " + e.getMessage());
		}
	}

	private void unread(int c) throws TreeParseException {
		if (c != -1) {
			try {
				in_.unread(c);
			} catch (IOException e) {
				throw new TreeParseException("Could not read the tree: " + e.getMessage());
			}
		}
	}
}
