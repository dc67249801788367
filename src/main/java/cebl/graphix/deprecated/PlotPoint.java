package cebl.graphix.deprecated;

/**
 * Command to "plot a point". Uses a realGraphics objects plotPoint method
 * @see Command
 * @see GraphBuffer
 */
class PlotPoint extends PointCommand
{
   /**
    * Type of marker
    */
   int type_;
   /**
    * Radius of marker
    */
   int radius_;

   /**
    * Creates a PlotPoint command with specified values
    * @param type type of marker
    * @param x x value
    * @param y y value
    * @param radius radius
    */
   public PlotPoint(int type, double x, double y, int radius)
   {
      super(x, y);
      type_ = type;
      radius_ = radius;
   }

   /**
    * Draws the point based on saved values
    * @param g graphics object
    */
   public void perform(RealGraphics g)
   {
      // The type is one of GraphBuffer's marker codes, FILLED_CIRCLE to PLUS. Only the centre is
      // in graph units; the radius is passed through unchanged.
      g.plotPoint(type_, getX(), getY(), radius_);
   }
}
