// Replaces pal.treesearch.NodeAccess of the outside pal library for this project,
// written from this project's callers.
package pal.treesearch;

/**
 * A node of a searcher's tree, as given out for annotation (a display shows the annotation).
 */
public interface NodeAccess {

	/** The sequence name of a leaf; null for an internal node. */
	String getLabel();

	boolean isLeaf();

	void setAnnotation(Object annotation);
}
