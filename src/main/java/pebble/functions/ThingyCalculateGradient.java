/*
 * Builds a text report from log likelihoods indexed by bit patterns over groups. After adjusting
 * the values, it splits them for each group bit into indexes with that bit set and indexes without
 * it, and combines each side with HandyFunctions.sumLogs. The per-group pairs are followed by a
 * listing of every adjusted value by index.
 */
package pebble.functions;

import cebl.util.HandyFunctions;

import java.io.Serializable;

class ThingyCalculateGradient implements Serializable {
    public String perform(Double[] logLikelihoods2, int groups,
                          double minValue) {
        double[] adjLogLh = HandyFunctions.convert(logLikelihoods2);
        PebbleTreeFunctionsFactory.adjust(adjLogLh, minValue, groups);
        StringBuffer sb = new StringBuffer(adjLogLh.length * 100);
        // power is the bit for group i (1, 2, 4, ...), so index 5, binary 101, goes to include for
        // groups 0 and 2 and to exclude for group 1.
        int power = 1;
        sb.append("Thingy...\nInclude\t\tExclude\n");
        // Each side is half the array long, which fits only when every bit splits the indexes
        // evenly, as with 2^groups values: length 8 and groups 3 put exactly 4 indexes on each
        // side.
        double[] include = new double[adjLogLh.length / 2];
        double[] exclude = new double[adjLogLh.length / 2];
        for (int i = 0; i < groups; i++) {
            int includeCount = 0, excludeCount = 0;
            for (int j = 0; j < adjLogLh.length; j++) {
                if ((power & j) > 0) {
                    include[includeCount++] = adjLogLh[j];
                } else {
                    exclude[excludeCount++] = adjLogLh[j];
                }
            }
            // An uneven split either overflows one array inside the loop or is caught by these
            // checks.
            if (includeCount != include.length)
                throw new RuntimeException("Assertion error : includeCount!=" + "include.length!");
            if (excludeCount != exclude.length)
                throw new RuntimeException("Assertion error : excludeCount!=" + "exclude.length!");
            double includeL = HandyFunctions.sumLogs(include);
            double excludeL = HandyFunctions.sumLogs(exclude);
            String line = i + ":" + includeL + "\t\t" + excludeL + "\n";
            sb.append(line);
            power *= 2;
        }

        sb.append("Actual Values\n\n\n\n");
        for (int i = 0; i < adjLogLh.length; i++) {
            sb.append(i);
            sb.append("  ");
            sb.append(adjLogLh[i]);
            sb.append("\n");
        }
        return sb.toString();
    }
}
