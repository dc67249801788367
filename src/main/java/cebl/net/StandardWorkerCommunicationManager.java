package cebl.net;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.DataDestination;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.communication.WorkerCommunicatorStore;
import cebl.net.contact.LeastJobsSelectionPolicy;
import cebl.net.contact.WorkerCommunicator;
import cebl.net.contact.WorkerFinder;
import cebl.net.contact.WorkerUser;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.job.Job;
import cebl.net.job.JobError;
import cebl.net.job.JobQueue;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.RemoteResult;
import cebl.net.result.ResultReceiver;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.ItemInfo;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;
import cebl.net.util.ObjectOperator;
import cebl.net.util.Utils;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Oh what a wonderful worker communication manager.  Lets you do all sorts of stuff.
 * This is a top level class.
 */
public class StandardWorkerCommunicationManager
    extends AbstractNetObject
    implements JobErrorHandler, WorkerCommunicationManager, WorkerUser
{
    // needs the tool for finding workers - the WorkerFinder.
    WorkerFinder workerFinder_;

    // Receives packets from workers returning jobs.
    PacketInterface incomming_;

    // Allows return communication.
    ConnectionInfo incommingReturnInfo_;

    // needs something to handle the connections -- a WorkerCommunicatorStore
    IncommingHandler incommingHandler_;
    WorkerCommunicatorStore currentCommunications_;

    // The result receiver handles all of the results for the parent.
    ResultReceiver resultReceiver_;

    // when a job fails to be executed - send it a message.
    JobErrorHandler jobErrorHandler_;

    // Set to true to kill all threads spawned by this.
    volatile boolean kill_ = false;

    // This lets people tell you what is going on.
    NetEnvironment environment_;

    // Jobs handed to remote workers, confirmed or not yet confirmed.
    protected JobQueue jobsBeingProcessed_;
    protected JobQueue jobsSentButNonConfirmedBeingProcessed_;

    // The internal method hander.
    HTTPMethodHandler overallMethodHandler_;

    /**
     * The incomming interface lets other people contact you to return jobs.
     */
    public StandardWorkerCommunicationManager(PacketInterface incomming,
                                              WorkerFinder workerFinder,
					      NetEnvironment environment)
	throws UnknownHostException, IOException
    {
        incomming_ = incomming;
        incommingReturnInfo_ = incomming_.generateConnectionInfo();
        workerFinder_ = workerFinder;

	environment_ = environment;
	jobsSentButNonConfirmedBeingProcessed_ = new JobQueue(environment);
	jobsBeingProcessed_ = new JobQueue(environment);
	currentCommunications_ = new WorkerCommunicatorStore(this, new LeastJobsSelectionPolicy(), environment);

	overallMethodHandler_ = Utils.generateGeneralInformationHandler
	    ("Standard Worker Communication Manager, we do the stuff others don't.",
	     "Stiff",
	     new ItemInfo[] {
		cebl.net.util.Config.JOBS_BEING_PROCESSED_INFO,
		cebl.net.util.Config.JOBS_SENT_BUT_NOT_CONFIRMED_INFO,
		cebl.net.util.Config.WORKER_COMMUNICATIONS_INFO
	    }, new NetObject[] {
		jobsBeingProcessed_,
		jobsSentButNonConfirmedBeingProcessed_,
		currentCommunications_
	    });
    }

    public HTTPMethodHandler getHTMLHandler(){
        return overallMethodHandler_;
    }

    // Handle failed jobs
    public void jobLost(Job j)
    {
        if(jobErrorHandler_ != null)
            jobErrorHandler_.jobLost(j);
        removeJob(j.getID());
    }

    public void jobNotExecutable(Job j, String reason)
    {
        if(jobErrorHandler_ != null)
            jobErrorHandler_.jobNotExecutable(j, reason);
        removeJob(j.getID());
    }

    public String getObjectID(){
        return "Standard WCM";
    }

    /**
     * You need to know when a worker is found.
     */
    public void workerFound(WorkerCommunicator connection)
    {
        environment_.status(this, "Worker found!");
        currentCommunications_.addCommunicator(connection);
    }

    /**
     * Makes sure we are not connected to that worker already as there
     * is no purpose to this.
     */
    public boolean isNewDestination(DataDestination d)
    {
        return !currentCommunications_.containsDestination(d);
    }

    /**
     * rr is the animal that handles results for the jobs we send.
     *
     * @param rr the rr to handle the results of job
     * @param jeh the job handler to handle bad news
     */
    public void begin(ResultReceiver rr, JobErrorHandler jeh)
    {
        resultReceiver_ = rr;
	jobErrorHandler_ = jeh;
	incommingHandler_ = new IncommingHandler(this);
	incommingHandler_.start();
        currentCommunications_.beginHousekeeping();
        workerFinder_.setWorkerUser(this);
        workerFinder_.beginSearching();
    }

    // When jobs need to be processed, we need a worker to ask.
    public WorkerCommunicator selectWorkerCommunicator()
    {
        return currentCommunications_.getCommunicator();
    }

    /**
     * Checks to see if we have any possible worker communicators.
     */
    public boolean hasCommunicators()
    {
      return currentCommunications_.hasCommunicators();
    }

    /**
     * Gives the information URL to the worker finder
     * for your information file.
     */
    public void setInformationURL(String url)
    {
      workerFinder_.setInformationURL(url);
    }

    public boolean sendJob(Job j)
        throws IOException
    {
        WorkerCommunicator wc = selectWorkerCommunicator();
        if(wc == null)
        {
            return false;
        }

        boolean sent;
        synchronized(incomming_)
        {
            sent = wc.sendJob(j, incommingReturnInfo_);
            if(sent)
            {
                // We need to wait for slave to accept.
                jobsSentButNonConfirmedBeingProcessed_.addJob(j);
            }
            return sent;
        }
    }

    public void close()
        throws IOException
    {
        kill_ = true;
        try
        {
            incommingHandler_.interrupt();
            incommingHandler_ = null;
        }
        catch(NullPointerException e)
        {
            // Ah hem, then print message, at least we can sort of ignore it.
            System.err.println("Closing SWCM more than once maybe?");
            e.printStackTrace();
        }

        workerFinder_.kill();
    }

    // Passes a returned result to the communicators and the result receiver;
    // returns whether a communicator handled it.
    public boolean handleResult(RemoteResult rr)
    {
        HandleResult hr = new HandleResult(rr);
        currentCommunications_.process(hr);
        removeJob(rr.getId());

        if(resultReceiver_ != null)
            resultReceiver_.resultFound(rr);

        return hr.isHandled();
    }

    // The job may be confirmed or still waiting for confirmation,
    // so both queues are checked.
    private synchronized Job
        removeJob(NetID id)
    {
        Job j = jobsBeingProcessed_.removeJobByID(id);
        if(j == null)
        {
            // Possibly the job has not been confirmed by the worker yet.
            j = jobsSentButNonConfirmedBeingProcessed_.removeJobByID(id);
        }
        return j;
    }

    public void handleJobError(JobError je)
    {
        // Properly, tell the communication who sent us the bad job.
        HandleJobError hje = new HandleJobError(je);
        currentCommunications_.process(hje);

        // Now tell the error handler about the lost job.
        Job j = removeJob(je.getJobID());

        // lets tell who ever cares.
        if(j != null && jobErrorHandler_ != null)
            jobErrorHandler_.jobNotExecutable(
                j, je.getReason());
    }

    public boolean handleJobDeclined(NetID id)
    {
        // Properly, tell the communication who sent us the bad job.
        HandleJobDeclined hjd = new HandleJobDeclined(id);
        currentCommunications_.process(hjd);

        // Now tell the error handler about the lost job.
        Job j = removeJob(id);

        // Let owner of error know of the disaster
        if(j != null && jobErrorHandler_ != null)
            jobErrorHandler_.jobLost(j);

        return hjd.isHandled();
    }

    public boolean handleJobAccepted(NetID id)
    {

        // Properly, tell the communication who sent us the acceptance
        HandleJobAccepted hja = new HandleJobAccepted(id);
        currentCommunications_.process(hja);

        Job j = jobsSentButNonConfirmedBeingProcessed_.removeJobByID(id);
        jobsBeingProcessed_.addJob(j);

        return hja.isHandled();
    }

    public void handlePacket(Packet p)
        throws IOException
    {
        // Return results
        if(p.getCode().equals("RRESULT"))
        {
            RemoteResult rr = (RemoteResult)p.getData();
            ConnectionInfo returnAddress = p.getReturnConnectionInfo();
            boolean resultHandled = handleResult(rr);

            if(resultHandled && returnAddress != null)
            {
                PacketInterface pi = returnAddress.createInterface();
                try
                {
                  pi.postPacket(Packet.dataPacket("RRECEIVED", rr.getId()));
                }
                finally
                {
                  pi.close();
                }
            }
            else
            {
                System.err.println("(IRM) Didn't post");
            }
        }
        // Decline job
        else if(p.getCode().equals("DJOB"))
        {
            NetID id = (NetID)p.getData();
            handleJobDeclined(id);
        }
        // Eroneous job
        else if(p.getCode().equals("JOBERROR"))
        {
            handleJobError((JobError)p.getData());
        }
        else if(p.getCode().equals("JOBA"))
        {
            NetID id = (NetID)p.getData();
            handleJobAccepted(id);
        }
    }

    /**
     * This class spawns a thread than just waits for client to connect and process their results.
     */
    static class IncommingHandler
        extends Thread implements NetObject
    {
        private final StandardWorkerCommunicationManager manager;

        public IncommingHandler(StandardWorkerCommunicationManager manager)
        {
            this.manager = manager;
        }

        public String getObjectID(){
            return "SWCM Incomming Handler";
        }

        public HTTPMethodHandler getHTMLHandler(){
            return null;
        }

        public void run()
        {
            while(!manager.kill_)
            {
                try
                {
		    manager.environment_.status(this, "Waiting for contact..."+manager.incomming_);
                    Packet p = manager.incomming_.receivePacket();

                    synchronized(manager.incomming_)
                    {
                        manager.handlePacket(p);
                    }
                }
                catch(IOException e)
                {
		    manager.environment_.printStackTrace(e);
                }
                catch(ClassNotFoundException e)
                {
		    manager.environment_.printStackTrace(e);
                }
	        catch(Exception e){
		    manager.environment_.printStackTrace(e);
		}
            }
        }
    }

    /**
     * Much of the interation and unity issues between a worker communication and a
     * worker communication manager are done through an operator.
     * The first example is one of processing the results from a worker.  The communication
     * manager only knows that some of the communicators have the result while the others
     * do not.  The operator records whether any communicator handled it.
     */
    static abstract class AbstractOperator
    {
        boolean handled_ = false;

        /**
         * True if the operation that was to be proformed was succesful.
         */
        public boolean isHandled()
        {
            return handled_;
        }

        /**
         * If you the user of this operator if suffessful, call this method.
         * Otherwise - don't.
         */
        protected void makeHandled()
        {
            handled_ = true;
        }
    }

    static class HandleResult
        extends AbstractOperator
        implements ObjectOperator
    {
        RemoteResult rr_;
        public HandleResult(RemoteResult rr)
        {
            rr_ = rr;
        }

        public void operateOn(Object o)
        {
            if(((WorkerCommunicator)o).handleResult(rr_))
                makeHandled();
        }
    }

    static class HandleJobError
        extends AbstractOperator
        implements ObjectOperator
    {
        JobError je_;
        public HandleJobError(JobError je)
        {
            je_ = je;
        }
        public void operateOn(Object o)
        {
            if(((WorkerCommunicator)o).handleJobError(je_))
                makeHandled();
        }
    }

    static class HandleJobDeclined
        extends AbstractOperator
        implements ObjectOperator
    {
        NetID id_;
        public HandleJobDeclined(NetID id)
        {
            id_ = id;
        }
        public void operateOn(Object o)
        {
            if(((WorkerCommunicator)o).handleJobDeclined(id_))
                makeHandled();
        }
    }

    static class HandleJobAccepted
        extends AbstractOperator
        implements ObjectOperator
    {
        NetID id_;
        public HandleJobAccepted(NetID id)
        {
            id_ = id;
        }
        public void operateOn(Object o)
        {
            if(((WorkerCommunicator)o).handleJobAccepted(id_))
                makeHandled();
        }
    }
}
