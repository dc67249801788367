package cebl.ceblet.looping;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.CebletManager;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.meta.AbstractComponentMetaCebletInstance;
import cebl.ceblet.meta.ResultStoreEnumerator;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.set.Set;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

import java.util.Vector;

/**
 * GUI-side iterator instance. It runs the parent's user ceblet once for each element the
 * result-store enumerator yields. Set creation, output typing and the user ceblet itself all come
 * from the parent IteratorMetaCeblet.
 */
abstract class AbstractIteratorGuiMetaCebletInstance extends AbstractComponentMetaCebletInstance implements LoggerUser, GuiComponentFactoryUser {
  private Object outputs_;
  private Logger logger_;
  private Set[] makerSets_;
  /**
   * Both totals start at -1, meaning no run has set them yet.
   */
  private int expectedTotal_ = -1;
  private int currentTotal_ = -1;
  private CebletInstance currentInstanceRunning_ = null;
  private volatile boolean pleaseStop_;
  private RuntimeEnvironment environment_;
  GuiComponentFactory guiFactory;

  private IteratorMetaCeblet parent_;


  public AbstractIteratorGuiMetaCebletInstance(RuntimeEnvironment re, IteratorMetaCeblet parent) {
    environment_ = re;
    parent_ = parent;
  }
  
  /**
   *
   * @return The runtime environment.
   */
  public final RuntimeEnvironment getRuntimeEnvironment() {
    return environment_;
  }

  /**
   * REturns the distribution manager, which will be null if this ceblet is not
   * running as part of the distribution system.
   *
   * @return Distribution manager or null if this is not running as part of the
   * distribution system.
   */
  public DistributionManager getDistributionManager() {
    return environment_.getDistributionManager();
  }

  /**
   * Gets the ceblet manager, which allows this iterate ceblet to gain access to the
   * other ceblets available to it.
   *
   * @return Ceblet manager, which allows access to the other ceblets.
   */
  public CebletManager getCebletManager() {
    return environment_.getCebletManager();
  }


  /**
   * Sets the values that describe how many iterations have completed out of the total number to be computed.
   *
   * @param value
   * @see #getProgress
   * @see #setExpectedTotal
   */
  public final void setCurrentTotal(final int value) {
    currentTotal_ = value;
  }

  /**
   * Increment the current total by the amount specified.
   *
   * @param delta Number by which to increment the current total by.
   */
  public final void incrementCurrentTotal(final int delta) {
    currentTotal_ += delta;
  }


  /**
   * Sets the value that describes how many iterations are expected, or are to be computed.
   *
   * @param value
   * @see #getProgress
   * @see #setExpectedTotal
   */
  public final void setExpectedTotal(final int value) {
    expectedTotal_ = value;
  }


  /**
   * Gets the progress percentage.
   *
   * @return Progress percentage or -1 if unable to determine a progress percentage.
   * @see #setCurrentTotal
   * @see #setExpectedTotal
   */
  public double getProgress() {
    //If expected total is 0 or currentTotal exceeds expectedTotal
    if (expectedTotal_ <= 0 || currentTotal_ > expectedTotal_) {
      // Returns -1 if the expected total is 0, which avoids a division by zero. It also returns -1
      // if the current total has passed the expected total.
      return -1;
    }
    return ((double)currentTotal_) / ((double)expectedTotal_);
  }

  /**
   *
   * @param guiFactory
   */
  public final void setGuiComponentFactory(final GuiComponentFactory guiFactory) {
    this.guiFactory = guiFactory;
  }

  /**
   * Returns true if this is a the distribution instance of the parent Iterator ceblet.
   *
   * @return True if this is a distribution Iterator.
   */
  protected final boolean isDistribute() {
    return parent_.isDistribute();
  }

  /**
   * Sets the logger to which debuging and informative messages can be written.
   *
   * @param logger
   */
  public final void setLogger(final Logger logger) {
    logger_ = logger;
  }

  protected final void log(Object o) {
    if (logger_ != null) {
      logger_.log(o);
    }
  }

  protected final void debug(Object o) {
    if (logger_ != null) {
      logger_.debug(o);
    }
  }

  /**
   * Sets the values to be iterated upon.  These must correspond to the inputs of the contained ceblet.
   *
   * @param inputs
   */
  public final void setInputs(Object[] inputs) throws InputException {
     // Each call replaces the sets that createResultStoreEnumerator(base) will enumerate, so
     // inputs must be set before a run starts.
     makerSets_ = parent_.createSets(inputs);
  }

  /**
   *
   * @param o
   * @see #getOutput
   */
  public void setOutputs(final Object o) {
    outputs_ = o;
  }

  /**
   * Attempts to get the logger assigned to this class
   */
  public Logger getLogger() {
    return logger_;
  }

  public boolean isPleaseStop() {
    return(pleaseStop_);
  }

  protected Object processDistributedOutputs(Object[] unprocessedOutputs) {
    return parent_.processDistributedOutputs(unprocessedOutputs);
  }

  protected final ResultStoreEnumerator createResultStoreEnumerator(final ResultStore base, final Set[] makerSets) {
    return parent_.createResultStoreEnumerator(base, makerSets);
  }

  protected final Ceblet getSetUserCeblet() {
    return parent_.getSetUserCeblet();
  }

  protected final ResultStoreEnumerator createResultStoreEnumerator(final ResultStore base) {
    return parent_.createResultStoreEnumerator(base, makerSets_);
  }

  protected final CebletInstance createInstance() {
    return(parent_.getSetUserCeblet().createCebletInstance(environment_));
  }


  public final void resetPleaseStop() {
    // startNonDistributed never clears the stop flag. After a stop, call this before running
    // again, or the loop will exit at once.
    pleaseStop_ = false;
  }

  protected final OutputDescriptor getOutputType() {
    return(parent_.getOutputType());
  }

  public final CebletInstance getCurrentInstanceRunning() {
    return(currentInstanceRunning_);
  }

  public final void clearCurrentInstanceRunning() {
    currentInstanceRunning_ = null;
  }

  public final void setCurrentInstanceRunning(CebletInstance i) {
    currentInstanceRunning_ = i;
  }

  public final boolean isCurrentInstanceRunning() {
    return(currentInstanceRunning_ != null);
  }

  /**
   * May be null
   */
  public final Object getOutput() {
    return(outputs_);
  }

  /**
   * Stop.
   */
  public final void stop() {
    // This only raises a flag. The loop checks it before each element, so an element that is
    // already performing runs to the end.
    pleaseStop_ = true;
  }

  public final boolean isStoppable() {
    return true;
  }

    /**
     * Return true if this ceblets should be updated is it is run on a peer.
     *
     * @return True if this ceblets should be updated is it is run on a peer.
     */
    public final boolean updateIfPeer() {
      return true;
    }


  /**
   * Non distributed actual performance method.  The difference between this and performance
   * is that this agregates the outputs from the ceblet instances.
   */
  protected void startNonDistributed() throws PerformanceException {
    //Execute the methods
    SimpleRunner userRunner = new SimpleRunner(getSetUserCeblet());
    // The user ceblet runs in the simple form of this instance's environment.
    SimpleCebletInstance userInstance = userRunner.createSimpleCebletInstance(environment_.toSimple());
    //logger may be null.
    ResultStoreEnumerator resultEnumerator = createResultStoreEnumerator(getLocalResults());
    // The expected total is the number of elements the enumerator yields over the local results.
    setExpectedTotal(resultEnumerator.getNumberOfElements());
    setCurrentTotal(0);
    if (userInstance instanceof LoggerUser) {
      ((LoggerUser)userInstance).setLogger(getLogger());
    }
    int numberOfReturnTypes = -1;
    Vector outputVectors[] = null;
    // Before each element is performed, the enumerator writes that element's values into rs.
    ResultStore rs = getLocalResultsCopy();

    if (userInstance instanceof MetaCebletInstance) {
      // A meta user instance is given rs once, before the loop. Each later updateResultStore
      // changes this same store.
      updateMetaCebletInstance((MetaCebletInstance)userInstance, rs);
    }

    int total = resultEnumerator.getNumberOfElements();
    clearCurrentInstanceRunning();
    Object userOutput;
    Object[] usefulOutputs;
    for (int i = 0; i < total; i++) {
      if (isPleaseStop()) {
        //Currently instance may have been reset to null -- depends on if it finished
        if (isCurrentInstanceRunning()) {
          getCurrentInstanceRunning().stop();
        }
        break;
      }
      resultEnumerator.updateResultStore(rs, i);
      setCurrentInstanceRunning(userInstance);
      // The current total is set to i before perform, so progress counts only finished elements.
      // For example, with 10 elements, progress is 0.3 while element 3 runs.
      setCurrentTotal(i);
      userOutput = null;
      try {
        userOutput = userInstance.perform(new Object[] {});
      } catch (InputException e) {
        // Turns an input failure of the user ceblet into a PerformanceException and keeps its
        // details.
        throw new PerformanceException("User input problems in Iterate ceblet:"+e.getMessage(), e.getDetails());
      }
      usefulOutputs = getOutputType().getAllCompatibleObjects(userOutput);
      if (outputVectors == null) {
        // The first element's output count fixes how many output vectors there are.
        numberOfReturnTypes = usefulOutputs.length;
        outputVectors = new Vector[numberOfReturnTypes];
        for (int j = 0; j < outputVectors.length; j++) {
          outputVectors[j] = new Vector();
        }
      }
      if (numberOfReturnTypes != usefulOutputs.length) {
        // Every element must give the same number of compatible outputs as the first one.
        throw new PerformanceException("Iterator user error", "Generating inconsistant outputs");
      }
      //Make the output arrays
      for (int j = 0; j < usefulOutputs.length; j++) {
        outputVectors[j].addElement(usefulOutputs[j]);
      }
    }
    clearCurrentInstanceRunning();
    // A stopped run leaves the earlier outputs in place and fires no finished event.
    if (isPleaseStop()) {
      return;
    }
    // outputs is indexed [output][element]. For example, 3 elements with 2 outputs each give 2
    // rows of 3.
    Object outputs[][] = new Object[outputVectors == null ? 0 : outputVectors.length][];
    for (int i1 = 0; i1 < outputs.length; i1++) {
      outputs[i1] = new Object[outputVectors[i1].size()];
      outputVectors[i1].copyInto(outputs[i1]);
    }
    setOutputs(parent_.getOutputType().getClassCorrectParallelOutputs(outputs));
    // Fired only after setOutputs, so listeners can read the new output.
    fireFinishedEvent();
  }

}
