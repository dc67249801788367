package cebl.graphix.deprecated;

/**
 * Contains basic functions for all rectangle commands.
 *
 */
abstract class RectangleCommand extends PointCommand
{
  // Data
  double width_;

  double height_;

  /**
   * Construct the command object. This {@link cebl.graphix.deprecated.Command}
   * encapsulates a rectangle.
   *
   * @param x
   *          Initial <I>x</I> coordinate for rectangle.
   * @param y
   *          Initial <I>y</I> coordinate for rectangle.
   * @param width
   *          Width of rectangle.
   * @param height
   *          Height of rectangle.
   */
  public RectangleCommand(double x, double y, double width, double height)
  {
    // The width and height are stored as given; zero or negative sizes are not checked.
    super(x, y);
    width_ = width;
    height_ = height;
  }

  /**
   * Get the width of the rectangle. {@inheritDoc}
   */
  public double getWidth()
  {
    return width_;
  }

  /**
   * Get the height of the rectangle. {@inheritDoc}
   */
  public double getHeight()
  {
    return height_;
  }
}
