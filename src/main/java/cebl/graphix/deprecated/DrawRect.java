package cebl.graphix.deprecated;

/**
 * Command to draw a rectangle. Uses a realGraphics objects drawRect method
 * @see Command
 * @see GraphBuffer
 */
class DrawRect extends RectangleCommand
{
   /**
    * Creates a DrawRect command with specified values
    * @param x left most point
    * @param y top most point
    * @param width width of rectangle
    * @param height height of rectangle
    */
   public DrawRect(double x, double y, double width, double height)
   {
      super(x, y, width, height);
   }

   /**
    * Draws the rectangle based on saved values
    * @param g graphics object
    */
   public void perform(RealGraphics g)
   {
      // Width and height are graph units. GraphBuffer.drawRect has already widened the range to
      // take in both corners.
      g.drawRect(getX(), getY(), getWidth(), getHeight());
   }
}
