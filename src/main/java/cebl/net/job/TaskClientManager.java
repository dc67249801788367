package cebl.net.job;

import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetObject;

import java.util.Vector;

/**
 * Keeps task clients and finds them by their unique IDs. IDs are compared
 * with equals, since a NetID has no hash code of its own.
 */
public class TaskClientManager extends AbstractNetObject implements NetObject
{
	Vector clients_ = new Vector();

	public TaskClientManager()
	{
	}

	/** A client that is already held is not added twice. */
	public synchronized void addClient(TaskClient client)
	{
		if(!clients_.contains(client))
			clients_.addElement(client);
	}

	public synchronized void removeClient(TaskClient client)
	{
		clients_.removeElement(client);
	}

	/** Returns the client whose unique ID equals the key, or null. */
	public synchronized TaskClient getClient(Object key)
	{
		for(int i = 0; i < clients_.size(); i++)
		{
			TaskClient client = (TaskClient)clients_.elementAt(i);
			if(key.equals(client.getUniqueID()))
				return client;
		}
		return null;
	}

	public String getObjectID()
	{
		return "Task Client Manager";
	}

	public String toString()
	{
		return "Task clients:" + clients_.size();
	}
}
