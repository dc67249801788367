package cebl.ml;

import cebl.util.QuickTable;

/**
 * A split of a decision tree. This is different from a terminal in that it represents
 * an attribute that is split into different and recursive instances for each nodes.
 */
public final class DecisionSplit implements DecisionNode {

    private final int attributeIndex_;
    private final int[] availableAttributes_;
    private final Instance[][] availableInstances_;
    private final int[] splitValues_;
    private final DecisionNode[] children_;

    /**
     * Each row of availableInstances must be non-empty and share one value of attributeIndex, as
     * splitInstancesBaseOnAttribute produces. Element 0 stands for its whole row.
     */
    public DecisionSplit(DataTemplate dataTemplate, DataSplitter splitter, int classificationIndex,
                         int attributeIndex, int[] availableAttributes, Instance[][] availableInstances) {
        attributeIndex_ = attributeIndex;
        availableAttributes_ = availableAttributes;
        availableInstances_ = availableInstances;

        // splitValues_ keeps row order, so toString lists branches in the order the groups were
        // found.
        splitValues_ = new int[availableInstances.length];
        for (int i = 0; i < splitValues_.length; i++) {
            splitValues_[i] = availableInstances[i][0].getValue(attributeIndex);
        }

        DataTemplate.Attribute myAttribute = dataTemplate.getAttribute(attributeIndex_);
        // Sized by the attribute's value count and indexed by value. Values absent from the
        // training rows leave null children.
        children_ = new DecisionNode[myAttribute.getNumberOfValues()];
        for (int i = 0; i < availableInstances.length; i++) {
            // 0 is fine because all will have same value for the same attribute
            // now fill up the children nodes
            int relatedValue = availableInstances[i][0].getValue(attributeIndex);
            // Children are built recursively here, so the whole subtree exists once the
            // constructor returns.
            children_[relatedValue] = splitter.choose(dataTemplate, availableInstances_[i], availableAttributes_,
                                                      classificationIndex);
        }
    }

    /**
     * Counts this node plus all non-null descendants.
     */
    public int getNodeCount() {
        int count = 0;
        for (int i = 0; i < children_.length; i++) {
            if (children_[i] != null) {
                count += children_[i].getNodeCount();
            }
        }
        return count + 1; // this is already a node
    }

    public void getUsedAttributes(QuickTable store) {
        store.addInt(attributeIndex_);
        for (int i = 0; i < children_.length; i++) {
            DecisionNode c = children_[i];
            if (c != null) {
                c.getUsedAttributes(store);
            }
        }
    }

    public int getPrimaryNodeAttribute() {
        return attributeIndex_;
    }

    public String toString(DataTemplate dataTemplate) {
        DataTemplate.Attribute attribute = dataTemplate.getAttribute(attributeIndex_);
        StringBuffer sb = new StringBuffer();
        sb.append(attribute.getName());
        if (children_ != null) {
            sb.append('(');
            // only the values that were present in the training data have children
            for (int i = 0; i < splitValues_.length; i++) {
                sb.append(attribute.getRepresentation(splitValues_[i]));
                sb.append(':');
                sb.append(children_[splitValues_[i]].toString(dataTemplate));
                if (i != splitValues_.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append(')');
        }
        return sb.toString();
    }

    /**
     * A value with no trained child returns null. A negative query value makes the array access
     * throw.
     */
    public ClassificationResult getClassification(Instance query) {
        int queryAttributeValue = query.getValue(attributeIndex_);
        if (children_[queryAttributeValue] != null) {
            return children_[queryAttributeValue].getClassification(query);
        }
        return null;
    }

}
