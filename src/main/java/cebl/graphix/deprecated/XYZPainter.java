/*
 * Draws a scatter plot of two chosen series, showing a third series through each point's colour,
 * with a colour key underneath. updateDisplayInfo turns the selected indices into two axis scales
 * and a hue colour range, each spanning its series' minimum and maximum. The constructor and every
 * setter call it, so the scales always match the current selection. paint then maps the scales
 * onto the pixel area, draws axes and points through displayPlot, and paints the key in the strip
 * below.
 */
package cebl.graphix.deprecated;

import cebl.util.ColourRange;
import cebl.util.ValueArray;

import java.awt.Color;
import java.awt.Graphics;

public class XYZPainter {
      static final int AXIS_INDENT = 20;
      static final int GRAPH_INDENT = 10;
      static final int LEFT_INDENT = 40;
      static final int RIGHT_INDENT = 20;
      static final int TOP_INDENT = 20;
      static final int COLOUR_SCALE_HEIGHT = 20;
      public static final int DEFAULT_X_INDEX = 0;
      public static final int DEFAULT_Y_INDEX = 1;
      public static final int DEFAULT_Z_INDEX = 2;
      public static final int MAX_HORIZONTAL_LABELS = 4;
      public static final int MAX_VERTICAL_LABELS = 4;
      static final Color POINT_COLOUR = Color.black;

      int xDescriptor_ = DEFAULT_X_INDEX;
      int yDescriptor_ = DEFAULT_Y_INDEX;
      int zDescriptor_ = DEFAULT_Z_INDEX;
      int radius_ = 2;
      double zMin_;
      double zMax_;
      ValueArray[] toDisplay_;
      Scale xScale_, yScale_;

      ColourRange colourRange_;
      ColourScale colourScale_;

      public XYZPainter(ValueArray[] toDisplay) {
            toDisplay_ = toDisplay;
            updateDisplayInfo();
      }

      private void updateDisplayInfo() {
            xScale_ = new SFScale(toDisplay_[xDescriptor_].getMinimumValue(), toDisplay_[xDescriptor_].getMaximumValue(),
                        MAX_HORIZONTAL_LABELS, Scale.HORIZONTAL, 3);
            yScale_ = new SFScale(toDisplay_[yDescriptor_].getMinimumValue(), toDisplay_[yDescriptor_].getMaximumValue(),
                        MAX_VERTICAL_LABELS, Scale.VERTICAL, 3);
            // The hue mapping runs from the z series' minimum to its maximum, so the smallest and
            // largest z values sit at the two ends of the key.
            colourRange_ = new ColourRange(ColourRange.HUE_SCALE, toDisplay_[zDescriptor_].getMinimumValue(),
                        toDisplay_[zDescriptor_].getMaximumValue());
            colourScale_ = new ColourScale(colourRange_);
      }

      private void displayPlot(RealGraphics g) {
            xScale_.display(g, yScale_.getMinimum());
            yScale_.display(g, xScale_.getMinimum());
            ValueArray xd = toDisplay_[xDescriptor_];
            ValueArray yd = toDisplay_[yDescriptor_];
            ValueArray zd = toDisplay_[zDescriptor_];

            double[] xValues = xd.getAllValues();
            double[] yValues = yd.getAllValues();
            double[] zValues = zd.getAllValues();
            // Only indices present in all three series are plotted: lengths 10, 8 and 9 give 8
            // points.
            int number = Math.min(zValues.length, Math.min(xValues.length, yValues.length));
            int i;
            g.setColor(POINT_COLOUR);

            int type = RealGraphics.FILLED_CIRCLE;

            // the z value of each point is shown through its colour
            for (i = 0; i < number; i++) {
                  // The colour is set per point because each z value maps to its own hue from the
                  // range built in updateDisplayInfo.
                  g.setColor(colourRange_.getColorFromValue(zValues[i]));
                  g.plotPoint(type, xValues[i], yValues[i], radius_);
            }
      }

      public void setType(int xType, int yType, int zType) {
            xDescriptor_ = xType;
            yDescriptor_ = yType;
            zDescriptor_ = zType;
            // All three indices are stored before a single rebuild of the scales and colour range.
            updateDisplayInfo();
      }

      public void setXType(int type) {
            xDescriptor_ = type;
            updateDisplayInfo();
      }

      public void setYType(int type) {
            yDescriptor_ = type;
            updateDisplayInfo();
      }

      public void setZType(int type) {
            zDescriptor_ = type;
            updateDisplayInfo();
      }

      public int getXType() {
            return xDescriptor_;
      }

      public int getYType() {
            return yDescriptor_;
      }

      public int getZType() {
            return zDescriptor_;
      }

      public void paint(Graphics g, int width, int height) {
            // The key strip is the fixed scale height plus one line of text in the current font.
            int totalBarHeight = COLOUR_SCALE_HEIGHT + g.getFontMetrics(g.getFont()).getHeight();
            // Worked case: width 400, height 300 and font height 12 give a 32-pixel strip and a
            // plot area 340 wide and 228 high (300 minus two top indents and the strip), starting
            // at (40, 20).
            RealGraphics rg = new RealGraphics(g, xScale_.getMinimum(), yScale_.getMinimum(), xScale_.getWidth(),
                        yScale_.getWidth(), LEFT_INDENT, TOP_INDENT, width - LEFT_INDENT - RIGHT_INDENT, height
                                    - TOP_INDENT - TOP_INDENT - totalBarHeight, null);
            displayPlot(rg);
            // The key is aligned with the plot area's left edge and width and fills the bottom
            // strip; in the case above it starts at y 268.
            colourScale_.paint(g, LEFT_INDENT, height - totalBarHeight, width - LEFT_INDENT - RIGHT_INDENT,
                        totalBarHeight);
      }
}
