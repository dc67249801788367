package cebl.graphix.deprecated;

/**
 * Command to draw a filled rectangle. Uses a realGraphics objects fillRect
 * method
 * @see Command
 * @see GraphBuffer
 */
class FillRect extends RectangleCommand
{
   /**
    * Creates a FillRect command with specified values
    * @param x left most point
    * @param y top most point
    * @param width width of rectangle
    * @param height height of rectangle
    */
   public FillRect(double x, double y, double width, double height)
   {
      super(x, y, width, height);
   }

   /**
    * Draws the rectangle based on saved values
    * @param g graphics object
    */
   public void perform(RealGraphics g)
   {
      // Uses whatever colour the most recent ChangeColour earlier in the buffer set. Size is in
      // graph units.
      g.fillRect(getX(), getY(), getWidth(), getHeight());
   }
}
