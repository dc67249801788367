package cebl.ml;

import cebl.util.QuickTable;
import cebl.util.SimpleVector;

/**
 * <p> Builds several ID3 trees from various attribute combinations and merges outputs in order to classify.</p>
 * 
 * <p>Each successive tree is built from the attributes left after removing
 * the primary attribute of the previous tree. Every tree is weighted by a
 * leave-one-out score, and the weighted distributions of all trees are
 * summed to give the final classification.</p>
 */
public class MultiID3 implements GeneralClassifier
{
    /** The bundled sub classifiers. */
    private final NodePacket[] subClassifiers_;
    /** Data template for the classifiers. */
    private final DataTemplate dataTemplate_;
    /** The index of the feature to be classified. */
    private final int classificationIndex_;
    /** The number of possible classes for the feature to be classed. */
    private final int numberOfClasses_;

    /** The largest number of trees to build. */
    private final int maxCount_ = 10;

    /**
     * Contructs a simultaneously classification tree using the gain splitting decisiron decider.
     * @param dataTemplate the data template to classify against.
     * @param instances the instances to build the decision tree.
     * @param classificationIndex the index of the feature to conduct classification
     */
    public MultiID3(DataTemplate dataTemplate, Instance[] instances,
            int classificationIndex)
    {
        this(dataTemplate, instances, classificationIndex, new GainSplitter());
    }
    
    
    /**
     * Contructs a simultaneously classification tree.
     * @param dataTemplate the data template to classify against.
     * @param instances the instances to build the decision tree.
     * @param classificationIndex the index of the feature to conduct classification
     * @param splitter the strategy used by the splitter
     */
    public MultiID3(DataTemplate dataTemplate, Instance[] instances,
            int classificationIndex, DataSplitter splitter)
    {
        classificationIndex_ = classificationIndex;
        dataTemplate_ = dataTemplate;
        DataTemplate.Attribute classification = dataTemplate.getAttribute(classificationIndex);
        numberOfClasses_ = classification.getNumberOfValues();
        
        // available holds every attribute index except the class one; for example, 5 attributes
        // with class index 2 give {0,1,3,4}.
        int[] available = Utils.create(dataTemplate.getNumberOfAttributes(),
                classificationIndex);
        final SimpleVector sv = new SimpleVector();
        QuickTable qt = new QuickTable(dataTemplate.getNumberOfAttributes(),
                false);
        // At most maxCount_ (10) trees are built, and building stops once two or fewer candidate
        // attributes remain.
        for(int count=0; available.length > 2 && count != maxCount_; count++)
        {
            System.out.println("Available length:" + available.length);
            DecisionNode root =
                splitter.choose(dataTemplate, instances, available,
                    classificationIndex);
            // A null root, or a root with no primary attribute (a terminal node reports -1), ends
            // the build; trees already built are kept.
            if(root == null)
                break;
            int primaryAttribute = root.getPrimaryNodeAttribute();
            if(primaryAttribute < 0)
                break;

            // The table is reused on every pass, so it must be emptied before this tree's
            // attributes are gathered.
            qt.setEmpty();
            root.getUsedAttributes(qt);
            // used holds only the attributes this tree actually splits on; the score retrains on
            // exactly those.
            int[] used = qt.getValuesInSet();

            // Make up a score using the U-test
            double score =
                    getUTestScore(dataTemplate, instances, used,
                            classificationIndex, splitter);
            
            // Trees are kept in build order, each weighted by its leave-one-out score.
            sv.addElement(new NodePacket(root, score));
            int preLength = available.length;
            // Utils.remove throws unless primaryAttribute is still in available, so the splitter
            // must pick from the list it was given.
            available =  Utils.remove(available, primaryAttribute); 
            if(available.length >= preLength)
                throw new RuntimeException(
                        "Assertion error : available attributes "
                            + "did not get any smaller!");
        }
        // If the first tree is null or terminal, this array is empty and classification sums
        // nothing, leaving all class totals at zero.
        subClassifiers_ = (NodePacket[])sv.getAsArray(NodePacket.class);
    }

    /**
     * Copies from all into restricted by missing out one index.
     * @param all the instances to copy from.
     * @param restricted where to copy to.
     * @param toMissOutIndex the index into all of the element to miss
     * out.
     */
    private final static void fillIn(Instance[] all, Instance[] restricted,
            int toMissOutIndex)
    {
        // restricted must have length all.length - 1; for example, all of length 4 with index 1
        // copies elements 0, 2 and 3.
        int index = 0;
        for(int i=0; i<all.length; i++)
        if (i != toMissOutIndex)
           restricted[index++] = all[i];
    }
    
    /**
     * Computes the U-test score for a list of attributes which describe
     * a sub classification tree.
     * @param template the data template describing the instances.
     * @param instances the instances to chop in order to compute score.
     * @param used the list of attributes which do the classifying.
     * @param classificationIndex the index of the feature to conduct classification.
     * @param splitter what decides to split the nodes.
     * @return the U-test score for the sub classification.
     */
    private final static double getUTestScore(DataTemplate template,
            Instance[] instances, int[] used, int classificationIndex,
            DataSplitter splitter)
    {
        // Leave out one at a time. Leave out instance allows for use
        // to train and test in only one loop, and then use total
        // number as best executed.
        int score = 0;
        // number of trained instances is one less.
        Instance[] restricted = new Instance[instances.length - 1];
        // Leave-one-out: each instance is tested on a tree trained on all the others, so n trees
        // are built per call. At least one instance is needed, since the restricted allocation
        // above cannot take a negative size.
        for(int i=0; i<instances.length; i++)
        {
            // restricted is reused and fully overwritten on every pass.
            fillIn(instances, restricted, i);
            Instance query = instances[i]; 
            DecisionNode root = splitter.choose(template, restricted,
                    used, classificationIndex);
            ClassificationResult cr = root.getClassification(query);
            int trueValue = query.getValue(classificationIndex);
            // Only an exact match scores; an ambiguous result earns nothing, even if it favours
            // the true class.
            if(cr != null && cr.isExactClassification() &&
                    cr.getExactClassification() == trueValue)
                score++;
        }
        // The score is the fraction correct, in [0, 1]; for example, 7 of 10 correct gives 0.7.
        return(((double)score) / instances.length);
    }


    /** Returns the data template of the classifier. */
    public DataTemplate getRelatedDataTemplate()
    {
        return(dataTemplate_);
    }

    /**
     * Classifies an instance.
     * @param query the instance to classify.
     * @return the classification result.
     */
    public ClassificationResult getClassification(Instance query) 
    {
        // Each tree's distribution is scaled by its score and summed; for example, scores 0.8 and
        // 0.5 with [1,0] and [0,1] give [0.8,0.5].
        double[] classTotals = new double[numberOfClasses_];
        for(int i=0; i<subClassifiers_.length; i++)
        {
            NodePacket np = subClassifiers_[i];
            // Each adjusted array must have at least numberOfClasses_ entries.
            double[] adjustScores = np.getAdjustedResult(query);
            for(int j=0; j<numberOfClasses_; j++)
                classTotals[j] += adjustScores[j];
        }
        return(ClassificationResult.Utils.createDistributionClassification(
                classificationIndex_, dataTemplate_, classTotals));
    }

    /**
     * Returns the correct classification for the data instance.
     * @param query the instance to classify.
     * @return the correct classification as a String.
     */
    public String classify(Instance query)
    {
        return(getClassification(query).toString());
    }
    
    /** General information. */
    public String getName() { return("Multiple tree ID3"); }

    /** General information. */
    public String getID() { return("MultiID3"); }

    /** General information. */
    public String getDescription()
    { 
        return("Internatively incorportates ID3 trees built on subsets of the data"); 
    }

    /** A simple class to pack node values together. */
    private final static class NodePacket
    {
        /** The node for this data packet. */
        private final DecisionNode node_;
        /** The adjustment score for ambiguous classification. */
        private final double score_;
        
        public NodePacket(DecisionNode node, double score)
        {
            node_ = node;
            score_ = score;
        }
        
        /**
         * Returns the node's classification as an ambiguous
         * classification with every value multiplied by the score.
         * @param query the instance to classify against the local tree.
         * @return the adjusted ambiguous classification as a double array.
         */
        public double[] getAdjustedResult(Instance query) 
        {
            ClassificationResult cr = node_.getClassification(query);
            double[] results = cr.getAmbiguousClassification();
            for(int i=0; i<results.length; i++)
            {
                // Scales the result's array in place; a TerminalDecision builds a new array on
                // each call.
                results[i] *= score_;
            }
            return(results);
        }
        
    } // End of class
    
} // End of define
