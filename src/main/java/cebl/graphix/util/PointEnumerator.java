package cebl.graphix.util;

import cebl.graphix.Real3DPoint;
import cebl.graphix.RealPoint;

/**
 * This interface is used to provide an enumeration of points from
 * which we can displaye objects etc to the screen.
 */
public interface PointEnumerator {
	
        //** Returns if we have more point to enumerate*/
	public boolean hasMorePoints();
	
        //** Returns the next point */
	public RealPoint nextPoint();
	
	 // ** Returns the next point */
	public Real3DPoint next3DPoint();

}
