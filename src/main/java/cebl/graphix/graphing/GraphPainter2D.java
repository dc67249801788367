/*
 * Paints several graphs on one pair of axes. It first finds the bounding box of all their points
 * and lets the first graph's desired ranges override it. It then lays out the title, axis names
 * and tick labels inward from the top and bottom of the area, and finally maps each graph's points
 * into the plot rectangle that remains. Handlers are read only while painting, and graphs_ needs
 * at least one entry because the first graph is read directly.
 */
package cebl.graphix.graphing;

import cebl.graphix.CoolFontMetrics;
import cebl.graphix.CoolGraphics;
import cebl.graphix.RealPoint;
import cebl.graphix.util.PointEnumerator;
import cebl.util.Formatter;

import java.awt.Color;

/**
 * Paints a set of graphs on shared axes: the title and axis labels come from the first graph, as
 * do its desired ranges unless they are marked to be ignored.
 */
public class GraphPainter2D {

    GraphHandler[] graphs_;

    Color axisColour_ = Color.black;

    Color markerColour_ = Color.lightGray;

    public GraphPainter2D(GraphHandler[] graphs) {
        graphs_ = graphs;
    }

    /**
     * Paints into the area (x, y, width, height) of g, y growing upward. The accuracies are the
     * significant figures of the axis labels.
     */
    public void paint(CoolGraphics g, int horizontalAccuracy, int verticalAccuracy,
                      double x, double y, double width, double height, AxisConstraints ac,
                      int numberOfHorizontalLabels, int numberOfVerticalLabels) {
        // Starting at opposite infinities lets the first point set both ends; if no graph has a
        // point, min stays above max.
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < graphs_.length; i++) {
            PointEnumerator pe = graphs_[i].getPoints();
            while (pe.hasMorePoints()) {
                RealPoint p = pe.nextPoint();
                minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
            }
        }
        if (minX > maxX) { minX = 0; maxX = 1; minY = 0; maxY = 1; }
        GraphHandler first = graphs_[0];
        // Each desired value replaces the data range unless the first graph flags it to be
        // ignored. Width and height are added to the possibly overridden minimum, so a desired
        // minimum of 2 and width of 5 give 2 to 7.
        if (!first.isIgnoreDesiredMinimumX()) minX = first.getDesiredMinimumX();
        if (!first.isIgnoreDesiredMinimumY()) minY = first.getDesiredMinimumY();
        if (!first.isIgnoreDesiredWidth()) maxX = minX + first.getDesiredWidth();
        if (!first.isIgnoreDesiredHeight()) maxY = minY + first.getDesiredHeight();
        // Keeps each range non-empty so the scale factors never divide by zero; a single point at
        // x 3 gives 3 to 4.
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;

        String[] vLabels = createLabels(minY, maxY, numberOfVerticalLabels, verticalAccuracy);
        String[] hLabels = createLabels(minX, maxX, numberOfHorizontalLabels, horizontalAccuracy);

        // top moves downward as the title and the vertical axis name are placed above the plot.
        double top = y + height - ac.topIndent;
        g.setColor(axisColour_);
        String title = first.getTitle();
        if (title != null) {
            g.setFontType(CoolGraphics.HEADING);
            CoolFontMetrics fm = g.getFontMetrics();
            top -= fm.getCharacterHeight();
            g.drawString(title, x + (width - fm.stringWidth(title)) / 2, top);
            top -= ac.titleIndent;
        }
        g.setFontType(CoolGraphics.SMALL);
        CoolFontMetrics fm = g.getFontMetrics();
        double charHeight = fm.getCharacterHeight();
        String vName = first.getVerticalLabel(), hName = first.getHorizontalLabel();
        if (vName != null) {
            top -= charHeight;
            g.drawString(vName, x + ac.leftIndent, top);
            top -= ac.labelIndent;
        }
        // bottom moves upward past the horizontal axis name, which is right-aligned at the base of
        // the area.
        double bottom = y + ac.bottomIndent;
        if (hName != null) {
            g.drawString(hName, x + width - ac.rightIndent - fm.stringWidth(hName), bottom);
            bottom += charHeight + ac.labelIndent;
        }
        // The widest vertical label sets how far right the plot starts, so every label fits to its
        // left.
        double labelWidth = 0;
        for (int i = 0; i < vLabels.length; i++) labelWidth = Math.max(labelWidth, fm.stringWidth(vLabels[i]));
        double gx = x + ac.leftIndent + labelWidth + ac.labelIndent + ac.graphLeftIndent;
        double gy = bottom + charHeight + ac.labelIndent + ac.graphBottomIndent;
        double gw = x + width - ac.rightIndent - ac.graphRightIndent - gx;
        double gh = top - ac.graphTopIndent - gy;
        // If the indents and labels leave no room, only the title and axis names are drawn.
        if (gw <= 0 || gh <= 0) return;

        // axes, ticks and labels
        g.drawLine(gx - ac.crossOverTailSize, gy, gx + gw, gy);
        g.drawLine(gx, gy - ac.crossOverTailSize, gx, gy + gh);
        for (int i = 0; i < vLabels.length; i++) {
            // Ticks are spaced evenly along the axis, and a lone label sits at the origin; three
            // labels over a height of 100 go at 0, 50 and 100.
            double ly = gy + (vLabels.length == 1 ? 0 : gh * i / (vLabels.length - 1));
            g.drawLine(gx - ac.crossOverTailSize, ly, gx, ly);
            g.drawString(vLabels[i], gx - ac.graphLeftIndent - ac.labelIndent - fm.stringWidth(vLabels[i]), ly - charHeight / 2);
        }
        for (int i = 0; i < hLabels.length; i++) {
            double lx = gx + (hLabels.length == 1 ? 0 : gw * i / (hLabels.length - 1));
            g.drawLine(lx, gy - ac.crossOverTailSize, lx, gy);
            g.drawString(hLabels[i], lx - fm.stringWidth(hLabels[i]) / 2, gy - ac.graphBottomIndent - ac.labelIndent - charHeight);
        }

        // Pixels per data unit; a width of 200 over an x range of 0 to 4 gives 50.
        double sx = gw / (maxX - minX), sy = gh / (maxY - minY);
        for (int i = 0; i < graphs_.length; i++) {
            double[] markers = graphs_[i].getMarkers();
            g.setColor(markerColour_);
            for (int j = 0; j < markers.length; j++) {
                // Markers outside the x range are skipped rather than clipped.
                if (markers[j] >= minX && markers[j] <= maxX) {
                    g.drawLine(gx + (markers[j] - minX) * sx, gy, gx + (markers[j] - minX) * sx, gy + gh);
                }
            }
            g.setColor(graphs_[i].getColour());
            PointEnumerator pe = graphs_[i].getPoints();
            RealPoint last = null;
            while (pe.hasMorePoints()) {
                RealPoint p = pe.nextPoint();
                double px = gx + (p.x - minX) * sx, py = gy + (p.y - minY) * sy;
                // A line to the previous point is drawn only for joined graphs, and a marker only
                // when the point type is not negative.
                if (last != null && graphs_[i].isJoined()) {
                    g.drawLine(gx + (last.x - minX) * sx, gy + (last.y - minY) * sy, px, py);
                }
                if (graphs_[i].getPointType() >= 0) {
                    g.plotPoint(graphs_[i].getPointType(), px, py);
                }
                last = p;
            }
        }
    }

    /**
     * Gives evenly spaced values from min to max, formatted to accuracy significant figures. A
     * count below 1 gives one label at min, and 0 to 10 with three labels gives 0, 5 and 10.
     */
    private static String[] createLabels(double min, double max, int number, int accuracy) {
        String[] labels = new String[Math.max(number, 1)];
        for (int i = 0; i < labels.length; i++) {
            double v = labels.length == 1 ? min : min + (max - min) * i / (labels.length - 1);
            labels[i] = Formatter.getSFString(v, accuracy);
        }
        return labels;
    }
}
