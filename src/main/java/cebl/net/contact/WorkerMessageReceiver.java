package cebl.net.contact;

import cebl.net.util.NetID;

/**
 * WorkerMessageReceiver - implemented by an agent that receives communications from a
 * network of agents
 */

public interface WorkerMessageReceiver {

    /**
     * Handle the fact that a job has been completed, or a result retrieved.
     * @return true if the message was handled, false if not.
     */
    public boolean handleResultReceived(NetID id);

}
