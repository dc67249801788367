package cebl.graphix;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * class provides the ability to cache drawing actions so they may be performed
 * later. <br>
 * <br>
 * this class is still under alpha. not everything works correctly. <br>
 * <br>
 * still needs- <br>
 * 1-font styles.. <br>
 * 2-goto <br>
 * 3-push / pop.. <br>
 * <br>
 * also, there may be a few bugs with rectangles and drawing styles.
 */
public class GraphicsBuffer extends AbstractCoolGraphics implements Serializable
{
	private static final double DEFAULT_MINIMUM_X = Double.POSITIVE_INFINITY, DEFAULT_MINIMUM_Y = Double.POSITIVE_INFINITY;

	private static final double DEFAULT_WIDTH = 0, DEFAULT_HEIGHT = 0;

	/**
	 * commands constructed
	 */
	Vector commands_ = new Vector();

	/**
	 * x bound for the constructed graphics
	 */
	double pageMinimumX_ = Double.POSITIVE_INFINITY;

	/**
	 * y bound for the constructed graphics
	 */
	double pageMinimumY_ = Double.POSITIVE_INFINITY;

	/**
	 * x bound for the constructed graphics
	 */
	double pageMaximumX_ = Double.NEGATIVE_INFINITY;

	/**
	 * y bound for the constructed graphics
	 */
	double pageMaximumY_ = Double.NEGATIVE_INFINITY;

	/**
	 * constructor
	 * 
	 * @param minimumX
	 *            offset value for the graphics. particularly useful for fixed
	 *            color values... explicitly set the bounds to avoid having to
	 *            draw some sort of frame and guarantee identical size.
	 * @param minimumY
	 *            offset value for the graphics. particularly useful for fixed
	 *            color values... explicitly set the bounds to avoid having to
	 *            draw some sort of frame and guarantee identical size.
	 * @param width
	 *            width of the graphics. particularly useful for fixed
	 *            color values... explicitly set the bounds to avoid having to
	 *            draw some sort of frame and guarantee identical size.
	 * @param height
	 *            height of the graphics. particularly useful for fixed
	 *            color values... explicitly set the bounds to avoid having to
	 *            draw some sort of frame and guarantee identical size.
	 */
	public GraphicsBuffer(double minimumX, double minimumY, double width, double height)
	{
		// These explicit bounds act as a floor on the page size. Later drawing can only extend
		// them, never pull them in.
		pageMinimumX_ = minimumX;
		pageMinimumY_ = minimumY;
		pageMaximumX_ = minimumX + width;
		pageMaximumY_ = minimumY + height;
	}

	/**
	 * constructor
	 */
	public GraphicsBuffer()
	{
	}

	/**
	 * @return width of the current graphics
	 */
	public double getPageWidth()
	{
		// With nothing drawn and no bounds set, this is negative infinity minus positive infinity,
		// which is negative infinity.
		return pageMaximumX_ - pageMinimumX_;
	}

	/**
	 * @return height of the current graphics
	 */
	public double getPageHeight()
	{
		return pageMaximumY_ - pageMinimumY_;
	}

	/**
	 * @return x offset for the bounding box
	 */
	public double getPageMinimumX()
	{
		return pageMinimumX_;
	}

	/**
	 * @return y offset for the bounding box
	 */
	public double getPageMinimumY()
	{
		return pageMinimumY_;
	}

	/**
	 * @return x value of the center
	 */
	public double getPageCenterX()
	{
		// On an empty buffer the infinities cancel to NaN, so callers get no usable centre until
		// something widens the bounds.
		return (pageMaximumX_ + pageMinimumX_) / 2;
	}

	/**
	 * @return y value of the center
	 */
	public double getPageCenterY()
	{
		return (pageMaximumY_ + pageMinimumY_) / 2;
	}

	/**
	 * possibly lowers the min x value (thereby changing the x offset)
	 * 
	 * @param value
	 *            possible new minimum value
	 */
	private void lowerMinX(double value)
	{
		// Bounds only ever widen. lowerMinX and the three helpers below never shrink the page, so
		// a bound set once stays until the buffer is discarded.
		pageMinimumX_ = Math.min(value, pageMinimumX_);
	}

	/**
	 * possibly lowers the min y value (thereby changing the y offset)
	 * 
	 * @param value
	 *            possible new minimum value
	 */
	private void lowerMinY(double value)
	{
		pageMinimumY_ = Math.min(value, pageMinimumY_);
	}

	/**
	 * possibly raises the max x value (thereby increasing the width)
	 * 
	 * @param value
	 *            possible new maximum value
	 */
	private void raiseMaxX(double value)
	{
		pageMaximumX_ = Math.max(value, pageMaximumX_);
	}

	/**
	 * possibly raises the max y value (thereby increasing the height)
	 * 
	 * @param value
	 *            possible new maximum value
	 */
	private void raiseMaxY(double value)
	{
		pageMaximumY_ = Math.max(value, pageMaximumY_);
	}

	/**
	 * manages ranges in the x direction
	 * 
	 * @param x
	 *            x value to be manages
	 */
	private final void manageXRange(double x)
	{
		// Taking both min and max of each coordinate means a negative width or height still
		// extends the bounds, toward the left or upward.
		pageMinimumX_ = Math.min(x, pageMinimumX_);
		pageMaximumX_ = Math.max(x, pageMaximumX_);
	}

	/**
	 * manages ranges in the y direction
	 * 
	 * @param y
	 *            y value to be manages
	 */
	private final void manageYRange(double y)
	{
		pageMinimumY_ = Math.min(y, pageMinimumY_);
		pageMaximumY_ = Math.max(y, pageMaximumY_);
	}

	/**
	 * manages ranges in both x and y directions
	 * 
	 * @param x
	 *            x value to be manages
	 * @param y
	 *            y value to be manages
	 */
	private final void manageRanges(double x, double y)
	{
		manageXRange(x);
		manageYRange(y);
	}

	/**
	 * manages ranges in x and y directions for two points.
	 * 
	 * @param x1
	 *            x value to be manages
	 * @param y1
	 *            y value to be manages
	 * @param x2
	 *            x value to be manages
	 * @param y2
	 *            y value to be manages
	 */
	private final void manageRanges(double x1, double y1, double x2, double y2)
	{
		manageXRange(x1);
		manageYRange(y1);
		manageXRange(x2);
		manageYRange(y2);
	}

	/**
	 * add a command to the output
	 * 
	 * @param c
	 *            new command to add
	 */
	private void addCommand(GBCommand c)
	{
		// Commands are replayed in the order they were added. A setColor only affects draw
		// commands appended after it.
		commands_.addElement(c);
	}

	/**
	 * draw an line between points
	 * 
	 * @param x1
	 *            x value of the lines starting location
	 * @param y1
	 *            y value of the lines starting location
	 * @param x2
	 *            x value of the lines ending location
	 * @param y2
	 *            y value of the lines ending location
	 */
	public void drawLine(double x1, double y1, double x2, double y2)
	{
		// Both endpoints count toward the bounds, so a line alone defines the page extent.
		addCommand(new GBDrawLine(x1, y1, x2, y2));
		manageRanges(x1, y1, x2, y2);
	}

	/**
	 * draw an rectangle (not filled).
	 * 
	 * @param x
	 *            x value of the upper left of the rectangle
	 * @param y
	 *            y value of the upper left of the rectangle
	 * @param width
	 *            width of the rectangle
	 * @param height
	 *            heighht of the rectangle
	 */
	public void drawRect(double x, double y, double width, double height)
	{
		addCommand(new GBDrawRect(x, y, width, height));
		// The opposite corner is x+width, y+height. The rectangle's full extent is included, not
		// just its origin.
		manageRanges(x, y, x + width, y + height);
	}

	/**
	 * fill a rectangle
	 * 
	 * @param x
	 *            x value of the upper left of the rectangle
	 * @param y
	 *            y value of the upper left of the rectangle
	 * @param width
	 *            width of the rectangle
	 * @param height
	 *            height of the rectangle
	 */
	public void fillRect(double x, double y, double width, double height)
	{
		addCommand(new GBFillRect(x, y, width, height));
		manageRanges(x, y, x + width, y + height);
	}

	/**
	 * change the color used to draw figures
	 * 
	 * @param c
	 *            color to change.
	 */
	public void setColor(Color c)
	{
		// A colour change records a command but leaves the bounds unchanged.
		addCommand(new GBChangeColour(c));
	}

	/**
	 * set the current drawing point. normally used to reset the current location
	 * if a larger picture is being drawn and stats must be maintained.
	 * 
	 * @param x1
	 *            x value to change
	 * @param y1
	 *            y value to change
	 */
	public void setCurrentPoint(double x1, double y1)
	{
		// Only the bounds change here. No command is recorded, so nothing appears on replay.
		manageRanges(x1, y1);
	}

	/**
	 * removes the top point from the stack- use when the new
	 * location of the graphics are irrelevant, but where stacking makes sense.
	 */
	public void popCurrentPoint()
	{

	}

	/**
	 * set the minimum x value for the graphics buffer. set <BB>before</BB> you start
	 * drawing...
	 * 
	 * @param value
	 *            new minimum x.
	 */
	public void setMinimumX(double value)
	{
		lowerMinX(value);
	}

	/**
	 * set the minimum y value for the graphics buffer. set <BB>before</BB> you start
	 * drawing...
	 * 
	 * @param value
	 *            new minimum y.
	 */
	public void setMinimumY(double value)
	{
		lowerMinY(value);
	}

	/**
	 * set the minimum width for the graphics buffer. set <BB>before</BB> you start
	 * drawing... value is added to the current minimum
	 * 
	 * @param value
	 *            new minimum width.
	 */
	public void setMinimumWidth(double value)
	{
		// The width is measured from the current minimum. On a fresh buffer that minimum is
		// positive infinity, so the maximum becomes infinity. If the minimum is lowered later, the
		// maximum stays put. For example, with min 10, setMinimumWidth(50) gives max 60, and a
		// later draw at x=0 leaves the width at 60 rather than 50.
		raiseMaxX(pageMinimumX_ + value);
	}

	/**
	 * set the minimum height for the graphics buffer. set <BB>before</BB> you start
	 * drawing... value is added to the current minimum
	 * 
	 * @param value
	 *            new minimum height.
	 */
	public void setMinimumHeight(double value)
	{
		// Same rule as setMinimumWidth. Set the minimum y before the height, or the maximum
		// becomes positive infinity.
		raiseMaxY(pageMinimumY_ + value);
	}

	/**
	 * draws a line to the previously pushed point on the stack.
	 */
	public void drawTo()
	{

	}

	/**
	 * moves to the previously pushed point on the stack.
	 */
	public void moveTo()
	{

	}

	/**
	 * draws a line from the point currently on the stack to the
	 * specified point.
	 * 
	 * @param x1
	 *            x coordinate to draw to
	 * @param y1
	 *            y coordinate to draw to
	 */
	public void drawTo(double x1, double y1)
	{
		// Only the target point widens the bounds. No line command is recorded.
		manageRanges(x1, y1);
	}

	/**
	 * moves to a specified point.
	 * 
	 * @param x1
	 *            x coordinate to draw to
	 * @param y1
	 *            y coordinate to draw to
	 */
	public void moveTo(double x1, double y1)
	{
		manageRanges(x1, y1);
	}

	/**
	 * draws the line to the currently pushed point.
	 */
	public void draw()
	{

	}

	/**
	 * fills the current shape.
	 */
	public void fill()
	{

	}

	/**
	 * starts a new path and clears the stack.
	 */
	public void newPath()
	{

	}

	/**
	 * draw an polygon (not filled).
	 * 
	 * @param toDraw
	 *            polygon to draw
	 */
	public void drawPolygon(RealPolygon toDraw)
	{
		addCommand(new GBDrawPolygon(toDraw.getPolygonCopy()));
		RealPoint[] points = toDraw.getPoints();
		for (int i = 0; i < points.length; i++)
		{
			// Every vertex is folded into the bounds, so the page covers the whole polygon.
			manageRanges(points[i].x, points[i].y);
		}
	}

	/**
	 * fill a polygon
	 * 
	 * @param toDraw
	 *            polygon to fill
	 */
	public void fillPolygon(RealPolygon toDraw)
	{
		addCommand(new GBFillPolygon(toDraw.getPolygonCopy()));
		RealPoint[] points = toDraw.getPoints();
		for (int i = 0; i < points.length; i++)
		{
			manageRanges(points[i].x, points[i].y);
		}
	}

	/**
	 * plots a point. Note: different point types may require different sizes and
	 * so on.
	 * 
	 * @param type
	 *            type of the point, can be cross, diamond, plus or x
	 * @param x
	 *            x position of the point
	 * @param y
	 *            y position of the point
	 */
	public void plotPoint(int type, double x, double y)
	{
		// Only the point's centre counts toward the bounds. The marker's drawn size is not
		// included.
		addCommand(new GBPlotPoint(type, x, y));
		manageRanges(x, y);
	}

	/**
	 * draw oval (not filled).
	 * 
	 * @param x
	 *            x of upper left of oval
	 * @param y
	 *            y of upper left of oval
	 * @param width
	 *            the width of the oval
	 * @param height
	 *            the height of the oval
	 */
	public void drawOval(double x, double y, double width, double height)
	{
		addCommand(new GBDrawOval(x, y, width, height));
		manageRanges(x, y, x + width, y + height);
	}

	/**
	 * fill an oval
	 * 
	 * @param x
	 *            x of upper left of oval
	 * @param y
	 *            y of upper left of oval
	 * @param width
	 *            the width of the oval
	 * @param height
	 *            the height of the oval
	 */
	public void fillOval(double x, double y, double width, double height)
	{
		addCommand(new GBFillOval(x, y, width, height));
		manageRanges(x, y, x + width, y + height);
	}

	/**
	 * sort of a noop in this version. doesn't draw
	 * anything, but will adjust points
	 */
	public void drawArc(double x, double y, double width, double height, double startAngle, double arcAngle)
	{
		// No arc command is stored. The enclosing box still widens the page, so the reserved space
		// matches a drawn arc.
		manageRanges(x, y, x + width, y + height);
	}

	/**
	 * does nothing in this version... need fonts for this to make any sort of sense
	 */
	public void setFontType(int fontType)
	{
	}

	/**
	 * does nothing in this version.
	 * 
	 * @param fontType
	 *            (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 */
	protected void setFontImpl(int fontType)
	{
	}

	/**
	 * gets the current font type.
	 * 
	 * @return int representing font type (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 */
	public int getFontType()
	{
		return 1;
	}

	/**
	 * @return metrics for the current font.
	 */
	public CoolFontMetrics getFontMetrics()
	{
		return null;
	}

	/**
	 * @param fontType
	 *            to get metrics for (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 * @return metrics for the specified font.
	 */
	public CoolFontMetrics getFontMetrics(int fontType)
	{
		return null;
	}

	/**
	 * get metrics of the specifed font for drawing downwards.
	 * 
	 * @param fontType
	 *            to get metrics for (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 * @return metrics for drawing downwards
	 */
	public CoolFontMetrics getDownwardFontMetrics(int fontType)
	{
		return null;
	}

	/**
	 * draw a string at a specified location. only the bounds are adjusted.
	 * 
	 * @param s
	 *            the string to draw.
	 * @param x
	 *            where on x to draw (specifies left edge of the string).
	 * @param y
	 *            where on y to draw (specifies left edge of the string).
	 */
	public void drawString(String s, double x, double y)
	{
		// Text size is not known here, so only the anchor point enters the bounds. The string
		// itself is dropped on replay.
		manageRanges(x, y);
	}

	/**
	 * save the specified point for later drawString centering calculations
	 * 
	 * @param p
	 *            point to save
	 */
	public void push(RealPoint p)
	{
		manageRanges(p.x, p.y);
	}

	/**
	 * save the most recently saved point to use again in a drawString centering
	 * calculation
	 */
	public void pushCurrentPoint()
	{
	}

	/**
	 * draw a string at a specified location, with the specified centering. only
	 * the bounds are adjusted.
	 * 
	 * @param s
	 *            the string to draw.
	 * @param x
	 *            where on x to draw (specifies orientation edge of the string).
	 * @param y
	 *            where on y to draw (specifies orientation edge of the string).
	 * @param orientation
	 *            how to center
	 */
	public void drawString(String s, double x, double y, int orientation)
	{
		manageRanges(x, y);
	}

	/**
	 * save point for later useage.
	 * 
	 * @param x
	 *            horizontal location for the point
	 * @param y
	 *            vertical location for the point
	 */
	public void pushPoint(double x, double y)
	{
		manageRanges(x, y);
	}

	/**
	 * plots a point. Note: different point types may require different sizes and
	 * so on.
	 * 
	 * @param type
	 *            type of the point, can be cross, diamond, plus or x
	 * @param x
	 *            x position of the point
	 * @param y
	 *            y position of the point
	 * @param radius
	 *            the radius of the point.
	 */
	public void plotPoint(int type, double x, double y, double radius)
	{
		addCommand(new GBPlotPoint(type, x, y, radius));
		// The radius is stored with the command but not added to the bounds, so a large marker can
		// extend past the page edge.
		manageRanges(x, y);
	}

	/**
	 * does nothing -- there's really no page
	 */
	public void setBackground(Color c)
	{
	}

	/**
	 * replay the buffered commands into the given graphics object.
	 * 
	 * @param dumpee
	 *            the graphics object to dump into.
	 */
	public void dumpInto(CoolGraphics dumpee)
	{
		// Only commands added through addCommand replay. Calls that merely adjust bounds, such as
		// drawString, push or moveTo, leave nothing to replay.
		Enumeration e = commands_.elements();
		while (e.hasMoreElements())
		{
			((GBCommand) e.nextElement()).perform(dumpee);
		}
	}
}
