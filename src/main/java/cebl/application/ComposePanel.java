/*
 * Runs one ceblet inside the main window as a wizard with two cards, a runner and a result
 * display, and a row of Back, Next, Pause and Cancel buttons that both cards drive. The runner
 * reports through the CebletRunnerPanel.Callback methods, which enable or disable buttons and
 * finally pass the outputs to runnerFinished. runnerFinished wraps each output as a Result, hands
 * the results to ResultDisplay and switches cards. ResultDisplay picks a single or group handler
 * panel by result count, and that handler's state comes back through resultHandlerStateChanged.
 * Saving, cancelling or an error each release both displays once and then tell the execution
 * listeners.
 */
package cebl.application;

import cebl.application.event.CebletExecutionEvent;
import cebl.application.event.CebletExecutionListener;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstanceManager;
import cebl.ceblet.CebletManager;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Result;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.gui.CebletRunnerPanel;
import cebl.ceblet.gui.GuiInputCeblet;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.propertystore.NullPropertyStore;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.util.Vector;

/**
 * The run wizard of a main panel: the ceblet's runner (its inputs, then its own panel) and then a
 * ResultDisplay where the results are named and kept, with Back, Next, Pause and Cancel below. It
 * works as ComposeFrame does, inside the main window; when the run is over (finished, cancelled or
 * failed) its CebletExecutionListeners are told.
 * <p>
 * The callback is the main panel, which is also the CebletManager of the run.
 */
public class ComposePanel extends CeblPanel
  implements RuntimeEnvironment.ErrorCallback, CebletRunnerPanel.Callback, ResultHandlerPanel.Callback,
             RuntimeEnvironment.DynamicCebletExecutor, CebletInstanceManager {

  /**
   * RUNNER and RESULT are the card names in mainArea_; NOTHING, RUNNER_DISPLAY and RESULT_DISPLAY
   * are the values displayed_ takes.
   */
  final static String RUNNER = "runner";
  final static String RESULT = "result";
  final static int NOTHING = 0;
  final static int RUNNER_DISPLAY = 1;
  final static int RESULT_DISPLAY = 2;

  private final GuiComponentFactory guiFactory;
  private final CebletManager cebletManager_;
  private final PropertyStore staticPropertyStore_;
  private final PropertyStore dynamicPropertyStore_;
  private final Vector executionListeners_ = new Vector();
  private final CeblLabel titleLabel_;
  private final String title_;
  private final CeblContainer mainArea_;
  private final CeblButton backButton_, nextButton_, pauseButton_, cancelButton_;
  final CebletRunnerPanel runnerDisplay_;
  final ResultDisplay resultDisplay_;
  /**
   * NOTHING until the first showRunner, which then starts the runner whatever restart says.
   */
  private int displayed_ = NOTHING;
  /**
   * Guards releaseResources so both displays are shut down once, even when cancel or an error is
   * followed by dispose.
   */
  private boolean released_ = false;

  public ComposePanel(GuiComponentFactory guiFactory,
                      PropertyStore staticPropertyStore,
                      PropertyStore dynamicPropertyStore,
                      Ceblet cebletToRun,
                      ResultViewerPanel.Callback callback,
                      Signature signatureToUse) {
    setLayout(0);
    this.guiFactory = guiFactory;
    // The callback must also implement CebletManager, or this cast throws ClassCastException.
    cebletManager_ = (CebletManager) callback;
    staticPropertyStore_ = staticPropertyStore;
    dynamicPropertyStore_ = dynamicPropertyStore;

    // As in ComposeFrame: without a signature the ceblet gets its inputs through a GuiInputCeblet.
    Ceblet c = cebletToRun;
    Signature sig = signatureToUse;
    if (sig == null) {
      c = new GuiInputCeblet(cebletToRun);
      sig = c.getDefaultSignature();
    }
    // This panel is the environment's error callback and dynamic executor, so failures arrive at
    // errorsOccured and nested ceblets at runCebletDialog.
    RuntimeEnvironment environment = RuntimeEnvironment.createGUI(guiFactory, this, staticPropertyStore,
                                                                  dynamicPropertyStore, cebletManager_);
    environment.setErrorCallback(this);
    environment.setDynamicCebletExecutor(this);
    runnerDisplay_ = new CebletRunnerPanel(this, guiFactory, c, sig, environment, null, true);
    PropertyStore appStatic = cebletManager_.getStaticPropertyStore();
    // The result display reads the manager's static store, not the staticPropertyStore passed in.
    // Whether the signature returns something decides between a viewer and an
    // OperationCompletePanel.
    resultDisplay_ = new ResultDisplay(this, callback, guiFactory, cebletManager_, appStatic, dynamicPropertyStore,
                                       sig.getOutputs().isReturnSomething());

    // The title comes from cebletToRun, not from a wrapping GuiInputCeblet. It is kept in title_
    // so setInputInformationText can rebuild the label.
    title_ = (cebletToRun.getDisplayName() == null) ? cebletToRun.getName() : cebletToRun.getDisplayName();
    titleLabel_ = guiFactory.createLabel(2, title_);
    add(titleLabel_, "North");
    // Container type 5 is the card layout, so only one of the two displays shows at a time,
    // switched by show.
    mainArea_ = guiFactory.createContainer(5);
    mainArea_.add(runnerDisplay_, RUNNER);
    mainArea_.add(resultDisplay_, RESULT);
    add(mainArea_, "Center");

    // Button texts come from the "wizard_controls" sub-store, with the wizard's default texts when
    // unset.
    PropertyStore ps = appStatic.getSubStore("wizard_controls", true);
    // One row, as many columns as buttons, with 4 pixel horizontal gaps.
    CeblContainer buttons = guiFactory.createContainer(new GridLayout(1, 0, 4, 0));
    backButton_ = guiFactory.createButton(ps.getString(WizardButtonPanel.BACK_TEXT_PROPERTY, WizardButtonPanel.BACK_DEFAULT_TEXT), new BackActionListener(this));
    nextButton_ = guiFactory.createButton(ps.getString(WizardButtonPanel.NEXT_TEXT_PROPERTY, WizardButtonPanel.NEXT_DEFAULT_TEXT), new NextActionListener(this));
    pauseButton_ = guiFactory.createButton(ps.getString("pause_text", "Pause"), new PauseActionListener(this));
    cancelButton_ = guiFactory.createButton(ps.getString(WizardButtonPanel.CANCEL_TEXT_PROPERTY, WizardButtonPanel.CANCEL_DEFAULT_TEXT), new CancelActionListener(this));
    buttons.add(backButton_);
    buttons.add(nextButton_);
    buttons.add(pauseButton_);
    buttons.add(cancelButton_);
    // Back starts disabled; only setStoppable, setCanMoveBack or resultHandlerStateChanged enable
    // it.
    backButton_.setEnabled(false);
    CeblContainer south = guiFactory.createContainer(2);
    south.add(buttons);
    add(guiFactory.createDelimitedComponent(south, GridBagConstraints.NORTH), "South");

    showRunner(true);
  }

  public void addCebletExecutionListener(CebletExecutionListener l) {
    executionListeners_.addElement(l);
  }

  public void removeCebletExecutionListener(CebletExecutionListener l) {
    executionListeners_.removeElement(l);
  }

  private void fireExecutionEvent(int type) {
    // Listeners are copied to an array first, so one that removes itself during the event does not
    // upset the loop.
    Object[] ls = executionListeners_.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((CebletExecutionListener) ls[i]).executionStateChanged(new CebletExecutionEvent(this, type));
    }
  }

  /**
   * With restart false, as from Back, the runner is shown again without start, so it keeps its
   * state. Cancel follows whether the runner can be stopped, and the Next label goes back from the
   * finished text.
   */
  private void showRunner(boolean restart) {
    if (displayed_ == RESULT_DISPLAY) {
      resultDisplay_.stop();
    }
    if ((displayed_ == NOTHING) || restart) {
      runnerDisplay_.start();
    }
    displayed_ = RUNNER_DISPLAY;
    cancelButton_.setEnabled(runnerDisplay_.isStoppable());
    pauseButton_.setEnabled(true);
    nextButton_.setLabel(WizardButtonPanel.NEXT_DEFAULT_TEXT);
    mainArea_.show(RUNNER);
  }

  /**
   * Pause is disabled because nothing runs on the result card. validate lays out a handler that
   * setResults has just added.
   */
  private void showResults() {
    if (displayed_ == RUNNER_DISPLAY) {
      runnerDisplay_.stop();
    }
    resultDisplay_.start();
    displayed_ = RESULT_DISPLAY;
    mainArea_.show(RESULT);
    cancelButton_.setEnabled(true);
    pauseButton_.setEnabled(false);
    validate();
  }

  //-- button actions (BackActionListener, NextActionListener, PauseActionListener, CancelActionListener)

  /**
   * Back steps through the results, then returns to the runner without running it again.
   */
  void handleBack() {
    if (displayed_ == RESULT_DISPLAY) {
      // When the handler cannot step back any further, Back leaves the results for the runner,
      // unrestarted.
      if (resultDisplay_.isBackupable()) {
        resultDisplay_.back();
      } else {
        showRunner(false);
      }
    } else {
      runnerDisplay_.back();
    }
  }

  /**
   * Next moves the runner on; on the results it steps forward, and on the last one keeps them.
   * Nothing happens while Next is disabled.
   */
  void handleNext() {
    // This check matters because forceMoveForward calls handleNext directly, not through the
    // button.
    if (!nextButton_.isEnabled()) {
      return;
    }
    if (displayed_ == RESULT_DISPLAY) {
      // On the last result Next carries the finished label, set in resultHandlerStateChanged, and
      // saves.
      if (resultDisplay_.isShowingLastResult()) {
        saveStateAction();
      } else {
        resultDisplay_.forward();
      }
    } else {
      runnerDisplay_.forward();
    }
  }

  /**
   * Asks the running instance to stop.
   */
  void pauseAction() {
    runnerDisplay_.stop();
  }

  /**
   * Keeps the results (those not marked to be ignored) in the result store and ends the run.
   */
  void saveStateAction() {
    // Results are distributed before releaseResources, because that shuts the handler down.
    resultDisplay_.distributeResultsAndShutdown();
    releaseResources();
    fireExecutionEvent(CebletExecutionEvent.CEBLET_EXECUTION_FINISH);
  }

  void cancel() {
    // Listeners receive the same FINISH event as after a save.
    releaseResources();
    fireExecutionEvent(CebletExecutionEvent.CEBLET_EXECUTION_FINISH);
  }

  public void dispose() {
    releaseResources();
    super.dispose();
  }

  void releaseResources() {
    if (!released_) {
      released_ = true;
      runnerDisplay_.shutdown();
      resultDisplay_.shutdown();
    }
  }

  //-- CebletRunnerPanel.Callback

  public void setStoppable(boolean value) {
    // Back needs both a stoppable runner and the ability to move back. Each of the two setters
    // checks the other condition on the runner.
    cancelButton_.setEnabled(value);
    backButton_.setEnabled(value && runnerDisplay_.isCanMoveBack());
  }

  public void setCanMoveBack(boolean value) {
    backButton_.setEnabled(value && runnerDisplay_.isStoppable());
  }

  public void setCanMoveForward(boolean value) {
    nextButton_.setEnabled(value);
  }

  /**
   * Each output is made into a Result against the manager's current store. Null outputs leave
   * results null, which setResults treats like a single result. For example, three outputs give a
   * GroupResultPanel, while one output or null gives a SingleResultPanel.
   */
  public void runnerFinished(Object[] outputs, Signature sig) {
    Result[] results = null;
    if (outputs != null) {
      results = new Result[outputs.length];
      for (int i = 0; i < outputs.length; i++) {
        results[i] = cebletManager_.getResultManager().createResult(outputs[i], cebletManager_.getResults());
      }
    }
    resultDisplay_.setResults(results);
    showResults();
  }

  public void handleNewResult(String description, Object resultObject) {
    // The new object is shown in a separate ComposeFrame running a ceblet that returns it, with
    // fresh NullPropertyStores for its properties.
    ComposeFrame cd = new ComposeFrame(guiFactory, new NullPropertyStore(), new NullPropertyStore(),
                                       SimpleCebletMaker.makeSimpleReturnCeblet(description, resultObject),
                                       cebletManager_);
    cd.setVisible(true, 4);
  }

  //-- ResultHandlerPanel.Callback

  public void resultHandlerStateChanged(boolean isShowingFirstResult, boolean isShowingLastResult, boolean canMoveForward) {
    // Back is always enabled on the result card, because from the first result it leads back to
    // the runner.
    nextButton_.setLabel(isShowingLastResult ? WizardButtonPanel.FINISHED_DEFAULT_TEXT : WizardButtonPanel.NEXT_DEFAULT_TEXT);
    nextButton_.setEnabled(canMoveForward);
    backButton_.setEnabled(true);
  }

  /**
   * The flag is unused; going through handleNext means a disabled Next still blocks the move.
   */
  public void forceMoveForward(boolean isShowingLastResult) {
    handleNext();
  }

  //-- CebletInstanceManager

  public void setInputInformationText(String text) {
    // For a title "Sort" and text "3 items" the label reads "Sort (3 items)"; null or empty text
    // restores "Sort".
    titleLabel_.setText(text == null || text.length() == 0 ? title_ : title_ + " (" + text + ")");
  }

  public void setInputResult(Result r) {
    // The result is only passed to a handler created by a later setResults, so it must be set
    // before runnerFinished to take effect.
    resultDisplay_.setInputResult(r);
  }

  //-- RuntimeEnvironment.DynamicCebletExecutor and ErrorCallback

  public Object[] runCebletDialog(Ceblet c) {
    // The dialog gets sub-stores named after the nested ceblet. Its results are read after
    // setVisible returns, and it is disposed before they are returned.
    ComposeDialog w = new ComposeDialog(guiFactory, getParentFrame(),
                                        staticPropertyStore_.getSubStore(c.getName(), true),
                                        dynamicPropertyStore_.getSubStore(c.getName(), true),
                                        c, cebletManager_, true);
    w.setVisible(true);
    Object[] results = w.getResults();
    w.dispose();
    return results;
  }

  public void errorsOccured(RuntimeEnvironment source) {
    RuntimeEnvironment.Error[] errors = source.getErrors();
    for (int i = 0; i < errors.length; i++) {
      System.out.println(errors[i]);
    }
    new ErrorDialog(guiFactory, cebletManager_.getStaticPropertyStore().getSubStore("error_dialog", true), errors).setVisible(true);
    // The runner's thread is waited for before releaseResources, so the displays are not shut down
    // while it is still working. Listeners then get CEBLET_ERROR rather than FINISH.
    runnerDisplay_.waitForThreadFinish();
    releaseResources();
    fireExecutionEvent(CebletExecutionEvent.CEBLET_ERROR);
  }

  /**
   * Where the results of a run are shown and named: a ResultViewerPanel showing them above the
   * panel that names and keeps them (a SingleResultPanel for one result, a GroupResultPanel for
   * several). A run that returns nothing gets an OperationCompletePanel instead.
   */
  static class ResultDisplay extends CeblPanel {
    private final ResultHandlerPanel.Callback callback_;
    private final GuiComponentFactory guiFactory;
    private final CebletManager cebletManager_;
    private final PropertyStore staticProperties_;
    private final PropertyStore dynamicProperties_;
    private final ResultViewerPanel viewer_;
    /**
     * Replaced on each setResults when there is a viewer; fixed at construction when the run
     * returns nothing.
     */
    private ResultHandlerPanel handler_;
    private Result inputResult_;

    ResultDisplay(ResultHandlerPanel.Callback callback, ResultViewerPanel.Callback viewerCallback,
                  GuiComponentFactory guiFactory, CebletManager cebletManager,
                  PropertyStore staticProperties, PropertyStore dynamicProperties, boolean returnsSomething) {
      setLayout(0);
      callback_ = callback;
      this.guiFactory = guiFactory;
      cebletManager_ = cebletManager;
      staticProperties_ = staticProperties;
      dynamicProperties_ = dynamicProperties;
      // With a viewer, the handler is added below it later, once the result count is known.
      // Without one, the OperationCompletePanel is the handler from the start.
      if (returnsSomething) {
        viewer_ = new ResultViewerPanel(viewerCallback, guiFactory, cebletManager.getClassDescriptionManager(),
                                        cebletManager.getLogger(), staticProperties.getSubStore("result_panel", true),
                                        dynamicProperties.getSubStore("result_panel", true));
        add((CeblComponent) viewer_, "Center");
      } else {
        viewer_ = null;
        handler_ = new OperationCompletePanel(callback, guiFactory, staticProperties.getSubStore("operation_complete_panel", true));
        add(handler_, "Center");
      }
    }

    void setResults(Result[] results) {
      if (viewer_ != null) {
        // The old handler is shut down and removed first, so running again after Back does not
        // stack handlers.
        if (handler_ != null) {
          handler_.shutdown();
          remove(handler_);
        }
        PropertyStore ps = staticProperties_.getSubStore("result_handler_panel", true);
        PropertyStore annotations = dynamicProperties_.getSubStore("result_annotations", true);
        ResultStore store = cebletManager_.getResults();
        ClassDescriptionManager cdm = cebletManager_.getClassDescriptionManager();
        // More than one result gives a group panel; zero, one or null results give a single panel.
        handler_ = (results != null && results.length > 1)
          ? (ResultHandlerPanel) new GroupResultPanel(callback_, guiFactory, store, cdm, ps, annotations)
          : new SingleResultPanel(callback_, guiFactory, store, cdm, ps, annotations);
        if (inputResult_ != null) {
          handler_.setInputResult(inputResult_);
        }
        add(handler_, "South");
        viewer_.showResults(results);
      }
      // Without a viewer, the OperationCompletePanel only receives the results here.
      handler_.setResults(results);
      validate();
    }

    void setInputResult(Result r) {
      inputResult_ = r;
    }

    /**
     * On a display with a viewer, handler_ stays null until the first setResults. That is why
     * runnerFinished calls setResults before showResults starts the handler.
     */
    void start() { handler_.start(); }

    void stop() { handler_.stop(); }

    void forward() { handler_.forward(); }

    void back() { handler_.back(); }

    boolean isBackupable() { return handler_.isBackupable(); }

    boolean isShowingLastResult() { return handler_.isShowingLastResult(); }

    void distributeResultsAndShutdown() { handler_.distributeResultsAndShutdown(); }

    /**
     * Both parts are null-checked, since shutdown can come before any results arrive.
     */
    void shutdown() {
      if (handler_ != null) handler_.shutdown();
      if (viewer_ != null) viewer_.clear();
    }

    /**
     * Names and keeps a single result.
     */
    static class SingleResultPanel extends DefaultResultHandlerPanel {
      SingleResultPanel(ResultHandlerPanel.Callback callback, GuiComponentFactory guiFactory, ResultStore destination,
                        ClassDescriptionManager cdm, PropertyStore staticProperties, PropertyStore dynamicProperties) {
        super(callback, guiFactory, destination, cdm, staticProperties, dynamicProperties);
      }
    }

    /**
     * Names and keeps each of several results in turn; any of them may be ignored.
     */
    static class GroupResultPanel extends DefaultResultHandlerPanel {
      GroupResultPanel(ResultHandlerPanel.Callback callback, GuiComponentFactory guiFactory, ResultStore destination,
                       ClassDescriptionManager cdm, PropertyStore staticProperties, PropertyStore dynamicProperties) {
        super(callback, guiFactory, destination, cdm, staticProperties, dynamicProperties);
      }
    }
  }
}
