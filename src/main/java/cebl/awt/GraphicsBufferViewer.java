/*
 * Canvas that holds one GraphicsBuffer. setGraphicsBuffer swaps the buffer and forces a redraw.
 * paintDB replays the buffer through a GraphicsTransformer that maps it into the canvas area
 * inside the indent.
 */
package cebl.awt;

import cebl.graphix.CoolAWTGraphics;
import cebl.graphix.CoolGraphics;
import cebl.graphix.GraphicsBuffer;
import cebl.graphix.GraphicsTransformer;

import java.awt.Graphics;

/**
 * Displays a <code>GraphicsBuffer</code>, scaled to fit inside a small indent.
 */
class GraphicsBufferViewer extends DoubleBufferedCanvas {

    GraphicsBuffer toView_;
    /**
     * Margin in pixels on every side, e.g. a 200x100 canvas draws into a 192x92 area starting at
     * (4,4).
     */
    int indent_ = 4;
    
    public GraphicsBufferViewer (GraphicsBuffer toView) {
        super (false);
        toView_ = toView;
    }

    public void setGraphicsBuffer (GraphicsBuffer newBuffer) {
        toView_ = newBuffer;
        imageChanged ();
        repaint ();
    }

    public void paintDB (Graphics g) {

        CoolAWTGraphics cag = new CoolAWTGraphics (g, getSize ());

        CoolGraphics cg = new GraphicsTransformer (cag, indent_, indent_, 
                                                   getSize ().width-2*indent_,
                                                   getSize ().height-2*indent_,
                                                   toView_);

        // The buffer replays its recorded drawing into the transformer, which scales it into the
        // indented area.
        toView_.dumpInto (cg);

    }

}
