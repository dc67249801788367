/*
 * Extraction policy that removes and returns the last element, giving last-in-first-out order.
 */
package cebl.net.util;

import cebl.util.SimpleVector;

class IPF_FromBackPolicy implements ExtractionPolicy{ 
	
	public Object extractFrom(SimpleVector objects){
		Object o=objects.lastElement();
		objects.removeElementAt(objects.size()-1); 
		return o; 
	}
}
