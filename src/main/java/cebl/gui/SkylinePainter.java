/*
 * Turns a SkylinePlot into a step line in a GraphBuffer once, at construction, and afterwards only
 * scales that buffer into whatever screen rectangle paint is given.
 */
package cebl.gui;

import cebl.graphix.RealPoint;
import cebl.graphix.deprecated.GraphBuffer;

import java.awt.Graphics;

import pal.coalescent.CoalescentIntervals;
import pal.coalescent.SkylinePlot;

public class SkylinePainter {
  SkylinePlot skyline;
  GraphBuffer buffer_;

  public SkylinePainter(SkylinePlot toPlot) {
    skyline=toPlot;
    buffer_= new GraphBuffer("Sky line plot", "y", "x");
    buffer_.setVerticalType(GraphBuffer.SF);
    buffer_.setHorizontalType(GraphBuffer.SF);
    paintSkyline(buffer_);

    buffer_.lowerMinY(0.0);
  }

    public void paintSkyline(GraphBuffer gb) {
       RealPoint oldPoint=new RealPoint(0.0,0.0);
        RealPoint newPoint=new RealPoint(0.0,0.0);

        CoalescentIntervals ci=skyline.getIntervals();

       // Each interval adds a horizontal run at its population size, and every interval after the
       // first is preceded by a vertical step at the shared x. Sizes 5,3 with intervals 2,1 give
       // (0,5)-(2,5), (2,5)-(2,3), (2,3)-(3,3).
       for(int i=0;i<skyline.getSize();i++){
           newPoint.y=skyline.getPopulationSize(i);

           if (i!=0) {
               paintLine(oldPoint, newPoint,gb);
           }

           oldPoint.x=newPoint.x;
           oldPoint.y=newPoint.y;

           newPoint.x+=ci.getInterval(i);

           paintLine(oldPoint,newPoint,gb);

           oldPoint.x=newPoint.x;
       }
   }

    private void paintLine(RealPoint rp1, RealPoint rp2,GraphBuffer gb) {
        gb.drawLine(rp1.x,rp1.y,rp2.x,rp2.y);
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        buffer_.paint(g,x,y,width,height);
    }
}
