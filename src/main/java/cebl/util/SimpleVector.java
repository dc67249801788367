package cebl.util;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A plain growable array of objects (unsynchronised; callers lock it themselves where needed).
 */
public class SimpleVector
{
	private Object[] data_;
	private int size_ = 0;

	public SimpleVector()
	{
		this(10);
	}
	public SimpleVector(int initialCapacity)
	{
		data_ = new Object[Math.max(1, initialCapacity)];
	}
	/**
	 * A vector holding the given elements, in order.
	 */
	public SimpleVector(Object[] elements)
	{
		this(elements.length);
		addElements(elements);
	}
	/**
	 * A vector holding only the one element.
	 */
	public SimpleVector(Object element)
	{
		this(1);
		addElement(element);
	}

	private void ensureCapacity(int capacity)
	{
		if (capacity > data_.length)
		{
			Object[] newData = new Object[Math.max(capacity, data_.length * 2)];
			System.arraycopy(data_, 0, newData, 0, size_);
			data_ = newData;
		}
	}
	private void checkIndex(int index)
	{
		if (index < 0 || index >= size_)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + size_);
	}

	public int size()
	{
		return size_;
	}
	public boolean isEmpty()
	{
		return size_ == 0;
	}
	public void addElement(Object o)
	{
		ensureCapacity(size_ + 1);
		data_[size_++] = o;
	}
	public void add(Object o)
	{
		addElement(o);
	}
	public void addElements(Object[] elements)
	{
		ensureCapacity(size_ + elements.length);
		System.arraycopy(elements, 0, data_, size_, elements.length);
		size_ += elements.length;
	}
	public void insertElementAt(Object o, int index)
	{
		if (index < 0 || index > size_)
			throw new ArrayIndexOutOfBoundsException(index + " > " + size_);
		ensureCapacity(size_ + 1);
		System.arraycopy(data_, index, data_, index + 1, size_ - index);
		data_[index] = o;
		size_++;
	}
	public void insertElementFront(Object o)
	{
		insertElementAt(o, 0);
	}
	/** Puts o in place of the element at index */
	public void replace(Object o, int index)
	{
		checkIndex(index);
		data_[index] = o;
	}
	public Object elementAt(int index)
	{
		checkIndex(index);
		return data_[index];
	}
	public Object firstElement()
	{
		if (size_ == 0)
			throw new NoSuchElementException();
		return data_[0];
	}
	public Object lastElement()
	{
		if (size_ == 0)
			throw new NoSuchElementException();
		return data_[size_ - 1];
	}
	/** Removes and returns the first element */
	public Object extractFirstElement()
	{
		Object o = firstElement();
		removeElementAt(0);
		return o;
	}
	public void removeElementAt(int index)
	{
		checkIndex(index);
		System.arraycopy(data_, index + 1, data_, index, size_ - index - 1);
		data_[--size_] = null;
	}
	/**
	 * Removes the first element equal to o; returns false when there is none.
	 */
	public boolean removeElement(Object o)
	{
		for (int i = 0; i < size_; i++)
		{
			if (o == null ? data_[i] == null : o.equals(data_[i]))
			{
				removeElementAt(i);
				return true;
			}
		}
		return false;
	}
	public void removeAllElements()
	{
		for (int i = 0; i < size_; i++)
			data_[i] = null;
		size_ = 0;
	}
	public boolean containsByEquality(Object o)
	{
		for (int i = 0; i < size_; i++)
		{
			if (o == null ? data_[i] == null : o.equals(data_[i]))
				return true;
		}
		return false;
	}
	public boolean containsByReference(Object o)
	{
		for (int i = 0; i < size_; i++)
		{
			if (data_[i] == o)
				return true;
		}
		return false;
	}
	/**
	 * Copies the elements into the start of array, which must be at least size() long and of a
	 * type that can hold them.
	 */
	public void copyInto(Object[] array)
	{
		System.arraycopy(data_, 0, array, 0, size_);
	}
	public Object[] getAsArray()
	{
		Object[] result = new Object[size_];
		copyInto(result);
		return result;
	}
	/** The elements in a new array of the given component type */
	public Object[] getAsArray(Class componentType)
	{
		Object[] result = (Object[])Array.newInstance(componentType, size_);
		copyInto(result);
		return result;
	}
	/** The toString() of each element (null stays null) */
	public String[] toStringArray()
	{
		String[] result = new String[size_];
		for (int i = 0; i < size_; i++)
			result[i] = (data_[i] == null ? null : data_[i].toString());
		return result;
	}
	/**
	 * Walks the vector by index as it is at each call, so elements added later are seen.
	 */
	public Enumeration elements()
	{
		return new Enumeration()
		{
			int index_ = 0;
			public boolean hasMoreElements()
			{
				return index_ < size_;
			}
			public Object nextElement()
			{
				if (index_ >= size_)
					throw new NoSuchElementException();
				return data_[index_++];
			}
		};
	}
	public String toString()
	{
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < size_; i++)
		{
			if (i != 0)
				sb.append(", ");
			sb.append(data_[i]);
		}
		sb.append(']');
		return sb.toString();
	}
}
