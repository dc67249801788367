package cebl.ceblet.looping;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.CebletException;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.meta.AbstractComponentMetaCebletInstance;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;

/**
 * Instance with a display of an iteration whose passes are SimpleIInstances run by an LManager.
 * The passes run in a thread of their own; meanwhile the "Current Results" button gives the
 * output of the passes done so far as a new result.
 */
public abstract class AbstractSimpleGuiIteratorMetaCebletInstance extends AbstractComponentMetaCebletInstance implements LManagerUser, LoggerUser, GuiComponentFactoryUser {
  private static final String CURRENT_RESULTS_LABEL = "Current Results";
  private RuntimeEnvironment environment_;
  private transient GuiComponentFactory guiFactory_;
  private transient Logger logger_;
  private Object[] inputs_ = new Object[0];
  private Object output_ = null;
  private LManager lManager_ = null;
  private SimpleIProcessor processor_ = null;

  protected AbstractSimpleGuiIteratorMetaCebletInstance(RuntimeEnvironment re) {
    environment_ = re;
  }

  /**
   * @return The manager handing out the passes over the given inputs.
   */
  protected abstract IManager createIManager(Object[] inputs, ResultStore localResults) throws InputException;

  /**
   * @return The processor that runs the passes.
   */
  protected abstract SimpleIProcessor createIProcessor();

  public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
    guiFactory_ = guiFactory;
  }

  public void setLogger(Logger logger) {
    logger_ = logger;
  }

  public void init() {
    if (guiFactory_ != null) {
      setLayout(0);
      add(guiFactory_.createButton(CURRENT_RESULTS_LABEL, new CurrentResultsActionListener(this)), "Center");
    }
  }

  public void setInputs(Object[] inputs) {
    inputs_ = inputs;
  }

  public void start() throws PerformanceException {
    final IManager manager;
    try {
      manager = createIManager(inputs_, getLocalResults());
    } catch (InputException e) {
      throw new PerformanceException("Process input error", e.getDetails());
    }
    processor_ = createIProcessor();
    lManager_ = new IterateStyleLManager();
    lManager_.setLManagerUser(this);
    output_ = null;
    fireOccupiedEvent();
    new Thread(new Runnable() {
      public void run() {
        runPasses(manager);
      }
    }).start();
  }

  void runPasses(IManager manager) {
    try {
      output_ = lManager_.process(manager, processor_, environment_.toNonGUI(), logger_);
      fireFinishedEvent();
    } catch (CebletException e) {
      fireErrorEvent("Process error:" + e.getMessage());
    }
  }

  /**
   * Gives the output of the passes done so far as a new result.
   */
  void currentResultsAction() {
    if (processor_ != null) {
      fireNewResultEvent(CURRENT_RESULTS_LABEL, processor_.getCurrentOutput());
    }
  }

  public Object getOutput() {
    return output_;
  }

  public void stop() {
    Utils.stop(lManager_, processor_);
  }

  public boolean isStoppable() {
    return true;
  }
}
