package cebl.graphix.graphing;

import cebl.graphix.Real3DPoint;
import cebl.graphix.RealPoint;
import cebl.graphix.util.PointEnumerator;

import java.util.Vector;

/**
 * A list of points (independent, dependent), in the order added, with the text of a graph.
 */
public class PointStore extends AbstractPointStore {

    Vector points_ = new Vector();

    public PointStore() {
    }

    /**
     * Copies the text and the points. Markers are not copied.
     */
    public PointStore(PointStore toCopy) {
        super(toCopy);
        for (int i = 0; i < toCopy.points_.size(); i++) {
            points_.addElement(((RealPoint) toCopy.points_.elementAt(i)).getRealPointCopy());
        }
    }

    public synchronized void addPoint(double independent, double dependent) {
        points_.addElement(new RealPoint(independent, dependent));
    }

    public synchronized void addPoint(double independent, double dependent, Object extraInfo) {
        points_.addElement(new RealPoint(independent, dependent, extraInfo));
    }

    public synchronized void removeAllPoints() {
        points_.removeAllElements();
    }

    public int getNumberOfPoints() {
        return points_.size();
    }

    public RealPoint getPoint(int index) {
        return (RealPoint) points_.elementAt(index);
    }

    /**
     * Enumerates a snapshot of the points, so points added meanwhile are not seen.
     */
    public synchronized PointEnumerator getPointEnumerator() {
        final RealPoint[] points = new RealPoint[points_.size()];
        points_.copyInto(points);
        return new PointEnumerator() {
            int next_ = 0;

            public boolean hasMorePoints() {
                return next_ < points.length;
            }

            public RealPoint nextPoint() {
                return points[next_++];
            }

            public Real3DPoint next3DPoint() {
                return new Real3DPoint(points[next_++]);
            }
        };
    }

    public String toString() {
        return "PointStore(" + (getName() == null ? "" : getName() + ", ") + points_.size() + " points)";
    }
}
