package cebl.ml;

import cebl.util.HandyFunctions;

/**
 * This is the result of trying to classify some instance.
 * Implementing classes will provide information about the result.
 * In most cases the result won't be a single value but rather a 
 * distribution of values and its up to the client to interpret 
 * this distribution.
 */
public interface ClassificationResult {

    /**
     * Returns the index of this classification in relation with its
     * DataTemplate.
     */
    public int getClassificationAttributeIndex();

    /**
     * Returns the data template that this classification result is
     * related to.
     */
    public DataTemplate getRelatedTemplate();

    /**
     * Returns a double array that represents a distribution. This
     * is to be used for when this result isn't exact.
     */
    public double[] getAmbiguousClassification();

    /**
     * Returns the exact classification for this result. If there is
     * no exact classification then the return value is -1.
     */
    public int getExactClassification();

    /**
     * Returns true if this result is an exact classification.
     */
    public boolean isExactClassification();

    /**
     * Factories for the two result kinds below. Neither kind is ever exact, so both report -1 and
     * false.
     */
    public static final class Utils {

        /**
         * The template must hold an attribute at classificationIndex, because its value count is
         * read at once.
         */
        public static final ClassificationResult createUnknownClassification(int classificationIndex,
                                                                             DataTemplate template) {
            return new Unknown(classificationIndex, template);
        }

        /**
         * valueDistribution is normalised on construction. It must have one entry per value of the
         * classification attribute, or IllegalArgumentException is thrown.
         */
        public static final ClassificationResult createDistributionClassification(int classificationIndex,
                                                                                  DataTemplate template,
                                                                                  double[] valueDistribution) {
            return new Distribution(classificationIndex, template, valueDistribution);
        }

        /**
         * A class that represents and unknown or indeterminable classification.
         */
        private static final class Unknown implements ClassificationResult {

            private final int classificationIndex_;
            private final int numberOfClasses_;
            private final DataTemplate template_;

            public Unknown(int classificationIndex, DataTemplate template) {
                classificationIndex_ = classificationIndex;
                template_ = template;
                // The class count is captured here, and every later call uses this captured
                // number.
                numberOfClasses_ = template_.getAttribute(classificationIndex).getNumberOfValues();
            }

            /**
             * Uniform distribution over all classes; for example, four classes give 0.25 each. A
             * new array is built on every call.
             */
            public final double[] getAmbiguousClassification() {
                double[] result = new double[numberOfClasses_];
                double v = (double) 1 / numberOfClasses_;
                for (int i = 0; i < numberOfClasses_; i++) {
                    result[i] = v;
                }
                return result;
            }

            public final int getExactClassification() {
                return -1;
            }

            public final boolean isExactClassification() {
                return false;
            }

            public final int getClassificationAttributeIndex() {
                return classificationIndex_;
            }

            public final DataTemplate getRelatedTemplate() {
                return template_;
            }

            /**
             * GeneralTerminalDecision prints this text after "Classification:".
             */
            public final String toString() {
                return "Unknown";
            }
        }

        /**
         * A class that represents a distribution of classifications.
         */
        private static final class Distribution implements ClassificationResult {

            private final int classificationIndex_;
            private final int numberOfClasses_;
            private final DataTemplate template_;
            private final double[] valueDistribution_;

            public Distribution(int classificationIndex, DataTemplate template, double[] valueDistribution) {
                classificationIndex_ = classificationIndex;
                template_ = template;
                // The length check below compares the caller's array, not the normalised one, with
                // the attribute's value count.
                valueDistribution_ = HandyFunctions.getNormalised(valueDistribution);
                numberOfClasses_ = template_.getAttribute(classificationIndex).getNumberOfValues();
                if (valueDistribution.length != numberOfClasses_) {
                    throw new IllegalArgumentException(
                                                       "Value distribution does not have the right number of classes");
                }
            }

            public double[] getAmbiguousClassification() {
                return HandyFunctions.getCopy(valueDistribution_);
            }

            /**
             * Always -1, since a distribution is never an exact classification.
             */
            public int getExactClassification() {
                return -1;
            }

            public boolean isExactClassification() {
                return false;
            }

            public int getClassificationAttributeIndex() {
                return classificationIndex_;
            }

            public DataTemplate getRelatedTemplate() {
                return template_;
            }

            /**
             * Prints the normalised values, not the raw input.
             */
            public String toString() {
                return "Distribution:(" + HandyFunctions.toString(valueDistribution_) + ")";
            }
        }
    }
}
