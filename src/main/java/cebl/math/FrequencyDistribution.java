package cebl.math;

import java.util.Random;

/**
 * A class that can generate indexes of doubles using a list of the taking in account of
 * the frequency of their values. For example if 40% of a set of numbers hold a double, and
 * 60% holds a 5 then using a .4 chance this will choose the 1st double and a .6 chance it will
 * chose the second. 
 */
public class FrequencyDistribution {

    int[] counts = null;
    double[] probThreshold = null;
    Random r = new Random();

    /**
     * SUBCLASSES MUST CALL INIT(DOUBLE[], INT)
     */
    public FrequencyDistribution() {}

    public FrequencyDistribution(int[] counts) {
        this.counts = counts;
        calculateProbs();
    }

    /**
     * Calculates the probabilities by normalising the given frequencies.
     */
    public FrequencyDistribution(double[] freq, int length) {
        init(freq, length);
    }

    /**
     * Builds cumulative thresholds over the first length entries of freq. For example, {2, 3, 5}
     * gives {0.2, 0.5, 1.0}. A zero total makes every threshold NaN.
     */
    public void init(double[] freq, int length) {
        this.probThreshold = new double[length];
        double sum = 0;
        double total = 0;
        for (int i = 0; i < length; i++) {
            total += freq[i];
        }
        for (int i = 0; i < length; i++) {
            sum += freq[i];
            probThreshold[i] = sum / total;
        }
    }

    /**
     * Uses the same cumulative scheme over the integer counts. The cast avoids integer division,
     * so {1, 3} gives {0.25, 1.0}.
     */
    private void calculateProbs() {
        probThreshold = new double[counts.length];
        int sum = 0;
        int total = 0;
        for (int i = 0; i < probThreshold.length; i++) {
            total += counts[i];
        }
        for (int i = 0; i < probThreshold.length; i++) {
            sum += counts[i];
            probThreshold[i] = (double) sum / total;
        }
    }

    /**
     * Returns the first index whose threshold exceeds a uniform draw in [0, 1), so index i is
     * picked in proportion to its weight. Returns -1 when no threshold does.
     */
    public int getProbableIndex() {
        double rand = r.nextDouble();
        for (int i = 0; i < probThreshold.length; i++) {
            if (rand < probThreshold[i]) {
                return i;
            }
        }
        return -1;
    }

}
