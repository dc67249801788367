package cebl.net.direct;

import cebl.net.communication.PacketInterface;
import cebl.net.contact.ContactFinder;
import cebl.net.contact.Contactee;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/** Implements contact finding via direct connections
 */
public class DirectContactFinder extends AbstractNetObject implements ContactFinder, NetObject {
	// TODO: make a web friendly object, and keep mentioning this on the web!
	
	/** Time between successive assaults on the contactor. This doesn't really
	 * matter too much, obviously for obvious reasons */
	public static final long DEFAULT_RECONNECT_TIME = 20000;
	/** Number of milliseconds to wait for data when there is no blocking on the
	 * dispatcher list */
	public static final int DEFAULT_RECEIVE_WAIT_TIME = 2000;
	/** Time to wait after a connection exception */
	public static final long DEFAULT_CONNECTION_ERROR_WAIT = 20000;
	/** Time to wait after an IO error */
	public static final long DEFAULT_ERROR_WAIT = 20000;
	
	/** Source of contacts for this object to contact. Will be null if no
	 * such class has been registered. */
	private Contactee lonely_;
	
	/** Environment to output status information to */
	NetEnvironment environment_;
	
	/** Object that handles actual connections with the dispatcher */
	ConnectionHandler connection_;
	
	/** List of transmitters outgoing packets will be posted to. */
	PacketInterface[] directTransmitters_;
	/** Interface where packets are received from parasites. */
	PacketInterface incommingReceiver_;
	
	/** Generic time that can be used in communicating with this object */
	long reconnectTime_ = DEFAULT_RECONNECT_TIME;
	
	/** Generic time that can be used in communicating with this object */
	long connectionErrorWait_ = DEFAULT_CONNECTION_ERROR_WAIT;
	
	/** Generic time that can be used in communicating with this object */
	long errorWait_ = DEFAULT_ERROR_WAIT;
	
	/** Number of milliseconds to wait for data */
	int receiveWaitTime_ = DEFAULT_RECEIVE_WAIT_TIME;
	
	/** If this object is in the process of shutting down */
	volatile boolean kill_ = false;
	
	/** Code to use in contacting contactee */
	String contactCode_;
	
	/**
	 * Nothing runs yet; beginSearching() starts the handler thread.
	 */
	public DirectContactFinder(PacketInterface[] directTransmitters,
			PacketInterface incommingReceiver,
			NetEnvironment environment)
	throws IOException, UnknownHostException {
		environment_ = environment;
		directTransmitters_ = directTransmitters;
		incommingReceiver_ = incommingReceiver;
	}

	/** Sets the URL of the page to use for updating contact information
	 * @param url Page URL
	 */
	public void setInformationURL(String url) {
		// TODO Finish me
		System.err.println("Finish me!");
		Thread.dumpStack();
	}
	
	public void setContactee(Contactee noMates, String contactCode) {
		lonely_ = noMates;
		contactCode_ = contactCode;
	}

	/**
	 * Every call creates and starts a new handler thread. kill_ is cleared first so that thread's
	 * loop runs.
	 */
	public void beginSearching() {
		// create a connection handling thread
		kill_ = false;
		connection_ = new ConnectionHandler(this);
		// and begin searching for potentials
		connection_.start();
	}
	
	/** Stops this class's operation on the dispatcher */
	protected void kill() {
		// beginSearching() must have run first, or connection_ is null. The interrupt only cuts
		// short a pending simpleSleep; the loop then sees kill_.
		kill_ = true;
		connection_.interrupt();
	}
	
	/** Shuts down this contact finder. The source for contacts will no longer
	 * be notified of contact status */
	public void close() throws IOException {
		// The handler thread is stopped before the transmitters and the receiver are closed.
		kill();
		for (int i = 0; i < directTransmitters_.length; i++)
			directTransmitters_[i].close();
		incommingReceiver_.close();
	}

	
	/** Class used to handle connections to the dispatcher. Separate from the
	 * containing class primarily to make interface a bit simpler */
	static class ConnectionHandler extends Thread implements NetObject {
		/** Contact finder we control and communicate with */
		private final DirectContactFinder finder;
		
		/** Creates a new dispatcher connection for the indicated contact finder
		 * @param finder Finder the created object will interact with
		 */
		public ConnectionHandler(DirectContactFinder finder) {
			super();
			this.finder = finder;
		}

		public String getObjectID() {
			return "Direct CF CH";
		}

		public HTTPMethodHandler getHTMLHandler() {
			return null;
		}
		
		/** Immitates a sleep, but ignores interrupts
		 * @param time Time to sleep
		 */
		private final void simpleSleep(long time) {
			try {
				Thread.sleep(time);
			}
			catch(InterruptedException ignored) {
				// nothing to do here
			}
		}
		
		/** Main communication loop for the connection handler. Currently
		 * does nothing */
		private final void mainLoop() throws ClassNotFoundException,
		IOException {
			// TODO: handle spare retrieval
		}
		
		// Interface implementation
		
		public void run() {
			// ConnectException is a subclass of IOException, so it must be caught first. Refused
			// connections wait connectionErrorWait_ and other IO errors wait errorWait_, both
			// 20000 ms by default. A ClassNotFoundException ends the thread.
			try {
				while(! finder.kill_)
					try {
						mainLoop();
					}
					// if we get a connection exception, don't flood the world!
					catch(ConnectException e) {
						finder.environment_.status(this,
								"Could not contact dispatcher");
						simpleSleep(finder.connectionErrorWait_);
					}
					catch(IOException e) {
						finder.environment_.status(this,
								"General IO Error contacting dispatcher");
						finder.environment_.printStackTrace(e);
						simpleSleep(finder.errorWait_);
					}
			}
			catch(ClassNotFoundException e) {
				finder.environment_.printStackTrace(e);
			}
		}
		
	}

	public String getObjectID() {
		return "DIRECT CF";
	}
}
