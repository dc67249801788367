package cebl.net;

import cebl.document.DContainer;
import cebl.document.DList;
import cebl.document.HTMLCreator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.job.Job;
import cebl.net.job.JobQueue;
import cebl.net.job.JobStore;
import cebl.net.job.JobStoreEvent;
import cebl.net.job.JobStoreListener;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.NetResultStore;
import cebl.net.result.RemoteResult;
import cebl.net.result.ResultReceiver;
import cebl.net.result.ResultSource;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.Config;
import cebl.net.util.InfoMethodHandler;
import cebl.net.util.ItemInfo;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;
import cebl.net.util.Utils;

import java.io.IOException;

/**
 * The WorkerUserJobProcessor uses communications modules to send off jobs to
 * other clients and to obtain the results.  The results are put into a
 * ResultStore and the jobs that went to clients are stored in a local job
 * Queue until the job has been processed.  If the job is lost somehow, then
 * it is returned to the job store on which the job was obtained.
 */

public class WorkerUserJobProcessor
  extends AbstractNetObject
  implements JobStoreListener,
             JobProcessor,
             Runnable,
             NetObject,
             ResultSource,
             ResultReceiver,
             JobErrorHandler
{
    /**
     * All times are in milliseconds.
     */
    public static final long DEFAULT_JOB_CHECK_SLEEP_TIME = 1000;
    public static final long DEFAULT_NO_JOB_SLEEP_TIME    = 30000;

    /**
     * The poll interval adapts. Each lost job adds 1000, capped at 10000, and each result
     * subtracts 5000, floored at 300. Example: starting at 1000, three lost jobs give 4000, and
     * one result then gives max(-1000, 300) = 300.
     */
    public static final long JOB_CHECK_SLEEP_TIME_INCREASE  = 1000;
    public static final long JOB_CHECK_SLEEP_TIME_DECREASE  = 5000;
    public static final long JOB_CHECK_SLEEP_TIME_MAXIMUM    = 10000;
    public static final long JOB_CHECK_SLEEP_TIME_MINIMUM    = 300;

    protected JobStore                     jobSource_;
    protected JobQueue                     jobsInTransit_;
    protected NetResultStore                      resultDestination_;
    protected boolean                      kill_;
    protected int                          status = WAIT;
    protected NetEnvironment                      environment_;
    WorkerCommunicationManager                    workerCommunicationManager_;
    InfoMethodHandler    overallMethodHandler_;
    long                                   jobCheckSleepTime_ =
                                                    DEFAULT_JOB_CHECK_SLEEP_TIME;
    long                                   noJobSleepTime_    =
                                                    DEFAULT_NO_JOB_SLEEP_TIME;
    Thread                                 mainThread_;
    JobErrorHandler                        jobErrorHandler_;
    int                                    resultsFound_      = 0;
    int                                    jobsTaken_         = 0;



  /**
   * Must follow beginProcessing, since jobSource_ and mainThread_ are used here. The listener is
   * removed so new jobs stop interrupting, and the interrupt ends the current sleep. With the
   * handler cleared, later unexecutable jobs go back to the source.
   */
  public void kill()
  {
    kill_ = true;
    jobSource_.removeJobStoreListener(this);
    mainThread_.interrupt();
    jobErrorHandler_ = null;
    try
    {
        workerCommunicationManager_.close();
    }
    catch (IOException e)
    {
        e.printStackTrace();
    }
    environment_.log("Killing the Worker User Job Processor!");
  }

   /**
    * Constructor
    */
    public WorkerUserJobProcessor(WorkerCommunicationManager workerComManager,
                                 NetEnvironment environment)
    {
        environment_ = environment;
        workerCommunicationManager_ = workerComManager;

        kill_ = false;

        jobsInTransit_ = new JobQueue(environment);
        overallMethodHandler_ =
            Utils.generateGeneralInformationHandler("Worker User Job Processor, we get the job done.",
                                             "The main root of a worker",
                              new ItemInfo[] {
                                 Config.JOBS_BEING_PROCESSED_INFO
                               , Config.WORKER_COMMUNICATIONS_INFO
                               , Config.MISC_INFO
                              },
                              new NetObject[] {
                                 jobsInTransit_
                               , workerCommunicationManager_
                               , new Misc()
                              });
   }


    private void increaseJobSleepTime()
    {
     jobCheckSleepTime_= Math.min(jobCheckSleepTime_ +
                                                JOB_CHECK_SLEEP_TIME_INCREASE,
                                                JOB_CHECK_SLEEP_TIME_MAXIMUM);
    }

    private void decreaseJobSleepTime()
    {
     jobCheckSleepTime_= Math.max(jobCheckSleepTime_ -
                                                JOB_CHECK_SLEEP_TIME_DECREASE,
                                                JOB_CHECK_SLEEP_TIME_MINIMUM);
    }

    /**
    * Called when this worker user learns that a job it gave to a client
    * has been lost.  Hopefully this will result in a job store
    * notification also.
    */
    public synchronized void jobLost(Job j)
    {
        // The job goes back to the source, so it can be handed out again, before it is dropped
        // from transit.
        increaseJobSleepTime();
        jobSource_.returnJob(j);
        jobsInTransit_.removeJob(j);
        // jobsTaken_ counts jobs sent minus jobs lost or rejected. Results do not decrease it.
        jobsTaken_--;
    }

    public synchronized void jobNotExecutable(Job j, String reason)
    {
        environment_.error(this, new StringBuffer("Job not executable...")
                                                        .append(j)
                                                        .append(" because ")
                                                        .append(reason)
                                                        .toString());
        jobsInTransit_.removeJob(j);
        if (jobErrorHandler_ != null)
        {
            // The handler takes charge of the job, so it is not returned to the source.
            jobErrorHandler_.jobNotExecutable(j, reason);
        }
        else
        {
            // With no handler, the job always goes back to the source.
            environment_.error(this, "Return errored job as no error handler");
            jobSource_.returnJob(j);
        }
        jobsTaken_--;
    }

    public void setJobErrorHandler(JobErrorHandler jeh)
    {
        jobErrorHandler_ = jeh;
        overallMethodHandler_.newInfo(Config.JOB_ERROR_HANDLER_INFO, jeh);
    }

    public void killJob(NetID id)
    {
        throw new RuntimeException("Assertion error : not implemented");
    }

    /**
    * Sets the job source. A worker user job processor has the option of
    * obtaining its jobs from a source
    * other than a client directly running a job builder.
    * Please note the order that this job store is attached to the overall
    * job processor.
    * The overall job processor uses the job store which it has been last added
    * to.
    */
    public void setJobSource(JobStore js)
    {
        jobSource_ = js;
        overallMethodHandler_.newInfo(Config.JOB_SOURCE_INFO, js);
    }


    /**
    * Sets the return address for job result processing.
    * This one is to be hit by a net storage object since there could be more
    * than one.
    */
    public void setResultDestination(NetResultStore rh)
    {
        resultDestination_ = rh;
    }


    /**
    * Starts the processor reading jobs from its job source and processing them.
    */
    public void beginProcessing()
    {
        // A second call throws. mainThread_ is never cleared, so the processor cannot be
        // restarted, not even after kill().
        if (mainThread_ != null)
        {
            throw new RuntimeException("Assertion error! Illegal restart");
        }

        // Communications start with this object as both result receiver and error handler before
        // any job is sent.
        workerCommunicationManager_.begin(this, this);

        mainThread_ = new Thread(this);
        mainThread_.start();
        // The listener is attached last, so jobAdded normally finds a thread to interrupt.
        jobSource_.addJobStoreListener(this);
    }


    /**
    * Returns true if processor is busy at the time of the call.
    */
    public boolean isBusy()
    {
        throw new RuntimeException("Function not implemented");
    }

    public void resultFound(RemoteResult rr)
    {
        resultsFound_++;
        // A result carries only the job ID, so removal is by ID.
        jobsInTransit_.removeJobByID(rr.getId());
        resultDestination_.addResult(rr);
        decreaseJobSleepTime();
    }

    /**
    * All we have to do here is interrupt the thread.
    */
    public void jobAdded(JobStoreEvent je)
    {
        // A notification that arrives before beginProcessing has created the thread is ignored
        // through the caught NullPointerException.
        try
        {
            mainThread_.interrupt();
        }
        catch(NullPointerException e)
        {
            //Ignored
        }
    }

    public String toString()
    {
        return getClass().toString() + hashCode();
    }

    public String getObjectID()
    {
        return "Worker User Job Processor";
    }

    /**
     * The value is not clamped. Later increases and decreases each enforce only their own bound.
     */
    public void setJobCheckSleepTime(long time)
    {
        jobCheckSleepTime_ = time;
    }


    private final boolean sendOffJob(Job j)
        throws IOException
    {
        return workerCommunicationManager_.sendJob(j);
    }


    public void run()
    {
      while (!kill_)
      {
        // With no communicators, jobs stay in the source and the loop only sleeps.
        if (workerCommunicationManager_.hasCommunicators())
        {
             Job j = jobSource_.getNextJob();
            
             if (j != null)
             {
              try
              {
                // Only a successful send counts the job as in transit. A false result or any
                // exception returns the job to the source, so it is not lost.
                if (sendOffJob(j))
                {
                     jobsInTransit_.addJob(j);
                     jobsTaken_++;
                }
                else
                {
                  //Communicators must have gone away
                  jobSource_.returnJob(j);
                }
              }
              catch (IOException e)
              {
                environment_.printStackTrace(e);
                jobSource_.returnJob(j);
              }
              catch (Exception e)
              {
                environment_.error(this,"Bad exception in run()!");
                environment_.printStackTrace(e);
                jobSource_.returnJob(j);
              }
             }
        }
         try
         {
           // jobAdded and kill() interrupt this sleep to wake the loop early.
           Thread.sleep(jobCheckSleepTime_);
         }
         catch (InterruptedException e)
         {
         }
      }
    }


    /**
     * Sets the information URL for this job processor.
     *
     */
    public void setInformationURL(String url)
    {
        workerCommunicationManager_.setInformationURL(url);
    }




    /**
     * Returns the root node of the HTTP handlers.
     * 
     * @return a HTTPMethodHandler for this object.
     */
    public HTTPMethodHandler getHTMLHandler()
    {
      return overallMethodHandler_;
    }

    /**
     * HTTP page that shows the result and job counters. It accepts every request.
     */
    class Misc
        implements NetObject,
                   HTTPMethodHandler
    {
        public Misc()
        {

        }

        public HTTPMethodHandler getHTMLHandler()
        {
            return this;
        }

        public String getObjectID()
        {
            return "Misc";
        }

        public boolean canHandleRequest(Request request)
        {
            return true;
        }


        private void publishInfomation(HTMLCreator html)
        {
            html.setTitle("Misc WUJP info. Yes, yes, I know. That's what I said.");
            html.heading(DContainer.HEADING_ONE, "Sub components");
            DList list   = html.outputList(DList.UNORDERED);

            list.outputTextItem("Number of results received:" + resultsFound_);
            list.outputTextItem("Number of jobs taken:" + jobsTaken_);

            html.horizontalRule();
        }

        /**
         * Method handleGetRequest with: 
         * @param request Request Object
         * @param response Response Object
         * @exception java.io.IOException java.io.IOException
         */
        public void handleGetRequest(Request request, Response response)
            throws IOException
        {
          HttpOutputStream os   = response.getOutputStream();

          HTMLCreator html = new HTMLCreator();

          publishInfomation(html);

          html.output(os);
        }
    	
    }

}
