package pebble.subgroup;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pal.datatype.DataType;
import pal.tree.Tree;

/**
 * Base interface for classifiers.  Identifies the <b>absolute minimum</b>
 * functionality needed to support a classifier.  The idea of classifiers
 * is that they can be used to divide sequences (and, if taking trees, also
 * ancestral states) into meaningful groups.  (Such groups might be specific
 * gene, protein, or taxonomic classifications).
 */
public interface Classifier extends Serializable {
//Interface Requirements ========================================================================
    /**
     * Returns the DataType that this classifier understands.
     * @return DataType that this classifier understands
     */
    DataType getDataType();
    
    /**
     * Returns the classifier groups found in this classifier.
     * @return classifier groups found in this classifier.
     */
    Group[] getGroups();
    
    /** 
     * Indicates how this classifier will classify the state.  The
     * granularity of interpretation depends on exactly what this classifier
     * is trying to discover.  So, a classifier that was looking to classify
     * to the nearest diseased relative tree might return the most similar state
     * to the state it is examining.
     * 
     * This only ever returns a distribution.
     */
    double[] classify(int[] sequence);

    /** Classifies a sequence given as characters. */
    double[] classify(char[] sequence);
    
    /** Gives the type of output information the classifier produces.
     * @return the output type
     */
    String getOutputTypeName();
    
//Included classes, interfaces ==================================================================

    /** Basic tuple class for group description. */
    //TODO: make a final class
    public class Group implements Serializable {
        /**
         * The fields are package-visible and not final, and they are written by default
         * serialization.
         */
        String name_;
        String description_;
        
        public Group(String name, String description) {
            name_ = name;
            description_ = description;
        }
        
        public final String getName() {
            return name_;
        }
        
        public final String getDescription() {
            return description_;
        }
        
        public String toString() {
            return "(" + name_ + ", " + description_ + ")";
        }
    }
    
    /** Sensible defaults for classifier implementing classes. */
    abstract class AbstractClassifier implements Serializable {
        /**
         * Marks states that cannot be read. GroupClassifier uses the same value when reading
         * alignment states, so a query and its training data encode unknown states alike.
         */
        protected static final int UNKNOWN_STATE = -1;
        /**
         * These fields are not transient, but writeObject and readObject below serialize them by
         * hand.
         */
        private DataType dataType_;
        private Group[] groups_;
     
        //Defines serialization mechanism for DatTypes and Classifier Groups.
        static final long serialVersionUID = 3862638312821425963l;
        /**
         * Writes a version byte of 1, then the data type, then the groups. readObject must read
         * them back in exactly this order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeByte(1);
            
            // DataType is serialized directly, however, Classifier.Group - which 
            // implements Serializable does not override writeObject.  Is this
            // a good idea?  Maybe make a utility class that serializes
            // groups properly if need be.
            out.writeObject(dataType_);
            out.writeObject(groups_);
        }
        
        private void readObject(ObjectInputStream in) 
            throws ClassNotFoundException, IOException {
            // The version byte is read first so that the stream position lines up with the objects
            // that follow.
            int version = in.readByte();
            dataType_ = (DataType)in.readObject();
            groups_ = (Group[])in.readObject();
        }
        
        //TODO: make sure these fields can substitute themselves with
        // direct links hence minimising the number of objects serialised.
        
        /** Sensible defaults for classifier implementing classes.  Nearly
         * everything else can be implmented with sensisble defaults.  
         * @param dt DataType that this classifier will operate on.
         * @param groups descriptions of the groups that this classifer
         * will detail.
         */
        protected AbstractClassifier(DataType dt, Group[] groups) {
            // Fields are set through the final setters so that subclasses share one path for
            // initialisation.
            setDataType(dt);
            setGroups(groups);
        }
        
        /**
         * Returs the number of groups found in the classifier.
         * @return the number of groups found in the classifier.
         */
        protected final int getNumberOfGroups() {
            return groups_.length;
        }
        
        /**
         * Initialises the value of the group field.
         * @param groups groups to initialise the group field to
         */
        protected final void setGroups(Group[] groups) {
            groups_ = groups;
        }
        
        /**
         * @return Groups that this classifier will dissect ancestors into.
         */
        public final Group[] getGroups() {
            return groups_;
        }
        
        /**
         * Initialises the value of the dataType field.
         * @param dt DataType to initialise the field to
         */
        protected final void setDataType(DataType dt) {
            dataType_ = dt;
        }
        
        /**
         * @return DataType that this classifier operates on.
         */
        public final DataType getDataType() {
            return dataType_;
        }

        /**
         * Classifiy the given sequence, and return a vector of values
         * detailing the likelihood of that sequence being in each group.
         * 
         * This only ever returns a <b>distribution</b> - Not a value returned
         * for a particular group.
         * @param sequence sequence to classify
         * @return a distribution detailing the likelihood of that mutation
         * being found in each group (ofcourse, the highest value implies
         * the most likely).
         */
        public double[] classify(char[] sequence) {
            // Converts the characters to states, with UNKNOWN_STATE passed as the unknown marker,
            // and then delegates to the subclass's classify(int[]).
            int[] sequenceI = DataType.Utils.getStates(sequence, UNKNOWN_STATE, -1, dataType_);
            return classify(sequenceI);
        }
        
        /** See classify(char[]).
         */
        public abstract double[] classify(int[] sequence);
    }
    
    /** Interface that classifier implementing classes should implement to train
     * classifiers from alignments.
     */
    public interface AlignmentTrainer {
        /**
         * Builds a classifier from the groups and sequences held in acd.
         */
        Classifier generate(AlignmentClassificationData acd);
        
        /**
         * Used as the trainer's identifier, for example in Utils.getIDs.
         */
        String getID();
        
        String getName();
     
        String getScoreDescription();
        String getGeneralDescription();
    }
    
    /** Interface that classifier implementing classes should implement to train
     * classifiers from trees.
     */
    public interface TreeTrainer {
        /**
         * Builds a classifier from a tree together with the grouped alignment data.
         */
        Classifier generate(Tree tree, AlignmentClassificationData acd);
    }
    
    /** Defines utility methods for Classifiers. */
    public final class Utils {
        
        /** Returns an array of IDs from the given AlignmentTrainers.
         * @param trainers AlignmentTrainers
         * @return array of IDs
         */
        public static final String[] getIDs(AlignmentTrainer[] trainers) {
            // IDs come back in the same order as trainers. An empty array gives an empty result.
            String[] result = new String[trainers.length];
            for(int i = 0; i < result.length; ++ i) {
                result[i] = trainers[i].getID();
            }
            return result;
        }
    }
}
