/*
 * Insertion policy that appends the object after the last element.
 */
package cebl.net.util;

import cebl.util.SimpleVector;

class IPF_ToBackPolicy implements InsertionPolicy{ 
	
	public void insertInto(Object object, SimpleVector objects){
		objects.addElement(object); 
	}
}
