/*
 * Maps polar world coordinates onto a circle on a CoolGraphics page and draws lines, arcs, text
 * and symbols there. A world angle of worldAngle is one full turn. The world radius is inverted,
 * so radius 0 lands on the rim and radius worldRadius at the centre. Each drawing method turns its
 * polar inputs into page coordinates with getScreenX and getScreenY, then passes them to the
 * wrapped graphics.
 */
package cebl.graphix;

import java.awt.Color;

public class CircularGraphics {
  static final double TWO_PI = 2*Math.PI;
  CoolGraphics g_;
  double
    pageCentreX_,
    pageCentreY_,
    pageRadius_,
    worldAngle_,
    worldRadius_;

  /**
   * The circle's size and centre are fixed here from the page bounds. For a 200 by 100 page with
   * minimum (0, 0), the radius is 50 and the centre is (50, 50).
   */
  public CircularGraphics(CoolGraphics g, double worldAngle, double worldRadius) {
    super();
    g_ = g;
    worldAngle_ = worldAngle;
    worldRadius_ = worldRadius;
    System.out.println("Circle Width:"+g.getPageWidth());
    System.out.println("Circle Height:"+g.getPageHeight());
    pageRadius_ = Math.min(g.getPageWidth(), g.getPageHeight())/2;
    pageCentreX_ = g.getPageMinimumX()+pageRadius_;
    pageCentreY_ = g.getPageMinimumY()+pageRadius_;
  }

  public void drawLine( double angle1, double radius1, double angle2, double radius2 ) {
    g_.drawLine(
      getScreenX(angle1, radius1),
      getScreenY(angle1, radius1),
      getScreenX(angle2, radius2),
      getScreenY(angle2, radius2));
  }

  /**Draw radially outwards.*/
  public void drawLine(double angle, double radiusStart, double radiusEnd) {
    g_.drawLine(
      getScreenX(angle, radiusStart),
      getScreenY(angle, radiusStart),
      getScreenX(angle, radiusEnd),
      getScreenY(angle, radiusEnd));
  }

  /**
   * Snaps the angle to a whole degree of the world range: it is scaled to 360, truncated towards
   * zero and scaled back. With worldAngle 24, angle 5.1 gives 76.5, truncated to 76, and 76*24/360
   * is about 5.067.
   */
  public void drawLineDegreeAlign(double angle, double radiusStart, double radiusEnd) {
    angle = (int)((angle*360)/worldAngle_)*worldAngle_/360;
    g_.drawLine(
      getScreenX(angle, radiusStart),
      getScreenY(angle, radiusStart),
      getScreenX(angle, radiusEnd),
      getScreenY(angle, radiusEnd));
  }

  /**
   * Inverts the radius so that world radius 0 is the rim and worldRadius is the centre. With
   * worldRadius 10, radius 3 gives 7.
   */
  private final double convertRadius(double radius) {
    return worldRadius_-radius;
  }

  /**
   * Scales a world angle so that worldAngle_ maps to 2π; with worldAngle 360 this is degrees to
   * radians.
   */
  private final double worldAngleToRadians(double angle) {
    return (angle*2*Math.PI/worldAngle_);
  }

  /**
   * The arc's bounding square is centred on the circle, and its start and extent are passed on in
   * radians. An arc whose page radius is below one unit is skipped, which includes any radius at
   * or beyond worldRadius.
   */
  public void drawArc(double angleStart, double angleEnd, double radius) {
    angleStart = worldAngleToRadians(angleStart);
    angleEnd = worldAngleToRadians(angleEnd);
    double actualRadius = pageRadius_*convertRadius(radius)/worldRadius_;

    if (actualRadius < 1)
      return;

    g_.drawArc(
          pageCentreX_-actualRadius,
          pageCentreY_-actualRadius,
          actualRadius*2,
          actualRadius*2,
          angleStart,
          angleEnd-angleStart);
  }

  public void setColor(Color c) {
    g_.setColor(c);
  }

  public void drawString(String s, double angle, double radius) {
    double
      sX = getScreenX(angle, radius),
      sY = getScreenY(angle, radius);
    g_.drawString(s, sX, sY);
  }

  /**
   * outdentRatio is a fraction of the page radius, so 0.1 on a page radius of 50 moves the text 5
   * units along the angle's direction.
   */
  public void drawStringRatio(String s, double angle, double radius, double outdentRatio) {
    drawString(s, angle, radius, pageRadius_*outdentRatio);
  }

  public void drawString(String s, double angle, double radius, double outdent) {
    double
      sX = getScreenX(angle, radius, outdent),
      sY = getScreenY(angle, radius, outdent);
    g_.drawString(s, sX, sY, CoolGraphics.CENTER);
  }

  /**
   * The centre plus the mapped radius times the cosine. With page radius 50, worldRadius 10,
   * worldAngle 360, angle 0 and radius 0, X is the centre plus 50.
   */
  public double getScreenX(double angle, double radius) {
    return pageCentreX_+convertRadius(radius)*pageRadius_*Math.cos(worldAngleToRadians(angle))/worldRadius_;
  }

  public double getScreenX(double angle, double radius, double outdent) {
    double trigBit = Math.cos(worldAngleToRadians(angle));
    return pageCentreX_+
    (outdent*trigBit+
     convertRadius(radius)*pageRadius_*trigBit/worldRadius_);
  }

  public double getScreenDeltaX(double angle, double radius) {
    return convertRadius(radius)*pageRadius_*Math.cos(worldAngleToRadians(angle))/worldRadius_;
  }

  public double getScreenY(double angle, double radius) {
    double offset = convertRadius(radius)*pageRadius_*Math.sin(worldAngleToRadians(angle))/worldRadius_;
    return pageCentreY_+offset;
  }

  public double getScreenY(double angle, double radius, double outdent) {
    double
      trigBit = Math.sin(worldAngleToRadians(angle)),
      offset = outdent*trigBit+
                     convertRadius(radius)*pageRadius_*trigBit/worldRadius_;
    return pageCentreY_+offset;
  }

  public double getScreenDeltaY(double angle, double radius) {
    return convertRadius(radius)*pageRadius_*Math.sin(worldAngleToRadians(angle))/worldRadius_;
  }

  public void drawPoint2(double angle, double radius, int size) {
    double
      x = getScreenX(angle, radius),
      y = getScreenY(angle, radius);
    g_.drawOval(x-size, y-size, 2*size, 2*size);
  }

  /**
   * Outdent and width are given as fractions of the page radius, so 0.05 on a page radius of 50 is
   * 2.5 units.
   */
  public void drawSymbolRatio(double angle, double radius, double outdentPercent, double widthPercent, int symbol) {
    drawSymbol(angle, radius, outdentPercent*pageRadius_, widthPercent*pageRadius_, symbol);
  }

  public void drawSymbol(double angle, double radius, double outdent, double width, int symbol) {
    double
      halfWidth = width/2,
      x = getScreenX(angle, radius, outdent),
      y = getScreenY(angle, radius, outdent);
    g_.plotPoint(symbol, x, y, width);
  }
}
