package cebl.graphix.deprecated;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class provides space for drawing functions which allow convenient and
 * realistic world coordinates. Since most programmers use real world
 * coordinates in their applications (<i>e.g.</i>, inches, miles, kilojoules,
 * <i>etc.</i>), having drawable space indexed by these coordinates makes
 * plotting easier and more intuitive. In addition, since most scientific
 * applications use a Cartesian coordinate system, this is what this class
 * emulates, translating the Java on-screen graphics coordinates of the
 * {@link java.awt.Graphics} methods to ``real-world'' coordinates.
 */
public class RealGraphics
{
  // Orientations
  public static final int NORTH = 0;

  /**
   * Orientation codes name the side of the anchor point where text is placed. drawString and
   * getScreenBoundingRect read them, and any value they do not list is treated as CENTER. Scale
   * keeps its own private WEST and SOUTH with different values, so the two sets cannot be swapped.
   */
  public static final int NORTH_EAST = 1;

  public static final int EAST = 2;

  public static final int SOUTH_EAST = 3;

  public static final int SOUTH = 4;

  public static final int SOUTH_WEST = 5;

  public static final int WEST = 6;

  public static final int NORTH_WEST = 7;

  public static final int CENTER = 8;

  // Plotting symbols
  public static final int FILLED_CIRCLE = 0;

  public static final int UNFILLED_CIRCLE = 1;

  public static final int FILLED_SQUARE = 2;

  public static final int UNFILLED_SQUARE = 3;

  public static final int CROSS = 4;

  public static final int PLUS = 5;
  
  public static final int TITLE_PAD = 5;

  /**
   * The font to be used for plot titles.
   */
  static final Font TITLE_FONT = new Font("Times", Font.BOLD, 20);

  /**
   * The origin of the plot, with regard to the ``virtual''world coordinates.
   */
  double worldX, worldY;

  /**
   * The width and height of the plot, with regard to the ``virtual''world
   * coordinates.
   */
  double worldWidth, worldHeight;

  /**
   * These represent the size and origin of the drawable screen space
   */
  public int screenWidth, screenHeight;

  /**
   * Origin of the drawable area in Graphics pixels. When a title is given, the constructor moves
   * it below the title band, so it differs from the screenY_ argument.
   */
  public int screenX, screenY;

  private String title_ = null;

  /**
   * The system Graphics object.
   */
  Graphics g_;

  /**
   * Current FontMetrics instance.
   */
  FontMetrics fm_;

  Font font_;

  Font titleFont_;

  FontMetrics titleFM_;

  /**
   * Construct a grahics object displayable on the specified system
   * <CODE>graphics</CODE>object, using a display area whose origin is at
   * (0, 0).
   *
   * @param g
   *          The system graphics instance.
   * @param x
   *          The starting <I>x</I>reading to be displayed.
   * @param y
   *          The starting <I>y</I>reading to be displayed.
   * @param width
   *          The range of <I>x</I>to be displayed.
   * @param height
   *          The range of <I>y</I>to be displayed
   * @param screenWidth_
   *          The width (<I>w</I>) of the display area.
   * @param screenHeight_
   *          The height (<I>h</I>) of the display area.
   */
  public RealGraphics(Graphics g, double x, double y, double width,
      double height, int screenWidth_, int screenHeight_)
  {
    // The area starts at pixel (0, 0). World coordinates still begin at (x, y), so (x, y) maps to
    // the bottom-left pixel.
    this(g, x, y, width, height, 0, 0, screenWidth_, screenHeight_);
  }

  /**
   * Construct a grahics object displayable on the specified system
   * <CODE>graphics</CODE>object.
   *
   * @param g
   *          The system graphics instance.
   * @param x
   *          The starting <I>x</I>reading to be displayed.
   * @param y
   *          The starting <I>y</I>reading to be displayed.
   * @param width
   *          The range of <I>x</I>to be displayed.
   * @param height
   *          The range of <I>y</I>to be displayed
   * @param screenX_
   *          The x coordinate of the display area.
   * @param screenY_
   *          The y coordinate of the display area.
   * @param screenWidth_
   *          The width (<I>w</I>) of the display area.
   * @param screenHeight_
   *          The height (<I>h</I>) of the display area.
   */
  public RealGraphics(Graphics g, double x, double y, double width,
      double height, int screenX_, int screenY_, int screenWidth_,
      int screenHeight_)
  {
    this(g, x, y, width, height, screenX_, screenY_, screenWidth_,
        screenHeight_, null);
  }

  /**
   * Construct a grahics object displayable on the specified system
   * <CODE>graphics</CODE>object. If a title is given, it is drawn at the top
   * of the display area and the drawable area is reduced accordingly.
   *
   * @param g
   *          The system graphics instance.
   * @param x
   *          The starting <I>x</I>reading to be displayed.
   * @param y
   *          The starting <I>y</I>reading to be displayed.
   * @param width
   *          The range of <I>x</I>to be displayed.
   * @param height
   *          The range of <I>y</I>to be displayed
   * @param screenX_
   *          The x coordinate of the display area.
   * @param screenY_
   *          The y coordinate of the display area.
   * @param screenWidth_
   *          The width (<I>w</I>) of the display area.
   * @param screenHeight_
   *          The height (<I>h</I>) of the display area.
   * @param title
   *          The title to display above the object.
   */
  public RealGraphics(Graphics g, double x, double y, double width,
      double height, int screenX_, int screenY_, int screenWidth_,
      int screenHeight_, String title)
  {
    // All world-to-screen mappings divide by worldWidth and worldHeight, so both must be non-zero.
    // Zero gives infinite or NaN results before the int cast.
    g_ = g;
    worldX = x;
    worldY = y;
    worldWidth = width;
    worldHeight = height;

    title_ = title;

    // The caller's font is captured before the title font is applied, so it can be restored once
    // the title is drawn.
    Font currentFont = g_.getFont();

    if (title != null)
    {
      titleFont_ = TITLE_FONT;
      titleFM_ = g_.getFontMetrics(titleFont_);

      // The title band is reserved before the screen fields are stored, so every later mapping
      // excludes it. For example, with a title font height of 24 the area shrinks by 24 + 5 = 29
      // pixels and its top moves down by the same 29.
      screenHeight_ -= titleFM_.getHeight() + TITLE_PAD;
      screenY_ += titleFM_.getHeight() + TITLE_PAD;

      g_.setColor(Color.red);

      g_.setColor(Color.black);
      g_.setFont(titleFont_);

      // Drawn after screenY_ has moved, so the baseline sits TITLE_PAD pixels above the new top,
      // inside the reserved band. It is centred on the full width: screenX_ + (screenWidth_ -
      // textWidth) / 2.
      g_
          .drawString(title_, screenX_
              + (screenWidth_ - titleFM_.stringWidth(title_)) / 2, screenY_
              - TITLE_PAD);
    }

    screenX = screenX_;
    screenY = screenY_;

    screenWidth = screenWidth_;
    screenHeight = screenHeight_;

    font_ = currentFont;

    // If the Graphics had no font, fm_ stays null until setFont is called. getScreenBoundingRect
    // and displayCenter measure with fm_, so they need a font first.
    if (currentFont != null)
    {
      fm_ = g_.getFontMetrics(currentFont);
      g_.setFont(currentFont);
    }

  }

  /**
   * Set the font for the drawable graphics.
   *
   * @param newFont
   *          The new font.
   */
  public void setFont(Font newFont)
  {
    // fm_ is refreshed along with the font so that getScreenBoundingRect measures the same font
    // that drawString uses.
    g_.setFont(newFont);
    font_ = newFont;
    fm_ = g_.getFontMetrics(font_);
  }

  /**
   * Converts a point in real world coordinates to a point that can be displayed
   * graphically with the specified screen point.
   *
   * @param wcX
   *          X world coordinate.
   * @param wcY
   *          Y world coordinate.
   * @return The point in screen coordinates.
   */
  public Point getScreenPointFromWC(double wcX, double wcY)
  {
    double ndcX = wcX / worldWidth;
    double ndcY = wcY / worldHeight;

    return new Point(getScreenX(wcX), getScreenY(wcY));
  }

  /**
   * Draw, and fill, a rectangle using real world coordinates.
   *
   * @param borderColour
   *          The colour to draw the border of the rectangle in.
   * @param insideColour
   *          The colour to fill in the rectangle with.
   * @param x
   *          The new actual <I>x</I>position, in horizontal
   *          <I>worldwidth</I>. (Bottom left corner.)
   * @param y
   *          The new actual <I>y</I>position, in vertical
   *          <I>worldheight</I>.(Bottom left corner.)
   * @param width
   *          The width of the rectangle in <I>horizontal
   * @param height
   *          The height of the rectangle in <I>vertical
   */
  public void fillRect(Color borderColour, Color insideColour, double x,
      double y, double width, double height)
  {
    // Screen coordinates of the upper left corner of the rectangle
    int sX = getRectScreenX(x, width);
    // AWT rectangles grow down from their top-left corner, so the screen y comes from the world
    // top edge (y + height), not from y.
    int sY = getRectScreenY(y, height);

    int sWidth = getScreenWidth(width);
    int sHeight = getScreenHeight(height);

    // The fill is drawn before the border so that the outline stays visible on top of it.
    g_.setColor(insideColour);
    g_.fillRect(sX, sY, sWidth, sHeight);

    g_.setColor(borderColour);
    g_.drawRect(sX, sY, sWidth, sHeight);
  }

  /**
   * Draw ( outline ) a rectangle.
   *
   * @param x
   *          Initial <I>x</I>coordinate for rectangle.
   * @param y
   *          Initial <I>y</I>coordinate for rectangle.
   * @param width
   *          Width of rectangle.
   * @param height
   *          Height of rectangle.
   */
  public void drawRect(double x, double y, double width, double height)
  {
    // Screen coordinates of the upper left corner of the rectangle
    int sX = getRectScreenX(x, width);
    int sY = getRectScreenY(y, height);

    g_.drawRect(sX, sY, getScreenWidth(width), getScreenHeight(height));
  }

  /**
   * Draw the outline of an oval.
   *
   * @param x
   *          Initial <I>x</I> coordinate for oval.
   * @param y
   *          Initial <I>y</I> coordinate for oval.
   * @param width
   *          Width of oval.
   * @param height
   *          Height of oval.
   */
  public void drawOval(double x, double y, double width, double height)
  {
    // Screen coordinates of the upper left corner of the bounding rectangle
    int sX = getRectScreenX(x, width);
    int sY = getRectScreenY(y, height);

    g_.drawOval(sX, sY, getScreenWidth(width), getScreenHeight(height));
  }

  /**
   * Draw the outline of an oval, provided a centre point and the radius.
   *
   * @param x
   *          <I>x</I> coordinate of centre of circle.
   * @param y
   *          <I>y</I> coordinate of centre of circle.
   * @param radius
   *          Radius of circle.
   */
  public void drawCircle(double x, double y, double radius)
  {
    int sX = getScreenX(x);
    int sY = getScreenY(y);

    // The radius is scaled separately along each axis. When the x and y scales differ, the result
    // is an ellipse rather than a circle.
    int sWidth = getScreenWidth(radius);
    int sHeight = getScreenHeight(radius);

    g_.drawOval(sX - sWidth, sY - sHeight, 2 * sWidth, 2 * sHeight);
  }

  /**
   * Draw (fill) a rectangle using real world coordinates.
   *
   * @param x
   *          The new actual <I>x</I>position, in horizontal
   *          <I>worldwidth</I>. (Bottom left corner.)
   * @param y
   *          The new actual <I>y</I>position, in vertical
   *          <I>worldheight</I>.(Bottom left corner.)
   * @param width
   *          The width of the rectangle in <I>horizontal
   * @param height
   *          The height of the rectangle in <I>vertical
   */
  public void fillRect(double x, double y, double width, double height)
  {
    // Screen coordinates of the upper left corner of the rectangle
    int sX = getRectScreenX(x, width);
    int sY = getRectScreenY(y, height);

    g_.fillRect(sX, sY, getScreenWidth(width), getScreenHeight(height));
  }

  /**
   * Draw a line from ( <I>x1</I>, <I>y1</I> ) to ( <I>x2</I>, <I>y2</I> )
   * using real world coordinates.
   *
   * @param x1
   *          First x coord, in horizontal <I>worldwidth</I>.
   * @param y1
   *          First y coord, in vertical <I>worldheight</I>.
   * @param x2
   *          Second x coord, in horizontal <I>worldwidth</I>.
   * @param y2
   *          Second y coord, in vertical <I>worldheight</I>.
   */
  public void drawLine(double x1, double y1, double x2, double y2)
  {
    int sX1 = getScreenX(x1);
    int sY1 = getScreenY(y1);

    int sX2 = getScreenX(x2);
    int sY2 = getScreenY(y2);
    g_.drawLine(sX1, sY1, sX2, sY2);
  }

  /**
   * Draw a vertical line, using real world coordinates.
   *
   * @param y1
   *          Starting <I>y</I>coordinate.
   * @param y2
   *          Ending <I>y</I>coordinate.
   * @param fixed
   *          The fixed <I>x</I>value to anchor the line with.
   * @param topIncrease
   *          The amount to increase the top of the line on the screen, for
   *          visual effect.
   * @param bottomIncrease
   *          The amount to increase the bottom of the line on the screen, for
   *          visual effect.
   */
  public void drawVerticalLine(double y1, double y2, double fixed,
      int topIncrease, int bottomIncrease)
  {
    int sFixed = getScreenX(fixed);

    int sY1 = getScreenY(y1);
    int sY2 = getScreenY(y2);

    // Screen y grows downward, so sY2 is the upper end only when y2 > y1. topIncrease extends that
    // end up and bottomIncrease extends sY1 down, in pixels.
    g_.drawLine(sFixed, sY2 - topIncrease, sFixed, sY1 + bottomIncrease);
  }

  /**
   * Draw a horizontal line, using real world coordinates.
   *
   * @param x1
   *          Starting <I>x</I> coordinate.
   * @param x2
   *          Ending <I>x</I> coordinate.
   * @param fixed
   *          The fixed <I>y</I> value to anchor the line with.
   * @param leftIncrease
   *          The amount to increase the left side of the line on the screen,
   *          for visual effect.
   * @param rightIncrease
   *          The amount to increase the right side of the line on the screen,
   *          for visual effect.
   */
  public void drawHorizontalLine(double x1, double x2, double fixed,
      int leftIncrease, int rightIncrease)
  {
    // This is the same mapping as getScreenX. x1 is taken as the left end, so leftIncrease moves
    // it further left and rightIncrease moves sX2 further right.
    int sX1 = screenX + (int) (screenWidth * (x1 - worldX) / worldWidth);
    int sX2 = screenX + (int) (screenWidth * (x2 - worldX) / worldWidth);
    int sFixed = screenY
        + (int) (screenHeight * (1 - (fixed - worldY) / worldHeight));

    // The increases are pixel counts added after the world-to-screen mapping, so they do not
    // change with the zoom.
    g_.drawLine(sX1 - leftIncrease, sFixed, sX2 + rightIncrease, sFixed);
  }

  /**
   * Draw a string on the screen, using real world coordinates.
   *
   * @param s
   *          String text.
   * @param x
   *          Inital x point, in horizontal <I>worldwidth</I>.
   * @param y
   *          Inital y point, in vertical <I>worldheight</I>.
   */
  public void drawString(String s, double x, double y)
  {
    // NORTH_EAST puts the text baseline's left end on the point, so the text rises up and to the
    // right of it.
    drawString(s, x, y, NORTH_EAST);
  }

  /**
   * Set the colour of the graphics.
   *
   * @param c
   *          The colour to set the graphics colour to.
   */
  public void setColor(Color c)
  {
    g_.setColor(c);
  }

  /**
   * Draw a string on the screen in an orientation using real world coordinates.
   *
   * @param s
   *          The string to draw.
   * @param x
   *          Inital x point, in horizontal <I>worldwidth</I>.
   * @param y
   *          Inital y point, in vertical <I>worldheight</I>.
   * @param orientation
   *          The orientation to draw the string. One of NORTH, NORTH_EAST, EAST,
   *          SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST, CENTER.
   */
  public void drawString(String s, double x, double y, int orientation)
  {
    // The anchor point is converted once. Each orientation case then shifts it by the measured
    // text width or by the font height.
    int sX = getScreenX(x);
    int sY = getScreenY(y);

    // The NORTH_EAST case needs no offset, so it skips measuring the text.
    if (orientation == NORTH_EAST)
    {
      g_.drawString(s, sX, sY);
    }
    else
    {
      // This measures the font currently set on the Graphics, which can differ from fm_ if the
      // font was changed through g_ directly.
      FontMetrics fm = g_.getFontMetrics(g_.getFont());

      int stringWidth = fm.stringWidth(s);
      int stringHeight = fm.getHeight();

      switch (orientation)
      {

      case NORTH:
        g_.drawString(s, sX - stringWidth / 2, sY);
        break;

      case EAST:
        g_.drawString(s, sX, sY + stringHeight / 2);
        break;

      case SOUTH_EAST:
        g_.drawString(s, sX, sY + stringHeight);
        break;

      case SOUTH:
        g_.drawString(s, sX - stringWidth / 2, sY + stringHeight);
        break;

      case SOUTH_WEST:
        g_.drawString(s, sX - stringWidth, sY + stringHeight);
        break;

      case WEST:
        g_.drawString(s, sX - stringWidth, sY + stringHeight / 2);
        break;

      case NORTH_WEST:
        g_.drawString(s, sX - stringWidth, sY);
        break;

      // Covers CENTER and any unrecognised orientation: the text is centred horizontally and its
      // baseline sits half a line below the point.
      default:
        g_.drawString(s, sX - stringWidth / 2, sY + stringHeight / 2);
        break;
      }
    }
  }

  /**
   * Converts a real world number to an on screen number for the x coordinate.
   *
   * @param realX
   *          The real world axis to convert.
   * @return X in X direction on the screen.
   */
  public int getScreenX(double realX)
  {
    // For example, with worldX 0, worldWidth 10, screenX 20 and screenWidth 200, realX 2.5 maps to
    // 20 + 50 = 70. The int cast truncates toward zero, and values outside the world range map
    // outside the area without clipping.
    return screenX + (int) (screenWidth * (realX - worldX) / worldWidth);
  }

  /**
   * Converts a real world number to an on screen number for the x coordinate of
   * a rectangle.
   *
   * @param realX
   *          The real world axis to convert.
   * @param width
   *          The width of the rectangle.
   * @return The x coordinate to plot the rectangle at.
   */
  public int getRectScreenX(double realX, double width)
  {

    return screenX + (int) (screenWidth * (realX - worldX) / worldWidth);
  }

  /**
   * Converts a real world number to an on screen number for the width of a
   * rectangle.
   *
   * @param realWidth
   *          The width of the rectangle.
   * @return The width of the rectangle on the screen.
   */
  public int getScreenWidth(double realWidth)
  {
    // This scales the size only, with no origin offset. The size stays in pixels relative to the
    // current screenWidth.
    return (int) (screenWidth * realWidth / worldWidth);
  }

  /**
   * Converts a real world number to an on screen number for the y coordinate.
   *
   * @param realY
   *          The real world axis to convert.
   * @return The y coordinate to plot the point.
   */
  public int getScreenY(double realY)
  {
    // The y axis is flipped: worldY maps to the bottom edge and worldY + worldHeight to screenY.
    // For example, with worldY 0, worldHeight 100, screenY 10 and screenHeight 300, realY 25 maps
    // to 10 + 300 - 75 = 235.
    return screenY + screenHeight
        - (int) (screenHeight * (realY - worldY) / worldHeight);
  }

  /**
   * Converts a real world number to an on screen number for the y coordinate of
   * a rectangle.
   *
   * @param realY
   *          The real world axis to convert.
   * @param height
   *          The height of the rectangle.
   * @return The y coordinate of the rectangle.
   */
  public int getRectScreenY(double realY, double height)
  {
    // With the numbers above, a rectangle at y 0 with height 50 gets a top of 10 + 300 - 150 =
    // 160. Its 150-pixel height then reaches down to the bottom edge at 310.
    return screenY + screenHeight - (int) (screenHeight
        * (realY + height - worldY) / worldHeight);
  }

  /**
   * Converts a real world number to an on screen number for the height of a
   * rectangle.
   *
   * @param realHeight
   *          The height of the rectangle.
   * @return The height of the rectangle.
   */
  public int getScreenHeight(double realHeight)
  {
    // Like getScreenWidth, this is a pure scale factor with no flip. A height stays positive even
    // though the y axis is inverted.
    return (int) (screenHeight * realHeight / worldHeight);
  }

  /**
   * Convert a real coordinate into a screen bounding rectangle for it.
   *
   * @param s
   *          The string to draw.
   * @param x1
   *          The x part of the real coordinate.
   * @param y1
   *          The y part of the real coordinate.
   * @param orientation
   *          One of NORTH_EAST, NORTH, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST,
   *          WEST, NORTH_WEST for center relative to point.
   * @param increase
   *          Amount to enlarge the bounding rectangle by.
   * @return The bounding screen area that the string would occupy.
   */
  public Rectangle getScreenBoundingRect(String s, double x1, double y1,
      int orientation, int increase)
  {
    // Translate point
    int sX1 = getScreenX(x1);
    int sY1 = getScreenY(y1);

    // This measures with fm_, the font last passed to setFont or present at construction, not
    // necessarily the one drawString will use.
    int stringWidth = fm_.stringWidth(s);
    int stringHeight = fm_.getHeight();

    // These offsets mirror the ones in drawString(String, double, double, int), so the two
    // switches must change together.
    switch (orientation)
    {

    case NORTH_EAST:
      break;
    case NORTH:
      sX1 -= stringWidth / 2;
      break;
    case EAST:
      sY1 += stringHeight / 2;
      break;
    case SOUTH_EAST:
      sY1 += stringHeight;
      break;
    case SOUTH:
      sX1 -= stringWidth / 2;
      sY1 += stringHeight;
      break;
    case SOUTH_WEST:
      sX1 -= stringWidth;
      sY1 += stringHeight;
      break;
    case WEST:
      sX1 -= stringWidth;
      sY1 += stringHeight / 2;
      break;
    case NORTH_WEST:
      sX1 -= stringWidth;
      break;
    default:
      sX1 -= stringWidth / 2;
      sY1 += stringHeight / 2;
      break;
    }

    // increase pads every side, so the rectangle grows by 2 * increase in each dimension. Scale
    // uses this padding to keep labels apart.
    return new Rectangle(sX1 - increase, sY1 - increase, stringWidth + 2
        * increase, stringHeight + 2 * increase);
  }

  /**
   * Plots a point in the real coordinate system in the graphic contect.
   *
   * @param type
   *          One of : FILLED_CIRCLE, UNFILLED_CIRCLE,
   *          FILLED_SQUARE, UNFILLED_SQUARE, CROSS, PLUS
   * @param x
   *          Starting <I>x</I>coordinate.
   * @param y
   *          Starting <I>y</I>coordinate.
   * @param radius
   *          Radius of the plotted point.
   */
  public void plotPoint(int type, double x, double y, int radius)
  {
    // Local names shadow the screenX and screenY fields inside this method. radius is in pixels,
    // not world units.
    int screenX = getScreenX(x);
    int screenY = getScreenY(y);

    // Each shape fills or outlines a 2 * radius square centred on the point. An unknown type draws
    // nothing.
    switch (type)
    {

    case FILLED_CIRCLE:
      g_.fillOval(screenX - radius, screenY - radius, 2 * radius, 2 * radius);
      break;

    case UNFILLED_CIRCLE:
      g_.drawOval(screenX - radius, screenY - radius, 2 * radius, 2 * radius);
      break;

    case FILLED_SQUARE:
      g_.fillRect(screenX - radius, screenY - radius, 2 * radius, 2 * radius);
      break;

    case UNFILLED_SQUARE:
      g_.drawRect(screenX - radius, screenY - radius, 2 * radius, 2 * radius);
      break;

    // The two diagonals of the square make an X; PLUS uses its two midlines instead.
    case CROSS:
      g_.drawLine(screenX - radius, screenY - radius, screenX + radius, screenY
          + radius);
      g_.drawLine(screenX - radius, screenY + radius, screenX + radius, screenY
          - radius);

      break;

    case PLUS:
      g_.drawLine(screenX, screenY - radius, screenX, screenY + radius);
      g_.drawLine(screenX - radius, screenY, screenX + radius, screenY);
      break;
    }
  }

  /**
   * Get the real world x-coordinate represented by the current screen x-coord.
   *
   * @param onScreenX
   *          The on screen x-coordinate.
   * @return The corresponding real world coordinate.
   */
  public double getRealX(int onScreenX)
  {
    // Start at origin
    // Multiply by ratio of (screen width / world width)
    // Return last converted to real world coordinates
    return worldWidth * (onScreenX - screenX) / (double) screenWidth + worldX;
  }

  /**
   * Get the real world y-coordinate represented by the current screen y-coord.
   *
   * @param onScreenY
   *          The on screen y-coordinate.
   * @return The corresponding real world y coordinate.
   */

  public double getRealY(int onScreenY)
  {
    // Because we are going from screen to world coordinates
    // We need to invert the representation
    return worldHeight - worldHeight * (onScreenY - screenY)
        / (double) screenHeight + worldY;
  }

  /**
   * Print the specified text in the center of the graphics area.
   *
   * @param text
   *          The text to display.
   */
  public void displayCenter(String text)
  {
    // Centring uses fm_ and the current area, so it reflects any later setScreenSize call but not
    // a font set directly on g_.
    g_.drawString(text, (screenWidth - fm_.stringWidth(text)) / 2 + screenX,
        (screenHeight - fm_.getHeight()) / 2 + screenY);
  }

  /**
   * Set the screen size that this object can be viewed on. (Possibly the size
   * of a JFrame, JApplet, etc.)
   *
   * @param d
   *          The new screen size.
   */
  public void setScreenSize(Dimension d)
  {
    setScreenSize(d.width, d.height);
  }

  /**
   * Set the screen size that this object can be viewed on. (Possibly the size
   * of a JFrame, JApplet, etc.)
   *
   * @param width
   *          The new screen width.
   * @param height
   *          The new screen height.
   */
  public void setScreenSize(int width, int height)
  {
    // Only the size changes; screenX and screenY keep their values. The title band is not reserved
    // again for the new height.
    screenWidth = width;
    screenHeight = height;
  }

  /**
   * Set the screen to be square, instead of rectangular.
   *
   * @param d
   *          The dimension of the object being viewed on.
   */
  public void setSquareScreenSize(Dimension d)
  {
    setSquareScreenSize(d.width, d.height);
  }

  /**
   * Set the screen to be square, instead of rectangular.
   *
   * @param width
   *          The screen width.
   * @param height
   *          The screen height.
   */
  public void setSquareScreenSize(int width, int height)
  {
    // The smaller side wins, and the square stays anchored at the current origin. For example, 640
    // x 480 becomes 480 x 480.
    int size = Math.min(width, height);

    screenWidth = size;
    screenHeight = size;
  }

  /**
   * Returns a string representation for the object.
   *
   * @return A <code>String</code> representation for the object.
   */
  public String toString()
  {
    return "Real Graphics:" + super.toString() + ":[" + screenWidth + ", "
        + screenHeight + "]";
  }

  public double getLeft()
  {
    return (worldX);
  }

  public double getRight()
  {
    return (worldX + worldWidth);
  }

  /**
   * World y grows upward, so the top is the larger y value.
   */
  public double getTop()
  {
    return (worldY + worldHeight);
  }

  public double getBottom()
  {
    return (worldY);
  }

}
