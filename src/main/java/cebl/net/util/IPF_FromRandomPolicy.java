/*
 * Removes and returns the element at a random index in [0, size); for example, size 4 picks index
 * 0 to 3.
 */
package cebl.net.util;

import cebl.util.SimpleVector;

class IPF_FromRandomPolicy implements ExtractionPolicy{ 
	
	public Object extractFrom(SimpleVector objects){
		int i=(int)(Math.random()*objects.size());
		Object o=objects.elementAt(i);
		objects.removeElementAt(i); 
		return o; 
	} 
}
