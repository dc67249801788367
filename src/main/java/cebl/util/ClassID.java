package cebl.util;

import java.io.Serializable;

/**
 * A class sent by name, so that it is looked up again when read back (primitive types
 * included).
 */
public class ClassID implements Serializable
{
	private final String name_;

	public ClassID(Class c)
	{
		name_ = c.getName();
	}
	public Class getAsClass() throws ClassNotFoundException
	{
		Class[] primitives = { Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE,
			Long.TYPE, Float.TYPE, Double.TYPE, Void.TYPE };
		for (int i = 0; i < primitives.length; i++)
		{
			if (primitives[i].getName().equals(name_))
				return primitives[i];
		}
		return Class.forName(name_);
	}
	public String toString()
	{
		return name_;
	}
}
