package cebl.ml;

import cebl.util.HandyFunctions;
import cebl.util.QuickTable;
import cebl.util.SimpleVector;

/**
 * A single instance or data point of an data set or a particular set
 * of values per Attribute as defined in an DataTemplate. Know that
 * when another Instance is constructed with the same DataTemplate
 * reference that these two Instances can be compared and have the 
 * same meaning with respect to the DataTemplate provided.
 */
public class Instance {

    /**
     * Marks a string with no matching attribute value. It is not a valid index for
     * getRepresentation or for child lookup.
     */
    public static final int UNKNOWN_VALUE = -1;

    private int[] values_;
    private final DataTemplate relatedTemplate_;

    public Instance(DataTemplate dt, int[] values) {
        values_ = HandyFunctions.getCopy(values);
        relatedTemplate_ = dt;
    }

    public Instance(DataTemplate dt, String[] representation) {
        // The values array is shorter than the template when fewer strings than attributes are
        // given.
        values_ = DataTemplate.Utils.getValues(dt, representation, UNKNOWN_VALUE);
        relatedTemplate_ = dt;
    }

    /**
     * Returns the value for the index specified.
     * 
     * @return The value.
     * @throws IndexOutOfBoundsException
     *             If index is < 0 or >= element index.
     */
    public final int getValue(int attributeIndex) {
        return values_[attributeIndex];
    }

    /**
     * Returns the values that make up this instance.
     */
    public final int[] getValues() {
        // Returns the internal array, so a caller writing to it changes this instance.
        return values_;
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("INST(");
        for (int i = 0; i < values_.length; i++) {
            sb.append(values_[i]);
            sb.append("  ");
        }
        sb.append(")");
        return sb.toString();
    }

    public final String toString(DataTemplate dt) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values_.length; i++) {
            if (values_[i] == UNKNOWN_VALUE) {
                sb.append(values_[i]);
            } else {
                sb.append(dt.getAttribute(i).getRepresentation(values_[i]));
            }
            sb.append("  ");
        }
        return sb.toString();
    }

    /**
     * Checks to see if all instances are of the same value, for all the avaiable attributes.
     * Only does it for the attributes provided.
     * 
     * @param instances Instances to check.
     * @param availableAttributes Attributes to use.
     * 
     * @return True if the attributes are the same, false otherwise.
     */
    public static final boolean isNoData(Instance[] instances, int[] availableAttributes) {
        // Returns true when no attributes are given, which GainSplitter treats as nothing left to
        // split on.
        for (int i = 0; i < availableAttributes.length; i++) {
            if (!isNoData(instances, availableAttributes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks to see if all instances are of the same value for this attribute.
     * 
     * @param instances Instances to check.
     * @return True if all values are the same for the attributeIndex, false otherwise.
     */
    public static final boolean isNoData(Instance[] instances, int attributeIndex) {
        // instances must be non-empty. A single instance always counts as no data.
        int value = instances[0].getValue(attributeIndex);
        for (int i = 1; i < instances.length; i++) {
            if (instances[i].getValue(attributeIndex) != value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes a list of instances and groups the instances so that each group has the same attribute value
     * for the specified attributeIndex. Returns an array where each instance is of the same value.
     */
    public static final Instance[][] splitInstancesBaseOnAttribute(Instance[] instances, int attributeIndex) {
        // toProcess holds the indices not yet grouped. Each pass takes the first remaining index
        // plus every later one with the same value, so groups come out in order of first
        // occurrence. For example, values {2, 0, 2} give [[0, 2], [1]]. Every pass takes at least
        // one index, so the loop ends after instances times groups steps.
        QuickTable toProcess = new QuickTable(instances.length, true);
        SimpleVector results = new SimpleVector(instances.length);
        SimpleVector work = new SimpleVector(instances.length);

        while (!toProcess.isEmpty()) {
            // go through and get the attribute value of the first instance left
            int attributeValue = UNKNOWN_VALUE;
            boolean valueFixed = false;
            for (int i = 0; i < instances.length; i++) {
                if (toProcess.containsInt(i)) {
                    int instanceValue = instances[i].getValue(attributeIndex);
                    // valueFixed is false while no value has been fixed yet for this pass.
                    if (!valueFixed || instanceValue == attributeValue) {
                        attributeValue = instanceValue;
                        valueFixed = true;
                        toProcess.removeValue(i);
                        work.addElement(instances[i]);
                    }
                }
            }
            Instance[] found = new Instance[work.size()];
            work.copyInto(found);
            work.removeAllElements();
            results.addElement(found);
        }
        Instance[][] resultArray = new Instance[results.size()][];
        results.copyInto(resultArray);
        return resultArray;
    }
}
