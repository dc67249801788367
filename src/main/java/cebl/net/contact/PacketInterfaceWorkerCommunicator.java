package cebl.net.contact;

import cebl.document.DContainer;
import cebl.document.DList;
import cebl.document.HTMLCreator;
import cebl.net.communication.AbstractCommunicator;
import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.DataDestination;
import cebl.net.communication.DestinationInfo;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.MultiMethodHandler;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.job.Job;
import cebl.net.job.JobError;
import cebl.net.job.JobQueue;
import cebl.net.job.JobStore;
import cebl.net.result.JobErrorHandler;
import cebl.net.result.RemoteResult;
import cebl.net.util.Config;
import cebl.net.util.ItemInfo;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;
import cebl.net.util.ObjectSelector;
import cebl.net.util.Utils;

import java.io.IOException;
import java.net.SocketException;

/**
 * Sends jobs to one worker over one packet interface. Each job is tracked in sentJobs_ until
 * accepted, then in acceptedJobs_ until an error or decline removes it.
 */
public class PacketInterfaceWorkerCommunicator extends AbstractCommunicator implements WorkerCommunicator, NetObject {


    // This number is incremented when a new worker is created. It allows the different PIWC to be differentiated with the same object ID.
    static int instance_ = 0;

    // The value of instance_ when this communicator was created.
    private int instanceNumber_;


	public static final long DEFAULT_TIME_TO_PING = 1000*60; // one minute
	/**
	 * 120,000 ms. Housekeeping pings after one minute without a valid contact and closes after
	 * two.
	 */
	public static final long DEFAULT_INVALID_TIME = DEFAULT_TIME_TO_PING*2;

	long timePing_ = DEFAULT_TIME_TO_PING;
	long timeToInvalid_ = DEFAULT_INVALID_TIME;

	// The number of sockets that can have problems sending jobs befor we disregard all connection objects currently being used
	public static final int MAX_SOCKET_EXCEPTION_COUNT = 2; 

	/**
	 * 30,000 ms without a new job before unconfirmed jobs are dropped.
	 */
	public static final long DEFAULT_MAXIMUM_TIME_TO_WAIT_BEFORE_DROPPING_UNCOFIRMED_JOBS = 1000l*30;
	public static final long DEFAULT_PING_TIME = 1000l*50;


	PacketInterface workerPacketSendingInterface_;
	ConnectionInfo workerPacketSendInfo_;

	boolean active_ = true;

	JobStore sentJobs_, acceptedJobs_;

	NetEnvironment environment_;

	HTTPMethodHandler methodHandler_;

	// This is the time since the last Job was created. This is important
	// as we can leave it some time to accept the Job but we cannot leave it weeks!
	long timeSinceLastNewJob_;

	long maximumTimeToWaitBeforeDroppingUnconfirmedJobs_ = DEFAULT_MAXIMUM_TIME_TO_WAIT_BEFORE_DROPPING_UNCOFIRMED_JOBS;

	boolean closed_ = false;

	public PacketInterfaceWorkerCommunicator(
		ConnectionInfo workerPacketSendingInterface, 
		NetEnvironment environment
	) throws IOException {
        instanceNumber_ = ++instance_;
		environment_ = environment;
		
		workerPacketSendInfo_ = workerPacketSendingInterface;
		// An IOException from creating the interface leaves the constructor, so no communicator is
		// built.
		workerPacketSendingInterface_ = workerPacketSendInfo_.createInterface();
        
		sentJobs_ = new JobQueue(environment);
		acceptedJobs_ = new JobQueue(environment);
		timeSinceLastNewJob_ = System.currentTimeMillis();
        
        methodHandler_ = new MultiMethodHandler(
            new HTTPMethodHandler[] {
                new PIWC_MethodHandler(),
				Utils.generateGeneralInformationHandler(
					"You shouldn't be seeing me.",
					"I think you should eat some cheese",
					new ItemInfo[] {
						Config.JOBS_SENT_BUT_NOT_CONFIRMED_INFO, 
						Config.JOBS_BEING_PROCESSED_INFO
					},
					new NetObject[] {sentJobs_, acceptedJobs_}
				)
            }
        );

		beginReceivingResults();
	}

	public String getDestinationInfoURL() {
		return workerPacketSendInfo_.getDestinationInfoURL();
	}

	/**
	 * A closed communicator reports Integer.MAX_VALUE, so any comparison of outstanding jobs ranks
	 * it last.
	 */
	public int getNumberOfSentJobs() {
		if (closed_) {
			System.err.println("Get number of sent jobs called on closed PIWC");
			Thread.dumpStack();
			return Integer.MAX_VALUE;
		}

		return sentJobs_.getNumberOfJobs() + acceptedJobs_.getNumberOfJobs();
	}

	/**
	 * The job is added to acceptedJobs_ before it leaves sentJobs_, so it is always in at least
	 * one store. False when the ID is not among the sent jobs.
	 */
	public boolean handleJobAccepted(NetID id) {
		Job j = sentJobs_.getJobByID(id);
		if (j == null) return false;

		acceptedJobs_.addJob(j);
		sentJobs_.removeJobByID(id);

		return true;
	}

	// This code only used when removing a job because an error has occurred. Thus we know the job is on one of the queues and so we have a drop object!
	// Interesting idea: Should this class register a listener with the joblists? Thus job failure can be registered and dealt with as appropriate?
	private void removeJob(NetID id) {
		sentJobs_.removeJobByID(id);
		acceptedJobs_.removeJobByID(id);
	}

	private Job getJob(NetID id) {
		Job j;

		j = sentJobs_.getJobByID(id);

		if (j == null)
			j = acceptedJobs_.getJobByID(id);
		return j;
	}

	/**
	 * Only reports whether the job is known; the job stays in its store.
	 */
	public boolean handleResult(RemoteResult rr) {
		if (closed_) {
			System.err.println("Handle Result called on closed PIWC");
			Thread.dumpStack();
			return false;
		}

		Job j = getJob(rr.getId());
		if (j == null) return false;

		return true;
	}


	/**
	 * Removes the job from whichever store holds it.
	 */
	public boolean handleJobError(JobError jError) {
		if (closed_) { System.err.println("Handle Job Error called on closed PIWC");
			Thread.dumpStack(); return false; }

		Job j = getJob(jError.getJobID());

		if (j == null) return false;

		removeJob(jError.getJobID());

		return false;
	}

	/**
	 * True only if the job was known; it is then dropped from both stores.
	 */
	public boolean handleJobDeclined(NetID id) {

		if (closed_) {System.err.println("Handle Job Declined called on closed PIWC");
			Thread.dumpStack(); return false;}

		Job j = getJob(id);

		if (j == null) return false;

		removeJob(id);

		return true;

	}

	/**
	 * Every accepted job and then every sent job goes to jhe.jobLost before the closed_ check.
	 * Closing the interface and leaving the environment happen only on the first call. A close
	 * failure is printed and deregistration still runs.
	 */
	protected void closeCommunication(JobErrorHandler jhe) {
		// Well, here we need to go through all the jobs we are currently doing, sending and telling people about this. The easiest way is to call jobLost with them.
		Job js[] = acceptedJobs_.removeAllJobs();
		for (int i = 0; i < js.length; i++) {
            jhe.jobLost(js[i]);
		}

		js = sentJobs_.removeAllJobs();
		for (int i = 0; i < js.length; i++) jhe.jobLost(js[i]);

		if (closed_) { System.err.println("Disregard communication called on closed PIWC"); Thread.dumpStack(); return; }

		closed_ = true;
		// Now kill our interfaces
		try {
			workerPacketSendingInterface_.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// environment needs to know we are no longer here
		environment_.disregardObject(this);
	}

	public DestinationInfo getDestinationComputer() {
		return workerPacketSendInfo_.getDestinationComputer();
	}

	// This used to allow results returned on incoming connections. No longer supported.
	private void beginReceivingResults() throws IOException {
	}

	public String getObjectID() {
		return "PI Worker Com:"+instanceNumber_;
	}

	/**
	 * The job is recorded in sentJobs_ and the timer reset only after the post succeeds. Any
	 * exception returns false and the job is not tracked.
	 */
	public synchronized boolean sendJob(Job j, ConnectionInfo toReturTo) throws IOException {
		if (closed_) {
			System.err.println("send job called on closed PIWC");
			Thread.dumpStack();
			return false;
		}
		
		PacketInterface postInterface = workerPacketSendingInterface_;

		environment_.status(this, "Sending job... on "+workerPacketSendingInterface_);

		try {
			Packet p = Packet.dataPacket("JSOB", toReturTo, j);
			postInterface.postPacket(p);
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		sentJobs_.addJob(j);
		timeSinceLastNewJob_ = System.currentTimeMillis();

		return true;
	}

	public void cancelJob(NetID id, ConnectionInfo toReturnTo) { throw new RuntimeException("Not implemented yet!");}

	// We are equal if both our sending interfaces match
	public boolean equals(Object o) {
		if (o == this) return true;
		if (! (o instanceof PacketInterfaceWorkerCommunicator)) return false;
		PacketInterfaceWorkerCommunicator that = (PacketInterfaceWorkerCommunicator)o;
		return workerPacketSendingInterface_.equals(that.workerPacketSendingInterface_);
	}

	public HTTPMethodHandler getHTMLHandler() {
		return methodHandler_;
	}

    class PIWC_MethodHandler implements HTTPMethodHandler {
        public PIWC_MethodHandler() {
        }
        
        /**
         * Takes requests with no relative URL or "main". Anything else this handler declines.
         */
        public boolean canHandleRequest(Request r) {
            return (!r.hasRelativeURL() || r.getRelativeURL().equals("main"));
        }
        
        private void publishInfomation(HTMLCreator html) {
            html.setTitle("Packet Interface Worker Communicator");
            
            html.heading(DContainer.HEADING_ONE, "Information");
            
            html.newSubSection("Interfaces...");
            DList listOne = html.outputList(DList.UNORDERED);
            listOne.outputTextItem("Worker Sending Interface:"+workerPacketSendingInterface_);
            
            html.newSubSection("Other stuff...");
            DList listTwo = html.outputList(DList.UNORDERED);
            listTwo.outputTextItem("Active?:" + active_);
            listTwo.outputLinkItem(  Config.JOBS_SENT_BUT_NOT_CONFIRMED_INFO.getLink(),  "Sent Jobs");
            listTwo.outputLinkItem(  Config.JOBS_BEING_PROCESSED_INFO.getLink(),  "Accepted Jobs");
            listTwo.outputLinkItem(  Config.JOB_ERROR_HANDLER_INFO.getLink(), "Error Handler");
        }
        
        public void handleGetRequest(Request request, Response response) throws IOException {
            HttpOutputStream os = response.getOutputStream();
            HTMLCreator html = new HTMLCreator();
            
            publishInfomation(html);
            html.output(os);
        }
    }

	public String toString() {
		return "Worker Interface:"+workerPacketSendingInterface_+"\n"+
		"Sent Jobs:"+sentJobs_ + "\n"
		+
		"Accepted Jobs:"+ acceptedJobs_
		;
	}

	/**
	 * The timer counts from the last job sent, not from each job, so a steady flow of new jobs
	 * keeps older unconfirmed ones waiting. After 30 s with no new job, every job returned by
	 * getNextJob is sent KILLJOB and reported to jhe as not executable.
	 */
	public boolean doHousekeeping(JobErrorHandler jhe) {
		// We need to check whether the worker has taken too long to accept
		// the job.
		if ((System.currentTimeMillis() - timeSinceLastNewJob_ > maximumTimeToWaitBeforeDroppingUnconfirmedJobs_)) {
			environment_.status(this, "tidying up!");

			Job j;
			synchronized (sentJobs_) {
					while ((j = sentJobs_.getNextJob()) != null) {
					// We should try to kill the job, firstly
					try {

						// A failed kill packet is only logged; the job is still reported below.
						workerPacketSendingInterface_.postPacket(Packet.dataPacket("KILLJOB", j.getID()));

					} catch (IOException e) {
						// There is not much we can do, apart from moan to jhe
						environment_.error(this, "Problems sending kill job packet to worker... not doing much about it though :(");
					}
					jhe.jobNotExecutable(j, "Worker as taken too long to accept job");
				}
			}
		}

		// Time to check the status of our sending interfaces.
		long timeSinceLastValid = System.currentTimeMillis() - workerPacketSendingInterface_.getLastKnownValidTime();
		// Over two minutes since the last valid contact: close and return false. Between one and
		// two minutes: ping in the background and keep going.
		if (timeSinceLastValid > timeToInvalid_) {
			closeCommunication(jhe);
			return false;
		} else if (timeSinceLastValid > timePing_) {
			ping();
		}
		return true;

	}

	// This causes a background thread to ping our interface.
	public void ping() {
		Thread t = new Thread(new Pinger());
		t.start();
	}

	class Pinger implements Runnable {
		public void run() {
			try {
				workerPacketSendingInterface_.ping();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static final ObjectSelector getSamePostInterfacePIWC(DataDestination pi) {
		return new SPI_PIWC(pi);
	}

	/**
	 * Matches on the destination of workerPacketSendInfo_.
	 */
	static class SPI_PIWC implements ObjectSelector {
		DestinationInfo toCompareTo_;
		public SPI_PIWC(DataDestination toCompareTo) {
			toCompareTo_ = toCompareTo.getDestinationComputer();
		}
		public boolean examine(Object o) {
			if (o instanceof PacketInterfaceWorkerCommunicator) {
				PacketInterfaceWorkerCommunicator piwc = (PacketInterfaceWorkerCommunicator)o;
				return toCompareTo_.isSameAs(piwc.workerPacketSendInfo_.getDestinationComputer());
			}
			return false;
		}
	}
}
