/*
 * Keeps the set of worker communicators, hands one out through a pluggable selection policy, and
 * runs as its own thread to drop communicators that fail housekeeping. Every read or write of the
 * shared list that iterates, adds or removes locks on the list itself, so the HTTP status page,
 * connection-loss callbacks, selection and the housekeeping loop do not interleave their changes.
 * Communicators enter through addCommunicator and leave either through connectionLost or when
 * their doHousekeeping returns false. beginHousekeeping starts the pruning loop by calling
 * Thread.start, so it can be called only once per store.
 */
package cebl.net.communication;

import cebl.document.DContainer;
import cebl.document.DList;
import cebl.document.HTMLCreator;
import cebl.net.contact.ConnectionListener;
import cebl.net.contact.WorkerCommunicator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.result.JobErrorHandler;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;
import cebl.net.util.ObjectOperator;
import cebl.net.util.ObjectSelector;
import cebl.net.util.SelectionPolicy;
import cebl.net.util.UniformSelectionPolicy;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.util.Enumeration;

public class WorkerCommunicatorStore extends Thread implements ConnectionListener, NetObject {
	public static final long DEFAULT_HOUSE_KEEPING_SLEEP_TIME = 30000;

	SimpleVector communicators_ = new SimpleVector();

	/**
	 * Pause in milliseconds between housekeeping passes in run; 10000 means one pass every ten
	 * seconds.
	 */
	long houseKeepingSleepTime_ = 10000;

	/**
	 * Created on first request by getHTMLHandler and reused afterwards.
	 */
	MethodHandler methodHandler_ = null;

	NetEnvironment environment_;

	/**
	 * The housekeeping loop in run keeps going while this is false; beginHousekeeping clears it
	 * before starting the thread.
	 */
	boolean kill_;

	SelectionPolicy communicatorSelector_;

	JobErrorHandler jobErrorHandler_;

	public WorkerCommunicatorStore(JobErrorHandler jobErrorHandler,
			NetEnvironment environment) {
		// With no policy given, selection falls back to a UniformSelectionPolicy.
		this(jobErrorHandler, new UniformSelectionPolicy(), environment);
	}

	public WorkerCommunicatorStore(JobErrorHandler jobErrorHandler,
			SelectionPolicy communicatorSelector, NetEnvironment environment) {
		environment_ = environment;
		jobErrorHandler_ = jobErrorHandler;
		communicatorSelector_ = communicatorSelector;
	}

	/**
	 * Adds a general communicator - does NOT allow duplicates.
	 * 
	 */
	public boolean addCommunicator(WorkerCommunicator toAdd) {
		synchronized (communicators_) {
			// Holding the very same object counts as success, while a distinct but equal
			// communicator is refused: adding A twice returns true both times, but adding a new B
			// equal to A logs the refusal and returns false.
			if (communicators_.containsByReference(toAdd)) {
				return true;
			} else {
				if (!communicators_.containsByEquality(toAdd)) {
					communicators_.addElement(toAdd);
					environment_.status(this, "New communicator added:" + toAdd);
					return true;
				}
			}
		}
		environment_.status(this, "Communication ignored - similar in use:"
				+ toAdd);
		return false;
	}

	/**
	 * Scans in list order and returns the first communicator the selector accepts, or null if none
	 * does or the list is empty.
	 */
	public WorkerCommunicator getSelected(ObjectSelector os) {
		synchronized (communicators_) {
			Enumeration<?> e = communicators_.elements();
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				if (os.examine(o)) {
					return (WorkerCommunicator) o;
				}
			}
			return null;
		}
	}

	public void process(ObjectOperator o) {
		synchronized (communicators_) {
			Enumeration<?> e = communicators_.elements();
			while (e.hasMoreElements()) {
				o.operateOn(e.nextElement());
			}
		}
	}

	/**
	 * Checks whether a communicator with the same destination computer is already held.
	 * 
	 */
	public boolean containsDestination(DataDestination destination) {
		// Compares destination computers with isSameAs and stops at the first match; every stored
		// element is cast to GeneralCommunicator.
		synchronized (communicators_) {
			DestinationInfo destinationInfo = destination
					.getDestinationComputer();
			Enumeration<?> e = communicators_.elements();
			while (e.hasMoreElements()) {
				GeneralCommunicator gc = (GeneralCommunicator) e.nextElement();
				if (gc.getDestinationComputer().isSameAs(destinationInfo)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getObjectID() {
		return "Com Manager";
	}

	public HTTPMethodHandler getHTMLHandler() {
		if (methodHandler_ == null) {
			methodHandler_ = new MethodHandler();
		}
		return methodHandler_;
	}

	class MethodHandler implements HTTPMethodHandler {
		public MethodHandler() {

		}

		public boolean canHandleRequest(Request r) {
			// Serves the root page and the "main" page; any other relative URL is left to other
			// handlers.
			return (!r.hasRelativeURL() || r.getRelativeURL().equals("main"));
		}

		private void publishInfomation(HTMLCreator html) {
			html.setTitle("Communication Manager - don't lose touch with the ones you love.");
			html.heading(DContainer.HEADING_ONE, "Known Communications");
			DList list = html.outputList(DList.ORDERED);
			// The list is locked while it is walked by index so the housekeeping thread cannot
			// remove an entry between the size check and elementAt.
			synchronized (communicators_) {
			for (int i = 0; i < communicators_.size(); i++) {
				GeneralCommunicator gc = (GeneralCommunicator) communicators_
						.elementAt(i);
				String infoURL = gc.getDestinationInfoURL();
				DestinationInfo puter = gc.getDestinationComputer();
				DContainer c = list.newItem();
				// The destination's info becomes a link when the communicator supplies an info
				// URL, and plain text otherwise.
				if (infoURL != null) {
					c.outputLink(infoURL, puter.getInfo());
				} else {
					c.outputText(puter.getInfo());
				}
				c.newLine();
				c.outputText(gc.toString());
			}
			}
			html.horizontalRule();
			html.outputText("Total:" + communicators_.size());
			html.horizontalRule();
			html.outputText("Selection policy:" + communicatorSelector_);
		}

		public void handleGetRequest(Request request, Response response)
				throws IOException {
			HttpOutputStream os = response.getOutputStream();
			HTMLCreator html = new HTMLCreator();
			publishInfomation(html);
			html.output(os);
		}
	}

	public void connectionLost(Object connection) {
		synchronized (communicators_) {
			communicators_.removeElement(connection);
		}
	}

	public boolean hasCommunicators() {
		return communicators_.size() != 0;
	}

	public void beginHousekeeping() {
		kill_ = false;
		start();
	}

	/**
	 * An empty list returns null here, so the policy is only ever asked to choose from a non-empty
	 * list.
	 */
	public synchronized WorkerCommunicator getCommunicator() {
		synchronized (communicators_) {
			if (communicators_.size() == 0) {
				return null;
			}
			return (WorkerCommunicator) communicatorSelector_
					.selectObject(communicators_);
		}
	}

	/**
	 * Each pass advances the index only when a communicator is kept; a removal shifts the next
	 * entry into the same index. With A, B, C where B fails: A is kept and index becomes 1, B is
	 * removed, C moves to 1 and is checked, index becomes 2, equal to the size, and the pass ends.
	 */
	public void run() {
		while (!kill_) {
			try {
				Thread.sleep(houseKeepingSleepTime_);
				int index = 0;
				synchronized (communicators_) {
					while (index != communicators_.size()) {
						WorkerCommunicator gc = (WorkerCommunicator) communicators_
								.elementAt(index);
						if (gc.doHousekeeping(jobErrorHandler_)) {
							index++;
						} else {
							System.out.println("Removing inactive commicator");
							communicators_.removeElementAt(index);
						}
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
