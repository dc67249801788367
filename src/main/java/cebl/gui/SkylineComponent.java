/*
 * Canvas that shows a SkylinePlot by handing each buffered repaint to a SkylinePainter, which is
 * built once in the constructor.
 */
package cebl.gui;

import cebl.awt.DoubleBufferedCanvas;

import java.awt.Graphics;

import pal.coalescent.SkylinePlot;

public class SkylineComponent extends DoubleBufferedCanvas{
    SkylinePlot skyline;

    SkylinePainter painter_;

    public static final int BOTTOM_BORDER=10;
    public static final int LEFT_BORDER=10;
    public static final int TOP_BORDER=10;
    public static final int RIGHT_BORDER=10;
    public static final int MAX_HORIZONTAL_LABELS=4;
    public static final int MAX_VERTICAL_LABELS=4;

   public SkylineComponent(SkylinePlot toDisplay) {
        super(false);
        skyline=toDisplay;
        painter_=new SkylinePainter(toDisplay);
        imageChanged();
    }

    public void paintDB(Graphics g) {
        // The plot area is the canvas minus a 10-pixel border on every side, so a 200x150 canvas
        // paints at (10,10) into 180x130.
        int screenHeight=getSize().height-BOTTOM_BORDER-TOP_BORDER;
        int screenWidth=getSize().width-LEFT_BORDER-RIGHT_BORDER;
        painter_.paint(g,LEFT_BORDER,TOP_BORDER,screenWidth,screenHeight);
    }
}
