/*
 * Holds a polygon as an array of RealPoints; the array constructor and getPoints share the
 * caller's array, while the copy constructor goes through RealPoint.getCopy.
 */
package cebl.graphix;

import java.io.Serializable;

public class RealPolygon implements Serializable {

  RealPoint[] points_;

  public RealPolygon(RealPolygon toCopy) {
    this.points_ = RealPoint.getCopy(toCopy.points_);
  }

  public RealPolygon(RealPoint[] points) {
    points_ = points;
  }

  public RealPoint[] getPoints() {
    return points_;
  }

  public RealPolygon getPolygonCopy() {
    return new RealPolygon(this);
  }
}
