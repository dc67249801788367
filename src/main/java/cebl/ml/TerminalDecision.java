package cebl.ml;

import cebl.util.QuickTable;

/**
 * <p>A decision leaf on a decision tree.</p>
 */
public class TerminalDecision implements DecisionNode, ClassificationResult 
{

    /** The index of the attribute's value as classification. */
    private final int classificationValue_;
    /** The index of the attribute which is being classified. */
    private final int classificationIndex_;
    /** The template connected to this data node. */
    private final DataTemplate relatedTemplate_;
    /** The number of clasification values possible. */
    private final int numberOfClasses_;
    
    /**
     * Creates a terminal node which has a specific attribute value.
     * @param classificationValue the index of the value as a node.
     * @param classificationIndex the index of the attribue which
     * describes class
     * @param template the template of data that this is part of
     */
    public TerminalDecision(int classificationValue,
            int classificationIndex, DataTemplate template) 
    {
        // classificationValue must lie in [0, number of class values), or
        // getAmbiguousClassification throws.
        classificationValue_ = classificationValue; 
        classificationIndex_ = classificationIndex;
        relatedTemplate_ = template; 
        DataTemplate.Attribute att = template.getAttribute(classificationIndex);
        numberOfClasses_ = att.getNumberOfValues(); 
    }

    /**
     * Converts the classification to a readable string form.
     * @return the string version of the classification.
     */
    public String toString(DataTemplate template)
    {
        // Uses the stored template; the template parameter is ignored.
        return("Classification:" + relatedTemplate_.getAttribute(classificationIndex_).getRepresentation(classificationValue_));
    }

    /** Classification trivial for terminal node. */
    public ClassificationResult getClassification(Instance resultHash)
    {
        // A leaf is its own result, whatever the query.
        return(this);
    }

    /** No sub nodes to describe. */
    public int getNodeCount() { return(1); }

    /** A terminal node has no primary attribute. */
    public int getPrimaryNodeAttribute() { return(-1); }

    /** Terminal node adds nothing. */
    public void getUsedAttributes(QuickTable attributeValueContainer) { }
    
    public int getClassificationAttributeIndex()
    {
        return(classificationIndex_);
    }

    public DataTemplate getRelatedTemplate()
    {
        return(relatedTemplate_);
    }

    public double[] getAmbiguousClassification()
    {
        // One-hot distribution; for example, 3 classes and value 1 give [0,1,0]. A new array is
        // made on each call, so callers may modify it.
        double[] result = new double[numberOfClasses_];
        result[classificationValue_] = 1;
        return(result);
    }

    public int getExactClassification()
    {
        return(classificationValue_);
    }

    public boolean isExactClassification()
    {
        return(true);
    }
}
