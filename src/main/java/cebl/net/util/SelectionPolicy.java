package cebl.net.util;

import cebl.util.SimpleVector;

import java.util.Vector;

/**
 * For selecting from a list of objects;
 */
public interface SelectionPolicy{ 
	
	/**
	 * Selects an object from the given list.  If the object could not be selected
	 * (eg no objects to select) then null should be returned.  This method will 
	 * not remove the selected object.
	 * @param objects The objects to choose from.
	 * @return The selected object or null.
	 */
	public Object selectObject(Vector objects);
	
	/**
	 * Selects an object from the given list.  If the object could not be selected
	 * (eg no objects to select) then null should be returned.  This method will 
	 * not remove the selected object.
	 * @param objects The objects to choose from.
	 * @return The selected object.
	 */
	public Object selectObject(SimpleVector objects);
	
	/**
	 * Selects an object from the given list.  If the object could not be selected
	 * (eg no objects to select) then null should be returned.  This method will 
	 * not remove the selected object.
	 * @param objects The objects to choose from.
	 * @return The selected object.
	 */
	public Object selectObject(Object[] objects);
	
	/**
	 * Hints that the given object will not be used.
	 * @param o The object which has not been selected as something which intends doing something with.
	 */
	public void objectDisregarded(Object o);
}
