/*
 * Connects a job finder, a local job queue and a job processor into one worker. Accepted jobs
 * arrive through newJob, which registers a WB_JobTaskClient in clients_ under the job's ID and
 * queues the job for the processor. The processor reports back through addResult, jobNotExecutable
 * and jobLost. Results are handed to a separate ResultProcessor thread, which calls
 * handleResultImpl so the task client can post them back. The constructor builds the objects and
 * the information pages, begin() wires and starts them, and kill() stops them.
 */
package cebl.net;

import cebl.net.contact.JobCommunicator;
import cebl.net.contact.JobCommunicatorMaker;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.SimpleServer;
import cebl.net.job.Job;
import cebl.net.job.JobFinder;
import cebl.net.job.JobQueue;
import cebl.net.job.JobStore;
import cebl.net.job.JobUser;
import cebl.net.job.TaskClient;
import cebl.net.job.TaskClientManager;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.NetResultStore;
import cebl.net.result.RemoteResult;
import cebl.net.result.ResultQueue;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.Config;
import cebl.net.util.ItemInfo;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;
import cebl.net.util.SystemShutdown;
import cebl.net.util.Utils;

import java.io.IOException;
import java.util.Vector;

/**
 * A WorkerBuilder is a central managing entity of jobs for a worker.
 * It gives jobs to the job processor and obtains the results of jobs taken.
 */
public class WorkerBuilder
  extends AbstractNetObject
  implements NetResultStore,
             JobUser,
             NetObject,
             Worker,
             JobErrorHandler
{
  /**
   * Once begin() runs, the processor takes its jobs from jobsToBeProcessed_ and reports results
   * and errors back to this object.
   */
  JobProcessor              processor_;
  JobFinder                 jobFinder_;
  /**
   * Holds FinishedJob entries for results that could not be posted back because of an IOException;
   * only taskFinished adds to it.
   */
  Vector                    finishedJobResults_        = new Vector();
  NetEnvironment            environment_;
  /**
   * Task clients are keyed by job NetID; a result or error whose ID has no client here is reported
   * as an error.
   */
  TaskClientManager         clients_;
  JobStore                  jobsToBeProcessed_;
  SimpleServer              webServer_;
  HTTPMethodHandler overallMethodHandler_;
  ResultProcessor           resultProcessor_;

  /**
   * Milliseconds, one minute, that the result thread sleeps when its queue is empty; newResult
   * interrupts that sleep.
   */
  public static final long RESULT_PROCESSOR_SLEEP_TIME = 60000;

  /**
   * Constructor
   */
  public WorkerBuilder(JobProcessor processor,
                       JobFinder jobFinder,
                       NetEnvironment environment)
  {
    super();

    environment_ = environment;
    processor_   = processor;
    jobFinder_   = jobFinder;

    clients_           = new TaskClientManager();
    jobsToBeProcessed_ = new JobQueue(environment);
    //resultProcessor starts on begin()
    overallMethodHandler_   =
        Utils.generateGeneralInformationHandler("Worker Builder, it's nice to see a smile.",
                                         "The main root of a worker",
                          new ItemInfo[] {
                             Config.JOB_PROCESSOR_INFO
                           , Config.JOB_FINDER_INFO
                           , Config.CLIENTS_INFO
                           , Config.JOBS_TO_BE_PROCESSED_INFO
                           , Config.NET_ENVIRONMENT_INFO
                           , Config.SYSTEM_SHUTDOWN_INFO
                          },
                          new NetObject[] {
                             processor_
                           , jobFinder_
                           , clients_
                           , jobsToBeProcessed_
                           , environment_
                           , new SystemShutdown()
                          });

    // If the server cannot be opened, webServer_ stays null, no information URL is set, and begin
    // and kill skip the server.
    try
    {
      webServer_ = new SimpleServer(overallMethodHandler_, false);
      System.out.println("Web server ... " + webServer_.getBaseURLString());
      jobFinder_.setInformationURL(webServer_.getBaseURLString());
      processor_.setInformationURL(webServer_.getBaseURLString());
    }
    catch (IOException e)
    {
      environment_.printStackTrace(e);
      environment.error(this, "Could not open web server...");
    }
  }

  /**
   * Returns the root node of the HTTP handlers.
   **/
  public HTTPMethodHandler getHTMLHandler()
  {
     return overallMethodHandler_;
  }


  /**
   * Begins the job finding and processing.
   */
  public void begin()
  {
    // Creating the thread only once means a repeated begin() does not call start() again on the
    // same Thread, which would throw.
    if (resultProcessor_ == null)
    {
      resultProcessor_ = new ResultProcessor(this);
      resultProcessor_.begin();
    }

    // The finder needs this object as its job user before searching, since found jobs arrive
    // through newJob.
    jobFinder_.setJobUser(this);
    jobFinder_.beginSearching();

    // The processor must have its source, result destination and error handler set before
    // beginProcessing starts it.
    processor_.setJobSource(jobsToBeProcessed_);
    processor_.setResultDestination(this);
    processor_.setJobErrorHandler(this);
    processor_.beginProcessing();

    if (webServer_ != null)
    {
      webServer_.begin();
    }
  }


  /**
   * Called when a result is ready to be added to the result store.
   */
  public void addResult(RemoteResult rr)
  {
    // Results are checked against the registered clients on the caller's thread. Only known ones
    // are queued, and handling is deferred to the result thread.
    NetID                id       = rr.getId();
    TaskClient           tc       = clients_.getClient(id);

    if (tc == null)
    {
      environment_.error(this, "Result received for unknown task:" + id);
    }
    else
    {
      resultProcessor_.newResult(rr);
    }
  }


  /**
   * Runs on the ResultProcessor thread. A missing client prints a stack dump instead of throwing,
   * so the result loop keeps running.
   */
  void handleResultImpl(RemoteResult rr)
  {
    //If the result is valid, this will post the result back to the originator.
    //WARNING : result could be invalid somehow - check first - error checking
    NetID                id       = rr.getId();
    TaskClient           tc       = clients_.getClient(id);

    if (tc == null)
    {
      //Bad assertion error
      System.err.println("Assertion error : Should have a valid task client!");
      Thread.dumpStack();
    }
    else
    {
      tc.taskFinished(id.getItemID(),
                      rr.getResult());
    }
  }


  /**
   * When this worker is no longer needed, the kill method will be called.
   * This method should get rid of any threads spawned, close sockets etc.
   */
  public void kill()
  {
    // Before begin() the processor has no job source and the result thread does not exist.
    if (resultProcessor_ != null)
      processor_.kill();
    // The finder is killed whether or not begin() ran; the other parts are stopped only if they
    // were started.
    jobFinder_.kill();
    if (resultProcessor_ != null)
      resultProcessor_.kill();
    if (webServer_ != null)
      webServer_.kill();
  }


  public void jobNotExecutable(Job j, String reason)
  {
    // The job is taken out of the local queue before the error is sent, so it no longer waits
    // there for processing.
    jobsToBeProcessed_.removeJob(j);

    NetID                id       = j.getID();
    TaskClient           tc       = clients_.getClient(id);

    if (tc == null)
    {
      environment_.error(this, "Eh, that's not one of my jobs (NE)!:" + j);
    }
    else
    {
      tc.taskError(id.getItemID(),
                   "Not Executable:" + reason);
    }
  }


  public void jobLost(Job j)
  {
    jobsToBeProcessed_.removeJob(j);

    NetID                id       = j.getID();
    TaskClient           tc       = clients_.getClient(id);

    if (tc == null)
    {
      environment_.error(this, "Eh, that's not one of my jobs (LOST)!:" + j);
    }
    else
    {
      tc.taskError(id.getItemID(),
                   "Job Lost");
    }
  }



  /**
   * Synchronized with processJob. A refused job returns false before any communicator or task
   * client is created.
   */
  public synchronized boolean newJob(Job j, JobCommunicatorMaker connectionMaker)
  {
    if (!canAcceptJob())
    {
      System.out.println("Can't accept job - job processor busy!");
      return false;
    }
    else
    {
      // Each accepted job gets its own communicator, which the task client uses to post the result
      // or error back.
      JobCommunicator jc = connectionMaker.generateJobCommunicator();
      WB_JobTaskClient         client = new WB_JobTaskClient(j, jc);
      clients_.addClient(client);
      processJob(j, client);
      return true;
    }
  }


  /**
   * Acceptance depends only on the processor's busy state; the queue length is not checked.
   */
  public boolean canAcceptJob()
  {
    return !processor_.isBusy();
  }


  /**
   * Adding to jobsToBeProcessed_ hands the job to the processor, which reads this store as its job
   * source.
   */
  protected synchronized void processJob(Job j, TaskClient tc)
  {
    jobsToBeProcessed_.addJob(j);
  }


  public String getObjectID()
  {
    return "Worker Builder";
  }



  //**************************************************************
  //Class Definitions
  //**************************************************************

  static class ResultProcessor
    extends Thread
   {

     ResultProcessor(WorkerBuilder workerBuilder)
     {
       workerBuilder_ = workerBuilder;
       kill_ = false;
       resultsToBeProcessed_ = new ResultQueue();
     }

     /**
      * Volatile so that a kill() from another thread is seen by the run loop.
      */
     volatile boolean               kill_;
     ResultQueue                    resultsToBeProcessed_;

    public void kill()
    {
      kill_ = true;
      // The interrupt cuts short an empty-queue sleep so the loop re-checks kill_ without waiting
      // up to a minute.
      interrupt();
    }

    public void begin()
    {
      // A Thread can be started only once, so this must be called at most one time per instance.
      kill_ = false;
      start();
    }

    public void newResult(RemoteResult rr)
    {
      resultsToBeProcessed_.addResult(rr);
      // Interrupting wakes a sleeping loop at once. If the loop is busy, the interrupt flag stays
      // set and its next sleep returns immediately, so the new result is still seen promptly.
      interrupt();
    }

    public void run()
    {
      // Results are handled one per pass, and the thread sleeps only when getNextResult returns
      // null.
      while (!kill_)
      {
        RemoteResult next = resultsToBeProcessed_.getNextResult();

        if (next != null)
        {
          //pass this off to WorkerBuilder to deal with
          workerBuilder_.handleResultImpl(next);
        }
        else
        {
          try
          {
            Thread.sleep(RESULT_PROCESSOR_SLEEP_TIME);
          }
          catch(InterruptedException e){}
        }
      }
    }

    private final WorkerBuilder
                   workerBuilder_;
  }



  /**
   * An inner class, so each client reaches the builder's clients_ and finishedJobResults_.
   */
  class WB_JobTaskClient
    implements
               TaskClient
  {
    Job                    job_;
    JobCommunicator        jobChatLine_;

    public WB_JobTaskClient(Job job, JobCommunicator jobChatLine)
    {
      job_          = job;
      jobChatLine_  = jobChatLine;
    }


    /**
     * Either way the client is then removed, so a later result with the same ID is reported as
     * being for an unknown task.
     */
    public void taskFinished(String id, Object result)
    {
      try
      {
        jobChatLine_.postResult(job_, result);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        finishedJobResults_.addElement(new FinishedJob(job_, result));
      }

      clients_.removeClient(this);
    }


    /**
     * A failure to send the error is only printed; the client is removed regardless.
     */
    public void taskError(String id, String description)
    {
      try
      {
        jobChatLine_.jobError(job_, description);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      clients_.removeClient(this);
    }


    /**
     * The client ID is the string form of the job's NetID, built by generateClientID.
     */
    public String getClientID()
    {
      return generateClientID(job_.getID());
    }


    public Object getUniqueID()
    {
      return (Object) job_.getID();
    }
  }



  public static final String generateClientID(NetID id)
  {
    return id.toString();
  }

  /**
   * Pairs a job with a result that could not be delivered.
   */
  static class FinishedJob
  {
    Job    job_;
    Object result_;

    public FinishedJob(Job job, Object result)
    {
      job_    = job;
      result_ = result;
    }

    public Job getJob()
    {
      return job_;
    }

    public Object getResult()
    {
      return result_;
    }
  }


}
