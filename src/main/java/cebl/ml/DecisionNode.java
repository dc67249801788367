package cebl.ml;

import cebl.util.QuickTable;

/**
 * A node in a decision tree.
 */
public interface DecisionNode {

    /**
     * Returns a representation of this node as an s-expression.
     * The dataTemplate is to be used to describe what the node represents in the data.
     */
    public String toString(DataTemplate dataTemplate);

    /**
     * Returns null when the tree has no branch for a value on the query's path. ID3 turns that
     * null into an unknown result.
     */
    public ClassificationResult getClassification(Instance query);

    /**
     * Appends the attributes used by the whole tree starting from this node to store.
     * There might be duplicates in store. If this node represents the clasification,
     * no attributes will be added to store.
     */
    public void getUsedAttributes(QuickTable store);

    /**
     * Returns the main node this node represents. For example a split would return the attribute used for
     * the split.
     */
    public int getPrimaryNodeAttribute();

    /**
     * Returns the amount of decision nodes this node represents (including itself).
     */
    public int getNodeCount();
}
