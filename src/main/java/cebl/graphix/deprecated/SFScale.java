package cebl.graphix.deprecated;

import cebl.util.Formatter;

/**
 * A :class:`Scale`object that rounds off to <CODE>sf</CODE>significant
 * digits.
 */
public class SFScale extends Scale
{
  /**
   * Create a :class:`Scale`object from zero to <CODE>maximum</CODE>,
   * rounded off to 4 significant digits and specified orientation. The range
   * determines the size of the gap between labels on the :class:`Scale`.
   *
   * @param maximum
   *          The maximum value to land on the :class:`Scale`.
   * @param maxNumberOfLabels
   *          Maximum number of labels to display.
   * @param orientation
   *          One of the following :{@link cebl.graphix.deprecated.Scale#VERTICAL},
   *          or {@link cebl.graphix.deprecated.Scale#HORIZONTAL}.
   */

  public SFScale(double maximum, int maxNumberOfLabels, int orientation)
  {
    // The scale starts at zero and labels are rounded to 4 significant figures.
    this(0d, maximum, maxNumberOfLabels, orientation, 4);
  }

  /**
   * Create a :class:`Scale`object from <CODE>minimum</CODE>, to
   * <CODE>maximum</CODE>,rounded off to <CODE>sf</CODE>
   * significant digits and specified orientation. The range of
   * <CODE>minimum</CODE> -
   * <CODE>maximum</CODE> determines the size of the gap between labels on
   * the :class:`Scale`.
   *
   * @param minimum
   *          The minimum value to land on the :class:`Scale`.
   * @param maximum
   *          The maximum value to land on the :class:`Scale`.
   * @param maxNumberOfLabels
   *          Maximum number of labels to display.
   * @param orientation
   *          One of the following :{@link cebl.graphix.deprecated.Scale#VERTICAL},
   *          or {@link cebl.graphix.deprecated.Scale#HORIZONTAL}.
   * @param sf
   *          The number of significant figures to round off to.
   */
  public SFScale(double minimum, double maximum,
      int maxNumberOfLabels, int orientation, int sf)
  {
    super(minimum, maximum, maxNumberOfLabels, orientation);

    // The step is (maximum - minimum) / (labels - 1), so the last label lands on the maximum. For
    // example, 0 to 10 with 6 labels gives 0, 2, 4, 6, 8, 10. Repeated addition can drift
    // slightly, which the sf rounding hides in the text but not in the positions.
    double tickSize = getSegmentSize();
    double total = getMinimum();

    // Both arrays hold exactly maxNumberOfLabels entries and stay parallel by index. The display
    // methods read index 0 and the last index, so the count must be at least 1, and the step needs
    // at least 2.
    scaleLabels = new String[maxNumberOfLabels];
    scalePositions_ = new double[maxNumberOfLabels];

    for (int i = 0; i < scaleLabels.length; i++)
    {
      scalePositions_[i] = total;
      scaleLabels[i] = Formatter
          .getSFString(total, sf);

      // Increment world space by segmentSize
      total += tickSize;
    }
  }

  /**
   * Returns a string representation for the object.
   *
   * @return A <code>String</code> representation for the object.
   */
  public String toString()
  {
    return "(SF) " + super.toString();
  }
}
