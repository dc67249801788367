package cebl.graphix.deprecated;

import java.awt.Color;

/**
 * Command to draw a filled rectangle that has a different border and inside
 * colour. Uses a realGraphics objects fillRect method
 * @see Command
 * @see GraphBuffer
 */
class MultiColourFillRect extends RectangleCommand
{
   /**
    * Border colour
    */
   Color border_;

   /**
    * Inside colour
    */
   Color inside_;

   /**
    * Creates a MultiColourFillRect command with specified values
    * @param border border colour
    * @param inside inside colour
    * @param x left most point
    * @param y top most point
    * @param width width of rectangle
    * @param height height of rectangle
    */
   public MultiColourFillRect(Color border, Color inside, double x, double y,
         double width, double height)
   {
      super(x, y, width, height);
      // This command carries its own border and inside colours and passes them straight to
      // RealGraphics rather than relying on an earlier ChangeColour. FrequencyInfoPainter draws
      // its histogram bars with it.
      border_ = border;
      inside_ = inside;
   }

   /**
    * Draws the rectangle based on saved values
    * @param g graphics object
    */
   public void perform(RealGraphics g)
   {
      g.fillRect(border_, inside_, getX(), getY(), getWidth(), getHeight());
   }
}
