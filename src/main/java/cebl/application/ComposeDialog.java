/*
 * Runs one ceblet in a dialog: a CebletRunnerPanel sits in the centre and a wizard button panel
 * below it drives Next, Back and Cancel. The dialog is the callback for the runner panel, the
 * wizard panel and the runtime environment. Runner state changes turn wizard buttons on and off.
 * When the runner finishes, its raw outputs are kept and the dialog hides. A nested ceblet runs
 * through runCebletDialog, which opens a modal child ComposeDialog, reads its outputs after
 * setVisible returns and then disposes it. Runtime errors are printed, shown in an ErrorDialog,
 * and end the run once the runner thread has finished.
 */
package cebl.application;

import cebl.awt.CeblDialog;
import cebl.awt.CeblFrame;
import cebl.awt.GuiComponentFactory;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.types.CeblComponent;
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

/**
 * ComposeDialog enables the user to execute a dynamic compostion
 */
public class ComposeDialog extends CeblDialog 
  implements RuntimeEnvironment.ErrorCallback, CebletRunnerPanel.Callback, WizardButtonPanel.Callback, RuntimeEnvironment.DynamicCebletExecutor, CebletInstanceManager {

  /**
   * Lower bounds that getPreferredSize applies to the dialog's width and height.
   */
  final static int MINIMUM_WIDTH = 400;
  final static int MINIMUM_HEIGHT = 300;

  /**
   * Created and started in initMain; the window listener, the wizard callbacks and
   * releaseResources all use it.
   */
  CebletRunnerPanel runnerDisplay_;
  private WizardButtonPanel wizardPanel_;
  private CebletManager cebletManager_;
  private PropertyStore dynamicPropertyStore_;
  private PropertyStore staticPropertyStore_;
  private GuiComponentFactory guiFactory;
  /**
   * Assigned only in runnerFinished, so getResults stays null when the dialog is closed or
   * cancelled before the runner produces outputs.
   */
  private Object outputs_[];

  public ComposeDialog(GuiComponentFactory guiFactory, 
                       CeblFrame parent,
                       PropertyStore staticPropertyStore,
                       PropertyStore dynamicPropertyStore,
                       Ceblet cebletToRun, 
                       CebletManager cebletManager,
                       boolean modal) {
    // The constructors without an inputs array pass null inputs on to the full constructor.
    this(guiFactory, parent, staticPropertyStore, dynamicPropertyStore, cebletToRun, cebletManager, null, modal);
  }


  public ComposeDialog(GuiComponentFactory guiFactory, 
                       CeblDialog parent,
                       PropertyStore staticPropertyStore,
                       PropertyStore dynamicPropertyStore,
                       Ceblet cebletToRun, 
                       CebletManager cebletManager,
                       boolean modal) {
    this(guiFactory, parent, staticPropertyStore, dynamicPropertyStore, cebletToRun, cebletManager, null, modal);
  }

  public ComposeDialog(GuiComponentFactory guiFactory, 
                       CeblDialog parent,
                       PropertyStore staticPropertyStore,
                       PropertyStore dynamicPropertyStore,
                       Ceblet cebletToRun, 
                       CebletManager cebletManager,
                       Object[] cebletInputs,
                       boolean modal) {
    super(guiFactory, parent, 
          getTitle(cebletToRun),
          modal,
          2);
    initMain(guiFactory, staticPropertyStore, dynamicPropertyStore, cebletToRun, cebletManager, cebletInputs);
  }

  public ComposeDialog(GuiComponentFactory guiFactory, 
                       CeblFrame parent,
                       PropertyStore staticPropertyStore,
                       PropertyStore dynamicPropertyStore,
                       Ceblet cebletToRun, 
                       CebletManager cebletManager,
                       Object[] cebletInputs,
                       boolean modal) {
    super(guiFactory, parent, 
          getTitle(cebletToRun),
          modal);
    initMain(guiFactory, staticPropertyStore, dynamicPropertyStore, cebletToRun, cebletManager, cebletInputs);
  }
  
  /**
   * Static because it is evaluated as a super() argument, before the instance exists; it falls
   * back to the name when no display name is set.
   */
  private static final String getTitle(Ceblet cebletToRun) {
    return (cebletToRun.getDisplayName() == null) ?
      cebletToRun.getName() : cebletToRun.getDisplayName();
  }

  private void initMain(GuiComponentFactory guiFactory, 
                        PropertyStore staticPropertyStore,
                        PropertyStore dynamicPropertyStore,
                        Ceblet cebletToRun, 
                        CebletManager cebletManager,
                        Object[] cebletInputs) {
    this.cebletManager_ = cebletManager;
    dynamicPropertyStore_ = dynamicPropertyStore;
    staticPropertyStore_ = staticPropertyStore;
    this.guiFactory = guiFactory;
    setLayout(0);
    
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) { 
          // The close still goes ahead when the runner cannot be stopped; only a warning is
          // logged.
          if (!runnerDisplay_.isStoppable()) {
            log("Warning : closing window with unstopped thread (should stop with lost reference)");
          }
          // Closing the window hides the dialog, releases the panels and disposes it, the same way
          // as cancelPressed, which also goes through closeMe.
          closeMe(); 
        }
      });

    // The ceblet is always wrapped in GuiInputCeblet and run with the wrapper's default signature;
    // unlike ComposeFrame, no explicit signature can be given.
    Ceblet c = new GuiInputCeblet(cebletToRun);
    Signature sig = c.getDefaultSignature();

    RuntimeEnvironment environment = 
      RuntimeEnvironment.createGUI(guiFactory, 
                                   this, 
                                   staticPropertyStore_, 
                                   dynamicPropertyStore_, 
                                   cebletManager_);

    // Both hooks are set before the runner panel is built, so errors and nested ceblet runs reach
    // this dialog from the start.
    environment.setErrorCallback(this);
    environment.setDynamicCebletExecutor(this);
    // cebletInputs may be null, as the shorter constructors pass.
    runnerDisplay_ = new CebletRunnerPanel(this, guiFactory, c, sig, environment, cebletInputs, true);
    add((CeblComponent) runnerDisplay_, "Center");

    // Button settings come from the manager's static store, not from the dialog's own store.
    wizardPanel_ = 
      new SimpleWizardButtonPanel(this, guiFactory, 
                                  cebletManager.getStaticPropertyStore().getSubStore("wizard_controls", true));
    add(guiFactory.createDelimitedComponent(wizardPanel_, GridBagConstraints.NORTH), 
        "South");
    
    // The size is taken after both panels are added, so it covers them, and is clamped to at least
    // 400x300.
    Dimension size = getPreferredSize();
    setSize(size.width, size.height);    
    // Started last because runner callbacks such as setStoppable use wizardPanel_, which must
    // exist by then.
    runnerDisplay_.start();
  }


  void log(Object o) {
    cebletManager_.getLogger().log(o);
  }

  public void setInputInformationText(String text) {
    setTitleAugmentation(text);
  }
  
  /**
   * This dialog has no result panel, so an input result is ignored.
   */
  public void setInputResult(Result r) {
    
  }

  /**
   * The child dialog gets sub-stores named after the ceblet and this dialog as parent. The call
   * order relies on setVisible(true) returning only once the modal child is hidden. The result is
   * null if the child closed before its runner finished.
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
   * For example, a natural size of 350x500 becomes 400x500.
   */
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
   * Together with setCanMoveBack, this enables Back only when the runner is both stoppable and
   * able to move back. Cancel follows stoppable alone.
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
   * The dialog is hidden but not disposed, so a caller such as runCebletDialog can still read
   * getResults before disposing it. sig is not used.
   */
  public void runnerFinished(Object outputs[], Signature sig) {
    outputs_ = outputs;
    releaseResources();
    setVisible(false);
  }

  public Object[] getResults() {
    return outputs_;
  }


  /**
   * The dialog shows only the runner, so Next and Back go straight to it.
   */
  public void nextPressed() {
    runnerDisplay_.forward();
  }

  public void backPressed() {
    runnerDisplay_.back();
  }

  public void cancelPressed() {
    closeMe();
  }

  public boolean hasProgress() {
    return runnerDisplay_.hasProgress(); 
  }

  public double getProgress() {
    return runnerDisplay_.getProgress(); 
  }

  /**
   * cancel and killMe hide the dialog and release its panels but do not dispose it, unlike
   * closeMe.
   */
  void cancel() {
    killMe(false);
  }

  void killMe(boolean error) {
    setVisible(false);
    releaseResources();
  }

  void closeMe() {
    setVisible(false);
    releaseResources();
    dispose();
  }

  /**
   * Each new result opens a separate ComposeFrame that runs a simple ceblet returning the object,
   * with property stores that keep nothing.
   */
  public void handleNewResult(String description, Object resultObject) {
    ComposeFrame cd = new
      ComposeFrame(guiFactory,
                   new NullPropertyStore(),
                   new NullPropertyStore(),
                   SimpleCebletMaker.makeSimpleReturnCeblet(description, resultObject),
                   cebletManager_);
    cd.setVisible(true, 4);
  }

  /**
   * The wizard panel is shut down before the runner panel.
   */
  void releaseResources() {
    wizardPanel_.shutdown();
    runnerDisplay_.shutdown();
  }

  /**
   * Each output is turned into a Result by the manager's ResultManager, against the manager's
   * result collection.
   */
  Result createResult(Object output) {
    ResultManager rm = cebletManager_.getResultManager();
    Result r = rm.createResult(output, cebletManager_.getResults());
    return r;
  }

  Result[] createResults(Object[] outputs) {
    // A null outputs array gives null, not an empty array; otherwise results keep the order of the
    // outputs.
    if (outputs == null) return null;
    Result[] results = new Result[outputs.length];
    for (int i = 0; i < results.length; i++) {
      results[i] = createResult(outputs[i]);
    }
    return results;
  }

  
  /**
   * RuntimeEnvironment.ErrorCallback
   */

  public void errorsOccured(RuntimeEnvironment source) {
    // Every error is also printed to standard output before the dialog shows them.
    RuntimeEnvironment.Error[] errors = source.getErrors();
    for (int i = 0; i < errors.length; i++) {
      System.out.println(errors[i]); 
    }

    Window w = new ErrorDialog(guiFactory,
                               cebletManager_.getStaticPropertyStore().getSubStore("error_dialog", true),
                               errors);
    w.setVisible(true);
    // The dialog is hidden and released only after the runner thread ends, so the panels are not
    // shut down under a running thread.
    runnerDisplay_.waitForThreadFinish();
    killMe(true);
  }
}
