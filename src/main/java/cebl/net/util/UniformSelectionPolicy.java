package cebl.net.util;

import cebl.util.SimpleVector;

import java.util.Vector;

/**
* A Uniform selection policy
 * 
 */
public class UniformSelectionPolicy implements SelectionPolicy
{
	public UniformSelectionPolicy() {
		super();
	}
	
	public Object selectObject(Vector objects)
	{
		return objects.elementAt((int)(Math.random() * objects.size()));
	}
	
	public Object selectObject(SimpleVector objects)
	{
		return objects.elementAt((int)(Math.random() * objects.size()));
	}
	
	public Object selectObject(Object[] objects)
	{
		return objects[(int)(Math.random() * objects.length)];
	}


	public void objectDisregarded(Object o) {
		//TODO: here we should record the disregard,
		//eventually switching policy when 
		//a sufficent number is reached
	}

}
