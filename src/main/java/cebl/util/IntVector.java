package cebl.util;

/**
 * A growable array of ints.
 */
public class IntVector
{
	private int[] data_;
	private int size_ = 0;

	public IntVector(int initialCapacity)
	{
		data_ = new int[Math.max(1, initialCapacity)];
	}
	public int size()
	{
		return size_;
	}
	public void addElement(int value)
	{
		if (size_ == data_.length)
		{
			int[] newData = new int[data_.length * 2];
			System.arraycopy(data_, 0, newData, 0, size_);
			data_ = newData;
		}
		data_[size_++] = value;
	}
	/** Copies the values into the start of array, which must be at least size() long */
	public void copyInto(int[] array)
	{
		System.arraycopy(data_, 0, array, 0, size_);
	}
	public int[] getAsArray()
	{
		int[] result = new int[size_];
		copyInto(result);
		return result;
	}
}
