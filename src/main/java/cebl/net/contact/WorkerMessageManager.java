package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;

import java.io.IOException;

/**
 * Keeps the registered WorkerMessageReceivers and reports the ConnectionInfo that remote clients
 * use to reach us.
 */
public interface WorkerMessageManager {

    /**
     * Add a new message receiver.
     */
    public void addMessageReceiver(WorkerMessageReceiver mr);

    /**
     * Remove the message receiver.
     */
    public void removeMessageReceiver(WorkerMessageReceiver mr);

    /**
     * Return the connection information that a remote client can use
     * to talk to us.
     */
    public ConnectionInfo getContacteeConnectionInfo() throws IOException;

}
