/*
 * Runs a ceblet in a top-level frame and then presents its outputs. A runner panel and a result
 * panel are two cards in mainArea_, with a wizard button panel below them. displayed_ records
 * which card is shown, and Next, Back and progress queries go to the runner or the result panel
 * according to it. When the runner finishes, its outputs become Results through the manager's
 * ResultManager and the frame switches to the result card. Next on the last result distributes the
 * results and closes the frame. Nested ceblets run in modal ComposeDialogs, and each new result
 * opens a further ComposeFrame.
 */
package cebl.application;

import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.types.CeblContainer;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstanceManager;
import cebl.ceblet.CebletManager;
import cebl.ceblet.Result;
import cebl.ceblet.ResultManager;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.gui.CebletRunnerPanel;
import cebl.ceblet.gui.GuiInputCeblet;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.propertystore.NullPropertyStore;
import cebl.propertystore.PropertyStore;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ComposeFrame extends CeblFrame
  implements RuntimeEnvironment.ErrorCallback, CebletRunnerPanel.Callback, WizardButtonPanel.Callback, ResultHandlerPanel.Callback, RuntimeEnvironment.DynamicCebletExecutor,CebletInstanceManager {

  boolean makeSmallest = false;
  final static int MINIMUM_WIDTH = 400;
  final static int MINIMUM_HEIGHT = 300;

  /**
   * Card names for mainArea_; showResults and showRunner pass them to mainArea_.show to switch
   * panels.
   */
  final static String RUNNER = "runner";
  final static String RESULT = "result";
  /**
   * Values of displayed_; NOTHING holds only until the constructor's showRunner call.
   */
  final static int RUNNER_DISPLAY = 1;
  final static int RESULT_DISPLAY = 2;
  final static int NOTHING = 0;

  private ResultHandlerPanel resultDisplay_;
  CebletRunnerPanel runnerDisplay_;
  private WizardButtonPanel wizardPanel_;
  private CeblContainer mainArea_;
  private int displayed_ = NOTHING;
  private final PropertyStore dynamicPropertyStore_;
  private final PropertyStore staticPropertyStore_;
  Object[] preparedCebletInputs;
  /**
   * When non-null, runnerFinished(Object[]) hands its results here and closes the frame instead of
   * filling the result panel.
   */
  DirectResultAccessor resultAccessor_ = null;
  CebletManager cebletManager_;

  public ComposeFrame(GuiComponentFactory guiFactory, 
                      PropertyStore staticPropertyStore,
                      PropertyStore dynamicPropertyStore,
                      Ceblet cebletToRun, 
                      CebletManager cebletManager) {
    this(guiFactory, staticPropertyStore, dynamicPropertyStore, cebletToRun, cebletManager,
         null, null);
  }

  public ComposeFrame(GuiComponentFactory guiFactory, 
                      PropertyStore staticPropertyStore,
                      PropertyStore dynamicPropertyStore,
                      Ceblet cebletToRun, 
                      CebletManager cebletManager,
                      Signature signatureToUse,
                      Object[] cebletInputs) {
    this(guiFactory, staticPropertyStore, dynamicPropertyStore, cebletToRun, cebletManager,
         signatureToUse, cebletInputs, null);
  }


  public ComposeFrame(GuiComponentFactory guiFactory,
                      PropertyStore staticPropertyStore,
                      PropertyStore dynamicPropertyStore,
                      Ceblet cebletToRun, 
                      CebletManager cebletManager,
                      Signature signatureToUse,
                      Object[] cebletInputs,
                      Result relatedResult) {
    // The title uses the display name, falling back to the name. The related result's name, or
    // null, is passed as a third argument.
    super(guiFactory, (cebletToRun.getDisplayName() == null) ?
          cebletToRun.getName() : cebletToRun.getDisplayName(),
          relatedResult == null ? null : relatedResult.getName());
    this.cebletManager_ = cebletManager;
    dynamicPropertyStore_ = dynamicPropertyStore;
    staticPropertyStore_ = staticPropertyStore;
    
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) { 
          if (!runnerDisplay_.isStoppable()) {
            log("Warning : closing window with unstopped thread (should stop with lost reference)");
          }
          closeMe(); 
        }
      });
    setLayout(0);

    Ceblet c;
    Signature sig;
    // Without a signature, the ceblet is wrapped in GuiInputCeblet and run with the wrapper's
    // default signature. With one, the ceblet itself runs under the given signature.
    if (signatureToUse == null) {
      c = new GuiInputCeblet(cebletToRun);
      sig = c.getDefaultSignature();
    }
    else {
      c = cebletToRun;
      sig = signatureToUse;
    }

    RuntimeEnvironment environment = 
      RuntimeEnvironment.createGUI(guiFactory,
                                   this,
                                   staticPropertyStore_, 
                                   dynamicPropertyStore_, 
                                   cebletManager_);
    environment.setErrorCallback(this);
    environment.setDynamicCebletExecutor(this);
    runnerDisplay_ = new CebletRunnerPanel(this,
                                           guiFactory,
                                           c,
                                           sig,
                                           environment, 
                                           cebletInputs,
                                           true);
    // The result panel depends on whether the signature returns something. A full result handler
    // keeps its annotations in the frame's dynamic store; otherwise a plain completion panel is
    // used.
    if (sig.getOutputs().isReturnSomething()) {
      resultDisplay_ = 
        new DefaultResultHandlerPanel(this, 
                                      guiFactory,
                                      cebletManager.getResults(),
                                      cebletManager.getClassDescriptionManager(),
                                      cebletManager.getStaticPropertyStore().getSubStore("result_handler_panel", true),
                                      dynamicPropertyStore_.getSubStore("result_annotations", true));
    }
    else {
      resultDisplay_ = new OperationCompletePanel(this, guiFactory,
                                                  cebletManager.getStaticPropertyStore().getSubStore("operation_complete_panel", true));
    }
    // This must follow the creation of resultDisplay_, because setInputResult forwards to it.
    if (relatedResult != null) {
      setInputResult(relatedResult);
    }    
    mainArea_ = guiFactory.createContainer(5);
    mainArea_.add(runnerDisplay_, RUNNER);
    mainArea_.add(resultDisplay_, RESULT);
    add(mainArea_, "Center");

    wizardPanel_ = 
      new StandardWizardButtonPanel(this, guiFactory,
                                    cebletManager.getStaticPropertyStore().getSubStore("wizard_controls", true));
    add(guiFactory.createDelimitedComponent(wizardPanel_, GridBagConstraints.NORTH), 
        "South");
    
    // The size is taken after the cards and the wizard panel are added, clamped to at least
    // 400x300.
    Dimension size = getPreferredSize();
    setSize(size.width, size.height);    
    // Called last, since it needs wizardPanel_. Starting from NOTHING, it starts the runner, marks
    // it shown, sets Cancel from the runner's stoppable state and shows the runner card.
    showRunner(true);
  }

  public void setInputInformationText(String text) {
    setTitleAugmentation(text);
  }
  
  public void setInputResult(Result r) {
    resultDisplay_.setInputResult(r);
  }

  void log(Object o) {
    cebletManager_.getLogger().log(o);
  }

  /**
   * The same nested-run pattern as in ComposeDialog: a modal child with sub-stores named after the
   * ceblet; its outputs are read after setVisible returns, then it is disposed.
   */
  public Object[] runCebletDialog(Ceblet c) {
    ComposeDialog w = new ComposeDialog(guiFactory,
                                        this,
                                        staticPropertyStore_.getSubStore(c.getName(),true),
                                        dynamicPropertyStore_.getSubStore(c.getName(),true),
                                        c,
                                        cebletManager_,
                                        true);
    w.setVisible(true);
    Object[] results = w.getResults();
    w.dispose();
    return results;
  }

  /**
   * Back is enabled only when coming from the runner, so the user can return to it. A switch from
   * NOTHING leaves Back off, and a call while results are already shown does nothing.
   */
  private void showResults() {
    boolean backEnabled = false;
    switch (displayed_) {
    case RUNNER_DISPLAY:
      runnerDisplay_.stop();
      backEnabled = true;
      // fall through
    case NOTHING:
      // Shown before start, whose new texts invalidate the cards: the runner is hidden while they
      // are valid, so the result's fields are not left cut away under it.
      mainArea_.show(RESULT);
      resultDisplay_.start();
      displayed_ = RESULT_DISPLAY;
      wizardPanel_.setEnableCancel(true);
      wizardPanel_.setEnableBack(backEnabled);
      break;
    case RESULT_DISPLAY:
    default:
      break;
    }
  }

  /**
   * restart forces the runner to start again; without it, the runner is started only on the first
   * show. For example, Back from the first result calls showRunner(false): the result panel is
   * stopped and the runner card returns without restarting.
   */
  private void showRunner(boolean restart) {
    if (displayed_ == RESULT_DISPLAY) {
      resultDisplay_.stop();
    }
    if ((displayed_ == NOTHING) || (restart)) {
      runnerDisplay_.start();
    }
    displayed_ = RUNNER_DISPLAY;
    // Cancel is available only while the runner can be stopped.
    wizardPanel_.setEnableCancel(runnerDisplay_.isStoppable());
    mainArea_.show(RUNNER);
  }

  public Dimension getPreferredSize() {
    Dimension normalPS = super.getPreferredSize();
    return new Dimension(Math.max(normalPS.width, MINIMUM_WIDTH), 
                         Math.max(normalPS.height, MINIMUM_HEIGHT));
  }


  /**
   * Next is enabled only for an event of type 0.
   */
  public void validityChanged(ValidInputEvent vie) {
    wizardPanel_.setEnableNext(vie.getType() == 0);
  }

  /**
   * Back needs both stoppable and can-move-back, matching setCanMoveBack; Cancel follows stoppable
   * alone.
   */
  public void setStoppable(boolean value) {
    if (value) {
      wizardPanel_.setEnableBack(runnerDisplay_.isCanMoveBack());
      wizardPanel_.setEnableCancel(true);
    }
    else {
      wizardPanel_.setEnableBack(false);
      wizardPanel_.setEnableCancel(false);
    }
  }

  public void setCanMoveBack(boolean value) {
    if (value) {
      wizardPanel_.setEnableBack(runnerDisplay_.isStoppable());
    }
    else {
      wizardPanel_.setEnableBack(false);
    }
  }

  public void setCanMoveForward(boolean value) {
    wizardPanel_.setEnableNext(value);
  }

  /**
   * Null outputs reach the result panel as null results. sig is not used.
   */
  public void runnerFinished(Object outputs[], Signature sig) {
    resultDisplay_.setResults(createResults(outputs));
    showResults();
  }

  /**
   * While results are shown, the result panel drives the buttons: Finished appears on the last
   * result and Back is off on the first.
   */
  public void resultHandlerStateChanged(boolean isShowingFirstResult,
                                        boolean isShowingLastResult,
                                        boolean canMoveForward) {
    wizardPanel_.setShowFinished(isShowingLastResult);
    wizardPanel_.setEnableNext(canMoveForward);
    wizardPanel_.setEnableBack(!isShowingFirstResult);
  }

  /**
   * A forced move is handled exactly as a Next press; the flag is not used.
   */
  public void forceMoveForward(boolean isShowingLastResult) {
    nextPressed();
  }


  /**
   * On the result card, Next on the last result distributes the results and closes the frame, and
   * otherwise moves to the next result. In any other state Next goes to the runner.
   */
  public void nextPressed() {
    if (displayed_ == RESULT_DISPLAY) {
      if (resultDisplay_.isShowingLastResult()) {
        resultDisplay_.distributeResultsAndShutdown();
        closeMe();
      }
      else {
        resultDisplay_.forward();
      }
    }
    else {
      runnerDisplay_.forward();
    }
  }

  /**
   * On the result card, Back steps to the previous result while the panel allows it, and otherwise
   * returns to the runner without restarting it.
   */
  public void backPressed() {
    if (displayed_ == RESULT_DISPLAY) {
      if (resultDisplay_.isBackupable()) {
        resultDisplay_.back();
      }
      else {
        showRunner(false);
      }
    }
    else {
      runnerDisplay_.back();
    }
  }

  public void cancelPressed() {
    closeMe();
  }

  /**
   * Progress is reported only while the runner card is shown; getProgress gives -1 otherwise.
   */
  public boolean hasProgress() {
    boolean hasprogress = false;
    if (displayed_ == RUNNER_DISPLAY) {
      hasprogress = runnerDisplay_.hasProgress();
    }
    return hasprogress;
  }

  public double getProgress() {
    if (displayed_ == RUNNER_DISPLAY) {
      return runnerDisplay_.getProgress();
    }
    else {
      return -1;
    }
  }

  /**
   * Here killMe and closeMe do the same thing: hide, release all three panels and dispose. The
   * error flag changes nothing.
   */
  void cancel() {
    killMe(false);
  }

  void killMe(boolean error) {
    setVisible(false);
    releaseResources();
    dispose();
  }

  void closeMe() {
    setVisible(false);
    releaseResources();
    dispose();
  }

  /**
   * The description and the object are printed before a separate frame opens for a ceblet that
   * just returns the object.
   */
  public void handleNewResult(String description, Object resultObject) {
    System.out.println("New result:"+description);
    System.out.println("Result object:"+resultObject);
    ComposeFrame cd = new
      ComposeFrame(guiFactory,
                   new NullPropertyStore(),
                   new NullPropertyStore(),
                   SimpleCebletMaker.makeSimpleReturnCeblet(description, resultObject),
                   cebletManager_);
    cd.setVisible(true, 4);
  }

  /**
   * All three panels are shut down, the result panel last.
   */
  void releaseResources() {
    wizardPanel_.shutdown();
    runnerDisplay_.shutdown();
    resultDisplay_.shutdown();
  }

  Result createResult(Object output) {
    ResultManager rm = cebletManager_.getResultManager();
    Result r = rm.createResult(output, cebletManager_.getResults());
    return r;
  }

  Result[] createResults(Object[] outputs) {
    if (outputs == null) return null;
    Result[] results = new Result[outputs.length];
    for (int i = 0; i < results.length; i++) {
      results[i] = createResult(outputs[i]);
    }
    return results;
  }

  /**
   * The runner is marked stoppable first. Outputs count as absent when the array is null, empty or
   * has a null first element; for example, {null, x} delivers null. Otherwise every output becomes
   * a Result. With an accessor set, the results go to it and the frame is closed; without one,
   * they go to the result panel and the frame stays open.
   */
  void runnerFinished(Object[] output) {
    setStoppable(true);
    boolean haveOutputs = true;

    if (output == null || output.length == 0 || output[0] == null) {
      haveOutputs = false;
    }

    if (haveOutputs) {
      Result[] results = new Result[output.length];
      for (int i = 0; i < results.length; i++) {
        results[i] = createResult(output[i]);
      }
      if (resultAccessor_ != null) {
        resultAccessor_.acceptResults(results);
      }
      else {
        resultDisplay_.setResults(results);
      }
    }
    else {
      if (resultAccessor_ != null) {
        resultAccessor_.acceptResults(null);
      }
      else {
        resultDisplay_.setResults(null);
      }      
    }
    if (resultAccessor_ != null) {
      killMe(false);
    }
  }

  /**
   * RuntimeEnvironment.ErrorCallback
   */

  public void errorsOccured(RuntimeEnvironment source) {
    // Every error is printed and then shown in an ErrorDialog. The frame is closed only after the
    // runner thread ends, and killMe here also disposes it.
    RuntimeEnvironment.Error[] errors = source.getErrors();
    for (int i = 0; i < errors.length; i++) {
      System.out.println(errors[i]); 
    }

    Window w = new ErrorDialog(guiFactory,
                               cebletManager_.getStaticPropertyStore().getSubStore("error_dialog", true),
                               errors);
    w.setVisible(true);
    runnerDisplay_.waitForThreadFinish();
    killMe(true);
  }

  /**
   * A DirectResultAccessor that only stores the last results it was given.
   */
  static class DynamicResultHandler implements DirectResultAccessor {
    Result[] results_;

    public Result[] getResults() {
      return results_;
    }

    public void acceptResults(Result results[]) {
      this.results_ = results;
    }

    /**
     * Returns the first result's object at index 0 in a one-element array, or null when there are
     * no results.
     */
    public Object[] getFirstResult() {
      if (results_ == null || results_.length == 0) {
        return null;
      }
      else {
        return new Object[] {results_[0].getResultObject(0)};
      }
    }
  }
}
