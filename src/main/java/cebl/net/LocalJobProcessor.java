package cebl.net;

import cebl.document.DContainer;
import cebl.document.HTMLCreator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.job.Job;
import cebl.net.job.JobStore;
import cebl.net.job.JobStoreEvent;
import cebl.net.job.JobStoreListener;
import cebl.net.job.TaskExecutor;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.NetResultStore;
import cebl.net.result.RemoteResult;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;

import java.io.IOException;

/**
 * <p>Requests jobs from a job source, performs them and passes the
 * results on to a result store.</p>
 */
public class LocalJobProcessor extends Thread implements JobProcessor,NetObject,JobStoreListener
    
{
    /** The thread which is interrupted on kill. */
    protected Thread thread;

    /** Notified when a job arrives, to wake the processing loop from its wait. */
    private final Object jobWait_ = new Object();

    /** The job source for this job controller. */
    protected JobStore jobSource_;

    /** The entity which will take care of resulting refs. */
    protected NetResultStore resultDestination_;

    /** Whether the processor has been asked to stop. */
    protected boolean kill;

    /** Whether the current job has been asked to stop. */
    protected boolean killJob;

    /** The job currently being performed. */
    protected Job currentTask;

    /** The current status, one of the JobProcessor constants. */
    protected int status = WAIT;

    protected NetEnvironment environment_;

    /** The class who will decide how to perform tasks. */
    TaskExecutor executor_;

    /**
     * When null, failed jobs go back to the job source instead.
     */
    JobErrorHandler jobErrorHandler_;

    LJP_MethodHandler myMethodHandler_;

    /**
     * Counted only when handleJob returns without throwing.
     */
    int numberOfJobsProcessed_ = 0;
    
    /** If there are no jobs in the store, sleep for the below time. */
    public static final long DEFAULT_JOB_SLEEP_TIME = 2000;
    
    /** How long to sleep when there are no jobs to be had. */
    private long noJobSleepTime_ = DEFAULT_JOB_SLEEP_TIME;
    
    /**
     * Creates a job processor using the given executor and environment.
     */
    public LocalJobProcessor(TaskExecutor executor, NetEnvironment environment)
    {
        environment_ = environment;
        executor_ = executor;
        thread = this;
        jobSource_ = null;
        kill = false;
        myMethodHandler_ = new LJP_MethodHandler();
    }

    /**
     * Notifies the processor of the addition of another job.
     */
    public void jobAdded(JobStoreEvent jse)
    {
        // Only the waiting loop is woken; a job that is running is not interrupted.
        synchronized(jobWait_)
        {
            jobWait_.notifyAll();
        }
    }

    public HTTPMethodHandler getHTMLHandler()
    {
        return(myMethodHandler_);
    }

    /** Returns the current status. */
    public int getStatus() { return(status); }

    /** Returns which job is currently being executed. */
    public Job getCurrentJob() { return(currentTask); }

    public void setJobErrorHandler(JobErrorHandler jeh)
    {
       jobErrorHandler_ = jeh;
    }

    /** Sets the task which is being performed. */
    synchronized protected void setCurrentJob(Job job)
    {
        currentTask = job;
        status = RUNNING;
    }

    /** Clears the task which is being performed. */
    protected synchronized void clearCurrentJob()
    {
        currentTask = null;
    }

    /** Decides whether it can take on more jobs. */
    public boolean isBusy()
    {
       // jobSource_ must be set; the processor counts as busy while a job runs or any job is still
       // queued.
       return((currentTask != null) || jobSource_.hasJobs());
    }

    private final synchronized void handleJob(Job job) throws Exception
    {
        // killJob is reset first, so a kill aimed at an earlier job does not cancel this one.
        killJob = false;
        setCurrentJob(job);
        System.gc();
        try
        {
            // A kill requested after setCurrentJob but before this check skips perform entirely.
            if (!killJob && !kill)
            {
                RemoteResult remoteResult = callPerform(job);
                // Cleared before the result is stored; the finally block clears it again if
                // perform throws.
                clearCurrentJob();
                if (remoteResult != null)
                {
                    // A null result is dropped without being stored.
                    resultDestination_.addResult(remoteResult);
                }
                Thread.yield();
            }
            else
            {
                environment_.status(this, "KILLED");
            }
        }
        finally
        {
            clearCurrentJob();
        }
    }

    /**
     * The main body of the thread. Endlessely gets jobs from the job
     * source.
     */
    public void run()
    {
        environment_.log("Local Job processor started...");
        while (!kill)
        {
            // setCurrentJob sets RUNNING, and status returns to WAIT only here, once the source
            // runs dry.
            status = WAIT;
            Job job;
            // Drains the source completely before sleeping; kill is checked between jobs.
            while(!kill && ((job = jobSource_.getNextJob()) != null))
            {
                environment_.status(this, ("Processing job:" + job + "\n"));
                try
                {
                    handleJob(job);
                    numberOfJobsProcessed_++;
                }
                catch(Error e)
                {
                    // An Error from a job ends the whole JVM with exit status -1.
                    environment_.printStackTrace(e);
                    e.printStackTrace();
                    System.exit(-1);
                }
                catch(Throwable t)
                {
                    // Any other failure is logged and passed to the error handler; with no
                    // handler, the job goes back into the source and may be picked up again.
                    environment_.printStackTrace(t);
                    status = WAIT;
                    if(jobErrorHandler_ != null)
                        jobErrorHandler_.jobNotExecutable(job, "Error:" + t.getMessage());
                    else
                    {
                       environment_.warning(this, "Returning errored job, because no job handler");
                       jobSource_.returnJob(job);
                    }
                }
                clearCurrentJob();
            } // while getnextJob not null
            try
            {
                // Waits noJobSleepTime_ (2000 ms by default) after the source is empty; a new job
                // or an interrupt cuts the wait short.
                synchronized(jobWait_)
                {
                    if(!jobSource_.hasJobs())
                        jobWait_.wait(noJobSleepTime_); // wait for a bit
                }
            }
            catch(InterruptedException e) { } // should wake this up
        }
    }

    /** Performs the job with the task executor and wraps its outcome. */
    protected RemoteResult callPerform(Job job) throws Exception
    {
        // Subclasses may override this; returning null means no result is stored.
        return(new RemoteResult(job.perform(executor_), job));
    }

    /**
     * Requests the job processor to cease executing a particular task
     * and removes the job from the job source.
     * @param netID the ID of the job to kill.
     */
    public void killJob(NetID netID)
    {
        // Nothing happens while no job is running; in that case even a queued job with this ID
        // stays in the source.
        if(currentTask != null)
        {
            if(netID.equals(currentTask.getID()))
            {
                environment_.status(this, "Killing in the name of.....");
                currentTask.stop();
                currentTask = null;
                killJob = true;
            }
            jobSource_.removeJobByID(netID);
        }
    }

    /**
     * Allows the setting of the job store.
     */
    public void setJobSource(JobStore job)
    {
        jobSource_ = job;
    }

    public void setResultDestination(NetResultStore rh)
    {
        resultDestination_ = rh;
    }

    /** Decides whether it can take on more jobs. */
    public boolean canAcceptMoreJobs()
    {
       // Only RUNNING and ERROR refuse work; WAIT and FINISHED accept it.
       return(status != RUNNING && status != ERROR);
    }

    /**
     * Stops the processing loop and waits briefly for the thread to finish.
     */
    public void kill()
    {
        // jobSource_ must be set, or removing the listener throws a NullPointerException.
        kill = true;
        jobSource_.removeJobStoreListener(this);
        environment_.log("Killing the job controller");
        thread.interrupt();
        try
        {
            // Waits at most 1000 ms; the "still trying" message is logged whether or not the
            // thread ended.
            thread.join(1000);
            environment_.log("still trying to kill job controller");
        }
        catch(InterruptedException ie)
        {
            environment_.log("failed");
            environment_.printStackTrace(ie);
        }
    }

    /**
     * Requests a starting of the process loop. The job source and result
     * destination must have been set.
     */
    public void beginProcessing()
    {
        // Both stores must be set. The listener is added before start, and a second call throws
        // IllegalThreadStateException from Thread.start.
        if((jobSource_ == null) || (resultDestination_ == null))
        {
            System.err.println("Job Source:" + jobSource_);
            System.err.println("Result Destination:" + resultDestination_);
            throw(new RuntimeException(
                "Error: beginProcessing called with out job or result store information initialised"));
        }
        jobSource_.addJobStoreListener(this);
        this.start();
    }

    public String toString()
    {
        // The class name followed by the hash code.
        return(getClass().toString() + hashCode());
    }

    /**
     * A human readable title describing the object.
     */
    public String getObjectID() { return("Job Controller"); }


    class LJP_MethodHandler implements HTTPMethodHandler
    {
        public LJP_MethodHandler()
        { }
        
        /*
         * Determines whether the handler is appropriate for the request.
         * Requests without a relative URL or with the relative URL "main"
         * are handled.
         * @param r the request to answer.
         * @return true if the handler can deal with the request. 
         */
        public boolean canHandleRequest(Request r) 
        {
            // Serves requests with no relative URL or exactly "main"; any other value, such as
            // "Main", is left to other handlers.
            return(!r.hasRelativeURL()
                    || r.getRelativeURL().equals("main"));
        }
        
        /* Writes the state of the processor.
         * @param html the html page to send the information to.
         */
        private void publishInfomation(HTMLCreator html) 
        {
            // Fields are read without locking, so the page shows a snapshot that may already be
            // stale.
            html.setTitle("Local Job Processor - it's our job to be fair");
            html.heading(DContainer.HEADING_ONE, "Information");
            if(kill)
                html.outputText("Killed");
            if(jobSource_ != null)
            {
                html.heading(DContainer.HEADING_TWO, "Job Source");
                html.outputText(jobSource_ + "");
            }
            if(jobErrorHandler_ != null)
            {
                html.heading(DContainer.HEADING_TWO, "Job Error Handler");
                html.outputText(jobErrorHandler_ + "");
            }
            if(resultDestination_ != null)
            {
                html.heading(DContainer.HEADING_TWO, "Result Destination");
                html.outputText(resultDestination_ + "");
            }
            if(executor_ != null)
            {
                html.heading(DContainer.HEADING_TWO, "Task Executor");
                html.outputText(executor_ + "");
            }
            html.heading(DContainer.HEADING_TWO, "Current Task");
            html.outputText(currentTask + "");
            html.heading(DContainer.HEADING_TWO, "Number of jobs processed");
            html.outputText(numberOfJobsProcessed_ + "");
        }

        public void handleGetRequest(Request request, Response response) throws IOException 
        {
            HttpOutputStream os = response.getOutputStream();
            HTMLCreator html = new HTMLCreator();
            publishInfomation(html);
            html.output(os);
        }
    }

    /** Not used by this processor. */
    public void setInformationURL(String url)
    {
    }
}// end of Job Controller
