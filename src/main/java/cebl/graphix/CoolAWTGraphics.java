/*
 * Draws onto a java.awt.Graphics using double coordinates whose y axis points up, turning each
 * into integer pixels by flipping y against the page height and adding a pixel offset. Every shape
 * call goes straight to the Graphics, so draw, fill and newPath have nothing to do. A current
 * point and a stack of RealPoint values support pen-style drawing: push or pushCurrentPoint saves
 * points, and popCurrentPoint and the no-argument drawTo and moveTo pop them, so each pop needs an
 * earlier push. Font constants select one of five Font fields, used both to set the Graphics font
 * and to build metrics adapters, and oriented text is placed by measuring it with the current
 * font.
 */
package cebl.graphix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Stack;

/**
 * AWT implementation of the <code>CoolGraphics</code> interface. Note that
 * all drawing is done using numbers of type <code>double</code>.
 *  
 */
public class CoolAWTGraphics
    extends AbstractCoolGraphics {
    Font headingFont_ = new Font("Times", Font.BOLD, 20);

    Font normalFont_ = new Font("Times", Font.PLAIN, 12);

    Font smallFont_ = new Font("Times", Font.PLAIN, 8);
    
    Font hiliteFont_ = new Font("Times", Font.ITALIC, 12);
    
    Font labelFont_ = new Font("Times", Font.ITALIC, 12);
	
    /**
     * The points available for auto-drawing
     */
    Stack stack_ = new Stack();

    /**
     * The current point
     */
    double currentX_;

    double currentY_;

    /**
     * The Graphics for drawing on
     */

    Graphics g_;

    double pageWidth_ = 100;

    double pageHeight_ = 100;
    /**
     * Pixel position in the AWT Graphics of the page's left and top edges; convertX and convertY
     * add these, so the page can sit anywhere on a larger surface.
     */
    private int startingX_ = 0;
    private int startingY_ = 0;
    
    /**
     * Uses a 100 by 100 page at pixel offset zero, the same values as the field defaults.
     */
    public CoolAWTGraphics(Graphics g) {
    	this(g, 0, 0, 100, 100);
    }
    
    public CoolAWTGraphics(Graphics g, int pageWidth, int pageHeight) {
    		this(g, 0, 0, pageWidth, pageHeight);
    }

    public CoolAWTGraphics(Graphics g, Dimension size) {
    		this(g, 0, 0, size.width, size.height);
    }

    /**
     * Constructor for the CoolAWTGraphics object
     * @param g
     */
    public CoolAWTGraphics(Graphics g, int x, int y, int pageWidth, int pageHeight) {
        super();
        g_ = g;
        pageWidth_ = pageWidth;
        pageHeight_ = pageHeight;
        startingX_ = x;
        startingY_ = y;
    }

    /**
     * Converts from a double-coordinate y value to an integer one
     */
    private final int convertY(double y) {
        // Flips the axis because drawing y grows upward while AWT y grows downward, and the cast
        // truncates toward zero before the offset is added. Example: page height 100, offset 10, y
        // 30.7 gives (int) 69.3 = 69, then 79.
        return (int) (pageHeight_ - y) + startingY_;
    }

    /** 
     * Converts form a double-coordinate to an integer
     */
    private final int convertX(double x) {
        // Unlike convertY, the offset is added before truncation, so x 2.9 with offset 10 gives
        // (int) 12.9 = 12.
        return (int) (x + startingX_);
    }

    /**
     * Converts a double-cordinate to an integer width
     */
    private final int convertWidth(double width) {
        // Lengths are truncated rather than rounded, so 4.9 becomes 4, and need no flip because a
        // length has no origin.
        return (int) width;
    }

    private final int convertHeight(double height) {
        return (int) height;
    }

    /**
     * Points pushed here are used last-in first-out by popCurrentPoint and the no-argument drawTo
     * and moveTo.
     */
    public void push(RealPoint p) {
        stack_.push(p);
    }

    public void pushCurrentPoint() {
        push(new RealPoint(currentX_, currentY_));
    }

    public void drawLine(double x1, double y1, double x2, double y2) {
        g_.drawLine(convertX(x1), convertY(y1), convertX(x2), convertY(y2));
    }

    public void drawRect(double x, double y, double width, double height) {
    	// The given y is the bottom edge in drawing units while AWT wants the top edge, so the
    	// height is subtracted after flipping. Example: page height 100, y 20, height 30 gives a
    	// top of 50, covering pixels 50 to 80.
    	int realHeight = convertHeight(height);
        g_.drawRect(
            convertX(x),
            convertY(y) - realHeight,
            convertWidth(width),
            realHeight);
    }

    public void fillRect(double x, double y, double width, double height) {
       int realHeight = convertHeight(height);
        g_.fillRect(
            convertX(x),
            convertY(y) - realHeight,
            convertWidth(width),
            realHeight);
    }

    public void setColor(Color c) {
        g_.setColor(c);
    }

    public void setCurrentPoint(double x1, double y1) {
        currentX_ = x1;
        currentY_ = y1;
    }

    public void popCurrentPoint() {
        // Popping an empty java.util.Stack throws EmptyStackException, so each pop needs a
        // matching earlier push.
        RealPoint rp = (RealPoint) stack_.pop();
        currentX_ = rp.x;
        currentY_ = rp.y;
    }

    public void drawTo(double x1, double y1) {
        g_.drawLine(
            convertX(currentX_),
            convertY(currentY_),
            convertX(x1),
            convertY(y1));
        // The end point becomes the new current point, so successive drawTo calls join into one
        // connected polyline.
        moveTo(x1, y1);
    }

    public void moveTo(double x1, double y1) {
        currentX_ = x1;
        currentY_ = y1;
    }

    public void drawTo() {
        RealPoint rp = (RealPoint) stack_.pop();
        drawTo(rp.x, rp.y);
    }

    public void moveTo() {
        RealPoint rp = (RealPoint) stack_.pop();
        moveTo(rp.x, rp.y);
    }

    public void draw() {
    } // NOOP (autodraws)

    public void fill() {
    } //NOOP (autofills)

    public void newPath() {
    }

    /**
     * Each vertex goes through the same conversion as single points, so polygons flip and shift
     * exactly like lines and rectangles.
     */
    public void drawPolygon(RealPolygon toDraw) {
        RealPoint[] points = toDraw.getPoints();
        int[] xPoints = new int[points.length];
        int[] yPoints = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            xPoints[i] = convertX(points[i].x);
            yPoints[i] = convertY(points[i].y);
        }
        g_.drawPolygon(xPoints, yPoints, points.length);
    }

    public void fillPolygon(RealPolygon toDraw) {
        RealPoint[] points = toDraw.getPoints();
        int[] xPoints = new int[points.length];
        int[] yPoints = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            xPoints[i] = convertX(points[i].x);
            yPoints[i] = convertY(points[i].y);
        }
        g_.fillPolygon(xPoints, yPoints, points.length);
    }

    public void drawArc(
        double x,
        double y,
        double width,
        double height,
        double startAngle,
        double arcAngle) {
    		
    		// AWT arcs take whole degrees, so the value from convertToDegrees is truncated,
    		// turning 89.6 into 89.
    		int degreeArcAngle = (int) convertToDegrees(arcAngle);
    		
    		// The bounding box follows the drawRect convention: y is its bottom edge and is moved
    		// up by the converted height.
    		int cHeight = convertHeight(height);
    		
            g_.drawArc(
            convertX(x),
            convertY(y)-cHeight,
            convertWidth(width),
            cHeight,
            (int) convertToDegrees(startAngle),
            degreeArcAngle);
    }

    /**
     * Ovals place their bounding box with the same bottom-edge convention as drawRect.
     */
    public void drawOval(double x, double y, double width, double height) {
        g_.drawOval(
            convertX(x),
            convertY(y) - convertHeight(height),
            convertWidth(width),
            convertHeight(height));
    }

    public void fillOval(double x, double y, double width, double height) {
        g_.fillOval(
            convertX(x),
            convertY(y) - convertHeight(height),
            convertWidth(width),
            convertHeight(height));
    }

    public double getPageWidth() {
        return pageWidth_;
    }
    
    public double getPageHeight() {
    		return pageHeight_;
    }
    
    public void setPageWidth(double width) {
    	pageWidth_ = width;
    }
    
    /**
     * Changes the flip used by convertY for every later call; shapes already drawn stay where they
     * are.
     */
    public void setPageHeight(double height) {
    	pageHeight_ = height;
    }
    
    /**
     * The page starts at 0 in drawing units; the pixel offset given to the constructor is added
     * only when coordinates are converted.
     */
    public double getPageMinimumX(){
    	return 0;
    }

	public double getPageMinimumY(){
		return 0;
	}

    public void drawString(String s, double x, double y) {
        g_.drawString(s, convertX(x), convertY(y));
    }

    public void plotPoint(int type, double x, double y) {
        // Delegates to the four-argument overload with a default radius of 5.
        plotPoint(type, x, y, 5);
    }
    
    public CoolFontMetrics getFontMetrics(int fontType) {
    	return new AWTFontMetrics(g_.getFontMetrics(getFont(fontType)));
    }
    
    /**
     * Wraps the same AWT metrics in the adapter that measures text stacked one character per row.
     */
    public CoolFontMetrics getDownwardFontMetrics(int fontType) {
    	return new DownwardAWTFontMetrics(g_.getFontMetrics(getFont(fontType)));
    }
    
    /**
     * Puts the selected Font on the AWT Graphics, so later drawString calls and the orientation
     * measuring below use it.
     */
    protected void setFontImpl(int fontType) {
        g_.setFont(getFont(fontType));
    }

	/**
	 * Any value other than HEADING, SMALL, HILITE and LABEL, NORMAL included, falls through to the
	 * normal font.
	 */
	private final Font getFont(int fontType){
		switch(fontType){
			case HEADING:
				return headingFont_;
			case SMALL:
				return smallFont_;
			case HILITE:
				return hiliteFont_;
			case LABEL:
				return labelFont_;
			default:
				return normalFont_;
		}	
	}
    public void drawString(String s, double x, double y, int orientation) {
    	
    	int sX = convertX(x);
    	int sY = convertY(y);
        // The point is taken as the left end of the baseline, which is how AWT already draws, so
        // no measuring is needed.
        if (orientation == NORTH_EAST) {
            g_.drawString(s, sX, sY);
        }
        else {
            // Measures with the font currently on the Graphics, so the offsets match the text
            // actually drawn.
            FontMetrics fm = g_.getFontMetrics(g_.getFont());
                        
            int stringWidth = fm.stringWidth(s);
            int stringHeight = fm.getHeight();
            
            // Offsets are in pixels after conversion; adding height moves text down in AWT space,
            // and halves use integer division, so a width of 41 shifts by 20.
            switch(orientation){
            	case NORTH:
            		g_.drawString(s, sX - (stringWidth / 2), sY);
            		break;
            	case EAST:
            		g_.drawString(s, sX, sY + (stringHeight / 2));
            		break;
            	case SOUTH_EAST:
						g_.drawString(s, sX, sY + stringHeight);
            		break;
            	case SOUTH:
            		g_.drawString(s, sX - (stringWidth / 2), sY + stringHeight);
            		break;
            	case SOUTH_WEST:
            		g_.drawString(s, sX - stringWidth, sY + stringHeight);
            		break;
            	case WEST:
            		g_.drawString(s, sX - stringWidth, sY + (stringHeight / 2));
            		break;
            	case NORTH_WEST:
            		g_.drawString(s, sX - stringWidth, sY);
            		break;
            	default:
            		// CENTER and any unknown orientation centre the text on the point. Example:
            		// width 40, height 12 at pixel (100, 50) draws at (80, 56).
            		g_.drawString(s, sX - (stringWidth / 2), sY + (stringHeight / 2));
            		break;
            }
        }
    }
}
