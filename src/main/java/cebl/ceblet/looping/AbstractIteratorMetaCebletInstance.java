package cebl.ceblet.looping;

import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.CebletManager;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.meta.AbstractSimpleMetaCebletInstance;
import cebl.ceblet.meta.ResultStoreEnumerator;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.set.Set;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Non-GUI iterator instance. It runs the user ceblet once for each enumerated element, and it can
 * be saved and restored through AIMCIState.
 */
public abstract class AbstractIteratorMetaCebletInstance extends AbstractSimpleMetaCebletInstance implements LoggerUser, CebletInstanceStatusListener {
  /**
   * The logger is transient and is not kept in AIMCIState, so a restored instance logs nothing
   * until setLogger is called.
   */
  private transient Logger logger;
  private volatile boolean pleaseStop_ = false;
  private double progress_ = -1;
  private int expectedTotal_;
  private int currentTotal_ = -1;
  private IteratorMetaCeblet parent_;
  private CebletInstance currentInstanceRunning_ = null;
  private RuntimeEnvironment environment_;



  /**
   * Method to allow extending classes to do the basic reboot stuff.
   */
  protected AbstractIteratorMetaCebletInstance(RuntimeEnvironment re, Object state) {
    this.environment_ = re.toNonGUI();
    // The restore constructor accepts only an AIMCIState. Any other state, including null, throws
    // a RuntimeException.
    if (state instanceof AIMCIState) {
      ((AIMCIState)state).recreateInstance(re, this);
    } else {
      throw new RuntimeException("Assertion Error : Was expecting an AIMCIState object, not a "+String.valueOf(state));
    }
  }

  public AbstractIteratorMetaCebletInstance(RuntimeEnvironment re, IteratorMetaCeblet parent) {
    this.environment_ = re.toNonGUI();
    parent_ = parent;
  }

  /**
   *
   * @return The runtime environment.
   */
  protected RuntimeEnvironment getRuntimeEnvironment() {
    return(environment_);
  }

  /**
   * REturns the distribution manager, which will be null if this ceblet is not
   * running as part of the distribution system.
   *
   * @return Distribution manager or null if this is not running as part of the
   * distribution system.
   */
  protected DistributionManager getDistributionManager() {
    return environment_.getDistributionManager();
  }

  /**
   * Gets the ceblet manager, which allows this iterate ceblet to gain access to the
   * other ceblets available to it.
   *
   * @return Ceblet manager, which allows access to the other ceblets.
   */
  protected CebletManager getCebletManager() {
    return environment_.getCebletManager();
  }


  protected Set[] createSets(Object[] makerOutputs) throws InputException {
    return parent_.createSets(makerOutputs);
  }

  /**
   * Sets the logger to which informative and debugging messages can be written.
   */
  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  protected Logger getLogger() {
    return logger;
  }

  protected void killCurrentInstanceRunning() {
    currentInstanceRunning_ = null;
  }

  protected CebletInstance getCurrentInstanceRunning() {
    return currentInstanceRunning_;
  }

  protected Object processDistributedOutputs(Object[] unprocessedOutputs) {
    return parent_.processDistributedOutputs(unprocessedOutputs);
  }

  protected ResultStoreEnumerator createResultStoreEnumerator(Set[] makerSets) {
    return parent_.createResultStoreEnumerator(makerSets);
  }

  protected ResultStoreEnumerator createResultStoreEnumerator(ResultStore base, Set[] makerSets) {
    return parent_.createResultStoreEnumerator(base, makerSets);
  }

  protected Ceblet getSetUserCeblet() {
    return parent_.getSetUserCeblet();
  }

  protected void log(Object o) {
    if (logger != null) {
      logger.log(o);
    }
  }

  protected void debug(Object o) {
    if (logger != null) {
      logger.debug(o);
    }
  }

  /**
   * Currently the progress is a mixture of how far the current sub instance has gotten and
   * how far the total instance has gotten.
   */
  public double getProgress() {
    if (currentTotal_ < 0 || expectedTotal_ <= 0) {
      return -1;
    }
    // The finished elements' share is topped up by the running element's own progress, scaled to
    // one element. For example, with 4 expected, 1 done and the sub instance at 0.5: 0.25 + 0.125
    // = 0.375.
    double progress = ((double)currentTotal_) / ((double)expectedTotal_);
    CebletInstance running = currentInstanceRunning_;
    double subProgress = (running == null) ? -1 : running.getProgress();
    if (subProgress >= 0) {
      progress += subProgress / expectedTotal_;
    }
    // Capped at 1, so the sub instance's progress can never push the result past complete.
    return Math.min(progress, 1);
  }

  protected void setCurrentTotal(int value) {
    currentTotal_ = value;
  }

  protected void increaseCurrentTotal(int increase) {
    currentTotal_ += increase;
  }

  protected void setExpectedTotal(int value) {
    expectedTotal_ = value;
  }


  /**
   * Indicates if this ceblet instance returns true if it maight run distributively.
   *
   * @return True if this ceblet instance might run distributively.
   */
  public boolean isDistribute() {
    return parent_.isDistribute();
  }

  public Object nonDistributedPerform(Set[] makerSets) throws InputException, PerformanceException {
    //Execute the methods
    SimpleRunner userRunner = new SimpleRunner(parent_.getSetUserCeblet());
    SimpleCebletInstance userInstance = userRunner.createSimpleCebletInstance(environment_);
    //logger may be null.
    ResultStoreEnumerator resultEnumerator = parent_.createResultStoreEnumerator(makerSets);
    expectedTotal_ = resultEnumerator.getNumberOfElements();
    currentTotal_ = 0;
    if (userInstance instanceof LoggerUser) {
      ((LoggerUser)userInstance).setLogger(logger);
    }
    int numberOfReturnTypes = -1;
    Vector outputVectors[] = null;
    ResultStore rs = getLocalResultsCopy();

    // A meta user instance is given rs once, before the loop. Each later updateResultStore changes
    // this same store.
    if (userInstance instanceof MetaCebletInstance) {
      updateMetaCebletInstance((MetaCebletInstance)userInstance, rs);
    }

    int total = resultEnumerator.getNumberOfElements();
    currentInstanceRunning_ = null;
    for (int i = 0; i < total; i++) {
      // Stop is checked only before each element. A stopped run returns null and keeps none of the
      // partial outputs.
      if (pleaseStop_) {
        if (currentInstanceRunning_ != null) {
          currentInstanceRunning_.stop();
        }
        break;
      }
      resultEnumerator.updateResultStore(rs, i);
      currentInstanceRunning_ = userInstance;
      // The listener is added for each element and removed in finally, so the reused user instance
      // never builds up duplicate listeners.
      currentInstanceRunning_.addCebletInstanceStatusListener(this);
      currentTotal_ = i;
      try {
        //a null output is ignored.
        Object userOutput = userInstance.perform(new Object[] {});
        // A null output adds nothing to any vector, so that element leaves no entry in the result.
        if (userOutput != null) {
          Object[] usefulOutputs = parent_.getOutputType().getAllCompatibleObjects(userOutput);
          if (outputVectors == null) {
            numberOfReturnTypes = usefulOutputs.length;
            outputVectors = new Vector[numberOfReturnTypes];
            for (int j = 0; j < outputVectors.length; j++) {
              outputVectors[j] = new Vector();
            }
          }
          // Every non-null output must give the same number of compatible objects as the first
          // one.
          if (numberOfReturnTypes != usefulOutputs.length) {
            throw new PerformanceException("Iterator user error", "Generating inconsistant outputs");
          }
          //Make the output arrays
          for (int j = 0; j < usefulOutputs.length; j++) {
            outputVectors[j].addElement(usefulOutputs[j]);
          }
        }
      } finally {
        currentInstanceRunning_.removeCebletInstanceStatusListener(this);
      }
    }
    currentInstanceRunning_ = null;
    if (pleaseStop_) {
      return null;
    }
    if (outputVectors == null) {
      // If no element gave a non-null output, there is nothing to return.
      return null;
    }
    // Every vector has the same size, because each counted element adds to all of them.
    int numOutputs = outputVectors[0].size();
    //Transpose same as distributed:
    Object outputs[] = new Object[outputVectors.length];
    Class[] classes = parent_.getOutputType().getClasses();
    for (int i1 = 0; i1 < outputs.length; i1++) {
      //Create the array of the actual type:
      outputs[i1] = Array.newInstance(classes[i1], numOutputs);
    }
    for (int i1 = 0; i1 < numOutputs; i1++) {
      for (int j = 0; j < outputs.length; j++) {
        Array.set(outputs[j], i1, outputVectors[j].elementAt(i1));
      }
    }
    return outputs;
  }

  public boolean isPleaseStop() {
    return pleaseStop_;
  }

  public void resetPleaseStop() {
    pleaseStop_ = false;
  }

  public synchronized void stop() {
    pleaseStop_ = true;
  }

  //See super classes for documentation
  public boolean isStoppable() {
    return true;
  }

  public boolean updateIfPeer() {
    return true;
  }

  protected Object getStateThing() {
    return(new AIMCIState(this));
  }

  public void cebletInstanceStatusChanged(CebletInstanceStatusEvent cise) {
    this.fireCebletInstanceStatusEvent(cise);
  }


  //Inner class for restartablilty
  static class AIMCIState {
    /**
     * Only the parent and the two totals are saved. The stop flag, the logger and the running
     * instance are not.
     */
    private int myExpectedTotal_;
    private int myCurrentTotal_ = -1;
    private IteratorMetaCeblet myParent_;

    public AIMCIState(AbstractIteratorMetaCebletInstance source) {
      myParent_ = source.parent_;
      myExpectedTotal_ = source.expectedTotal_;
      myCurrentTotal_ = source.currentTotal_;
    }

    public void recreateInstance(RuntimeEnvironment re, AbstractIteratorMetaCebletInstance source) {
      // The environment is taken from the restoring constructor, not from this state.
      source.parent_ = myParent_;
      source.expectedTotal_ = myExpectedTotal_;
      source.currentTotal_ = myCurrentTotal_;
    }

  }

}
