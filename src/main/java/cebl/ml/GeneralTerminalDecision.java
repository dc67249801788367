package cebl.ml;

import cebl.util.QuickTable;

/**
 * A terminal node decision that has a basic classification contained.
 */

public class GeneralTerminalDecision implements DecisionNode {

    private final ClassificationResult result_;

    public GeneralTerminalDecision(ClassificationResult result) {
        result_ = result;
    }

    public String toString(DataTemplate template) {
        return "Classification:" + result_;
    }

    /**
     * The same result object is returned for every query.
     */
    public ClassificationResult getClassification(Instance query) {
        return result_;
    }

    public void getUsedAttributes(QuickTable store) {
        // no attributes used, just the classification
    }

    /**
     * -1 marks that this node tests no attribute.
     */
    public int getPrimaryNodeAttribute() {
        return -1;
    }

    public int getNodeCount() {
        return 1;
    }
}
