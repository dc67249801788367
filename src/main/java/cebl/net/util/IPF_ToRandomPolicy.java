/*
 * Inserts at a random index from 0 to size inclusive, so appending at the end is possible.
 */
package cebl.net.util;

import cebl.util.SimpleVector;

class IPF_ToRandomPolicy implements InsertionPolicy{ 
	
	public void insertInto(Object object, SimpleVector objects){
		objects.insertElementAt(object,(int)(Math.random()*(objects.size()+1))); 
	} 
}
