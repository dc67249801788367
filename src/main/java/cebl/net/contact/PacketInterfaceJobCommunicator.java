/*
 * Sends job results and job errors back to the contactee as packets over a PacketInterface, and
 * keeps each posted result queued until handleResultReceived removes it by ID. The constructor
 * registers with the WorkerMessageManager, and disregardCommunictation undoes that, closes the
 * interface and tells the connection listener. doHousekeeping walks the queue and starts a
 * Resender thread for each stale result. isStillActive keeps the object alive after closing while
 * results are still queued.
 */
package cebl.net.contact;

import cebl.net.communication.AbstractCommunicator;
import cebl.net.communication.DataDestination;
import cebl.net.communication.DestinationInfo;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.job.Job;
import cebl.net.job.JobError;
import cebl.net.result.RemoteResult;
import cebl.net.result.ResultQueue;
import cebl.net.util.NetID;
import cebl.net.util.ObjectSelector;

import java.io.IOException;

public class PacketInterfaceJobCommunicator extends AbstractCommunicator implements WorkerMessageReceiver, JobCommunicator {


	PacketInterface postInterface_;

	/**
	 * 3,600,000 ms, used only by isStillActive to judge how recent the last post was.
	 */
	private static final long BECOME_INACTIVE_AFTER = 1000l*60*60; // Forget about it after an hour
    /**
     * 60,000 ms, compared against each queued result's last interaction time in doHousekeeping.
     */
    private static final long RESEND_TIME = 1000l*60; // resend a result after a minute
	
	boolean active_ = true;

	ResultQueue queuedResults_ = new ResultQueue();

	boolean kill_;
	
	int jobAcceptanceCount_ = 0;

	WorkerMessageManager incommingManager_;

	ConnectionListener myConnectionListener_;

	public PacketInterfaceJobCommunicator(WorkerMessageManager incommingManager, PacketInterface postInterface) {
		postInterface_ = postInterface;
		incommingManager_ = incommingManager;
		// This registration is undone in disregardCommunictation, which also removes this
		// receiver.
		incommingManager.addMessageReceiver(this);
		kill_ = false;
	}

	public DestinationInfo getDestinationComputer() {
		return postInterface_.getDestinationComputer();
	}

	public void setJobAcceptanceCount(int count) {
		jobAcceptanceCount_ = count;
	}

	public void incrementJobAcceptanceCount() {
		jobAcceptanceCount_++;
	}

	public void setConnectionListener(ConnectionListener cl) {
		if (myConnectionListener_ != null) {
			System.err.println("WARNING: Setting connection listener when I already have one:"+myConnectionListener_);
			Thread.dumpStack();
			
		}
		myConnectionListener_ = cl;
	}

	private void resend(RemoteResult rr) throws IOException {
		try {
			postInterface_.postPacket(Packet.dataPacket(
				"RRESULT",	incommingManager_.getContacteeConnectionInfo(), rr
			));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void postResult(Job j, Object result) throws IOException {
		RemoteResult rr = new RemoteResult(result, j);
		rr.sending();
		try { 
			postInterface_.postPacket(Packet.dataPacket(	
				"RRESULT", incommingManager_.getContacteeConnectionInfo(), rr
			));
		} catch (IOException se) {
			System.err.println("Ignored exception");
			se.printStackTrace();
		}
		// The result is queued even when the post above failed, so a failed first send is retried
		// by housekeeping until an acknowledgement removes it.
		queuedResults_.addResult(rr);
	}

	public void jobError(Job j, String reason) throws IOException {
		postInterface_.postPacket(Packet.dataPacket(
			"JOBERROR", 
			incommingManager_.getContacteeConnectionInfo(),
			new JobError(j.getID(), reason)
		));
	}

	public void closeCommunication() throws IOException  {
		disregardCommunictation();
	}

	public void disregardCommunictation() throws IOException {
		// A null manager doubles as the closed flag, so a second call does nothing and
		// connectionLost fires only once.
		if (incommingManager_ != null) {
			postInterface_.close();
			incommingManager_.removeMessageReceiver(this);
            
			incommingManager_ = null;
			postInterface_ = null;
            
            if (myConnectionListener_ != null) myConnectionListener_.connectionLost(this);
		}
	}

	/**
	 * After closing, postInterface_ is null, so the result is true only while queued results
	 * remain; an empty queue gives false.
	 */
	public boolean isStillActive() {
		// We need to check whether this communicator is still active.
		// It can still be active even though the incoming listener has been dropped.
		return incommingManager_ != null || 
			(
				!queuedResults_.isEmpty()
				||
				(postInterface_ != null && System.currentTimeMillis() - postInterface_.getLastPostTime() <= BECOME_INACTIVE_AFTER)
	 		 );
	}

	public String getObjectID() {
		return "PI Job Com";
	}

	public String getDestinationInfoURL() {
		return null;
	}

	public boolean doHousekeeping() {
		long currentTime = System.currentTimeMillis();
		RemoteResult rr;
		while ((rr = queuedResults_.getNextResult()) != null) {
			// Example: a result last touched 90,000 ms ago exceeds 60,000 and is resent on its own
			// thread, so a slow post does not hold up housekeeping.
			if (currentTime - rr.getLastInteractionTime() > RESEND_TIME) {
				new Thread(new Resender(rr)).start();
			}
		}
		return false;
	}

	public boolean handleResultReceived(NetID id) {
		// True only when at least one queued result with this ID was removed.
		boolean handled = queuedResults_.removeResultByID(id) > 0;
		return handled;
	}

	class Resender implements Runnable {
		RemoteResult rr_;
		public Resender(RemoteResult rr) {
			rr_ = rr;
		}

		public void run() {
			try {
				resend(rr_);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static final ObjectSelector getSamePostInterfacePIJC(DataDestination pi) {
		return new SPI_PIJC(pi);
	}


	static class SPI_PIJC implements ObjectSelector {
		DestinationInfo toCompareTo_;
		public SPI_PIJC(DataDestination toCompareTo) {
			toCompareTo_ = toCompareTo.getDestinationComputer();
		}
		public boolean examine(Object o) {
			if (o instanceof PacketInterfaceJobCommunicator) {
				PacketInterfaceJobCommunicator pijc = (PacketInterfaceJobCommunicator)o;
				// The null check makes closed communicators never match.
				return pijc.postInterface_ != null && toCompareTo_.isSameAs(pijc.postInterface_.getDestinationComputer());
			}
			return false;
		}
	}

}
