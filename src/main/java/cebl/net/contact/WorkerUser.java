package cebl.net.contact;

import cebl.net.communication.DataDestination;

/**
 * Callback told when a worker is found and asked whether a destination is new.
 */
public interface WorkerUser {

    /**
     * The worker has been found.  Now communicate with it.
     */
    public void workerFound(WorkerCommunicator wc);

    /**
     * Returns true if this destination, as represented by its DataDestination,  is new.
     */
    public boolean isNewDestination(DataDestination dest);

}
