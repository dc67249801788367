package cebl.ml;

/**
 * A data template describes a form for the Instances. Everything
 * is well organised so that the Attribute always lines up with the
 * values of the Instance.
 */
public interface DataTemplate {

    /**
     * Returns the number of Attributes that this DataTemplate
     * has.
     * 
     * @return Attribute count.
     */
    public int getNumberOfAttributes();

    /**
     * Returns an attribute.
     * 
     * @param attributeIndex The index of the attribute. If out of range will throw an exception.
     * @return The attribute.
     */
    public Attribute getAttribute(int attributeIndex);

    /**
     * Constructs an instance that is related to this Data Template.
     */
    public Instance newInstance(String[] values);

    /**
     * Constructs an Instance based off this individual representatives iof values
     * for each attribute.
     * 
     * @param values An array of attribute values. Each one represents a value of that index corresponding
     *               to a similar index in the attribute array.
     */
    public Instance newInstance(int[] values);

    /**
     * Describes an attribute which is a kind of data that is measure or recorded for something.
     */
    public static interface Attribute {

        /**
         * The name of this attribute.
         * 
         * @return Attribute name.
         */
        public abstract String getName();

        /**
         * Returns a representation of this attribute classification/value.
         * 
         * @param attributeValue
         *            Possible values range from 0...n-number of classifications allows for this value.
         * @return The representation.
         */
        public abstract String getRepresentation(int attributeValue);

        /**
         * Returns the value that describes this String representation. If no value matches then
         * unknownValue will be returned.
         * 
         * @param representation The representation searching for.
         * @param unknownValue Value to return if unknown.
         * @return The equivilant value.
         * @see #getRepresentation(int)
         */
        public abstract int getValue(String representation, int unknownValue);

        /**
         * Returns the number of possible values that this attribute has.
         * 
         * @return Number of possible values.
         */
        public abstract int getNumberOfValues();
    }

    final class Utils {

        /**
         * Maps strings to value indices. The output length is the shorter of the two inputs, so
         * surplus strings are dropped and missing trailing attributes are left absent. Both a null
         * string and a string not among the attribute's values map to unknownValue.
         */
        public static final int[] getValues(DataTemplate dt, String[] representation, int unknownValue) {
            int[] values = new int[Math.min(representation.length, dt.getNumberOfAttributes())];
            for (int i = 0; i < values.length; i++) {
                if (representation[i] == null) {
                    values[i] = unknownValue;
                } else {
                    values[i] = dt.getAttribute(i).getValue(representation[i], unknownValue);
                }
            }
            return values;
        }

        /**
         * The attributes array is kept by reference, so later changes to it show through the
         * template.
         */
        public static final DataTemplate generateDataTemplate(Attribute[] attributes) {
            return new SimpleDataTemplate(attributes);
        }

        public static final Attribute generateAttribute(String name, String[] values) {
            return new SimpleAttribute(name, values);
        }

        /**
         * A value is the index of its string in values_, so the array order defines the encoding.
         * For example, {"low", "high"} maps "high" to 1.
         */
        private static final class SimpleAttribute implements Attribute {

            final String name_;
            final String[] values_;

            public SimpleAttribute(String name, String[] values) {
                name_ = name;
                values_ = values;
            }

            public final String getName() {
                return name_;
            }

            /**
             * Throws ArrayIndexOutOfBoundsException for any value outside 0 to n-1, including
             * UNKNOWN_VALUE.
             */
            public String getRepresentation(int attributeValue) {
                return values_[attributeValue];
            }

            /**
             * Linear search using equals; if strings repeat, the first match wins. A null
             * representation throws NullPointerException.
             */
            public int getValue(String representation, int unknownValue) {
                for (int i = 0; i < values_.length; i++) {
                    if (representation.equals(values_[i])) {
                        return i;
                    }
                }
                return unknownValue;
            }

            public int getNumberOfValues() {
                return values_.length;
            }

            public String toString() {
                return "Attr:" + name_;
            }
        }

        private static final class SimpleDataTemplate implements DataTemplate {

            final Attribute[] attributes_;

            public SimpleDataTemplate(Attribute[] attributes) {
                attributes_ = attributes;
            }

            public final int getNumberOfAttributes() {
                return attributes_.length;
            }

            public final Attribute getAttribute(int attributeIndex) {
                return attributes_[attributeIndex];
            }

            /**
             * Both factories bind the new instance to this template.
             */
            public Instance newInstance(String[] values) {
                return new Instance(this, values);
            }

            public Instance newInstance(int[] values) {
                return new Instance(this, values);
            }
        }
    }
}
