package cebl.graphix.deprecated;

/**
 * Contains basic functions for all two point commands. Used to plot lines, and
 * other types of two point curves.
 *
 */
abstract class TwoPointCommand extends Command
{
  // Data
  double startX_;
  /**
   * Start and end are stored exactly as passed. No order is enforced, so the start may lie right
   * of or above the end.
   */
  double startY_;
  double endX_;
  double endY_;

  /**
   * Creates a new :class:`Command`object containing two points for a plot
   * command
   *
   * @param startX
   *          The initial <I>x</I> point.
   * @param startY
   *          The initial <I>y</I> point.
   * @param endX
   *          The final <I>x</I> point.
   * @param endY
   *          The final <I>y</I> point.
   */
  public TwoPointCommand(double startX, double startY, double endX, double endY)
  {
    // Create a Command object using two real point coordinates
    // Note that what goes in is a real x unit, not an index in the array
    startX_ = startX;
    startY_ = startY;
    endX_ = endX;
    endY_ = endY;
  }

  /**
   * Returns the inital <I>x</I> coordinate.
   *
   * @return The <I>x</I> coordinate of this :class:`Command`.
   */
  public double getStartX()
  {
    return startX_;
  }
  
  /**
   * Returns the inital <I>y</I> coordinate.
   *
   * @return The <I>y</I> coordinate of this :class:`Command`.
   */

  public double getStartY()
  {
    return startY_;
  }

  /**
   * Returns the final <I>x</I> coordinate.
   *
   * @return The <I>x</I> coordinate of this :class:`Command`.
   */
  public double getEndX()
  {
    return endX_;
  }

  /**
   * Returns the final <I>y</I> coordinate.
   *
   * @return The <I>y</I> coordinate of this :class:`Command`.
   */
  public double getEndY()
  {
    return endY_;
  }
}
