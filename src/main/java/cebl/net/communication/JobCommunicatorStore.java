/*
 * Keeps the shared list of known job communicators, rejecting equal duplicates, and hands one out
 * through a selection policy. Once beginHousekeeping starts the thread, run wakes every
 * houseKeepingSleepTime_ ms and drops each communicator whose doHousekeeping returns false, while
 * connectionLost removes one on demand. Most list access locks the vector itself. MethodHandler
 * renders the list as an HTML status page.
 */
package cebl.net.communication;

import cebl.document.DContainer;
import cebl.document.DList;
import cebl.document.HTMLCreator;
import cebl.net.contact.ConnectionListener;
import cebl.net.contact.JobCommunicator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;
import cebl.net.util.ObjectOperator;
import cebl.net.util.ObjectSelector;
import cebl.net.util.SelectionPolicy;
import cebl.net.util.UniformSelectionPolicy;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.util.Enumeration;

/**
* <p>Storage class for all known job communicators.</p>
*/
public class JobCommunicatorStore extends Thread implements ConnectionListener, NetObject {
  SimpleVector communicators_ = new SimpleVector(); // JobCommunicator
  /**
   * Pause between housekeeping sweeps, in milliseconds.
   */
  long houseKeepingSleepTime_ = DEFAULT_HOUSE_KEEPING_SLEEP_TIME;
  /**
   * Created lazily by getHTMLHandler and reused after that.
   */
  MethodHandler methodHandler_ = null;
  NetEnvironment environment_;
  boolean kill_;
  SelectionPolicy communicatorSelector_;
  public static final long DEFAULT_HOUSE_KEEPING_SLEEP_TIME = 30000; // 30s
  public JobCommunicatorStore(NetEnvironment environment) {
    this(new UniformSelectionPolicy(), environment);
  }
  public JobCommunicatorStore(SelectionPolicy communicatorSelector, NetEnvironment environment) {
    environment_ = environment;
    communicatorSelector_ = communicatorSelector;
  }
  /**
   * Returns false if a similar communicator is already in use, true otherwise.
   */
  public boolean addCommunicator(JobCommunicator toAdd) {
    synchronized(communicators_) {
        // Adding the same object again changes nothing and still reports success; only a different
        // but equal communicator is refused.
        if (communicators_.containsByReference(toAdd)) return true;
        if (!communicators_.containsByEquality(toAdd)) {
            communicators_.addElement(toAdd);
            environment_.status(this, "New communicator added:" + toAdd);
            return true;
        }
    }
    environment_.status(this, "Communication ignored - similar in use:" + toAdd);
    return false;
  }
  /**
   * Returns the first communicator in list order that the selector accepts, or null if none does.
   */
  public JobCommunicator getSelected(ObjectSelector os) {
    synchronized(communicators_) {
        Object o;
        for(Enumeration e = communicators_.elements();e.hasMoreElements();) {
            o = e.nextElement();
            if (os.examine(o)) return (JobCommunicator)o;
        }
    }
    return null;
  }
  /**
   * The operator runs with the list lock held, so additions and removals wait until it has visited
   * every element.
   */
  public void process(ObjectOperator o) {
      synchronized(communicators_) {
        for(Enumeration e = communicators_.elements();e.hasMoreElements();) {
            o.operateOn(e.nextElement());
        }
      }
  }

  /**
   * Matches on the destination computer through isSameAs rather than on the object itself; each
   * element is cast to GeneralCommunicator.
   */
  public boolean containsDestination(DataDestination d) {
    synchronized(communicators_) {
        DestinationInfo di = d.getDestinationComputer();
        GeneralCommunicator gc;
        for(Enumeration e = communicators_.elements();e.hasMoreElements();) {
            gc = (GeneralCommunicator)e.nextElement();
            if (gc.getDestinationComputer().isSameAs(di)) return true;
        }
        return false;
    }
  }

  public String getObjectID() {
    return "Com Manager";
  }

  public HTTPMethodHandler getHTMLHandler() {
    if (methodHandler_ == null) methodHandler_ = new MethodHandler();
    return methodHandler_;

  }

  /**
   * <p>Connection listener code: this method is called when a connection caused a problem
   * which may have lead to the link being broken.</p>
   *
   * @param connection the original connection object causing the problem
   */
  public void connectionLost(Object connection) {
    synchronized(communicators_) {
      communicators_.removeElement(connection);
    }
  }

  /**
   * Returns if there are any known communicators.
   */
  public boolean hasCommunicators() {
    return communicators_.size() != 0;
  }
  /**
   * Resets kill_ and starts the thread; Thread.start allows this once per instance, and a second
   * call throws IllegalThreadStateException.
   */
  public void beginHousekeeping() {
    kill_ = false;
    start();
  }

  /**
   * Returns null on an empty list; otherwise the policy chooses among all stored communicators.
   */
  synchronized public JobCommunicator getCommunicator() {
    if (communicators_.size() == 0) return null;
    return (JobCommunicator)communicatorSelector_.selectObject(communicators_);
  }


  public void run() {
    JobCommunicator gc;
    do {
      if (kill_) break;
      try {
        // The sleep comes before each sweep, so the first check happens one full interval after
        // start; an interrupt skips that sweep.
        Thread.sleep(houseKeepingSleepTime_);
        int index = 0;
        synchronized(communicators_) {
            do {
              if (index == communicators_.size()) break;
              gc = (JobCommunicator)communicators_.elementAt(index);
              // index advances only when an element is kept, because a removal shifts later
              // elements down. Example: with [A, B, C] and B failing, A is kept (index 1), B is
              // removed so C moves to index 1, C is kept (index 2 equals size) and the sweep ends.
              if (gc.doHousekeeping()) index++;
              else {
                System.out.println("Removing inactive commicator");
                communicators_.removeElementAt(index);
              }

            } while(true);
        }
      } catch (InterruptedException e) {}
    }
    while(true);
  }


  /**
   * Serves the status page for requests that have no relative URL or the relative URL main.
   */
  class MethodHandler implements HTTPMethodHandler {
    public MethodHandler() {

    }
    public boolean canHandleRequest(Request r) {
      return !r.hasRelativeURL() || r.getRelativeURL().equals("main");
    }
    private void publishInfomation(HTMLCreator h) {
      h.setTitle("Job Communication Manager - don't lose touch with the ones you love.");
      h.heading(DContainer.HEADING_ONE, "Known Communications");
      DList dl = h.outputList(DList.UNORDERED);

      String s;
      GeneralCommunicator gc;
      DestinationInfo puter;
      synchronized(communicators_) {
        for(int i = 0;i < communicators_.size();i++) {
          gc = (GeneralCommunicator)communicators_.elementAt(i);
          s = gc.getDestinationInfoURL();
          puter = gc.getDestinationComputer();
          // Links to the communicator's info page when it offers one, and otherwise lists plain
          // text.
          if (s != null) dl.outputLinkItem(s, puter.getInfo());
          else dl.outputTextItem(puter.getInfo());
        }
      }
      h.horizontalRule();
      h.outputText("Total:" + communicators_.size());
      h.horizontalRule();
      h.outputText("Selection policy:" + communicatorSelector_);
    }

    public void handleGetRequest(Request r, Response response) throws IOException {
      HttpOutputStream os = response.getOutputStream();
      HTMLCreator h = new HTMLCreator();
      publishInfomation(h);
      h.output(os);
    }

  }
}
