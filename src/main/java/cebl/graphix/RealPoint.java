/*
 * Holds a point in graph coordinates with an optional attached object. Copies get their own x and
 * y but share the same extra-info reference. getZ always gives 0 because hasRealZ is false.
 */
package cebl.graphix;

import java.io.Serializable;

/**
 * A point in real (graph) coordinates, optionally carrying some extra information.
 */
public class RealPoint implements Serializable {
	public double x;
	public double y;
	Object extraInfo_;

	public RealPoint(double x, double y) {
		this(x, y, null);
	}

	public RealPoint(double x, double y, Object extraInfo) {
		this.x = x;
		this.y = y;
		extraInfo_ = extraInfo;
	}

	public RealPoint(RealPoint rp) {
		this(rp.x, rp.y, rp.extraInfo_);
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return 0; }
	public boolean hasRealZ() { return false; }
	public Object getExtraInfo() { return extraInfo_; }

	public RealPoint getRealPointCopy() {
		return new RealPoint(this);
	}

	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}

	/**
	 * A null array gives null. Each element is copied through getRealPointCopy, so a subclass that
	 * overrides it decides the type of each copy.
	 */
	public final static RealPoint[] getCopy(RealPoint[] toCopy) {
		if (toCopy == null) return null;
		RealPoint[] copy = new RealPoint[toCopy.length];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = toCopy[i].getRealPointCopy();
		}
		return copy;
	}
}
