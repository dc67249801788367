package cebl.net;

import cebl.net.job.JobStore;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.NetResultStore;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;

/**
 * <p>An interface for objects wishing to receive a stream of jobs and
 * process them with a worker thread.</p>
 * 
 * <p>Current constant values include: RUNNING, WAIT, ERROR and FINISHED.</p>
 */
public interface JobProcessor extends NetObject
{

    /** An integer constant for the running job option. */
    public final static int RUNNING = 0;
    /** An integer constant for the waiting for job option. */
    public final static int WAIT = 1;
    /** An integer constant for the error option. */
    public final static int ERROR = 2;
    /** An integer constant for the finished option. */
    public final static int FINISHED = 3;
    
    /**
     * Requests the job processor to cease executing a particular task.
     * @param netID the ID of the job to kill.
     */
    public void killJob(NetID netID);

    /** Sets a source from which jobs are taken. */
    public void setJobSource(JobStore jobSource);

    /** Sets a destination for resulting jobs to go. */
    public void setResultDestination(NetResultStore resultDestination);

    /** Sets by which job erros are handled. */
    public void setJobErrorHandler(JobErrorHandler jeh);
    
    /** Requests the jobs to exit. */
    public void kill();

    /** Answers whether the job processor is busy. */
    public boolean isBusy();

    /** Requests a starting of the process loop. */
    public void beginProcessing();

    /** Sets the a string that points to information; */
    public void setInformationURL(String url);
    
}// end of Define JobProcessor
