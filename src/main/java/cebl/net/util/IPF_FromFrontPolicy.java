/*
 * Removes and returns the first element; combined with back insertion this gives
 * first-in-first-out order.
 */
package cebl.net.util;

import cebl.util.SimpleVector;

class IPF_FromFrontPolicy implements ExtractionPolicy{ 
	
	public Object extractFrom(SimpleVector objects){
		Object o=objects.elementAt(0);
		objects.removeElementAt(0);
		return o; 
	}
}
