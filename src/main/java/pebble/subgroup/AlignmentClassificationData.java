/*
 * Holds a full alignment together with named groups of sequence identifiers. From these it derives
 * per-group sub-alignments, member counts, train/test splits and a count of correctly classified
 * members. Each GroupDetails is re-based on construction against the alignment it is paired with,
 * so a group lists only identifiers found in that alignment, and split relies on this when it
 * rebuilds both halves. Group order is the index shared by getSubAlignments, getClassifierGroups
 * and the classifier output scored in classifiyMe.
 */
package pebble.subgroup;

import cebl.util.HandyFunctions;
import cebl.util.SimpleVector;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.datatype.DataType;

import pebble.alignment.Utils;

//This class could really do with a r... as they used to say... "refactoring".  But where would I stick the comments?
//TODO: this class needs to be straightened out
//TODO: this class needs new doccomments!
public class AlignmentClassificationData implements Serializable {
    

    

//Data ============================================================================================
    private final Alignment fullAlignment_;
    private final GroupDetails[] groupDetails_;
    
    
//Init ============================================================================================
    public AlignmentClassificationData(Alignment fullAlignment, GroupDetails[] groupDetailBase) {
        
        fullAlignment_ = fullAlignment;
        // Copies rather than shares the caller's array. Each entry is a new GroupDetails filtered
        // against fullAlignment, so a group listing A, B and C over an alignment holding only A
        // and C keeps just A and C.
        groupDetails_ = new GroupDetails[groupDetailBase.length];
        
        for(int i = 0; i < groupDetails_.length; ++ i) {
            groupDetails_[i] = new GroupDetails(groupDetailBase[i], fullAlignment);
        }
    }
    
    
    
    public GroupDetails[] getGroupDetails() {
        return groupDetails_;
    }
    
    public final DataType getDataType() {
        return fullAlignment_.getDataType();
    }
    
    public Alignment getFullAlignment() {
        return fullAlignment_;
    }
    
    public int getNumberOfGroups() {
        return groupDetails_.length;
    }
    
    /**
     * Linear scan over the groups and their members. If an identifier appears in several groups,
     * the first one wins, and -1 marks an identifier found in no group.
     */
    private final int whichGroupIndex(String identifier) {
        for(int i = 0; i < groupDetails_.length; ++ i) {
            if(groupDetails_[i].contains(identifier)) return i;
        }
        return -1;
    }
    
    /**
     * Index i of the result is the sub-alignment for group i, matching getClassifierGroups so that
     * trainers can pair the two arrays by position.
     */
    public Alignment[] getSubAlignments() {
        Alignment[] subs = new Alignment[groupDetails_.length];
        for(int i = 0; i < subs.length; ++ i) {
            subs[i] = groupDetails_[i].getSubAlignment(fullAlignment_);
        }
        return subs;
    }
    
    /**
     * Walks the sequences of the full alignment and credits each one to the first group naming it.
     * Sequences in no group are left out here and counted by countUngrouped.
     */
    private final int[] getGroupCounts() {
        int[] counts = new int[groupDetails_.length];
        for(int sequence = 0; sequence < fullAlignment_.getSequenceCount(); ++ sequence) {
            int group = whichGroupIndex(fullAlignment_.getIdentifier(sequence).getName());
            if(group >= 0) ++ counts[group];
        }
        return counts;
    }
    
    /**
     * Counts sequences whose name appears in no group, so an alignment of 10 sequences with 8
     * grouped gives 2.
     */
    public final int countUngrouped() {
        int ungrouped = 0;
        for(int sequence = 0; sequence < fullAlignment_.getSequenceCount(); ++ sequence) {
            int group = whichGroupIndex(fullAlignment_.getIdentifier(sequence).getName());
            if(group < 0) ++ ungrouped;
        }
        return ungrouped;
    }
    
    private final int[] getFullGroupLookup() {
        int[] lookup = new int[fullAlignment_.getSequenceCount()];
        for(int sequence = 0; sequence < fullAlignment_.getSequenceCount(); ++ sequence) {
            lookup[sequence] = whichGroupIndex(fullAlignment_.getIdentifier(sequence).getName());
        }
        return lookup;
    }
    
//public methods ========================================================================================
    
    public int getNumberOfSequences() {
        return fullAlignment_.getSequenceCount();
    }
    
    /**
     * The first half becomes the training set and the second the test set.
     */
    public ValidationContainer splitV(double percentFirst) {
        AlignmentClassificationData[] acds = split(percentFirst);
        return new ValidationContainer(acds[0], acds[1]);
    }
    
    /**
     * Both halves are rebuilt from the current groups, so each keeps only the members that landed
     * in its half. The split proportion itself is decided by Utils.getSplitAlignment.
     */
    public AlignmentClassificationData[] split(double percentFirst) {
        Alignment[] split = Utils.getSplitAlignment(fullAlignment_, percentFirst);
        return new AlignmentClassificationData[] {
            new AlignmentClassificationData(split[0], groupDetails_),
            new AlignmentClassificationData(split[1], groupDetails_)
        };
    }
    
    public Classifier.Group[] getClassifierGroups() {
        Classifier.Group[] gcs = new Classifier.Group[groupDetails_.length];
        for(int i = 0; i < gcs.length; ++ i) {
            gcs[i] = groupDetails_[i].getClassifierGroup();
        }
        
        return gcs;
    }
    
    public AlignmentClassificationData createSequenceBootstrap() {
        throw new RuntimeException("Not implemented yet!");
    }
    
    public ValidationContainer createUTrain(int testSequence) {
        throw new RuntimeException("Implement me!");
    }
    
    /**
     * Returns how many group members have a predicted group name equal to their own, compared
     * without regard to case. The prediction is the classifier group at the argmax of the output,
     * so the classifier's group array must be in the same index order as its output values. Member
     * data is read from fullAlignment_ by name, one character per site.
     */
    public int classifiyMe(Classifier c) {
        int totalCorrect = 0;
        int total = 0;
        Classifier.Group[] cGroups = c.getGroups();
        int sites = fullAlignment_.getSiteCount();
        
        for(int i = 0; i < groupDetails_.length; ++ i) {
            GroupDetails current = groupDetails_[i];
            int numberOfMembers = current.getMemberCount();
            String testGroupName = current.getName();
            
            //Going through each member from the test groups, classifying them, and seeing how many of them we match.
            for(int m = 0; m < numberOfMembers; ++ m) {
                char[] sequenceStore = current.getMemberData(m, fullAlignment_);
                double[] result = c.classify(sequenceStore);
                int max =  HandyFunctions.argmax(result);
                String cGroupName = cGroups[max].getName();
                if(cGroupName.equalsIgnoreCase(testGroupName))
                    ++ totalCorrect;
                ++ total;
            }
        }
        return totalCorrect;
    }
    
    //TODO:  this method should probably construct a table.
    public String toString() {
        // Emits one line per group: the group's text, a colon, and the number of alignment
        // sequences credited to that group.
        StringBuffer sb = new StringBuffer();
        int[] counts = getGroupCounts();
        
        for(int i = 0; i < groupDetails_.length; ++ i) {
            sb.append(groupDetails_[i].toString());
            sb.append(':');
            sb.append(counts[i]);
            sb.append("\n");
        }
        return sb.toString();
    }
    
    /**
     * Pairs a training set with a test set. trainUsing hands only the training half to the
     * trainer.
     */
    public static class ValidationContainer {
        AlignmentClassificationData train_;
        AlignmentClassificationData test_;
        
        
        public ValidationContainer(AlignmentClassificationData train, AlignmentClassificationData test) {
            train_ = train;
            test_ = test;
        }
        
        public AlignmentClassificationData getTrain() {
            return train_;
        }
        
        public AlignmentClassificationData getTest() {
            return test_;
        }
        
        public Classifier trainUsing(Classifier.AlignmentTrainer trainer) {
            return trainer.generate(train_);
        }
    }
    
    
    /**
     * Holds a classifier group and the identifiers of its members. The public constructor stores
     * the given array as is, while the private one filters a base group against an alignment.
     */
    public static final class GroupDetails implements Serializable {
        private final Classifier.Group classifierGroup_;
        private final String[] groupMembers_;
        
        public GroupDetails(Classifier.Group classifierGroup, String[] groupMembers) {
            classifierGroup_ = classifierGroup;
            groupMembers_ = groupMembers;
        }
        
        /**
         * Keeps only the names the alignment resolves to a non-negative id number, in the base
         * group's order.
         */
        private GroupDetails(GroupDetails base, Alignment data) {
            classifierGroup_ = base.classifierGroup_;
            String[] otherGroupMembers = base.groupMembers_;
            
            //now, strip the appropriate members.
            SimpleVector sv = new SimpleVector();
            for(int i = 0; i < otherGroupMembers.length; ++ i) {
                if(data.whichIdNumber(otherGroupMembers[i]) >= 0)
                    sv.addElement(otherGroupMembers[i]);
            }
            groupMembers_ = sv.toStringArray();
        }
        
        public String getName() {
            return classifierGroup_.getName();
        }
        
        public int getMemberCount() {
            return groupMembers_.length;
        }
        
        /**
         * Copies one row of base into a fresh array sized to its site count. The member is looked
         * up by name in the given base alignment.
         */
        public char[] getMemberData(int member, Alignment base) {
            int sequence = base.whichIdNumber(groupMembers_[member]);
            char[] result = new char[base.getSiteCount()];
            for(int i = 0; i < result.length; ++ i) {
                result[i] = base.getData(sequence,i);
            }
            return result;
        }
        
        /**
         * Uses an exact, case-sensitive name test, unlike the case-insensitive group-name
         * comparison in classifiyMe.
         */
        public boolean contains(String memberName) {
            for(int i = 0; i < groupMembers_.length; ++ i) {
                if(groupMembers_[i].equals(memberName)) return true;
            }
            return false;
        }
        
        public Alignment getSubAlignment(Alignment base) {
            return Utils.getStrippedSequences(base, groupMembers_, true);
        }
        
        public Classifier.Group getClassifierGroup() {
            return classifierGroup_;
        }
    }
    
    static final long serialVersionUID = 4345723623542522l;
}
