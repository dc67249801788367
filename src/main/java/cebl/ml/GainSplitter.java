/*
 * Builds one level of a decision tree by information gain. DecisionSplit calls choose again for
 * each value group, so the tree grows recursively. Each call first returns a distribution leaf
 * when no available attribute varies across the instances. It then returns an exact leaf when all
 * instances share one class. Otherwise it splits on the available attribute whose groups lower
 * class entropy the most, passing on the list from Utils.remove without that attribute.
 */
package cebl.ml;

/**
 * A splitter that determines what split to use by how much information gain
 * it will get.
 */
public class GainSplitter implements DataSplitter {

    /**
     * Natural logs are divided by this value to turn them into base-2 logs, so entropy is measured
     * in bits.
     */
    private static final double LOG_TWO = Math.log(2);

    public DecisionNode choose(DataTemplate dataTemplate,
                               Instance[] instances,
                               int[] availableAttributes,
                               int classificationIndex) {

        // An empty availableAttributes makes isNoData return true without looking at the
        // instances, so running out of attributes also ends here, with class fractions instead of
        // one exact class.
        if (Instance.isNoData(instances, availableAttributes)) {
            return new GeneralTerminalDecision(ClassificationResult.Utils
                .createDistributionClassification(classificationIndex, dataTemplate,
                                                  createDistribution(instances, dataTemplate, classificationIndex)));
        }

        // first see if we only have one classification left and return a terminal
        // node which has this classification
        DataTemplate.Attribute classification = dataTemplate.getAttribute(classificationIndex);
        // Reads instances[0], so instances must be non-empty once execution gets past the check
        // above.
        if (isAllSameClassification(instances, classificationIndex)) {
            return new TerminalDecision(instances[0].getValue(classificationIndex),
                                        classificationIndex, dataTemplate);
        }

        // Negative infinity lets the first attribute always win the first comparison. Because the
        // test below is strict, ties keep the attribute that comes earlier in the list.
        double maxGain = Double.NEGATIVE_INFINITY;
        // An empty attribute list has already returned above, so this 0 is always overwritten by
        // the loop.
        int maxGainAttributeIndex = 0;

        // calculate current entropy of this tree
        double totalEntropy = calculateEntropy(instances, classificationIndex, classification
            .getNumberOfValues());

        for (int i = 0; i < availableAttributes.length; i++) {
            int attributeIndex = availableAttributes[i];
            double gain = calculateGain(dataTemplate, instances, attributeIndex, classificationIndex,
                                        totalEntropy);
            if (gain > maxGain) {
                maxGain = gain;
                maxGainAttributeIndex = attributeIndex;
            }
        }
        return new DecisionSplit(dataTemplate, this, classificationIndex, maxGainAttributeIndex, Utils
            .remove(availableAttributes, maxGainAttributeIndex), Instance.splitInstancesBaseOnAttribute(instances,
                                                                                                        maxGainAttributeIndex));
    }

    private static final boolean isAllSameClassification(Instance[] instances, int classificationIndex) {
        int value = instances[0].getValue(classificationIndex);
        for (int i = 1; i < instances.length; i++) {
            if (value != instances[i].getValue(classificationIndex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With counts {2, 2} over 4 instances, each p is 0.5 and entropy is 1 bit. Zero counts are
     * skipped because 0 * log(0) would give NaN.
     */
    private static final double calculateEntropy(Instance[] instances, int classificationIndex, int numberOfClassifications) {
        int[] counts = new int[numberOfClassifications];
        for (int instanceIndex = 0; instanceIndex < instances.length; instanceIndex++) {
            counts[instances[instanceIndex].getValue(classificationIndex)]++;
        }

        double entropy = 0;
        double total = instances.length;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != 0) {
                double p = counts[i] / total;
                entropy -= p * Math.log(p) / LOG_TWO; // write the log values in
                                                      // respect to 2
            }
        }
        return entropy;
    }

    /**
     * Gain is the parent entropy minus the size-weighted average entropy of the groups. For
     * example, 4 instances with classes 2/2 (entropy 1) that split into two pure groups of 2 give
     * a weighted entropy of 0 and a gain of 1.
     */
    private static final double calculateGain(DataTemplate dataTemplate,
                                              Instance[] instances,
                                              int attributeIndex,
                                              int classificationIndex,
                                              double totalEntropy) {
        DataTemplate.Attribute classification = dataTemplate.getAttribute(classificationIndex);
        DataTemplate.Attribute attr = dataTemplate.getAttribute(attributeIndex);

        double totalForAttributes = 0;
        double totalNumberOfInstances = instances.length;
        Instance[][] splitInstances = Instance.splitInstancesBaseOnAttribute(instances, attributeIndex);
        for (int i = 0; i < splitInstances.length; i++) {
            totalForAttributes += splitInstances[i].length
                                  * calculateEntropy(splitInstances[i], classificationIndex,
                                                     classification.getNumberOfValues()) / totalNumberOfInstances;
        }

        return totalEntropy - totalForAttributes;
    }

    /**
     * Each class gets its fraction of the instances, so classes that do not occur get 0. For
     * example, counts {3, 1} over 4 instances give {0.75, 0.25}.
     */
    private static final double[] createDistribution(Instance[] instances,
                                                     DataTemplate template,
                                                     int classificationIndex) {
        DataTemplate.Attribute attr = template.getAttribute(classificationIndex);
        int numberOfClasses = attr.getNumberOfValues();
        double[] result = new double[numberOfClasses];
        int[] counts = new int[numberOfClasses];
        for (int i = 0; i < instances.length; i++) {
            int v = instances[i].getValue(classificationIndex);
            counts[v]++;
        }
        double total = instances.length;
        for (int i = 0; i < numberOfClasses; i++) {
            result[i] = counts[i] / total;
        }
        return result;
    }

}
