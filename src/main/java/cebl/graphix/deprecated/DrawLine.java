package cebl.graphix.deprecated;

/**
 * Command to "draw a line" using a real drawLine. Uses a realGraphics objects
 * drawLine method
 * @see Command
 * @see GraphBuffer
 */
class DrawLine extends TwoPointCommand
{
   /**
    * Creates a line from x1,y1 to x2,y2
    * @param x1 starting x
    * @param y1 starting y
    * @param x2 ending x
    * @param y2 ending y
    */
   public DrawLine(double x1, double y1, double x2, double y2)
   {
      // Coordinates are kept in graph units. They are mapped to pixels by the RealGraphics that
      // GraphBuffer.paint builds from the data range and pixel area.
      super(x1, y1, x2, y2);
   }

   /**
    * Draws the line based on saved values
    * @param g graphics object
    */
   public void perform(RealGraphics g)
   {
      g.drawLine(getStartX(), getStartY(), getEndX(), getEndY());
   }
}
