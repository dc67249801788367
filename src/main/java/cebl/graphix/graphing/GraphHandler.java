package cebl.graphix.graphing;

import cebl.graphix.CoolGraphics;
import cebl.graphix.util.PointEnumerator;

import java.awt.Color;

/**
 * One graph drawn from a PointStore: its points, joined by lines or not, in one colour.
 */
public class GraphHandler extends AbstractPointGraphHandler {

    Color colour_ = Color.blue;

    boolean joined_ = true;

    int pointType_ = -1;

    public GraphHandler(PointStore points) {
        super(points);
    }

    public GraphHandler(PointStore points, Color colour, boolean joined) {
        super(points);
        colour_ = colour;
        joined_ = joined;
        if (!joined) {
            pointType_ = CoolGraphics.FILLED_CIRCLE;
        }
    }

    public Color getColour() {
        return colour_;
    }

    public boolean isJoined() {
        return joined_;
    }

    /**
     * The marker drawn at each point, or -1 for none.
     */
    public int getPointType() {
        return pointType_;
    }

    public void setPointType(int type) {
        pointType_ = type;
        fireGraphChangedEvent();
    }

    public PointEnumerator getPoints() {
        return getPointEnumerator();
    }

    public double[] getMarkers() {
        return getXMarkers();
    }
}
