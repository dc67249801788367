/*
 * Extends the two-dimensional RealPoint with a public z coordinate. Copies made through
 * getRealPointCopy or getReal3DPointCopy are Real3DPoints, so z survives copying even through the
 * RealPoint type. Building one from a plain RealPoint sets z to 0.
 */
package cebl.graphix;

import java.io.Serializable;

public class
Real3DPoint extends RealPoint implements Serializable {

  public static Real3DPoint ORIGIN = new Real3DPoint(0,0,0);

  public double z;

  public Real3DPoint(double x, double y, double z) {
    super(x,y);
    this.z = z;
  }

  public Real3DPoint(double x, double y, double z, Object extraInfo) {
    super(x,y,extraInfo);
    this.z = z;
  }

  public Real3DPoint(RealPoint rp) {
    super(rp);
    z=0;
  }

  public Real3DPoint(Real3DPoint rp) {
    super(rp);
    z=rp.z;
  }

  public void translate(double dx, double dy, double dz) {
    x += dx;
    y += dy;
    z += dz;
  }

  public double getZ() { return z; }
  public boolean hasRealZ() { return true; }
  public Real3DPoint getReal3DPointCopy() {
    return new Real3DPoint(this);
  }

  public RealPoint getRealPointCopy() {
    return new Real3DPoint(this);
  }

  public String toString() {
    return "Point3d("+x+", "+y+", "+z+")";
  }


  public final static Real3DPoint[]
  getCopy(Real3DPoint[] toCopy) {
    // A null array gives null; otherwise each element is replaced by a new Real3DPoint, so the
    // result shares no point objects with the input.
    if(toCopy==null) return null;
    Real3DPoint[] copy = new Real3DPoint[toCopy.length];
    for(int i=0;i<copy.length;i++) {
      copy[i] = toCopy[i].getReal3DPointCopy();
    }
    return copy;
  }
}
