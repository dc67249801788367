package cebl.graphix.deprecated;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Graphics Buffer object that keeps track of several drawing commands such as
 * drawString, drawLine, drawPoint, etc. Can store multiple commands where each
 * one can be performed on a real graphics object. Contains important mapping
 * from size of the actual graphics object and the viewing window size. Performs
 * complex graphing operations like plotting an IntegerScale which involves
 * manipulating several graphics commands.
 * @see Command
 * @see RealGraphics
 */

public class GraphBuffer
{
   /**
    * Collection of all commands needed to be performed to draw current graphics
    */
   Vector commands_ = new Vector();

   /**
    * smallest x value range that contains all the points that must be displayed
    */
   double minX_ = Double.MAX_VALUE;

   /**
    * largest x value range that contains all the points that must be displayed
    */
   double maxX_ = -Double.MAX_VALUE;

   /**
    * temporary smallest y value range that contains all the points that must be
    * displayed
    */
   double minY_ = Double.MAX_VALUE;

   /**
    * temporary largest y value range that contains all the points that must be
    * displayed
    */
   double maxY_ = -Double.MAX_VALUE;

   /**
    * Integer Constant for Number Formatting using Significant Figures
    */
   public final static int SF = 0;

   /**
    * Integer Constant for Integer Number Formatting
    */
   public final static int INTEGER = 1;

   /**
    * Integer Code for a Ball
    */
   public final static int FILLED_CIRCLE = 0;
   /**
    * Integer Code for a Loop
    */
   public final static int UNFILLED_CIRCLE = 1;
   /**
    * Integer Code for a Filled Square
    */
   public final static int FILLED_SQUARE = 2;
   /**
    * Integer Code for a UnFilled Square
    */
   public final static int UNFILLED_SQUARE = 3;
   /**
    * Integer Code for a Cross
    */
   public final static int CROSS = 4;
   /**
    * Integer Code for a Plus
    */
   public final static int PLUS = 5;

   /**
    * Number format for horizontal labels
    */
   int horizontalType_ = SF;
   /**
    * Number format for vertical abels
    */
   int verticalType_ = INTEGER;

   /**
    * desired number of horizontal labels on x axis
    */
   int numberOfHorizontalLabels_ = 4;

   /**
    * desired number of vertical labels on y axis
    */
   int numberOfVerticalLabels_ = 5;

   /**
    * Pixel margins around the whole drawing area.
    */
   final static int LEFT_INDENT = 2;
   final static int TOP_INDENT = 2;

   /** Indent Towards Top Axis Label */
   final static int TITLE_INDENT = 8;

   /** Indent Towards Label */
   final static int HORIZONTAL_AXIS_LABEL_INDENT = 4;
   final static int VERTICAL_AXIS_LABEL_INDENT = 4;

   final static int BOTTOM_INDENT = 2;
   final static int RIGHT_INDENT = 2;

   final static Color AXIS_COLOUR = Color.red;
   final static Color AXIS_LABEL_COLOUR = Color.black;
   final static Color TITLE_COLOUR = Color.black;

   /**
    * Indent of the scales on the axes
    */
   final static int SCALE_LABEL_INDENT = 4;
   final static Font AXIS_LABEL_FONT = new Font("Times", Font.ITALIC, 10);
   final static Font TITLE_FONT = new Font("Times", Font.BOLD, 16);

   /**
    * current Horizontal Axis Indent
    */
   final static int DEFAULT_HORIZONTAL_AXIS_INDENT = 4;
   /**
    * Pixels by which the plotted area is pulled in from each end of the horizontal axis. paint
    * also takes it twice off the height.
    */
   int horizontalAxisIndent_ = DEFAULT_HORIZONTAL_AXIS_INDENT;

   /**
    * current Vertical Axis Indent ( proportional penalty)
    */
   final static int DEFAULT_VERTICAL_AXIS_INDENT = 0;
   int verticalAxisIndent_ = DEFAULT_VERTICAL_AXIS_INDENT;

   String title_ = null;
   String verticalLabel_ = null;
   String horizontalLabel_ = null;

   /**
    * Default Constructor Constructs a new GraphBuffer
    */
   public GraphBuffer()
   {
      this(null, null, null);
   }

   /**
    * Constructs a new GraphBuffer
    */
   public GraphBuffer(String title, String horizontalLabel, String verticalLabel)
   {
      this(title, horizontalLabel, verticalLabel,
            DEFAULT_HORIZONTAL_AXIS_INDENT, DEFAULT_VERTICAL_AXIS_INDENT);
   }

   /**
    * Constructs a new GraphBuffer
    */
   public GraphBuffer(String title, String horizontalLabel,
         String verticalLabel, int horizontalAxisIndent, int verticalAxisIndent)
   {
      title_ = title;
      verticalLabel_ = verticalLabel;
      horizontalLabel_ = horizontalLabel;
      horizontalAxisIndent_ = horizontalAxisIndent;
      verticalAxisIndent_ = verticalAxisIndent;
   }

   public void setTitle(String title)
   {
      title_ = title;
   }

   public void setVerticalAxisLabel(String label)
   {
      verticalLabel_ = label;
   }

   public void setHorizontalAxisLabel(String label)
   {
      horizontalLabel_ = label;
   }

   public void setHorizontalType(int type)
   {
      horizontalType_ = type;
   }

   public void setVerticalType(int type)
   {
      verticalType_ = type;
   }

   public void setNumberOfVerticalLabels(int number)
   {
      numberOfVerticalLabels_ = number;
   }

   public void setNumberOfHorizontalLabels(int number)
   {
      numberOfHorizontalLabels_ = number;
   }

   /**
    * Lowers MinX if value is less then old MinX
    * @param value new value to check with
    */
   public void lowerMinX(double value)
   {
      // Lets callers extend the range without drawing anything, for example to keep 0 on the axis.
      minX_ = Math.min(value, minX_);
   }

   /**
    * Lowers MinY if value is less then old MinY
    * @param value new value to check with
    */
   public void lowerMinY(double value)
   {
      minY_ = Math.min(value, minY_);
   }

   /**
    * Raises MaxX if value is more then old MaxX
    * @param value new value to check with
    */
   public void raiseMaxX(double value)
   {
      maxX_ = Math.max(value, maxX_);
   }

   /**
    * Raises MaxY if value is more then old MaxY
    * @param value new value to check with
    */
   public void raiseMaxY(double value)
   {
      maxY_ = Math.max(value, maxY_);
   }

   /**
    * Resets the graphing buffer of any graphics commands
    */
   public void reset()
   {
      // Only the commands are removed. The min and max values recorded so far stay, so later
      // drawing keeps the old range.
      commands_.removeAllElements();
   }

   /**
    * Plots a point in a graph
    * @param type type of marker
    * @param x x value
    * @param y y value
    * @param radius size of marker
    */
   public void plotPoint(int type, double x, double y, int radius)
   {
      // add new command to command vector
      addCommand(new PlotPoint(type, x, y, radius));
      // update minimum and maximum values
      manageXRange(x);
      // Only the marker's centre is taken into the range, not its radius.
      manageYRange(y);
   }

   /**
    * Draws a line in a graph
    * @param x1 start x
    * @param y1 start y
    * @param x2 end x
    * @param y2 end y
    */
   public void drawLine(double x1, double y1, double x2, double y2)
   {
      // add new command to command vector
      addCommand(new DrawLine(x1, y1, x2, y2));
      // update minimum and maximum values
      manageXRange(x1);
      manageXRange(x2);

      manageYRange(y1);
      manageYRange(y2);
   }

   /**
    * Draws a string in a graph
    * @param s string to write
    * @param x start x
    * @param y start y
    */
   public void drawString(String s, double x, double y, int orientation)
   {
      // add new command to command vector
      addCommand(new DrawText(s, x, y, orientation));
      // update minimum and maximum values
      manageXRange(x);
      manageYRange(y);
   }

   /**
    * Draws a rectangle on a graph
    * @param x leftmost X value
    * @param y topmost Y value
    * @param width rectangle width
    * @param height rectangle height
    */
   public void drawRect(double x, double y, double width, double height)
   {
      // add new command to command vector
      addCommand(new DrawRect(x, y, width, height));
      // update minimum and maximum values
      manageXRange(x);
      // Both edges are recorded. Because min and max are used, a negative width is still covered.
      manageXRange(x + width);
      manageYRange(y);
      manageYRange(y + height);
   }

   /**
    * Draws and fills a rectangle in a graph with current colour
    * @param x starg x
    * @param y start y
    * @param width rectangle width
    * @param height rectangle height
    */
   public void fillRect(double x, double y, double width, double height)
   {
      // add new command to command vector
      addCommand(new FillRect(x, y, width, height));
      // update minimum and maximum values
      manageXRange(x);
      manageXRange(x + width);
      manageYRange(y);
      manageYRange(y + height);
   }

   /**
    * Draws and fills a rectangle in a graph with separate border and fill
    * colours
    * @param border border colour
    * @param inside fill colour
    * @param x start x
    * @param y start y
    * @param width rectangle width
    * @param height rectangle height
    */
   public void fillRect(Color border, Color inside, double x, double y,
         double width, double height)
   {
      // add new command to command vector
      addCommand(new MultiColourFillRect(border, inside, x, y, width, height));
      // update minimum and maximum values
      manageXRange(x);
      manageXRange(x + width);
      manageYRange(y);
      manageYRange(y + height);
   }

   /**
    * Sets the color of the graphics context to the specified color.This color
    * is used for subsequent drawing and filling operations.
    * @param c The color.
    */
   public void setColor(Color c)
   {
      addCommand(new ChangeColour(c));
   }

   /**
    * Sets the color of the graphics context to the specified color.This color
    * is used for subsequent drawing and filling operations.
    * @param red red content of rgb colour
    * @param green green content of rgb color
    * @param blue blue content of rgb color
    */
   public void setColor(int red, int green, int blue)
   {
      // java.awt.Color needs each component in 0 to 255 and throws IllegalArgumentException
      // otherwise.
      addCommand(new ChangeColour(new Color(red, green, blue)));
   }

   /**
    * Sets the color of the graphics context to the specified color.This color
    * is used for subsequent drawing and filling operations.
    * @param red red content of rgb colour
    * @param green green content of rgb colour
    * @param blue blue content of rgb colour
    */
   public void setColor(float red, float green, float blue)
   {
      // Float components must lie in 0.0 to 1.0.
      addCommand(new ChangeColour(new Color(red, green, blue)));
   }

   /**
    * Manages the minimum and maximum x values
    * @param x x value to compare with
    */
   private void manageXRange(double x)
   {
      // Starting from the MAX_VALUE sentinels, the first value recorded becomes both the min and
      // the max.
      minX_ = Math.min(x, minX_);
      maxX_ = Math.max(x, maxX_);
   }

   /**
    * Manages the minimum and maximum y values
    * @param y y value to compare with
    */
   private void manageYRange(double y)
   {
      minY_ = Math.min(y, minY_);
      maxY_ = Math.max(y, maxY_);
   }

   /**
    * Private Method that adds the current command into the Vector of commands
    * @param c command observed
    */
   private void addCommand(Command c)
   {
      // Insertion order is replay order, so colour changes only affect the commands added after
      // them.
      commands_.addElement(c);
   }

   /**
    * Invokes all commands on the specified graphics object that is pased in.
    * MinRange and maxRange sets up the appropriate mapping
    * @param g graphics object that is used to translate from graphics commands
    * @param x x position
    * @param y y position
    * @param width display width
    * @param height display height
    */
   public void paint(Graphics g, int x, int y, int width, int height)
   {
      // The range is copied so that flooring for integer scales does not change the stored range.
      // The plot mapping further down uses this same copied range, so data and labels line up.
      double realMinX = minX_;
      double realMaxX = maxX_;
      double realMinY = minY_;
      double realMaxY = maxY_;

      // determine horizontal scale (orientation HORIZONTAL, 3 significant figures)
      Scale horizontalScale;
      if (horizontalType_ == INTEGER)
      {
         // special case to create range where all labels are integers
         realMinX = Math.floor(realMinX);
         // For example, a range of 2.7 to 9.4 gives integer labels from 2 to 10.
         realMaxX = Math.ceil(realMaxX);
         horizontalScale = new IntegerScale((int) realMinX, (int) realMaxX,
               numberOfHorizontalLabels_, Scale.HORIZONTAL);
      } else
      {
         horizontalScale = new SFScale(realMinX, realMaxX,
               numberOfHorizontalLabels_, Scale.HORIZONTAL,
               3);
      }

      // determine vertical scale (orientation VERTICAL, 3 significant figures)
      Scale verticalScale;
      if (verticalType_ == INTEGER)
      {
         // special case to create range where all labels are integers
         realMinY = Math.floor(realMinY);
         realMaxY = Math.ceil(realMaxY);
         verticalScale = new IntegerScale((int) realMinY, (int) realMaxY,
               numberOfVerticalLabels_, Scale.VERTICAL);
      } else
      {
         verticalScale = new SFScale(realMinY, realMaxY,
               numberOfVerticalLabels_, Scale.VERTICAL,
               3);
      }

      FontMetrics titleFM = g.getFontMetrics(TITLE_FONT);
      FontMetrics axisLabelFM = g.getFontMetrics(AXIS_LABEL_FONT);

      // determine horizontal and vertical axis labels and how much space is
      // needed
      int titleHeight = (title_ == null) ? 0 : titleFM.getHeight()
            + TITLE_INDENT;
      int leftAxisLabelWidth = (verticalLabel_ == null) ? 0 : axisLabelFM
            .stringWidth(verticalLabel_) + VERTICAL_AXIS_LABEL_INDENT;
      int bottomAxisLabelHeight = (horizontalLabel_ == null) ? 0 : axisLabelFM
            .getHeight() + HORIZONTAL_AXIS_LABEL_INDENT;

      // complicated check for labels being cut off
      FontMetrics verticalFM = verticalScale.getStandardFontMetrics(g);
      FontMetrics horizontalFM = horizontalScale.getStandardFontMetrics(g);

      horizontalFM.stringWidth(horizontalScale.getFirstLabel());
      // Half of the last horizontal label's width is reserved on the right, so that label, centred
      // on the axis end, is not cut off.
      int rightLabelIndent = horizontalFM.stringWidth(horizontalScale
            .getLastLabel());
      // Half a line is reserved above the plot so the top vertical label, centred on its tick, is
      // not cut off.
      int verticalLabelIndent = verticalFM.getHeight();

      // do all the boundaries
      // figure out how much room for labels
      int verticalScaleWidth = verticalScale.getMaxLabelWidth(g);
      int horizontalScaleHeight = horizontalScale.getLabelHeight(g);

      // Left margin plus the vertical axis label, the widest vertical scale label and a gap. For
      // example, with no axis label and 30 pixel scale labels: 2 + 0 + 30 + 4 = 36.
      int mainXOffset = LEFT_INDENT + leftAxisLabelWidth
            + verticalScaleWidth + SCALE_LABEL_INDENT;
      int mainYOffset = TOP_INDENT + titleHeight + verticalLabelIndent / 2;
      // Example: width 300, mainXOffset 36, last label 20 pixels wide gives 300 - 36 - 2 - 10 =
      // 252.
      int mainWidth = width - mainXOffset - RIGHT_INDENT - rightLabelIndent / 2;
      int mainHeight = height
            - (mainYOffset + 2 * horizontalAxisIndent_
                  + HORIZONTAL_AXIS_LABEL_INDENT + horizontalScaleHeight
                  + bottomAxisLabelHeight + BOTTOM_INDENT + verticalLabelIndent);

      // the "end" of the scale that lines up with the axes
      int realXOffset = mainXOffset + horizontalAxisIndent_;
      int realYOffset = mainYOffset + verticalAxisIndent_;
      // The scale ends and the data mapping use this inner box. The axes are drawn on the outer
      // one.
      int realWidth = mainWidth - 2 * horizontalAxisIndent_;
      int realHeight = mainHeight - 2 * verticalAxisIndent_;

      // Maps the recorded data range onto the inner pixel box, offset by the x and y of this call.
      RealGraphics rg = new RealGraphics(g, realMinX, realMinY, realMaxX - realMinX, realMaxY
            - realMinY, x + realXOffset, y + realYOffset, realWidth, realHeight);

      // Draw all operations
      Enumeration e = commands_.elements();
      // Data is drawn first, then the labels and axes on top. Because of this order the axes are
      // never covered by data.
      while (e.hasMoreElements())
      {
         ((Command) e.nextElement()).perform(rg);
      }

      // draw vertical scale labels
      verticalScale.displayLabelsVertically(g, x + mainXOffset
            - SCALE_LABEL_INDENT, y + realYOffset, realHeight);
      // Horizontal labels sit just below the horizontal axis line.
      horizontalScale.displayLabelsHorizontally(g, x + realXOffset, y
            + mainYOffset + HORIZONTAL_AXIS_LABEL_INDENT + mainHeight,
            realWidth);

      // draw the axis
      g.setColor(AXIS_COLOUR);
      // vertical axis (penalty)
      int verticalAxisX = x + mainXOffset;
      int horizontalAxisY = y + mainYOffset + mainHeight;
      // The vertical axis runs BOTTOM_INDENT pixels below the horizontal axis. The horizontal axis
      // then starts BOTTOM_INDENT pixels left of the vertical axis and runs 4 +
      // horizontalAxisIndent_ pixels past the main width.
      g
            .drawLine(verticalAxisX, y + mainYOffset, verticalAxisX,
                  horizontalAxisY + BOTTOM_INDENT);

      // draw horizontal axis with (penalty) Indent
      g.drawLine(verticalAxisX - BOTTOM_INDENT, horizontalAxisY, verticalAxisX
            + mainWidth + 4 + horizontalAxisIndent_,
            horizontalAxisY);

      // draw axis labels
      g.setColor(AXIS_LABEL_COLOUR);
      // paint leaves g with the last font and colour it set.
      g.setFont(AXIS_LABEL_FONT);
      if (horizontalLabel_ != null)
      {
         int horizontalAxisLabelY = y + mainYOffset + mainHeight
               + HORIZONTAL_AXIS_LABEL_INDENT + horizontalScaleHeight
               + bottomAxisLabelHeight;

         // Centred under the inner plot width, below the scale labels.
         g.drawString(horizontalLabel_, x + realXOffset
               + (realWidth - axisLabelFM.stringWidth(horizontalLabel_)) / 2,
               horizontalAxisLabelY);
      }

      if (verticalLabel_ != null)
      {
         int verticalAxisLabelX = x + mainXOffset - VERTICAL_AXIS_LABEL_INDENT
               - verticalScaleWidth - leftAxisLabelWidth;
         // Adding the font height before halving puts the baseline half a line below the centre,
         // so the text appears vertically centred.
         g.drawString(verticalLabel_, verticalAxisLabelX, y + realYOffset
               + (realHeight + axisLabelFM.getHeight()) / 2);
      }

      if (title_ != null)
      {
         g.setFont(TITLE_FONT);
         g.setColor(TITLE_COLOUR);
         // Centred across the full width. The baseline works out to y + TOP_INDENT + the title
         // font height.
         g.drawString(title_, x + (width - titleFM.stringWidth(title_)) / 2, y
               + TOP_INDENT + titleHeight - TITLE_INDENT);
      }
   }
}
