/*
 * Receives packets through a PacketFinder under the "CSRW" identifier and answers each sender
 * through a job-offer exchange. The constructor registers this object as the packet examiner and
 * creates a JobCommunicatorStore; beginSearching starts the finder and the store's housekeeping,
 * and kill closes the finder. "READY4JOB?" gets a "SENDMEJOB" reply carrying this finder's direct
 * connection info when a job can be taken. "JSOB" carries the job itself and is answered with
 * "JOBA" or "DJOB" plus the job's ID. "RRECEIVED" is passed on to every registered
 * WorkerMessageReceiver. Job communicators are reused per post interface through the store.
 */
package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.GeneralCommunicator;
import cebl.net.communication.JobCommunicatorStore;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.job.Job;
import cebl.net.job.JobFinder;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PacketFinderBasedJobFinder extends AbstractJobFinder implements JobFinder, PacketExaminer, WorkerMessageManager{
    
    PacketFinder packetFinder_;
    NetEnvironment environment_;
    
    /**
     * Receivers notified by handleResultReceived; addMessageReceiver keeps equal entries out.
     */
    Vector messageReceivers_=new Vector();
    
    JobCommunicatorStore jobCommunicators_;
    
    boolean kill_;
    
    public PacketFinderBasedJobFinder(PacketFinder packetFinder, NetEnvironment environment) throws IOException{
        packetFinder_=packetFinder;
	environment_=environment;
	jobCommunicators_=new JobCommunicatorStore(environment);
        init();
    }
    
    private void init(){
        packetFinder_.setPacketExaminer(this, "CSRW");
    }

    /**
     * @see cebl.net.job.JobFinder#beginSearching()
     */
    public void beginSearching() {
        kill_=false;
        packetFinder_.beginSearching();
	jobCommunicators_.beginHousekeeping();
    }

    /**
     * @see cebl.net.job.JobFinder#getContacteeConnectionInfo()
     */
    public ConnectionInfo getContacteeConnectionInfo() throws IOException {
       return packetFinder_.getDirectConnectionInfo();
    }

    /**
     * Shutdown communication attempts, currently the packet finder and itself.
     */
    public void kill() {
        kill_=true;
        try {
	    packetFinder_.close();
	} catch (IOException e){
	    e.printStackTrace();
	}
    }

    public void setInformationURL(String url) {
	packetFinder_.setInformationURL(url);
    }

    public void handleNewPackets(Packet[] packets){
	// An IOException from one packet is printed and the rest of the batch is still processed.
	for (int i=0;i<packets.length;i++){
	    try {
		handleCodePacket(packets[i]);
	    } catch (IOException e){
		e.printStackTrace();
	    }
	}
    }
    
    
    public void handleCodePacket(Packet p) throws IOException{
	    
	    // Non-informative packets and packets with reading errors are handled before getCode is
	    // consulted, so only packets that passed both checks reach the code comparisons.
	    if (p.isNonInformative()){
		// Non-informative packets are ignored
	    } else if (p.isDataReadingError()){
		ConnectionInfo returnAddress = p.getReturnConnectionInfo();
		PacketInterface pi=returnAddress.createInterface();
		pi.postPacket(Packet.packetErrorPacket("NO UNDERSTAND!"));
	    } else if (p.getCode().equals("READY4JOB?")){
		// a user wants a job!
		ConnectionInfo cis = p.getReturnConnectionInfo();
		PacketInterface pi=cis.createInterface();
		// When no job can be accepted the request is only logged and the sender gets no reply.
		if (canAcceptJob()){
		    pi.postPacket(Packet.codePacket("SENDMEJOB",packetFinder_.getDirectConnectionInfo()));
		} else {
		    environment_.log("Job processing requested but unable to accept");
		}
	    } else if (p.getCode().equals("JSOB")){
		Job j=(Job) p.getData();
		ConnectionInfo returnAddress = p.getReturnConnectionInfo();
		PacketInterface pi=returnAddress.createInterface();
		// A null job is answered with an error packet and never reaches the job user.
		if (j==null){
		    pi.postPacket(Packet.packetErrorPacket("Job sent was null"));
		} else if (newJob(j,new PIJCMaker(this,pi))){
		    pi.postPacket(Packet.dataPacket("JOBA",j.getID()));
		} else {
		    pi.postPacket(Packet.dataPacket("DJOB",j.getID()));
		}
	    } else if (p.getCode().equals("RRECEIVED")){
		handleResultReceived((NetID) p.getData());
	    } else {
		environment_.log("Unexpected packet :"+p);
	    }
    }
    
    /**
     * @see cebl.net.util.NetObject#getObjectID()
     */
    public String getObjectID() {
        return "Contact Based Job Finder";
    }

    public HTTPMethodHandler getHTMLHandler() {
        return null;
    }
    
    /**
     * @see cebl.net.contact.WorkerMessageManager#handleResultReceived(cebl.net.util.NetID)
     */
    public boolean handleResultReceived(NetID id) {
	// Every receiver is asked even after one has handled the ID; the result is true if at least
	// one did.
	boolean handled=false;
	Enumeration e = messageReceivers_.elements();
	while (e.hasMoreElements()){
	    WorkerMessageReceiver wmr=(WorkerMessageReceiver) e.nextElement();
	    if (wmr.handleResultReceived(id)){
		handled=true;
	    }
	}
	return handled;
    }

    /**
     * @see cebl.net.contact.WorkerMessageManager#addMessageReceiver(cebl.net.contact.WorkerMessageReceiver)
     */
    public void addMessageReceiver(WorkerMessageReceiver r) {
	if (!messageReceivers_.contains(r)){
	    messageReceivers_.addElement(r);
	}
    }

    /**
     * @see cebl.net.contact.WorkerMessageManager#removeMessageReceiver(cebl.net.contact.WorkerMessageReceiver)
     */
    public void removeMessageReceiver(WorkerMessageReceiver r) {
	messageReceivers_.removeElement(r);
    }
    
    /**
     * Supplies a job communicator for the given post interface, reusing a stored one if present.
     */
    class PIJCMaker implements JobCommunicatorMaker{
	PacketInterface postInterface_;
	WorkerMessageManager manager_;
	public PIJCMaker(WorkerMessageManager manager, PacketInterface postInterface){
	    postInterface_=postInterface;
	    manager_=manager;
	}
	
	/**
	 * Reuses the stored communicator whose post interface matches this one, or creates one and
	 * stores it, so repeated jobs from the same sender share a single communicator.
	 */
	public JobCommunicator generateJobCommunicator(){
	    GeneralCommunicator gc=jobCommunicators_.getSelected(PacketInterfaceJobCommunicator.getSamePostInterfacePIJC(postInterface_));
	    JobCommunicator jc;
	    if (gc==null){
		jc = new PacketInterfaceJobCommunicator(manager_, postInterface_);
		jobCommunicators_.addCommunicator(jc);
	    } else {
		jc=(JobCommunicator) gc;
	    }
	    return jc;
	}
    }
}
