package cebl.net.result;

import cebl.net.util.NetID;

import java.util.Vector;

/**
 * A first in, first out queue of results, e.g. those waiting for their
 * receipt to be confirmed.
 */
public class ResultQueue implements NetResultStore
{
	Vector results_ = new Vector();

	public ResultQueue()
	{
	}

	public synchronized void addResult(RemoteResult result)
	{
		results_.addElement(result);
	}

	/** Removes and returns the oldest result, or null if there is none. */
	public synchronized RemoteResult getNextResult()
	{
		if(results_.isEmpty())
			return null;
		RemoteResult result = (RemoteResult)results_.firstElement();
		results_.removeElementAt(0);
		return result;
	}

	/** Removes every result for the given job ID and returns how many there were. */
	public synchronized int removeResultByID(NetID id)
	{
		int removed = 0;
		for(int i = results_.size() - 1; i >= 0; i--)
		{
			if(id.equals(((RemoteResult)results_.elementAt(i)).getId()))
			{
				results_.removeElementAt(i);
				removed++;
			}
		}
		return removed;
	}

	public synchronized boolean isEmpty()
	{
		return results_.isEmpty();
	}
}
