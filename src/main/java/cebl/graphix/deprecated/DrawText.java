package cebl.graphix.deprecated;

/**
 * Command to draw text. Uses a realGraphics objects drawString method
 * @see Command
 * @see GraphBuffer
 */
class DrawText extends PointCommand
{
   /**
    * Value of string
    */
   String text_;
   /**
    * Orientation of string
    */
   int orientation_;

   /**
    * Creates a DrawText command with specified values
    * @param s string
    * @param x x
    * @param y y
    * @param orientation horizontal or vertical
    */
   public DrawText(String s, double x, double y, int orientation)
   {
      super(x, y);
      text_ = s;
      // Only the anchor point is added to GraphBuffer's range, not the extent of the text. The
      // orientation is passed through unchanged.
      orientation_ = orientation;
   }

   /**
    * Draws the text based on saved values
    * @param g graphics object
    */
   public void perform(RealGraphics g)
   {
      g.drawString(text_, getX(), getY(), orientation_);
   }
}
