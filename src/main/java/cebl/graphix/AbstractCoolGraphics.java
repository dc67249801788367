/*
 * Gives CoolGraphics implementations shared behaviour built on abstract drawing primitives that a
 * subclass supplies: the page centre from the page bounds, font type tracking, point symbols and a
 * background fill. Setting a font type stores it, caches the metrics for it, and then tells the
 * subclass through setFontImpl, so getFontMetrics returns whatever was cached at the last
 * setFontType call. Symbols are drawn with the rectangle, oval and line primitives. Triangles use
 * the path calls newPath, moveTo and drawTo, followed by fill or draw.
 */
package cebl.graphix;

import java.awt.Color;

public abstract class AbstractCoolGraphics implements CoolGraphics {
  private int fontType_;
  private CoolFontMetrics currentFontMetrics_;

  /**
   * Font metrics stay null until setFontType is first called, even though the type starts at
   * NORMAL.
   */
  public AbstractCoolGraphics() {
    super();
    fontType_ = NORMAL;
  }

  /**
   * Half the page width, offset by the page's minimum X. For example, minimum X 10 and width 100
   * give 60.
   */
  public double getPageCenterX() {
    return getPageWidth()/2+getPageMinimumX();
  }

  /**
   * Same as the X centre, on the vertical axis.
   */
  public double getPageCenterY() {
    return getPageHeight()/2+getPageMinimumY();
  }

  public void setFontType(int fontType) {
    fontType_ = fontType;
    // The type and the metrics are stored before setFontImpl is called, so the subclass can
    // already read the new type from getFontType.
    currentFontMetrics_ = getFontMetrics(fontType);
    setFontImpl( fontType );
  }

  protected abstract void setFontImpl(int fontType);

  public int getFontType() {
    return fontType_;
  }

  public CoolFontMetrics getFontMetrics() {
    return currentFontMetrics_;
  }

  /**
   * Uses alignment NORTH.
   */
  public void drawString(String s, double x, double y) {
    drawString(s, x, y, NORTH);
  }

  public abstract void plotPoint(int pt, double x, double y);

  public abstract void drawString(String s, double x, double y, int alignment);

  public void pushPoint(double x, double y) {
    push(new RealPoint(x,y));
  }

  /**Plots a point symbol of the given type centred on (x, y).*/
  public void plotPoint(int type, double x, double y, double radius) {
    // The symbol types of CoolGraphics are drawn and any other type draws nothing. For circles and
    // squares, radius is half the side, so radius 3 gives a symbol 6 units wide.
    switch (type) {
      case FILLED_CIRCLE:  fillOval(x-radius, y-radius, radius*2, radius*2); break;
      case UNFILLED_CIRCLE:  drawOval(x-radius, y-radius, radius*2, radius*2); break;
      case FILLED_SQUARE:  fillRect(x-radius, y-radius, radius*2, radius*2);   break;
      case UNFILLED_SQUARE:  drawRect(x-radius, y-radius, radius*2, radius*2);   break;
      case CROSS: // diagonal cross
        drawLine( x-radius, y-radius, x+radius, y+radius );
        drawLine( x-radius, y+radius, x+radius, y-radius );
      break;
      case PLUS: // horizontal and vertical cross
        drawLine( x, y-radius, x, y+radius );
        drawLine( x-radius, y, x+radius, y );
      break;
      case FILLED_TRIANGLE:
        triangle( x, y, radius );
        fill();
      break;
      case UNFILLED_TRIANGLE:
        triangle( x, y, radius );
        draw();
      break;
      // The dashes are only radius long, half the size of the other symbols.
      case HORIZONAL_DASH:  drawLine( x-radius/2, y, x+radius/2, y ); break;
      case VERTICAL_DASH:  drawLine( x, y-radius/2, x, y+radius/2 ); break;
    }
  }

  /**
   * Builds a closed path with its apex at (x, y+radius) and base corners at (x+radius, y-radius)
   * and (x-radius, y-radius), ending back at the apex; callers then fill or stroke it. With radius
   * 2 at (0, 0) the points are (0, 2), (2, -2) and (-2, -2).
   */
  private final void triangle( double x, double y, double radius ) {
    newPath();
    moveTo( x, y+radius );
    drawTo( x+radius, y-radius );
    drawTo( x-radius, y-radius );
    drawTo( x, y+radius );
  }

  /**
   * The colour is set through setColor before the whole page rectangle is filled, and no earlier
   * colour is restored afterwards.
   */
  public void setBackground(Color c) {
    setColor(c);
    fillRect(getPageMinimumX(), getPageMinimumY(), getPageWidth(), getPageHeight());
  }

  /**
   * Converts radians to degrees, so Math.PI gives 180.
   */
  public static final double convertToDegrees(double angle) {
    return ((180*angle)/Math.PI);
  }

  public abstract CoolFontMetrics getDownwardFontMetrics(int alignment);

  public abstract CoolFontMetrics getFontMetrics(int alignment);

  public abstract void fillPolygon( RealPolygon poly );

  public abstract void drawPolygon( RealPolygon poly );

  public abstract void drawArc(double x, double y,
            double width, double height,
            double startAngle, double arcAngle);

  public abstract void fillOval(double x, double y, double width, double height);

  public abstract void drawOval(double x, double y, double width, double height);

  public abstract void newPath();

  public abstract void pushCurrentPoint();

  public abstract void fill();

  public abstract void draw();

  public abstract void moveTo(double x, double y);

  public abstract void drawTo(double x, double y);

  public abstract void moveTo();

  public abstract void drawTo();

  public abstract void push( RealPoint pt );

  public abstract void popCurrentPoint();

  public abstract void setCurrentPoint(double x, double y);

  public abstract void setColor( Color color );

  public abstract void fillRect(double x, double y, double width, double height);

  public abstract void drawRect(double x, double y, double width, double height);

  public abstract void drawLine(double x1, double y1, double x2, double y2);

  public abstract double getPageMinimumY();

  public abstract double getPageMinimumX();

  public abstract double getPageHeight();

  public abstract double getPageWidth();
}
