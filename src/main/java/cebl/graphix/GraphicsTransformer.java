package cebl.graphix;

import java.awt.Color;

/**
 * class takes coordinates from one object and translates them into another,
 * forwarding the translated drawing calls to the wrapped graphics object.
 */
public class GraphicsTransformer extends AbstractCoolGraphics
{
	/**
	 * base x value to use
	 */
	double boundingX_;

	/**
	 * base y value to use
	 */
	double boundingY_;

	/**
	 * used to convert values for transforms. should be the "size" of a full page
	 */
	double boundingWidth_;

	/**
	 * used to convert values for transforms. should be the "size" of a full page
	 */
	double boundingHeight_;

	/**
	 * used to convert values for transforms. should be the "size" of a full page
	 */
	double newWidth_;

	/**
	 * used to convert values for transforms. should be the "size" of a full page
	 */
	double newHeight_;

	/**
	 * the x value to use as the new baseline for the page
	 */
	double newMinimumX_;

	/**
	 * the y value to use as the new baseline for the page
	 */
	double newMinimumY_;

	/**
	 * the graphics device to translate
	 */
	CoolGraphics toTranslate_;

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate
	 * @param indent
	 *            amount to indent
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, double indent)
	{
		this(toTranslate, indent, indent);
	}

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate
	 * @param indentX
	 *            amount to indent x
	 * @param indentY
	 *            amount to indent y
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, double indentX, double indentY)
	{
		// This maps the target's whole page into an inset rectangle. With page 0..100 and indent
		// 10, x=0 lands on 10 and x=100 on 90. The inset origin is indentX itself, not the page
		// minimum plus indentX.
		this(toTranslate, indentX, indentY, toTranslate.getPageWidth() - 2 * indentX,
				toTranslate.getPageHeight() - 2 * indentY, toTranslate.getPageMinimumX(),
				toTranslate.getPageMinimumY(), toTranslate.getPageWidth(), toTranslate.getPageHeight());
	}

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate from
	 * @param boundingX
	 *            base x value to use
	 * @param boundingY
	 *            base y value to use
	 * @param boundingWidth
	 *            used to convert values for transforms.
	 * @param boundingHeight
	 *            used to convert values for transforms.
	 * @param newWidth
	 *            used to convert values for transforms.
	 * @param newHeight
	 *            used to convert values for transforms.
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, double boundingX, double boundingY, double boundingWidth,
			double boundingHeight, double newWidth, double newHeight)
	{
		// The caller's space is taken to start at 0,0.
		this(toTranslate, boundingX, boundingY, boundingWidth, boundingHeight, 0, 0, newWidth, newHeight);
	}

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate from
	 * @param newMinimumX
	 *            x value to use as the new baseline for the page
	 * @param newMinimumY
	 *            y value to use as the new baseline for the page
	 * @param newWidth
	 *            used to convert values for transforms. should be the "size" of a
	 *            full page
	 * @param newHeight
	 *            used to convert values for transforms. should be the "size" of a
	 *            full page
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, double newMinimumX, double newMinimumY, double newWidth,
			double newHeight)
	{
		// The output area is the target's full page, and callers pick their own coordinate space.
		// The target's size is read once here, so if the target's page grows later, that change is
		// not seen.
		this(toTranslate, toTranslate.getPageMinimumX(), toTranslate.getPageMinimumY(), toTranslate.getPageWidth(),
				toTranslate.getPageHeight(), newMinimumX, newMinimumY, newWidth, newHeight);
	}

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate from
	 * @param boundingX
	 *            base x value to use
	 * @param boundingY
	 *            base y value to use
	 * @param boundingWidth
	 *            used to convert values for transforms.
	 * @param boundingHeight
	 *            used to convert values for transforms.
	 * @param toOutput
	 *            gets the info from this graphics object
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, double boundingX, double boundingY, double boundingWidth,
			double boundingHeight, CoolGraphics toOutput)
	{
		// The caller's coordinate space is copied from toOutput's page at construction time, not
		// tracked afterwards.
		this(toTranslate, boundingX, boundingY, boundingWidth, boundingHeight, toOutput.getPageMinimumX(),
				toOutput.getPageMinimumY(), toOutput.getPageWidth(), toOutput.getPageHeight());
	}

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate from
	 * @param toOutput
	 *            gets the info from this graphics object
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, CoolGraphics toOutput)
	{
		// This maps toOutput's page exactly onto toTranslate's page. The sizes are snapshots taken
		// when the constructor runs.
		this(toTranslate, toTranslate.getPageMinimumX(), toTranslate.getPageMinimumY(), toTranslate.getPageWidth(),
				toTranslate.getPageHeight(), toOutput.getPageMinimumX(), toOutput.getPageMinimumY(),
				toOutput.getPageWidth(), toOutput.getPageHeight());
	}

	/**
	 * constructor.
	 * 
	 * @param toTranslate
	 *            object to translate
	 * @param boundingX
	 *            base x value to use
	 * @param boundingY
	 *            base y value to use
	 * @param boundingWidth
	 *            used to convert values for transforms.
	 * @param boundingHeight
	 *            used to convert values for transforms.
	 * @param newMinimumX
	 *            x value to use as the new baseline for the page
	 * @param newMinimumY
	 *            y value to use as the new baseline for the page
	 * @param newWidth
	 *            used to convert values for transforms.
	 * @param newHeight
	 *            used to convert values for transforms.
	 */
	public GraphicsTransformer(CoolGraphics toTranslate, double boundingX, double boundingY, double boundingWidth,
			double boundingHeight, double newMinimumX, double newMinimumY, double newWidth, double newHeight)
	{
		boundingWidth_ = boundingWidth;
		boundingHeight_ = boundingHeight;
		boundingX_ = boundingX;
		boundingY_ = boundingY;
		newMinimumX_ = newMinimumX;
		newMinimumY_ = newMinimumY;
		newWidth_ = newWidth;
		newHeight_ = newHeight;
		toTranslate_ = toTranslate;
	}

	/**
	 * @return information about this graphics object
	 */
	public String getInfo()
	{
		String s = "Graphics Transformer\n";
		s = s + "Bounding Width:" + boundingWidth_ + "\n";
		s = s + "Bounding Height:" + boundingHeight_ + "\n";
		s = s + "Bounding X:" + boundingX_ + "\n";
		s = s + "Bounding Y:" + boundingY_ + "\n";
		s = s + "New Width:" + newWidth_ + "\n";
		s = s + "New Height:" + newHeight_ + "\n";
		s = s + "New X:" + newMinimumX_ + "\n";
		s = s + "New Y:" + newMinimumY_ + "\n";
		// Nested transformers add their own info below this, building a chain down to the final
		// target.
		s = s + toTranslate_.toString();
		return s;
	}

	/**
	 * @return a string containing this information
	 */
	public String toString()
	{
		return getInfo();
	}

	/**
	 * converts an x,y pair to a translated x value
	 * 
	 * @param x
	 *            x value to translate
	 * @param y
	 *            y value (unused)
	 * @return the translated x value
	 */
	protected final double convertX(double x, double y)
	{
		// Caller x is mapped from the new space into the bounding space. With newMinimumX 0,
		// newWidth 100, boundingX 10 and boundingWidth 200, x=50 becomes 50*200/100+10 = 110. A
		// newWidth of zero gives infinite or NaN results.
		return ((x - newMinimumX_) * boundingWidth_ / newWidth_) + boundingX_;
	}

	/**
	 * converts an x,y pair to a translated y value
	 * 
	 * @param x
	 *            x value (unused)
	 * @param y
	 *            y value to translate
	 * @return the translated y value
	 */
	protected final double convertY(double x, double y)
	{
		// Same mapping as convertX but for y. There is no flip, so a larger y in the caller's
		// space stays larger in the target.
		return ((y - newMinimumY_) * boundingHeight_ / newHeight_) + boundingY_;
	}

	/**
	 * converts the specified x,y pair into a translated width
	 * 
	 * @param width
	 *            width to use as the scaling factor
	 * @param height
	 *            height to use as the scaling factor
	 * @return the translated width
	 */
	protected final double convertWidth(double width, double height)
	{
		// Sizes are only scaled, never offset, and the sign is preserved. A width of 30 at scale 2
		// becomes 60 whatever the origin.
		return (width * boundingWidth_ / newWidth_);
	}

	/**
	 * converts the specified x,y pair into a translated height
	 * 
	 * @param width
	 *            width to use as the scaling factor
	 * @param height
	 *            height to use as the scaling factor
	 * @return the translated height
	 */
	protected final double convertHeight(double width, double height)
	{
		return (height * boundingHeight_ / newHeight_);
	}

	/**
	 * converts the specified point into a translated x,y point.
	 * 
	 * @param rp
	 *            the realpoint to convert
	 * @return the converted value
	 */
	protected final RealPoint convert(RealPoint rp)
	{
		return new RealPoint(convertX(rp.x, rp.y), convertY(rp.x, rp.y));
	}

	/**
	 * converts the specified angle into a translated angle
	 * 
	 * @param angle
	 *            the angle to convert
	 * @return the converted value
	 */
	protected final double convertAngle(double angle)
	{
		// Angles pass through unchanged even when the x and y scales differ.
		return angle;
	}

	/**
	 * converts the specified polygon into a translated x,y polygon.
	 * 
	 * @param toConvert
	 *            the polygon to convert
	 * @return the converted value
	 */
	protected final RealPolygon convert(RealPolygon toConvert)
	{
		RealPoint[] points = toConvert.getPoints();
		RealPoint[] newpoints = new RealPoint[points.length];
		for (int i = 0; i < points.length; i++)
		{
			newpoints[i] = convert(points[i]);
		}
		return new RealPolygon(newpoints);
	}

	/**
	 * @return width of the current graphics
	 */
	public double getPageWidth()
	{
		// This reports the caller's space, not the target's. A transformer wrapped in another
		// transformer therefore exposes its own coordinates.
		return newWidth_;
	}

	/**
	 * @return height of the current graphics
	 */
	public double getPageHeight()
	{
		return newHeight_;
	}

	/**
	 * @return x offset for the bounding box
	 */
	public double getPageMinimumX()
	{
		return newMinimumX_;
	}

	/**
	 * @return y offset for the bounding box
	 */
	public double getPageMinimumY()
	{
		return newMinimumY_;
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
		// Each endpoint is converted on its own. The line is only scaled and offset, never
		// rotated.
		toTranslate_.drawLine(convertX(x1, y1), convertY(x1, y1), convertX(x2, y2), convertY(x2, y2));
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
		// The origin goes through the offset and scale, while width and height get the scale only.
		toTranslate_.drawRect(convertX(x, y), convertY(x, y), convertWidth(width, height),
				convertHeight(width, height));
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
	 *            heighht of the rectangle
	 */
	public void fillRect(double x, double y, double width, double height)
	{
		toTranslate_.fillRect(convertX(x, y), convertY(x, y), convertWidth(width, height),
				convertHeight(width, height));
	}

	/**
	 * change the color used to draw figures
	 * 
	 * @param c
	 *            color to change.
	 */
	public void setColor(Color c)
	{
		toTranslate_.setColor(c);
	}

	/**
	 * set the current drawing point. normally used to reset the current location
	 * if a larger picture is being drawn and stats must be maintained.
	 * 
	 * @param x
	 *            x value to change
	 * @param y
	 *            y value to change
	 */
	public void setCurrentPoint(double x, double y)
	{
		toTranslate_.setCurrentPoint(convertX(x, y), convertY(x, y));
	}

	/**
	 * removes the current point from the stack- use when the new
	 * location of the graphics are irrelevant, but where stacking makes sense.
	 */
	public void popCurrentPoint()
	{
		toTranslate_.popCurrentPoint();
	}

	/**
	 * draw a string at a specified location, with the specified centering. to
	 * center draw, use <B>center center </B> Look at javadocs for GraphicsModel for
	 * more details.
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
		toTranslate_.drawString(s, convertX(x, y), convertY(x, y), orientation);
	}

	/**
	 * draws the current path.
	 */
	public void draw()
	{
		toTranslate_.draw();
	}

	/**
	 * fills the current shape.
	 */
	public void fill()
	{
		toTranslate_.fill();
	}

	/**
	 * starts a new path and clears the stack.
	 */
	public void newPath()
	{
		toTranslate_.newPath();
	}

	/**
	 * draws a line from a known point to the specified point.
	 * 
	 * @param x
	 *            x coordinate to draw to
	 * @param y
	 *            y coordinate to draw to
	 */
	public void drawTo(double x, double y)
	{
		toTranslate_.drawTo(convertX(x, y), convertY(x, y));
	}

	/**
	 * draw an polygon (not filled).
	 * 
	 * @param toDraw
	 *            polygon to draw
	 */
	public void drawPolygon(RealPolygon toDraw)
	{
		toTranslate_.drawPolygon(convert(toDraw));
	}

	/**
	 * fill a polygon
	 * 
	 * @param toDraw
	 *            polygon to fill
	 */
	public void fillPolygon(RealPolygon toDraw)
	{
		toTranslate_.fillPolygon(convert(toDraw));
	}

	/**
	 * moves to a specified point.
	 * 
	 * @param x
	 *            x coordinate to move to
	 * @param y
	 *            y coordinate to move to
	 */
	public void moveTo(double x, double y)
	{
		toTranslate_.moveTo(convertX(x, y), convertY(x, y));
	}

	/**
	 * draws a line to the last pushed point.
	 */
	public void drawTo()
	{
		toTranslate_.drawTo();
	}

	/**
	 * moves to the previously pushed point.
	 */
	public void moveTo()
	{
		toTranslate_.moveTo();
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
		toTranslate_.drawOval(convertX(x, y), convertY(x, y), convertWidth(width, height),
				convertHeight(width, height));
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
		toTranslate_.fillOval(convertX(x, y), convertY(x, y), convertWidth(width, height),
				convertHeight(width, height));
	}

	/**
	 * draw an arc around a center point of a certain width and a certain height.
	 * 
	 * @param x
	 *            x location of the arc
	 * @param y
	 *            y location of the arc
	 * @param width
	 *            width of the containing rectangle
	 * @param height
	 *            height of the containing rectangle
	 * @param startAngle
	 *            the beginning angle for the arc.
	 * @param arcAngle
	 *            the beginning angle + arc angle = finish angle
	 */
	public void drawArc(double x, double y, double width, double height, double startAngle, double arcAngle)
	{
		toTranslate_.drawArc(convertX(x, y), convertY(x, y), convertWidth(width, height), convertHeight(width, height),
				convertAngle(startAngle), convertAngle(arcAngle));
	}

	/**
	 * set the current font type on the translated graphics object
	 * 
	 * @param type
	 *            (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 */
	public void setFontType(int type)
	{
		toTranslate_.setFontType(type);
	}

	/**
	 * does nothing; font changes are forwarded by setFontType.
	 * 
	 * @param type
	 *            (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 */
	protected void setFontImpl(int type)
	{
	}

	/**
	 * gets the current font type.
	 * 
	 * @return int representing font type (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 */
	public int getFontType()
	{
		return toTranslate_.getFontType();
	}

	/**
	 * @return metrics for the current font.
	 */
	public CoolFontMetrics getFontMetrics()
	{
		// The font type is read from the target, since this class keeps no font state of its own.
		return getFontMetrics(toTranslate_.getFontType());
	}

	/**
	 * @param type
	 *            to get metrics for (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 * @return metrics for the specified font.
	 */
	public CoolFontMetrics getFontMetrics(int type)
	{
		// The wrapper receives the same size pairs that convertWidth and convertHeight use.
		return new TranslatorFontMetrics(toTranslate_.getFontMetrics(type), boundingWidth_, boundingHeight_, newWidth_,
				newHeight_);
	}

	/**
	 * get metrics of the specifed font for drawing downwards.
	 * 
	 * @param type
	 *            to get metrics for (STANDARD_FONT, BOLD_FONT, SYMBOL_FONT)
	 * @return metrics for drawing downwards
	 */
	public CoolFontMetrics getDownwardFontMetrics(int type)
	{
		return new TranslatorFontMetrics(toTranslate_.getDownwardFontMetrics(type), boundingWidth_, boundingHeight_,
				newWidth_, newHeight_);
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
		// The radius is forwarded unconverted, so it stays in the target's units however the page
		// is scaled.
		toTranslate_.plotPoint(type, convertX(x, y), convertY(x, y), radius);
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
		toTranslate_.plotPoint(type, convertX(x, y), convertY(x, y));
	}

	/**
	 * save point for later useage.
	 * 
	 * @param p
	 *            point to save
	 */
	public void push(RealPoint p)
	{
		// The point is converted before it is pushed, so the target's stack holds target
		// coordinates.
		toTranslate_.push(new RealPoint(convertX(p.x, p.y), convertY(p.x, p.y)));
	}

	/**
	 * save the current point for later useage.
	 */
	public void pushCurrentPoint()
	{
		toTranslate_.pushCurrentPoint();
	}
}
