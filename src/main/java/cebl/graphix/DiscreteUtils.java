package cebl.graphix;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class contains a collection of methods with discrete input and
 * results
 */
public class DiscreteUtils {
	
	/**
	 * Determines wether r2 is contained in r1
	 * 
	 */
	public static final boolean contains(
		int x1,
		int y1,
		int width1,
		int height1,
		int x2,
		int y2,
		int width2,
		int height2) {
		// Edges are inclusive, so a rectangle contains itself. Example: r1 (0, 0, 10, 10) holds r2
		// (2, 2, 8, 8), since 2 + 8 = 10.
		if (x1 <= x2
			&& y1 <= y2
			&& (x2 + width2) <= (x1 + width1)
			&& (y2 + height2) <= (y1 + height1))
			return true;
		return false;
	}

	public static final boolean contains(Rectangle r1, Rectangle r2) {
		return contains(
			r1.x,
			r1.y,
			r1.width,
			r1.height,
			r2.x,
			r2.y,
			r2.width,
			r2.height);
	}
	/**
	 * Returns the distance from queryPoint to the closest point on the
	 * segment defined by startPoint and endPoint
	 */
	public static final double getClosestDistance(
		Point startPoint,
		Point endPoint,
		Point queryPoint) {
		return Math.sqrt(
			getClosestDistanceSquared(startPoint, endPoint, queryPoint));
	}

	/**
	 * scale is where the query projects along the segment, 0 at the start and 1 at the end.
	 * Outside that range the nearest endpoint is used. Example: for segment (0,0)-(10,0) and query
	 * (5,3), scale is 0.5, the closest point is (5,0) and the result is 9.
	 */
	public static double getClosestDistanceSquared(
		Point startPoint,
		Point endPoint,
		Point queryPoint) {
		int otherDX = queryPoint.x - startPoint.x;
		int otherDY = queryPoint.y - startPoint.y;

		int myDX = endPoint.x - startPoint.x;
		int myDY = endPoint.y - startPoint.y;

		int lengthSquared = myDX * myDX + myDY * myDY;

		// A zero-length segment projects every point onto its start
		double scale = lengthSquared == 0
			? 0
			: (double) (otherDX * myDX + otherDY * myDY) / lengthSquared;

		double projDX = myDX * scale;
		double projDY = myDY * scale;

		double closestX;
		double closestY;
		if (scale > 1) {
			closestX = endPoint.x;
			closestY = endPoint.y;
		}
		else if (scale < 0) {
			closestX = startPoint.x;
			closestY = startPoint.y;
		}
		else {
			closestX = startPoint.x + projDX;
			closestY = startPoint.y + projDY;
		}

		double deltaX = queryPoint.x - closestX;
		double deltaY = queryPoint.y - closestY;

		return deltaX * deltaX + deltaY * deltaY;
	}
	
	public static final double getLineLength(Point start, Point end) {
		return getLineLength(start.x, start.y, end.x, end.y);
	}

	/**
	 * Returns the length of the line defined by (startX, startY) - (endX, endY)
	 */
	public static final double getLineLength(
		int startX,
		int startY,
		int endX,
		int endY) {

		return Math.sqrt(
			getLineLengthSquared(startX, startY, endX, endY));
	}
	
	/**
	 * Returns the squared length of the line defined by (startX, startY) - (endX, endY)
	 */
	public static final int getLineLengthSquared(
		int startX,
		int startY,
		int endX,
		int endY) {

		// Example: (0,0) to (3,4) gives 9 + 16 = 25.
		int diffX = (startX - endX);
		int diffY = (startY - endY);
			
		return (diffX * diffX) + (diffY * diffY);

	}
	


}
