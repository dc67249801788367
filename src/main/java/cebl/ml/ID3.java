package cebl.ml;

/**
 * An implementation of the ID3 algorithm. This class will build up a decision 
 * tree represented as nodes and terminals from the training sets given and when
 * asked to classify will walk that tree. Note that each node will implement this
 * process differently and TerminalDecision represents the end result, which is a
 * terminal classification.
 */
public class ID3 implements GeneralClassifier {

    private final DecisionNode root_;
    private final DataTemplate dataTemplate_;
    private final int classificationIndex_;

    /**
     * The whole tree is built at construction. instances must be non-empty, because the splitter
     * reads element 0.
     */
    public ID3(DataTemplate dataTemplate, Instance[] instances, int classificationIndex) {
        this(dataTemplate, instances, classificationIndex, new GainSplitter());
    }

    public ID3(DataTemplate dataTemplate, Instance[] instances, int classificationIndex, DataSplitter splitter) {
        classificationIndex_ = classificationIndex;
        dataTemplate_ = dataTemplate;
        int[] available = Utils.create(dataTemplate.getNumberOfAttributes(), classificationIndex);
        root_ = splitter.choose(dataTemplate, instances, available, classificationIndex);
    }

    public final DataTemplate getRelatedDataTemplate() {
        return dataTemplate_;
    }

    /**
     * A null from the tree means a value on the query's path was never seen in training. That null
     * becomes a uniform unknown result.
     */
    public ClassificationResult getClassification(Instance instance) {
        ClassificationResult result = root_.getClassification(instance);
        if (result == null) {
            result = ClassificationResult.Utils.createUnknownClassification(classificationIndex_, dataTemplate_);
        }
        return result;
    }

    /**
     * Unlike getClassification, a missing branch yields a fixed string here instead of an unknown
     * result.
     */
    public String classify(Instance instance) {
        ClassificationResult result = root_.getClassification(instance);
        if (result == null) {
            return "Unkown";
        }
        return dataTemplate_.getAttribute(classificationIndex_).getRepresentation(result.getExactClassification());
    }

    public String getName() {
        return "ID3";
    }

    public String getID() {
        return "ID3";
    }

    public String getDescription() {
        return "A basic decision tree induction algorithm";
    }

}
