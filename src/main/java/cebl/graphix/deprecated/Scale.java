package cebl.graphix.deprecated;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The base class is used for creating <I>x</I> - <I>y</I> scales, similar to
 * an over the counter Cartesian coordinanates sheet. A scale can be used to
 * overlay a {@link cebl.graphix.deprecated.RealGraphics}object for easy pointing. It automatically sets the
 * gap between labels based on the range and number of labels passed to the
 * constructor.
 * <P>
 * The class functions by determining a range and orientation. The range sets
 * the maximum and minimum values and the orientation specifies wether the scale
 * will be horizontal or vertical. <B>NOTE</B>: the {@link cebl.graphix.deprecated.RealGraphics}must
 * be the first parameter of any of the display methods. Without this, the
 * object does not know how to plot points or format text.
 *
 * In order to arrive at a reasonable number for the minimum and maximum,
 * {@link #getNiceNumber(double, boolean)}was put into the class.
 *
 */
public abstract class Scale
{
  /**
   * These are private codes for getBoundingRect and drawText. They do not match the RealGraphics
   * orientation values.
   */
  private static final int WEST = 0;

  private static final int SOUTH = 1;

  /**
   * Pixels by which the axis line extends past each end of its range.
   */
  private static final int SCALE_SIDE_INCREASE = 2;

  private static final Color STANDARD_AXIS_COLOUR = Color.red;

  private static final Color STANDARD_AXIS_LABEL_COLOUR = Color.black;

  private int maxNumberOfLabels_;

  private double minimum_, maximum_;

  /**
   * Anything other than HORIZONTAL is drawn as vertical.
   */
  public int orientation; // One of VERTICAL or HORIZONTAL

  /**
   * Used to draw a horizontal axis.
   */
  public static final int HORIZONTAL = 0;

  /**
   * Used to draw a vertical axis.
   */
  public static final int VERTICAL = 1;

  /**
   * Label text for scale divisions.
   */
  public String[] scaleLabels;

  /**
   * The positions corresponding to the labels on the axis.
   */
  protected double[] scalePositions_;

  /**
   * The standard font to use for the labels. Capable of being overriden.
   */
  protected static final Font LABEL_FONT = new Font("Times", Font.PLAIN, 10);

  /**
   * Create a new axis using real coordinates to construct a Cartesian axis. The
   * axis is set to go from the minimum to the maximum number or character given
   * for the given length. If how an axis is drawn is needed to be specified, use
   * {@link Scale#Scale(double, double, int, int, boolean)}.
   *
   * @param minimum
   *          The minimum value to draw the axis from.
   * @param maximum
   *          The maximum value to draw the axis to.
   * @param maxNumberOfLabels
   *          The maximum number of labels to draw in the axis.
   * @param orientation
   *          The orientation to draw the axis in
   * @see Scale#Scale(double, double, int, int, boolean)
   */
  public Scale(double minimum, double maximum, int maxNumberOfLabels,
      int orientation)
  {
    this(minimum, maximum, maxNumberOfLabels, orientation, false);
  }

  /**
   * Create a new axis using real coordinates to construct a Cartesian axis. The
   * axis is set to go from the minimum to the maximum number or character given
   * for the given length.
   *
   * @param minimum
   *          The minimum value to draw the axis from.
   * @param maximum
   *          The maximum value to draw the axis to.
   * @param maxNumberOfLabels
   *          The maximum number of labels to draw in the axis.
   * @param orient
   *          The orientation to draw the axis in
   * @param niceLabels
   *          Whether to convert the given minimum and maximum into nice values
   *          to draw an axis, for a "more" even looking distribution.
   */
  public Scale(double minimum, double maximum, int maxNumberOfLabels,
      int orient, boolean niceLabels)
  {
    // This constructor leaves scaleLabels and scalePositions_ unset. A subclass must fill both
    // before any display, label-width or toString call.
    maxNumberOfLabels_ = maxNumberOfLabels;
    orientation = orient;

    if (niceLabels)
    {

      // The nice form is taken with nearest rounding for both ends. Both values must be positive,
      // because getNiceNumber takes their logarithm.
      minimum_ = getNiceNumber(minimum, true);
      maximum_ = getNiceNumber(maximum, true);

    }
    else
    {
      minimum_ = minimum;
      maximum_ = maximum;
    }
  }

  /**
   * Draw an x or y axis in the standard colours. The axis crosses the other
   * axis at ``fixedValue.''
   *
   * @param g
   *          The {@link RealGraphics} object to draw the axis on.
   * @param fixedValue
   *          The value that the axis will cross if it is displayed on the axis
   *          range.
   */
  public void display(RealGraphics g, double fixedValue)
  {
    display(g, fixedValue, STANDARD_AXIS_COLOUR, STANDARD_AXIS_LABEL_COLOUR);
  }

  /**
   * Display only some labels from the current set. Labels that would overlap
   * an already drawn label are skipped.
   *
   * @param g
   *          The realgraphics instance.
   * @param indent
   *          The amount to enlarge each label's bounding box by.
   * @param fixedValue
   *          The value to anchor the vertical line at in Y axis coordinates.
   */
  public void displayLabelsHorizontally(RealGraphics g, int indent,
      double fixedValue)
  {
    double pos = minimum_, tickSize = getSegmentSize();

    // Get start and end label rectangles
    Rectangle first = g.getScreenBoundingRect(getFirstLabel(),
        scalePositions_[0], fixedValue, RealGraphics.SOUTH, indent);
    // The first and last labels are always drawn. Their boxes are kept so that no middle label may
    // cover either end.
    Rectangle last = g.getScreenBoundingRect(getLastLabel(),
        scalePositions_[scalePositions_.length - 1], fixedValue,
        RealGraphics.SOUTH, indent);

    // Positions increase along the axis, so a new label only needs checking against the last one
    // drawn, plus the two ends.
    Rectangle prev = first;
    Rectangle current = null;

    for (int i = 0; i < scaleLabels.length; i++)
    {
      pos = scalePositions_[i];

      if (i == 0 || i == scaleLabels.length - 1)
      {
        g.drawString(scaleLabels[i], pos, fixedValue, RealGraphics.SOUTH);
      }
      else
      {
        // Get a current bounding rectangle
        current = g.getScreenBoundingRect(scaleLabels[i], pos, fixedValue,
            RealGraphics.SOUTH, indent);

        // A skipped label leaves prev unchanged, so the next label is still tested against the
        // last one actually drawn.
        if (current.intersects(prev) || current.intersects(first)
            || current.intersects(last))
        {
          // Do nothing, this label overlaps one already drawn
        }
        else
        {
          prev = current;
          g.drawString(scaleLabels[i], pos, fixedValue, RealGraphics.SOUTH);
        }
      }

      pos += tickSize;
    }
  }

  /**
   * Get a bounding box that a string would be drawn in, at a location and
   * orientation.
   *
   * @param fm
   *          The font metrics to use.
   * @param s
   *          The string to get the bounding box with.
   * @param x
   *          The <I>x</I>position on the screen to indicate position.
   * @param y
   *          The <I>y</I>position on the screen to indicate position.
   * @param orientation
   *          One of <p><CENTER>WEST, SOUTH</CENTER></p>
   * @return A rectangle containing the bounding box for the string.
   */
  public Rectangle getBoundingRect(FontMetrics fm, String s, int x, int y,
      int orientation)
  {
    // SOUTH (default) places the box centred under x with its top at y. WEST places its right edge
    // at x and centres it vertically on y.
    int height = fm.getHeight(), width = fm.stringWidth(s);

    switch (orientation)
    {

    case Scale.WEST:
      return new Rectangle(x - width, y - height / 2, width, height);

    default:
      return new Rectangle(x - width / 2, y, width, height);
    }

  }

  /**
   * Draw the text positioned relative to the given point for the orientation.
   */
  private void drawText(Graphics g, FontMetrics fm, String s, int x, int y,
      int orientation)
  {
    // These offsets must stay in step with getBoundingRect, or the overlap test will check a box
    // that differs from the drawn text.
    int height = fm.getHeight(), width = fm.stringWidth(s);

    switch (orientation)
    {

    case Scale.WEST:
      g.drawString(s, x - width, y + height / 2);
      break;

    default:
      g.drawString(s, x - width / 2, y + height);
    }
  }

  /**
   * Get the real x coordinate, converted to a coordinate that a
   * java.awt.Graphics object can use to display.
   *
   * @param xValue
   *          The x value in @RealGraphics x coordinates.
   * @param xStart
   *          The starting location of the x-axis.
   * @param width
   *          The width of the axis.
   * @return The converted in value (converted to java.awt.Graphics coordinates)
   */
  private final int convertX(double xValue, int xStart, int width)
  {
    // This maps minimum_ to xStart and maximum_ to xStart + width. For example, with range 0 to
    // 10, width 200 and xStart 50, the value 5 maps to 150. maximum_ must differ from minimum_.
    return (int) ((xValue - minimum_) * width / (maximum_ - minimum_))
        + xStart;
  }

  /**
   * Get the real y coordinate, converted to a coordinate that a
   * java.awt.Graphics object can use to display.
   *
   * @param yValue
   *          The y value in @RealGraphics y coordinates.
   * @param yStart
   *          The starting location of the y-axis.
   * @param height
   *          The height of the axis.
   * @return The converted in value (converted to java.awt.Graphics coordinates)
   */
  private final int convertY(double yValue, int yStart, int height)
  {
    // Inverted like a Cartesian axis: minimum_ maps to yStart + height and maximum_ to yStart.
    return height - (int) ((yValue - minimum_) * height / (maximum_ - minimum_))
        + yStart;
  }

  /**
   * Display only some labels from the current set. Labels that would overlap
   * an already drawn label are skipped. The labels are drawn using the current
   * colour.
   *
   * <p>Assumes labels drawn for west point going south.</p>
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @param xPos
   *          The <I>x</I>position to position the axis to.
   * @param yPos
   *          The <I>y</I>position to position the axis to.
   * @param width
   *          The desired width of the axis.
   */
  public void displayLabelsHorizontally(Graphics g, int xPos, int yPos,
      int width)
  {
    displayLabelsHorizontally(g, LABEL_FONT, xPos, yPos, width);
  }

  /**
   * Display only some labels from the current set. Labels that would overlap
   * an already drawn label are skipped. The labels are drawn using the current
   * colour.
   *
   * <p>Assumes labels drawn for west point going south.</p>
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @param labelFont
   *          The font to use when drawing the labels.
   * @param xPos
   *          The <I>x</I>position to position the axis to.
   * @param yPos
   *          The <I>y</I>position to position the axis to.
   * @param width
   *          The desired width of the axis.
   */
  public void displayLabelsHorizontally(Graphics g, Font labelFont, int xPos,
      int yPos, int width)
  {
    // The label font stays set on g after this call returns.
    g.setFont(labelFont);

    FontMetrics fm = g.getFontMetrics(labelFont);

    // Get start and end label rectangles
    Rectangle first = getBoundingRect(fm, getFirstLabel(), convertX(
        scalePositions_[0], xPos, width), yPos, SOUTH);

    Rectangle last = getBoundingRect(fm, getLastLabel(),
        convertX(scalePositions_[scalePositions_.length - 1], xPos, width),
        yPos, SOUTH);

    Rectangle prev = first;
    Rectangle current = null;

    int pos;

    for (int i = 0; i < scaleLabels.length; i++)
    {
      // The label is anchored at the converted x and centred under it, with yPos as the top of the
      // text box.
      pos = convertX(scalePositions_[i], xPos, width);

      if (i == 0 || i == scaleLabels.length - 1)
      {
        drawText(g, fm, scaleLabels[i], pos, yPos, SOUTH);
      }
      else
      {
        // Get a current bounding rectangle
        current = getBoundingRect(fm, scaleLabels[i], pos, yPos,
            SOUTH);

        if (current.intersects(prev) || current.intersects(first)
            || current.intersects(last))
        {
          // Do nothing, this label overlaps one already drawn
        }
        else
        {
          prev = current;
          drawText(g, fm, scaleLabels[i], pos, yPos, SOUTH);
        }
      }

    }

  }

  /**
   * Display only some labels from the current set. Labels that would overlap
   * an already drawn label are skipped.
   *
   * @param g
   *          The realgraphics instance.
   * @param indent
   *          The amount to enlarge each label's bounding box by.
   * @param fixedValue
   *          The value to anchor the horizontal line at in <I>Y</I>axis
   *          coordinates.
   */
  public void displayLabelsVertically(RealGraphics g, int indent,
      double fixedValue)
  {
    double pos = minimum_;

    // Get start and end label rectangles
    Rectangle first = g.getScreenBoundingRect(getFirstLabel(), fixedValue,
        scalePositions_[0], RealGraphics.NORTH_WEST, indent);

    // NORTH_WEST puts each label's right end at fixedValue with its baseline on the tick, so
    // labels sit left of a vertical axis.
    Rectangle last = g.getScreenBoundingRect(getLastLabel(), fixedValue,
        scalePositions_[scalePositions_.length - 1], RealGraphics.NORTH_WEST, indent);

    Rectangle prev = first;
    Rectangle current = null;

    for (int i = 0; i < scaleLabels.length; i++)
    {
      pos = scalePositions_[i];

      if (i == 0 || i == scaleLabels.length - 1)
      {
        g.drawString(scaleLabels[i], fixedValue, pos, RealGraphics.NORTH_WEST);
      }
      else
      {
        // Get a current bounding rectangle
        current = g.getScreenBoundingRect(scaleLabels[i], fixedValue, pos,
            RealGraphics.NORTH_WEST, indent);

        if (current.intersects(prev) || current.intersects(first)
            || current.intersects(last))
        {
          // Do nothing, this label overlaps one already drawn
        }
        else
        {
          prev = current;
          g.drawString(scaleLabels[i], fixedValue, pos, RealGraphics.NORTH_WEST);
        }

      }

    }
  }

  /**
   * Display only some labels from the current set. Labels that would overlap
   * an already drawn label are skipped. The labels are drawn using the current
   * colour.
   * <p>
   * Assumes labels drawn west going south.
   * </p>
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @param xPos
   *          The <I>x</I>position to position the axis to.
   * @param yPos
   *          The <I>y</I>position to position the axis to.
   * @param height
   *          The desired height of the axis.
   */
  public void displayLabelsVertically(Graphics g, int xPos, int yPos,
      int height)
  {
    displayLabelsVertically(g, LABEL_FONT, xPos, yPos, height);
  }

  /**
   * Display only some labels from the current set. Labels that would overlap
   * an already drawn label are skipped.
   * <p>
   * Assumes labels drawn west going south.
   * </p>
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @param labelFont
   *          The font to use when drawing the labels.
   * @param xPos
   *          The <I>x</I>position to position the axis to.
   * @param yPos
   *          The <I>y</I>position to position the axis to.
   * @param height
   *          The desired height of the axis.
   */
  public void displayLabelsVertically(Graphics g, Font labelFont, int xPos,
      int yPos, int height)
  {
    g.setFont(labelFont);

    FontMetrics fm = g.getFontMetrics(labelFont);

    // Get start and end label rectangles
    Rectangle first = getBoundingRect(fm, getFirstLabel(), xPos, convertY(
        scalePositions_[0], yPos, height), WEST);

    Rectangle last = getBoundingRect(fm, getLastLabel(), xPos, convertY(
        scalePositions_[scalePositions_.length - 1], yPos, height),
        WEST);

    Rectangle prev = first;
    Rectangle current = null;

    int pos;

    for (int i = 0; i < scaleLabels.length; i++)
    {
      // Higher values get smaller pixel y, so labels go up the screen as i grows.
      pos = convertY(scalePositions_[i], yPos, height);

      if (i == 0 || i == scaleLabels.length - 1)
      {
        drawText(g, fm, scaleLabels[i], xPos, pos, WEST);
      }
      else
      {
        // Get a current bounding rectangle
        current = getBoundingRect(fm, scaleLabels[i], xPos, pos,
            WEST);

        if (current.intersects(prev) || current.intersects(first)
            || current.intersects(last))
        {
        }
        else
        {
          prev = current;
          drawText(g, fm, scaleLabels[i], xPos, pos, WEST);
        }
      }

    }
  }

  /**
   * Draw an x or y axis in the given color. The axis crosses the other axis
   * at ``fixedValue.''
   *
   * @param g
   *          The {@link RealGraphics} object to draw the axis on.
   * @param fixedValue
   *          The value that the axis will cross if it is displayed on the axis
   *          range.
   * @param axisColour
   *          The colour of the axis.
   * @param axisLabelColour
   *          The colour of the axis labels.
   */
  public void display(RealGraphics g, double fixedValue, Color axisColour,
      Color axisLabelColour)
  {
    // Set colour of axis to standard and draw it
    g.setColor(axisColour);

    // The line is drawn before the labels, so the labels are painted over it.
    if (orientation == HORIZONTAL)
    {
      // Draw a horizontal axis through the fixedValue
      g.drawHorizontalLine(minimum_, maximum_, fixedValue, SCALE_SIDE_INCREASE,
          SCALE_SIDE_INCREASE);
    }
    else
    {
      // Draw a vertical axis through the fixedValue
      g.drawVerticalLine(minimum_, maximum_, fixedValue, SCALE_SIDE_INCREASE,
          SCALE_SIDE_INCREASE);
    }

    // Set colour of labels for display
    g.setColor(axisLabelColour);

    // Each label box grows by 5 pixels per side, so two labels are kept apart when their gap is
    // under 10 pixels.
    int indent = 5;

    if (orientation == HORIZONTAL)
    {
      displayLabelsHorizontally(g, indent, fixedValue);
    }
    else
    {
      displayLabelsVertically(g, indent, fixedValue);
    }
  }

  /**
   * Get the minimum value of the axis.
   *
   * @return The minimum value of the axis.
   */
  public double getMinimum()
  {
    return minimum_;
  }

  /**
   * Get the maximum value of the axis.
   *
   * @return The maximum value of the axis.
   */
  public double getMaximum()
  {
    return maximum_;
  }

  /**
   * Get the last label in the axis.
   *
   * @return A String representation of the last label in the axis.
   */
  public String getLastLabel()
  {
    return scaleLabels[scaleLabels.length - 1];
  }

  /**
   * Get the first label in the axis.
   *
   * @return A String representation of the first label in the axis.
   */
  public String getFirstLabel()
  {
    return scaleLabels[0];
  }

  /**
   * Get the size of each segment. (<I>i.e.</I> the amount between labels).
   *
   * @return The size of each segment.
   */
  public double getSegmentSize()
  {
    // For example, a width of 10 with 6 labels gives 2. With one label this is a double division
    // by zero, which gives infinity or NaN rather than an exception.
    return getWidth() / (maxNumberOfLabels_ - 1);
  }

  /**
   * Get the standard FontMetrics instance associated with this class
   *
   * @param g
   *          The Graphics instance.
   * @return The standard font metric instance.
   */
  public FontMetrics getStandardFontMetrics(Graphics g)
  {
    return g.getFontMetrics(LABEL_FONT);
  }

  /**
   * Get the maximum label width for an axis, using the standard label font.
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @return An int indicating the width of the label.
   * @see Scale#getMaxLabelWidth(FontMetrics)
   * @see Scale#getMaxLabelWidth(Graphics, Font)
   */
  public int getMaxLabelWidth(Graphics g)
  {
    return getMaxLabelWidth(g, LABEL_FONT);
  }

  /**
   * Get the maximum label width for an axis.
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @param f
   *          The font to use to calculate max label width.
   * @return An int indicating the width of the label.
   * @see Scale#getMaxLabelWidth(Graphics)
   * @see Scale#getMaxLabelWidth(FontMetrics)
   */
  public int getMaxLabelWidth(Graphics g, Font f)
  {
    return getMaxLabelWidth(g.getFontMetrics(f));
  }

  /**
   * Get the maximum label width for an axis.
   *
   * @param fm
   *          The font metrics instance to use to calculate the max label width.
   * @return An int indicating the width of the label.
   * @see Scale#getMaxLabelWidth(Graphics)
   * @see Scale#getMaxLabelWidth(Graphics, Font)
   */
  public int getMaxLabelWidth(FontMetrics fm)
  {
    // Starting at 0, an empty label array yields a width of 0.
    int maxWidth = 0;

    for (int i = 0; i < scaleLabels.length; i++)
    {
      maxWidth = Math.max(maxWidth, fm.stringWidth(scaleLabels[i]));
    }

    return maxWidth;
  }

  /**
   * Get the standard font label height, using the standard font.
   *
   * @param g
   *          The java.awt.Graphics instance.
   * @return An integer indicating the height.
   */
  public int getLabelHeight(Graphics g)
  {
    return getLabelHeight(g, LABEL_FONT);
  }

  /**
   * Get the font label height, using the given font.
   *
   * @param g
   *          The java.awt.Graphics instance to use as a reference for the label
   *          heights.
   * @param f
   *          The font to use to calculate the label height.
   * @return An integer indicating the height.
   */
  public int getLabelHeight(Graphics g, Font f)
  {
    return getLabelHeight(g.getFontMetrics(f));
  }

  /**
   * Get the font label height.
   *
   * @param fm
   *          The font metrics instance to use to calculate the label height.
   * @return An integer indicating the height.
   */
  public int getLabelHeight(FontMetrics fm)
  {
    return fm.getHeight();
  }

  /**
   * Returns a string representation for the object.
   *
   * @return A <code>String</code> representation for the object.
   */
  public String toString()
  {
    String s = (orientation == HORIZONTAL) ? "Horizontal" : "Vertical";

    s += " scale - min:" + minimum_ + "   max:" + maximum_ + "\n";

    for (int i = 0; i < scaleLabels.length; i++)
    {
      s += "[" + scaleLabels[i] + "]\n";
    }

    return s;
  }

  /**
   * Get the total width of the axis.
   *
   * @return The total width of the axis.
   */
  public double getWidth()
  {
    // This is negative when minimum exceeds maximum, which reverses the label order and the
    // mapping direction.
    return maximum_ - minimum_;

  }

  /**
   * Get the font which is used to draw labels with on the axis.
   *
   * @return The font to be used with labels.
   */
  public Font getStandardLabelFont()
  {
    return LABEL_FONT;
  }

  private static final double log10(double x)
  {
    // The natural logarithm of 10 is computed once and reused as the divisor.
    return Math.log(x)/loge10;
  }

  private static final double loge10 = Math.log(10);

  final private static double SMALL_NUMBER = 0.0000001;

  /**
   * Return a "nice" number to subsume <CODE>x</CODE> for scale numbering.
   * If <CODE>roundUp</CODE> is true, round to the nearest "nice" number
   * (1, 2, 5 or 10 times a power of ten); otherwise take the next
   * "nice" number at or above <CODE>x</CODE>.
   *
   * @param x
   *          The value to find a nice number for.
   * @param roundUp
   *          True to round to the nearest nice number.
   *
   * @return The "nice" number for <CODE>x</CODE>
   */

  public final static double getNiceNumber(double x, boolean roundUp)
  {
    double f; // a "nice", same-magnitude number to be calculated
              // "nice" numbers are 1, 2 and 5

    double nice; // the rounded nice output number returned
    int exp; // exponent, temp for Calculation

    // x must be positive: zero or a negative value gives a non-finite log and an unusable
    // exponent. For example, 0.034 gives exp -2 and f 3.4.
    exp = (int) Math.floor(log10(x));

    // x = f * pow( 10, exp );
    f = x / Math.pow(10.0, exp);

    // Nearest rounding uses midpoint thresholds. For example, f 3.4 gives 5 and 0.034 becomes
    // 0.05, while f 2.9 gives 2.
    if (roundUp)
    {
      if (f < 1.5)
      {
        nice = 1.0;
      }
      else if (f < 3.0)
      {
        nice = 2.0;
      }
      else if (f < 7.0)
      {
        nice = 5.0;
      }
      else
      {
        nice = 10.0;
      }
    }
    else
    {
      // The ceiling branch takes the smallest of 1, 2, 5 or 10 at or above f, so an f of exactly 2
      // stays 2. f is at least 1 for positive x, so the first test catches only f of 1 or rounding error.
      if (f <= 1.0)
      {
        nice = 1.0;
      }
      else if (f <= 2.0)
      {
        nice = 2.0;
      }
      else if (f <= 5.0)
      {
        nice = 5.0;
      }
      else
      {
        nice = 10.0;
      }
    }

    return (nice * Math.pow(10.0, exp));
  }
}
