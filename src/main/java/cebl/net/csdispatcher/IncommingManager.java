/*
 * Runs the dispatcher's receiving side: a thread reads packets from one PacketInterface and
 * registers the connections they carry as parasites or workers, each kept in its own
 * EntityHandler. Newly added workers are announced to every registered parasite with an FNDW
 * packet, and each new parasite is sent the current worker list the same way. begin must run
 * before kill, because kill uses the thread that begin creates. The two handlers also supply the
 * web view, through a selection handler and an HTML table.
 */
package cebl.net.csdispatcher;

import cebl.document.DContainer;
import cebl.document.DTable;
import cebl.document.HTMLCreator;
import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.ConnectionInfoUtils;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.SelectionMethodHandler;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;

/** Manages incoming communications on the dispatcher.
 */
public class IncommingManager extends AbstractNetObject implements NetObject, Runnable {
	/**
	 * Source of every packet that the run loop handles.
	 */
	PacketInterface server_;
	
	DispatcherMain parent_;
	
	NetEnvironment environment_;
	
	EntityHandler workers_, parasites_;
	
	/**
	 * Volatile so that the receiver thread sees a kill request set from another thread; it is
	 * checked once per received packet.
	 */
	volatile boolean kill_;
	
	Thread receiverThread_;
	
	public IncommingManager(PacketInterface fromPI,  DispatcherMain parent,
			NetEnvironment environment) {
		//TODO: WHy is this thing printed?
		System.out.println("HELLO!");
		server_ = fromPI;
		workers_ = new EntityHandler(environment);
		parasites_ = new EntityHandler(environment);
		parent_ = parent;
		environment_ = environment;
	}
	
	public void begin() {
		// Cleared before the thread starts so that a manager can be begun again after a kill.
		kill_ = false;
		workers_.begin();
		parasites_.begin();
		receiverThread_ = new Thread(this);
		receiverThread_.start();
	}
	
	/**
	 * Stops both registries first, then sets the flag and interrupts; the loop exits the next time
	 * it checks the flag.
	 */
	public void kill() throws IOException {
		workers_.kill();
		parasites_.kill();
		kill_ = true;
		receiverThread_.interrupt();
	}
	
	private void addParasites(ConnectionInfo[] directConnections) throws IOException {
		Entity[] res = parasites_.addEntities(directConnections);
		if (res.length != 0)
			environment_.status(this, "New parasites:" + res.length);
		// inform the parasites that they have new friends!
		for (int i = 0; i < res.length; i++)
			try {
				// A failure to reach one parasite is logged and skipped so that the rest of the
				// new parasites are still told about the workers.
				notifyParasiteOfWorkers(res[i].getInterface());
			}
			// NOTE: ignoring communication error, may not be best...
			catch(IOException e) {
				environment_.printStackTrace(this, e);
			}
	}
	
	/**
	 * Only the workers returned by addEntities are broadcast, so parasites hear about each worker
	 * once; notifyParasites sends nothing when that array is empty.
	 */
	private void addWorkers(ConnectionInfo[] directConnections) throws IOException {
		Entity[] res = workers_.addEntities(directConnections);
		if (res.length != 0)
			environment_.status(this, "Number of new workers:" + res.length);
		// inform all of the parasites of new workers they can steal
		notifyParasites(res);
	}
	
	
	public int getNumberOfParasites() {
		return parasites_.getNumberOfEntities();
	}

	public int getNumberOfWorkers() {
		return workers_.getNumberOfEntities();
	}
	
	/**
	 * Only Packet.DATA packets with code CSRP (parasites) or CSRW (workers) are acted on; all others
	 * are dropped. The ACK is posted before the data is decoded, so the sender gets a receipt even
	 * if decoding then fails.
	 */
	public void handlePacket(Packet p) throws ClassNotFoundException, IOException {
		switch(p.getType()) {
			case Packet.DATA:
				String code = p.getCode();
				if (code.equals("CSRP")) {
					ConnectionInfo ci = p.getReturnConnectionInfo();
					PacketInterface connectionInterface = ci.createInterface();
					// give the packet receipt
					try {
						// The ACK goes over a fresh connection to the sender's return address, and
						// that connection is closed even if posting fails; a failed post
						// propagates, so the packet's connections are then never registered.
						connectionInterface.postPacket(Packet.ACK_PACKET);
					} finally {
						connectionInterface.close();
					}
					// get the packet list and register them
					ConnectionInfo[] parasitesCI =
						ConnectionInfoUtils.decodeConnectionInfoArray(p.getData());
					addParasites(parasitesCI);
				}
				else if (code.equals("CSRW")) {
					ConnectionInfo ci = p.getReturnConnectionInfo();
					PacketInterface connectionInterface = ci.createInterface();
					// give the packet receipt
					try {
						connectionInterface.postPacket(Packet.ACK_PACKET);
					} finally {
						connectionInterface.close();
					}
					// add workers
					ConnectionInfo[] workerCI =
						ConnectionInfoUtils.decodeConnectionInfoArray(p.getData());
					addWorkers(workerCI);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * The shutdown packet is broadcast before removal, so it reaches every worker that is still
	 * registered.
	 */
	void shutdownWorkers() {
		// send a shutdown packet to all
		workers_.sendPacket(Packet.systemShutdownPacket());
		// remove them all
		workers_.removeAllEntities();
	}

	/**
	 * A URL such as "parasites/x" goes to the parasite handler with "x" as its relative URL; any
	 * other first segment falls back to the workers handler, which is first in the list.
	 */
	public HTTPMethodHandler[] getHTMLHandlers() {
		System.out.println("Returning From INC:" + workers_.getHTMLHandler());
		return new HTTPMethodHandler[] {
				new SelectionMethodHandler(
					new String[] {"workers", "parasites"},
					new HTTPMethodHandler[] {workers_.getHTMLHandler(),
							parasites_.getHTMLHandler()}
					)
			};
	}

	/**
	 * Builds a two-column table with headers in row 0: parasites are listed in column 0 and
	 * workers in column 1, both from row 1 down.
	 */
	protected void generateHTMLInfo(HTMLCreator html) {
		DTable table = html.outputTable(2, DContainer.ALIGNMENT_LEFT);
		DContainer c = table.newTableHeader(0, 0);
		c.outputText("Parasites");
		c = table.newTableHeader(1, 0);
		c.outputText("Workers");
		parasites_.generateInfo(table, 0, 1, false);
		workers_.generateInfo(table, 1, 1, false);
	}
	
	private void notifyParasiteOfWorkers(PacketInterface connection) throws IOException {
		workers_.notifyInterestedParty("FNDW", connection);
	}

	private void notifyParasites(Entity[] newWorkers) throws IOException {
		if (newWorkers.length != 0)
			parasites_.sendPacket(Packet.dataPacket("FNDW",
					Entity.extractConnectionInfos(newWorkers)));
	}

	
	/**
	 * An IOException or ClassNotFoundException from handlePacket only logs and moves on to the
	 * next packet, as does an IOException from receivePacket; a ClassNotFoundException from
	 * receivePacket ends the loop.
	 */
	public void run() {
		environment_.log("Incomming Manager starting");
		try {
			while(! kill_) {
				try {
					Packet p = server_.receivePacket();
					try {
						handlePacket(p);
					}
					catch(IOException e) {
						environment_.printStackTrace(e);
						environment_.status(this, "Problem handling a connection");
					}
					catch(ClassNotFoundException e) {
						environment_.printStackTrace(e);
						environment_.status(this, "Problem handling a connection (class error)");
					}
				}
				catch(IOException e) {
					environment_.printStackTrace(e);
				}
			}
		}
		catch(ClassNotFoundException e) {
			environment_.printStackTrace(e);
			environment_.status(this, "Server problem (CLASS) - shutting down");
		}
	}

	public String getObjectID() {
		return "Incomming Manager";
	}
}
