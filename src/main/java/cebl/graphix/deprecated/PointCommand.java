package cebl.graphix.deprecated;

/**
 * Contains basic functions for all commands anchored at one point.
 */
abstract class PointCommand extends Command
{
  double x_;

  double y_;

  public PointCommand(double x, double y)
  {
    x_ = x;
    y_ = y;
  }

  public double getX()
  {
    return x_;
  }

  public double getY()
  {
    return y_;
  }
}
