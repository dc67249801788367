/*
 * Keeps its values in the first size_ slots of data_, and doubles the capacity when it is full:
 * 10, then 20, then 40.
 */
package cebl.util;

/**
 * A growable array of doubles.
 */
public class DoubleVector
{
	private double[] data_ = new double[10];
	private int size_ = 0;

	public int size()
	{
		return size_;
	}
	public void addElement(double value)
	{
		if (size_ == data_.length)
		{
			double[] newData = new double[data_.length * 2];
			System.arraycopy(data_, 0, newData, 0, size_);
			data_ = newData;
		}
		data_[size_++] = value;
	}
	public double[] getAsArray()
	{
		// Copies exactly size_ values, so changes to the result leave the vector unchanged.
		double[] result = new double[size_];
		System.arraycopy(data_, 0, result, 0, size_);
		return result;
	}
	/** the sum of the values */
	public double getTotal()
	{
		double total = 0;
		for (int i = 0; i < size_; i++)
			total += data_[i];
		return total;
	}
}
