package cebl.ml;

/**
 * Interface for classes that can do machine learning.
 */
public interface GeneralClassifier {

    /**
     * The result need not be exact. ID3 never returns null here.
     */
    public ClassificationResult getClassification(Instance instance);

    /**
     * Returns the corresponding DataTemplate that this classifier requires.
     */
    public DataTemplate getRelatedDataTemplate();

    /**
     * Returns a shorth name for the underlying algorithm that this classifer uses.
     */
    public String getName();

    /**
     * Returns an ID for this classifer.
     */
    public String getID();

    /**
     * Returns an English description for this classifer.
     */
    public String getDescription();

}
