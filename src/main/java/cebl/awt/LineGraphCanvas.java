package cebl.awt;

import cebl.graphix.graphing.GraphHandler;
import cebl.graphix.graphing.PointStore;

/**
 * A graph canvas holding one line graph, to which points are added directly.
 */
public class LineGraphCanvas extends GeneralGraphCanvas {

    PointStore points_ = new PointStore();

    public LineGraphCanvas() {
        setGraphs(new GraphHandler[] { new GraphHandler(points_) });
    }

    /**
     * Adds a point at the end of the line; with redraw the canvas is repainted at once.
     */
    public void addPoint(double x, double y, boolean redraw) {
        points_.addPoint(x, y);
        if (redraw) {
            update();
        } else {
            imageChanged();
        }
    }
}
