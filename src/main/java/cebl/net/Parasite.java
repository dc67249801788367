package cebl.net;

import cebl.net.job.TaskClient;

/**
 * Interface for a system which can register parasites and dispatch
 * work units to available entities.
 */
public interface Parasite extends NetworkEntity
{

    /** Posts a piece of work, reporting back to the given client. */
    public void postTask(Object work, String taskID, TaskClient callBack);

}// end of Parasite
