package cebl.util;

import java.util.EmptyStackException;

/**
 * An unsynchronised stack of objects that grows as needed.
 */
public class PowerStack
{
	private Object[] data_;
	private int size_ = 0;

	public PowerStack(int initialCapacity)
	{
		data_ = new Object[Math.max(1, initialCapacity)];
	}
	public boolean isEmpty()
	{
		return size_ == 0;
	}
	public void push(Object o)
	{
		if (size_ == data_.length)
		{
			Object[] newData = new Object[data_.length * 2];
			System.arraycopy(data_, 0, newData, 0, size_);
			data_ = newData;
		}
		data_[size_++] = o;
	}
	/** the top object, which stays on the stack */
	public Object peek()
	{
		if (size_ == 0)
			throw new EmptyStackException();
		return data_[size_ - 1];
	}
	/** removes and returns the top object */
	public Object pop()
	{
		Object o = peek();
		data_[--size_] = null;
		return o;
	}
}
