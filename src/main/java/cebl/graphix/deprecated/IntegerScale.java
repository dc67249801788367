package cebl.graphix.deprecated;

/**
 * A scale that will display integer values at specific locations
 * @see Scale
 */
public class IntegerScale extends Scale
{

   /**
    * Represents a new scale
    * @param minimum minimum value of scaling range
    * @param maximum maximum value of scaling range
    * @param maxNumberOfLabels maximum number of labels
    * @param orient what orientation of labels
    */
   public IntegerScale(int minimum, int maximum, int maxNumberOfLabels,
         int orient)
   {
      super(minimum, maximum, maxNumberOfLabels, orient);

      // produce a list of all the label strings
      double tickSize = getSegmentSize();
      double total = getMinimum();

      scaleLabels = new String[maxNumberOfLabels];
      scalePositions_ = new double[maxNumberOfLabels];
      for (int i = 0; i < scaleLabels.length; i++)
      {
         // Totals are truncated for both the label and its position. For example, a minimum of 0
         // with a segment size of 2.5 gives 0, 2, 5, 7, so labels and positions always match.
         scaleLabels[i] = "" + (int) total;
         scalePositions_[i] = (int) total;
         total += tickSize;
      }
   }

   /**
    * Returns desired information about class
    * @return information about class
    */
   public String toString()
   {
      return "(Integer) " + super.toString();
   }
}
