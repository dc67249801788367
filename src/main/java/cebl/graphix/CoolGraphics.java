package cebl.graphix;

import java.awt.Color;

/**
 * This interface provides a set of graphical operations that can be used to draw on
 * a panel.
 *  
 */
public interface CoolGraphics {

	/**
	 * Font types for setFontType. The AWT version draws NORMAL and any unlisted value in the
	 * normal font.
	 */
	public final static int HEADING = 0;

	public final static int NORMAL = 1;

	public final static int SMALL = 2;
	
	public final static int HILITE = 3;
	
	public final static int LABEL = 4;
	
    /**
     * Constants for orientation parmeters.
     */
    public final static int NORTH = 0;

    /**
     * In the AWT version, the orientation names where text sits relative to its anchor point, and
     * NORTH_EAST puts the start of the baseline on the point.
     */
    public final static int NORTH_EAST = 1;

    public final static int EAST = 2;

    public final static int SOUTH_EAST = 3;

    public final static int SOUTH = 4;

    public final static int SOUTH_WEST = 5;
    
    public final static int WEST = 6;

    public final static int NORTH_WEST = 7;

	/**
	 * CENTER centres text on the point horizontally and vertically.
	 */
	public final static int CENTER = 8;
	

    /**
     * Constants for point plotting parameters
     */
    public final static int FILLED_CIRCLE = 0;

    public final static int UNFILLED_CIRCLE = 1;

    public final static int FILLED_SQUARE = 2;

    public final static int UNFILLED_SQUARE = 3;

    public final static int CROSS = 4;

    public final static int PLUS = 5;

    public final static int FILLED_TRIANGLE = 6;

    public final static int UNFILLED_TRIANGLE = 7;
	
    public final static int HORIZONAL_DASH = 8;
    
    public final static int VERTICAL_DASH = 9;
    
    /**
     * Page size in drawing units. getPageMinimumX and getPageMinimumY give the page origin.
     */
    public double getPageWidth();
    
    public double getPageHeight();
    
    public double getPageMinimumX();

	public double getPageMinimumY();
	
	public double getPageCenterX();

	public double getPageCenterY();

    
    
    /**
     * Draws a line between two points
     * 
     * @param x1
     *            the x coord of the first point
     * @param y1
     *            the y coord of the first point
     * @param x2
     *            the x coord of the second point
     * @param y2
     *            the y coord of the second point
     */
    public void drawLine(double x1, double y1, double x2, double y2);

    /**
     * Draws a rectangle
     * 
     * @param x
     *            the x coordinate of the rectangle
     * @param y
     *            the y coordinate of the rectangle
     * @param width
     *            the width of the rectangle
     * @param height
     *            the height of the rectangle
     */
    public void drawRect(double x, double y, double width, double height);

    /**
     * Fills a rectangle
     * 
     * @param x
     *            the x coordinate of the rectangle
     * @param y
     *            the y coordinate of the rectangle
     * @param width
     *            the width of the rectangle
     * @param height
     *            the height of the rectangle
     */
    public void fillRect(double x, double y, double width, double height);

    /**
     * Sets the color for drawing
     * 
     * @param c
     *            the color for drawing
     */
    public void setColor(Color c);

    /**
     * Sets the coordinates
     * 
     * @param x1
     *            the x coordinate to set the current point to
     * @param y1
     *            the y coordinate to set the current point to
     */
    public void setCurrentPoint(double x1, double y1);

    /**
     * Pops the top point from the "point stack" and sets it to the current point
     */
    public void popCurrentPoint();

    /**
     * Pops the top point from the "point stack" and draws a line to that point
     */
    public void drawTo();

    /**
     * Pops the top point from the "point stack" and moves the current point to
     * that point
     */
    public void moveTo();

    /**
     * Draws from the current point to (x1, y1), which then becomes the current point.
     */
    public void drawTo(double x1, double y1);

    /**
     * Moves the current point without drawing.
     */
    public void moveTo(double x1, double y1);

    /**
     * Draws the current path on the output
     */
    public void draw();

    /**
     * Fills the current path on the output
     */
    public void fill();

    /**
     * Creates a new buffer from which shapes can be created.
     */
    public void newPath();

    public void drawOval(double x, double y, double width, double height);

    public void fillOval(double x, double y, double width, double height);

    public void drawArc(
        double x,
        double y,
        double width,
        double height,
        double startAngle,
        double arcAngle);

    public void drawPolygon(RealPolygon toDraw);

    public void fillPolygon(RealPolygon toDraw);

    /**
     * Takes one of the font type constants above.
     */
    public void setFontType(int fontType);
    
    public int getFontType();
    
    public CoolFontMetrics getFontMetrics();
    
    public CoolFontMetrics getFontMetrics(int fontType);
    
    /**
     * Metrics for text stacked one character per line.
     */
    public CoolFontMetrics getDownwardFontMetrics(int fontType);

    public void drawString(String s, double x, double y);

    public void push(RealPoint point);
    
	public void pushCurrentPoint();
    
	public void drawString(String s, double x, double y, int orientation);

	/**
	 * Pushes a point for a later drawTo, moveTo or popCurrentPoint.
	 */
	public void pushPoint(double x1, double y1);
	
	/**
	 * Plots a marker of one of the point plotting types with a default radius.
	 */
	public void plotPoint(int type, double x, double y);
	
	public void plotPoint(int type, double x, double y, double radius);
	
	public void setBackground(Color color);
	
}
