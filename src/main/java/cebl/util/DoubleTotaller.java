/*
 * Collects doubles in ascending order by inserting each one before the first larger stored value.
 * getTotal then adds them from the smallest up, and reset empties the totaller for reuse.
 */
package cebl.util;

public class DoubleTotaller
{
	private final double[] values_;
	private int count_ = 0;
	
	public DoubleTotaller(int size)
	{
		values_ = new double[size+1];
	}
	
	public void addDouble(double value)
	{
		for (int i=0; i<count_; i++)
		{
			// Strict less-than puts an equal value after the ones already stored. For example,
			// adding 2 to [1, 3] inserts it at index 1, giving [1, 2, 3].
			if (value < values_[i])
			{
				insert(value, i);
				return;
			}
		}
		
		values_[count_++] = value;
	}
	
	public void reset()
	{
		// Old values stay in the array but are ignored, since every read stops at count_.
		count_ = 0;
	}
	
	public double getTotal()
	{
		double total = 0.0;

		for (int i=0; i<count_; i++)
			total += values_[i];
		
		return total;
	}		
	
	private final void insert(double value, int position)
	{
		// now lets move them up one position
		System.arraycopy(values_, position, values_, position + 1, count_ - position);
		
		values_[position] = value;
		count_++;
	}
	
	public String toString()
	{
		return "DT(" + getTotal() + "):" + pal.misc.Utils.toString(values_, count_);
	}
	
}
