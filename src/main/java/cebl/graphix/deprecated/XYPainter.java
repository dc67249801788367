/*
 * Plots one or more y series against a shared x series as point markers, picking each series from
 * an array of ValueArrays by index. Whenever the constructor or a setter changes the chosen
 * indices, updateDisplayInfo rebuilds a GraphBuffer titled from the series names and replots every
 * series into it, so paint only draws the finished buffer. The selected indices must stay valid
 * positions in the ValueArray array.
 */
package cebl.graphix.deprecated;

import cebl.util.ValueArray;

import java.awt.Color;
import java.awt.Graphics;

public class XYPainter {
      static final int AXIS_INDENT = 20;
      static final int GRAPH_INDENT = 10;
      static final int LEFT_INDENT = 40;
      static final int TOP_INDENT = 20;
      public static final int MAX_HORIZONTAL_LABELS = 4;
      public static final int MAX_VERTICAL_LABELS = 4;
      public static final int DEFAULT_X_INDEX = 0;
      public static final int DEFAULT_Y_INDEX = 1;
      static final Color POINT_COLOUR = Color.black;

      int xDescriptor_ = DEFAULT_X_INDEX;
      /**
       * Indices into toDisplay_ of the series on the vertical axis; it must hold at least one
       * entry, since the title and axis label come from the first.
       */
      int[] yDescriptors_ = { DEFAULT_Y_INDEX };
      ValueArray[] actualYDescriptors_;
      int radius_ = 2;
      ValueArray[] toDisplay_;
      GraphBuffer graph_;

      public XYPainter(ValueArray[] toDisplay) {
            toDisplay_ = toDisplay;
            updateDisplayInfo();
      }

      private void updateDisplayInfo() {
            // A fresh buffer is built each time, so points from an earlier selection are dropped;
            // with x named "time" and the first y "speed" the title reads "time vs speed".
            graph_ = new GraphBuffer("" + toDisplay_[xDescriptor_].getName() + " vs "
                        + toDisplay_[yDescriptors_[0]].getName(), toDisplay_[xDescriptor_].getName(),
                        toDisplay_[yDescriptors_[0]].getName(), MAX_HORIZONTAL_LABELS, MAX_VERTICAL_LABELS);
            graph_.setHorizontalType(GraphBuffer.SF);
            graph_.setVerticalType(GraphBuffer.SF);
            displayPlot(graph_);
      }

      private void displayPlot(GraphBuffer g) {
            ValueArray xd = toDisplay_[xDescriptor_];
            double[] xValues = xd.getAllValues();
            for (int j = 0; j < yDescriptors_.length; j++) {
                  ValueArray yd = toDisplay_[yDescriptors_[j]];
                  double[] yValues = yd.getAllValues();
                  // Values are paired by position and plotting stops at the shorter array: 10 x
                  // values and 7 y values give 7 points.
                  int number = Math.min(xValues.length, yValues.length);
                  int i;
                  g.setColor(POINT_COLOUR);
                  // each series gets its own point marker style
                  int type = 0;
                  switch (j) {
                  case 0:
                        type = GraphBuffer.CROSS;
                        break;
                  case 1:
                        type = GraphBuffer.FILLED_CIRCLE;
                        break;
                  case 2:
                        type = GraphBuffer.PLUS;
                        break;
                  case 3:
                        type = GraphBuffer.UNFILLED_SQUARE;
                        break;
                  case 4:
                        type = GraphBuffer.UNFILLED_CIRCLE;
                        break;
                  // Every series after the fifth shares marker type FILLED_SQUARE.
                  default:
                        type = GraphBuffer.FILLED_SQUARE;
                  }
                  for (i = 0; i < number; i++) {
                        g.plotPoint(type, xValues[i], yValues[i], radius_);
                  }
            }
      }

      public void setType(int xType, int[] yTypes) {
            xDescriptor_ = xType;
            // Both selections are stored before one rebuild, so the graph is never built from a
            // half-updated pair.
            yDescriptors_ = yTypes;
            updateDisplayInfo();
      }

      public void setXType(int type) {
            xDescriptor_ = type;
            updateDisplayInfo();
      }

      public void setYTypes(int[] types) {
            yDescriptors_ = types;
            updateDisplayInfo();
      }

      public int getXType() {
            return xDescriptor_;
      }

      public int[] getYTypes() {
            // Returns the stored array itself; editing it changes what the next rebuild plots but
            // does not redraw on its own.
            return yDescriptors_;
      }

      public void paint(Graphics g, int width, int height) {
            // Draws the prebuilt buffer from the top-left corner at the given size; no series data
            // is read here.
            graph_.paint(g, 0, 0, width, height);
      }
}
