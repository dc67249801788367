package cebl.ml;

/**
 * A class that can split up data according to a certain criteria.
 */
public interface DataSplitter {

    /**
     * Chooses a node of the decision tree based on the data given (the other params) and other
     * stuff. Subsequent calls to this method will fill up this decision node until the necessary
     * resutls are found. For example a decision splitter would call this method recursively for
     * all it's subtrees of itself.
     */
    public DecisionNode choose(DataTemplate dataTemplate,
                               Instance[] instances,
                               int[] availableAttributes,
                               int classificationIndex);
}
