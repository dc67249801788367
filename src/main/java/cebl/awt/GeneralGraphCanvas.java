/*
 * Double-buffered canvas that draws a set of GraphHandlers through one GraphPainter2D. Changing
 * the label accuracy marks the buffered image as stale and repaints, and update() does the same
 * for callers whose graph data changed. paintDB wraps the AWT Graphics in CoolAWTGraphics and
 * paints over the whole canvas, using the first graph's label counts for every graph.
 */
package cebl.awt;

import cebl.graphix.CoolAWTGraphics;
import cebl.graphix.graphing.AxisConstraints;
import cebl.graphix.graphing.GraphHandler;
import cebl.graphix.graphing.GraphPainter2D;

import java.awt.Dimension;
import java.awt.Graphics;

public class GeneralGraphCanvas extends DoubleBufferedCanvas {

    GraphHandler[] graphs_;
    GraphPainter2D painter_ = null;

    int horizontalLabelAccuracy_ = 3, 
        verticalLabelAccuracy_ = 3;

    public GeneralGraphCanvas () {
        super (false);
    }

    public GeneralGraphCanvas (GraphHandler[] graphs) {
        super (false);
        setGraphs (graphs);
    }

    /**
     * Replaces the painter but does not mark the image changed or repaint; calling update()
     * afterwards does that.
     */
    public void setGraphs (GraphHandler[] graphs) {
        graphs_ = graphs;
        painter_ = new GraphPainter2D (graphs);
    }

    public void update () {
        imageChanged ();
        repaint ();
    }

    public void setHorizontalLabelAccuracy (int accuracy) {
        horizontalLabelAccuracy_ = accuracy;
        imageChanged ();
        repaint ();
    }

    public void setVerticalLabelAccuracy (int accuracy) {
        verticalLabelAccuracy_ = accuracy;
        imageChanged ();
        repaint ();
    }

    /**
     * Draws nothing until graphs are set; the label counts are read from graphs_[0], so the array
     * needs at least one element.
     */
    public void paintDB (Graphics g) {

        if (painter_ == null) {
            return;
        }

        CoolAWTGraphics cg = new CoolAWTGraphics (g, getSize ().width,
                                                  getSize ().height);

        painter_.paint (cg, horizontalLabelAccuracy_, verticalLabelAccuracy_,
                        0.0, 0.0, getSize ().width, getSize ().height,
                        AxisConstraints.createAWTConstriants 
                        (3.0, 0.0), graphs_[0].getNumberOfHorizontalLabels (),
                        graphs_[0].getNumberOfVerticalLabels ());

    }

    /**
     * Keeps layouts from shrinking the graph below 200 by 200 pixels.
     */
    public Dimension getMinimumSize () {
        return new Dimension (200, 200);
    }
    
}
