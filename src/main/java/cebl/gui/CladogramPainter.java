/*
 * Lays out a pal tree as a cladogram and draws it through a CoolGraphics. The constructor builds a
 * DisplayNode tree once: each node's x is its depth, and its y is the middle of a vertical band
 * that is split among its children. paint maps that unit space onto the page inside fixed borders
 * and walks the DisplayNode tree recursively. Display mode and justification are plain fields read
 * on each paint, so the setters take effect on the next paint call.
 */
package cebl.gui;

import cebl.graphix.CoolGraphics;
import cebl.graphix.GraphicsTransformer;

import java.awt.Color;
import java.awt.Dimension;

import pal.misc.Identifier;
import pal.tree.Node;
import pal.tree.NodeUtils;

/**
 * A painter for drawing cladograms.
 */
public class CladogramPainter {
   /**
    * The switch in DisplayNode.paint has cases only for these three values, so with any other mode
    * painting stops at the root and no branches are drawn.
    */
   public final static int SQUARE=0;
   public final static int TRIANGULAR=1;
   public final static int ARC=2;
   
   /**
    * Pixel margins kept free around the drawing; paint subtracts them from the page size and
    * getPreferredSize adds them.
    */
   static final int RIGHTBORDER=75;
   static final int LEFTBORDER=10;
   static final int TOPBORDER=20;
   static final int BOTTOMBORDER=30;
   static final int SYMBOL_SIZE=8;
   static final int FONT_SIZE=9;
   static final int YSPACER=20;
   static final int XSPACER=10;
   
   static final double OUTDENT_PERCENT=0.1;
   static final double LABEL_OUTDENT_PERCENT=0.1;
   static final double SYMBOL_WIDTH_PERCENT=0.01;
   static final double LINE_END_PERCENT=0.01;
   
   double maxAngle_;
   double maxRadius_;
   
   Color labelColour_=Color.green.darker();
   Color lineColour_=Color.black;
   int displayMode_=SQUARE;
   
   DisplayNode displayRoot_;
   
   /**
    * Layout box in tree units: x runs from 0 to the deepest node depth, and y runs from 0 to the
    * leaf count.
    */
   double boundingX_, boundingY_, boundingWidth_, boundingHeight_;
   /**
    * When set, leaves are drawn at the right edge of the layout box instead of at their own depth,
    * so all leaf labels line up.
    */
   boolean justified_ = false;
   
   public CladogramPainter(Node root, boolean weighted) {
      int width = NodeUtils.getMaxNodeDepth(root);
      int height = NodeUtils.getLeafCount(root);
      boundingX_=0;
      boundingWidth_=width;
      boundingY_=0;
      boundingHeight_=height;
      displayRoot_ = new DisplayNode(root, boundingX_, 1, boundingY_, boundingHeight_, weighted);
   }
   
   
   public void setJustified(boolean value) {
      justified_=value;
   }
   
   public boolean isJustified() {
      return justified_;
   }
   
   public void setDisplayMode(int mode) {
      displayMode_=mode;
   }
   
   /** 
    *  This class is a cut-down version of the pal tree class, but
    * autocalculated for display.
    */
   class DisplayNode {
      private double xPosition_;
      private double yPosition_;
      private DisplayNode[] children_=null;
      private String label_=null;
      
      public DisplayNode(Node peer, double x, double xSpacing, double minY, double maxY, boolean weighted) {
         // A node sits in the middle of its band; for example, a leaf given the band 2..3 gets y
         // 2.5.
         yPosition_=(maxY+minY)/2;
         children_=new DisplayNode[peer.getChildCount()];
         xPosition_=x;
         if (children_.length > 0) {
            double[] weightings = new double[children_.length];
            if (weighted) {
               double height = maxY - minY;
               int[] sizes = new int[children_.length];
               int total = 0;
               for (int i = 0; i < sizes.length; i++) {
                  // Children are taken from last to first, so display child i is peer child
                  // count-1-i; the loop below uses the same reversal, so each size matches its
                  // node.
                  sizes[i] = NodeUtils.getLeafCount(peer.getChild(children_.length-i-1));
                  total+= sizes[i];
               }
               for (int i = 0; i < weightings.length; i++) {
                  // Worked example: a band 0..4 whose reversed children hold 3 and 1 leaves gives
                  // heights 3 and 1, so the children get bands 0..3 and 3..4 and y values 1.5 and
                  // 3.5.
                  weightings[i] = height * sizes[i] / total;
               }
            } else {
               // Without weighting every child gets an equal share; three children of a band of
               // height 3 get height 1 each.
               double ySubDivision=(maxY-minY)/children_.length;
               for (int i = 0; i < weightings.length; i++) {
                  weightings[i] = ySubDivision;
               }
            }
            double newX = x + xSpacing;
            double currentMinY = minY;
            
            for (int i=0; i < children_.length; i++) {
               children_[i]=new DisplayNode(peer.getChild(children_.length-i-1), newX, xSpacing, currentMinY, currentMinY+weightings[i], weighted);
               // Bands are stacked downward from minY, so siblings never overlap and together fill
               // the parent's band.
               currentMinY = currentMinY + weightings[i];
            }
         }
         
         
         Identifier id = peer.getIdentifier();
         if (id!=null) {
            label_=id.getName();
         }
      }
      
      private void paint(DisplayNode parent, CoolGraphics cg, int displayMode, double originatingX, double originatingY, boolean justified, double endX) {
         // Justified leaves use endX, but internal nodes keep their depth, so branches still join
         // at the parent's x.
         double workingXPosition=(justified && children_.length==0) ? endX : xPosition_;
         // The root is painted with a null parent and so draws no link of its own.
         if (parent!=null) {
            
            if (displayMode==ARC) {
               // The quarter arc's box is twice the x and y distances to the parent point; its
               // start and sweep angles depend on whether that point lies above or below this
               // node.
               if (originatingY>yPosition_) {
                  cg.drawArc(originatingX, yPosition_, (workingXPosition-originatingX)*2, (originatingY-yPosition_)*2, Math.PI, Math.PI/2);
               } else {
                  double halfHeight = (yPosition_-originatingY);
                  cg.drawArc(originatingX, originatingY-halfHeight, (workingXPosition-originatingX)*2, halfHeight*2, -Math.PI, -Math.PI/2);
               }
               
               
            } else {
               cg.drawLine(workingXPosition,yPosition_,originatingX,originatingY);
            }
         }
         
         if (children_.length > 0) {
            switch (displayMode) {
               case SQUARE:
                  for (int i=0; i < children_.length; i++) {
                     // In square mode each child's origin is at the parent's x but the child's own
                     // y, so every link to a child is horizontal.
                     children_[i].paint(this, cg, displayMode,xPosition_, children_[i].yPosition_, justified, endX);
                  }
                  // A vertical line at the parent's x joins the first and last child, which are
                  // the ends of the stacked bands.
                  cg.drawLine(xPosition_, children_[0].yPosition_, xPosition_, children_[children_.length-1].yPosition_);
                  break;
               case TRIANGULAR:
               case ARC:
                  for (int i=0; i < children_.length; i++) {
                     // Triangular and arc modes give every child the parent's own position as
                     // origin, so the links run diagonally or as curves.
                     children_[i].paint(this, cg, displayMode, xPosition_, yPosition_, justified, endX);
                  }
                  
                  break;
            }
         }
         
         if (label_!=null) {
            // The label is drawn in the label colour, then the line colour is restored so later
            // lines are not drawn green.
            cg.setColor(labelColour_);
            cg.drawString(label_,workingXPosition,yPosition_,CoolGraphics.EAST);
            cg.setColor(lineColour_);
         }
      }
   }
   
   public Dimension getPreferredSize() {
      // A fixed 100 by 100 area plus the borders gives 185 by 150.
      return new Dimension(LEFTBORDER+RIGHTBORDER+100,TOPBORDER+100+BOTTOMBORDER);
   }
   
   public void paint(CoolGraphics g) {
      // The page area inside the borders is mapped onto the layout box, so tree units scale to any
      // page size.
      g = new GraphicsTransformer(g, LEFTBORDER, TOPBORDER,g.getPageWidth()-LEFTBORDER-RIGHTBORDER,g.getPageHeight()-TOPBORDER-BOTTOMBORDER,boundingX_, boundingY_,boundingWidth_,  boundingHeight_);
      displayRoot_.paint(null, g, displayMode_, boundingX_, boundingY_+(boundingWidth_/2), justified_, boundingX_+boundingWidth_);
   }
   
}
