package cebl.util;

/**
 * Keys mapped to values, kept in the order the keys were first put. Keys are matched with
 * equals().
 */
public class SimpleMapping
{
	private final SimpleVector keys_ = new SimpleVector();
	private final SimpleVector values_ = new SimpleVector();

	public int size()
	{
		return keys_.size();
	}
	/** Maps key to value, replacing the value of an equal key already there */
	public void put(Object key, Object value)
	{
		int index = indexOf(key);
		if (index < 0)
		{
			keys_.addElement(key);
			values_.addElement(value);
		}
		else
			values_.replace(value, index);
	}
	/** the value for a key equal to key, or null */
	public Object getByEquality(Object key)
	{
		int index = indexOf(key);
		return index < 0 ? null : values_.elementAt(index);
	}
	/** the key at position index, as text */
	public String getKey(int index)
	{
		return String.valueOf(keys_.elementAt(index));
	}
	/** the value at position index as text, or defaultValue when that value is null */
	public String getString(int index, String defaultValue)
	{
		Object value = values_.elementAt(index);
		return value == null ? defaultValue : value.toString();
	}
	private int indexOf(Object key)
	{
		for (int i = 0; i < keys_.size(); i++)
		{
			if (key.equals(keys_.elementAt(i)))
				return i;
		}
		return -1;
	}
}
