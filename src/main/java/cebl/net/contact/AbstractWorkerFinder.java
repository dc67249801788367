package cebl.net.contact;

import cebl.net.communication.DataDestination;
import cebl.net.util.AbstractNetObject;

/**
 * This is the abstract implementation of a WorkerFinder that places
 * the newWorkerFound(WorkerCommunicator) in a central and simple place
 * in the implementation heirarchy.
 * 
 *
 */
public abstract class AbstractWorkerFinder extends AbstractNetObject {

    private WorkerUser currentUser_;
    
    /**
     * The currentUser is used to communicate new workers.
     * Should only be initialized once.
     * Should be init'ed before begin.
     */
    public void setWorkerUser(WorkerUser currentUser){
        currentUser_=currentUser;
    }
    
    /**
     * Method call when a new worker has been found.<br>
     * A communicator must be passed to communicate with the worker.
     * 
     */
    protected void newWorkerUser(WorkerCommunicator communicator){
        currentUser_.workerFound(communicator);
    }
    
    /**
     * Method used to verify whether the currentUser would like to establish a link with
     * the given destination.
     * 
     */
    protected boolean isNewDestination(DataDestination toCheck){
        return currentUser_.isNewDestination(toCheck);
    }
}
