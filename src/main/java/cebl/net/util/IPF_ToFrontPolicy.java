/*
 * Insertion policy that places the object before the current first element.
 */
package cebl.net.util;

import cebl.util.SimpleVector;

class IPF_ToFrontPolicy implements InsertionPolicy{ 
	
	public void insertInto(Object object, SimpleVector objects){
		objects.insertElementFront(object); 
	}
}
