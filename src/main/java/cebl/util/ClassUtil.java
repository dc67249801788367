package cebl.util;

import java.lang.reflect.Array;

/**
 * Static helpers about classes.
 */
public class ClassUtil
{
	/** the class of one-dimensional arrays of c (so int[][] for int[]) */
	public static Class getArrayedClass(Class c)
	{
		return Array.newInstance(c, 0).getClass();
	}

	/** c with numberOfDimensions array dimensions added (c itself for 0) */
	public static Class getArrayedClass(Class c, int numberOfDimensions)
	{
		for (int i = 0; i < numberOfDimensions; i++)
			c = getArrayedClass(c);
		return c;
	}

	/** the nearest superclass of a that b can be assigned to (Object at worst) */
	public static Class getWidenedClass(Class a, Class b)
	{
		Class c = a;
		while (!c.isAssignableFrom(b))
			c = c.getSuperclass();
		return c;
	}

	/** the nearest class all the non-null objects belong to (Object when there are none) */
	public static Class getWidenedClass(Object[] objects)
	{
		Class c = null;
		for (int i = 0; i < objects.length; i++)
		{
			if (objects[i] == null)
				continue;
			c = (c == null ? objects[i].getClass() : getWidenedClass(c, objects[i].getClass()));
		}
		return c == null ? Object.class : c;
	}
}
