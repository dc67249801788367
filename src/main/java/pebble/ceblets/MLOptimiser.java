/*
 * Runs a maximum-likelihood optimisation of an MLSolver on a background thread and shows its
 * progress in one of several switchable feedback views. setInputs wraps the solver in an
 * OptimiserStub. start fires an occupied event and launches the stub's thread. Each likelihood the
 * solver reports goes through OptimiserStub.setCurrentLogLikelihood to Instance.newValue, then to
 * OptimiserPanel, which negates it for the view on screen. When solving ends, Instance.finished
 * packs the tree and/or model into result_ and fires a finished event. The "Spawn current results"
 * button registers a one-shot receiver that the next likelihood callback feeds. The chosen view
 * index and per-view settings persist in a dynamic property sub-store.
 */
package pebble.ceblets;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.SimpleOrGrouping;
import cebl.ceblet.exceptions.InputException;
import cebl.gui.SimpleTreeCanvas;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pal.substmodel.SubstitutionModel;
import pal.util.AlgorithmCallback;

import pebble.eval.MLSolver;
import pebble.tree.PebbleTree;

/**
 * Ceblet descriptor: supplies name, icon and signature, and creates an Instance per runtime
 * environment, which holds all per-run state.
 */
public class MLOptimiser extends AbstractCeblet {

  static final String NAME = "MLOptimiser";
  static final String DISPLAY_NAME = "ML Optimiser";
  static final String ICON_FILE_NAME = "./images/sinfo.gif";


  /**
   * Stores the selected index into OptimiserView.VIEW_FACTORIES, so the default 0 picks the first
   * factory, "No Output".
   */
  static final String VIEW_STYLE_PROPERTY_NAME = "view_style";
  static final int VIEW_STYLE_DEFAULT_VALUE = 0;

  static final String OVERALL_LIKELIHOOD_TEXT = "Overall Log Likelihood:";
  static final String SUB_LIKELIHOOD_TEXT = "Sub Log Likelihood:";

  /**
   * Passed as the first digit-count argument to MLSolver.solve in OptimiserStub.run.
   */
  private static final int FX_FRAC_DIGITS = 5;

  /**
   * Passed as the second digit-count argument to MLSolver.solve, after FX_FRAC_DIGITS.
   */
  private static final int X_FRAC_DIGITS = 6;

  /**
   * Help text attached to the "Feedback" border in Instance; it may contain HTML such as the br
   * tags.
   */
  static final String FEEDBACK_INFORMATION
          = "The user may choose to view the optimiser progress either by seeing the current maximum"
          + " likelihood (viewed as the Log likelihood), or with a graphical view of the tree as the"
          + " branchlengths are changed. <br><br>"
          + "Select the \"No Output\" view for faster optimisation.";

  /**
   * Pairs an MLSolver input descriptor with a grouping of PebbleTree and SubstitutionModel, the
   * same two types that Instance.finished places into result_.
   */
  static final Signature DEFAULT_SIGNATURE =
          new Signature(
                  new SimpleInputDescriptor(MLSolver.class),
                  new SimpleOrGrouping(
                          new Class[]{PebbleTree.class, SubstitutionModel.class}
                  )
          );

  /** This method returns the default signature of this Ceblet. */
  public Signature getDefaultSignature() {
    return DEFAULT_SIGNATURE;
  }

  /** This method returns a new instance of this Ceblet. */
  public CebletInstance createCebletInstance(RuntimeEnvironment re) {
    return new Instance(re);
  }

  /** This method returns NAME. */
  public String getName() {
    return NAME;
  }

  /** This method returns DISPLAY_NAME. */
  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  /** This method returns ICON_FILE_NAME. */
  public String getIconFileName() {
    return ICON_FILE_NAME;
  }

  /** This method returns the description of this Ceblet. */
  public String getDescription() {
    return "";
  }

  // Rounds to four decimal places; positive values are shown with a leading minus sign.
  private static final String makePresentable(double d) {
    // Example: d = 123.45678 gives Math.round(1234567.8) = 1234568, then 123.4568, shown as
    // "-123.4568". d = -2.5 goes to the else branch and is shown as "-2.5". Zero shows as "0.0".
    if (d > 0) {
      return "-" + Double.toString((Math.round(d * 10000)) / 10000.0);
    } else {
      return Double.toString((Math.round(d * 10000)) / 10000.0);
    }
  }

  /**
   * Receiver for a single snapshot of the solver state, taken on the solver thread during a
   * likelihood callback.
   */
  private static interface IntermediateResultUser {

    public void handleResult(OptimiserStub os, PebbleTree t, SubstitutionModel sModel);
  }

  /**
   * OptimiserStub does the work, or provides the interface to the work.
   */
  static final class OptimiserStub implements Runnable, MLSolver.Callback, AlgorithmCallback {
    // Having this run in its own thread allows the optimiser to be cancelled.

    private final MLSolver solver_;
    /**
     * Created anew on each start, so a stub can be run again after its previous thread has ended.
     */
    private Thread thread_;
    private final Callback callback_;
    /**
     * Volatile because stop writes it from the GUI thread while the solver thread polls it through
     * isPleaseStop.
     */
    private volatile boolean isPleaseStop_ = false;
    /**
     * One-shot receiver. setCurrentLogLikelihood takes it and clears it under the stub's lock, so
     * each registration gets exactly one snapshot.
     */
    private IntermediateResultUser intermediateResultUser_ = null;

    public OptimiserStub(Callback callback, MLSolver solver) {
      solver_ = solver;
      callback_ = callback;
    }

    public void start() {
      // Resetting the flag first keeps a stub stopped earlier from cancelling the new run at once.
      isPleaseStop_ = false;
      thread_ = new Thread(this);
      thread_.start();
    }

    /**
     * Runs on the stub's own thread. solve blocks until it ends or sees isPleaseStop return true.
     * The result then becomes a tree, plus the optimised model only when the solver optimises the
     * substitution model, otherwise null.
     */
    public void run() {
      MLSolver.Result result = solver_.solve(this, FX_FRAC_DIGITS, X_FRAC_DIGITS);
      callback_.finished(
              this,
              MLSolver.Utils.constructPebbleTree(solver_, result),
              solver_.isSubstitutionModelOptimised() ? result.getOptimisedModel() : null);
    }

    /**
     * Only sets the flag. The solver stops when it next polls isPleaseStop, and run still calls
     * finished afterwards.
     */
    public void stop() {
      isPleaseStop_ = true;
    }

    // ---------------------------------------------------------------------
    // ---------------------------------------- MLSolver.Callback implementation
    // ---------------------------------------------------------------------
    public void setCurrentActionInfo(String actionInfo) {
    }

    public void updateStatus(String statusString) {
    }

    /**
     * The stub also implements AlgorithmCallback, so the solver polls it for cancellation.
     */
    public AlgorithmCallback getPalAlgorithmCallback() {
      return this;
    }

    // ---------------------------------------------------------------------
    // ---------------------------------------- AlgorithmCallback implementation
    // ---------------------------------------------------------------------
    // This is the callback which handles the canceling of the results.
    public boolean isPleaseStop() {
      return isPleaseStop_;
    }

    public void updateProgress(double progress) {
    }

    public void clearProgress() {
    }

    /**
     * Synchronized on the stub, matching the block in setCurrentLogLikelihood, so a registration
     * from the GUI thread is not lost or served twice.
     */
    public synchronized void setIntermediateResultUser(IntermediateResultUser iru) {
      intermediateResultUser_ = iru;
    }

    /**
     * Called on the solver thread with each new likelihood. It first serves any pending
     * intermediate result request, then forwards the value.
     */
    public void setCurrentLogLikelihood(double value, MLSolver base, String additionalText) {
      IntermediateResultUser iru;
      // Swapping the receiver out inside the lock and calling it outside keeps the lock free while
      // the tree is generated.
      synchronized (this) {
        iru = intermediateResultUser_;
        intermediateResultUser_ = null;
      }
      // The snapshot comes from base, the solver passed into the callback. The model is included
      // only when the solver optimises it.
      if (iru != null) {
        iru.handleResult(
                this,
                base.generatePebbleTree(),
                solver_.isSubstitutionModelOptimised() ? base.getSubstitutionModel() : null);
      }
      // Forwarded for every value, including when a snapshot was just handed out.
      callback_.newValue(this, value, base, additionalText);
    }

    /**
     * Implemented by Instance. Both methods are called on the stub's thread, not the GUI thread.
     */
    static interface Callback {

      public void finished(OptimiserStub stub, PebbleTree tree, SubstitutionModel model);

      public void newValue(OptimiserStub stub, double value, MLSolver base, String additionalText);
    }
  }

  /**
   * Interface implemented by all sub views that provide feedback of optimiser state.
   */
  static interface OptimiserView extends CeblComponent {

    /**
     * Marker type. OptimiserPanel passes itself as this argument to every view update.
     */
    static interface Callback {
    }

    ;
    // -------------------------------------------------------------------------
    // ---------------- View factories
    // -------------------------------------------------------------------------

    public static interface Factory {

      public abstract String getName();

      public abstract OptimiserView createView(GuiComponentFactory guiFactory, PropertyStore allDynamicProperties);
    }

    /**
     * The order fixes the index used by the view-style property, the choice widget's items and
     * OptimiserPanel.views_.
     */
    public static final Factory[] VIEW_FACTORIES = {
            NoOutputView.ViewFactory.DEFAULT_INSTANCE,
            OverallLikelihoodView.ViewFactory.DEFAULT_INSTANCE,
            GraphicalLikelihoodView.ViewFactory.DEFAULT_INSTANCE};

    // ---------------------------------------------------------------------
    // ---------------------------------------- Value updating methods
    // ---------------------------------------------------------------------
    public void updateOverallLikelihood(OptimiserView.Callback callback, double value, MLSolver base);

    public void updateSubLikelihood(OptimiserView.Callback callback, double value, MLSolver base);
  }

  /**
   * Proxy for view that is currently displayed. This class also handles view switching and remembering
   * of likelihood values.
   */
  static final class OptimiserPanel extends CeblPanel implements OptimiserView.Callback {

    /**
     * Views are created lazily and cached by factory index, so switching back reuses a view and
     * its state.
     */
    OptimiserView[] views_;
    /**
     * Index of the view now shown; every update goes only to this view.
     */
    int currentType_;
    /**
     * Last reported values, kept so a view shown later can display them at once.
     */
    double currentOverallValue_ = 0;
    double currentSubValue_ = 0;

    // -------------------------------------------------------------------------
    // -------------------- Constructors
    // -------------------------------------------------------------------------

    /**
     * Creates a new view, starting with the given view type, and loading from a given properties
     * store - this store is used by the sub view to store layout information or other visual
     * content.
     */
    public OptimiserPanel(GuiComponentFactory guiFactory, int staringType, PropertyStore dynamicProperties) {
      super(5);
      // Sized to the factory list so any index from the view choice is in range.
      views_ = new OptimiserView[OptimiserView.VIEW_FACTORIES.length];
      showOptimiser(guiFactory, staringType, dynamicProperties);
    }

    // -------------------------------------------------------------------------
    // -------------------- Model changing methods
    // -------------------------------------------------------------------------
    public void showOptimiser(GuiComponentFactory guiFactory, int type, PropertyStore dynamicProperties) {
      this.showOptimiser(guiFactory, type, dynamicProperties, null);
    }

    public void showOptimiser(
            GuiComponentFactory guiFactory, int type, PropertyStore dynamicProperties, MLSolver base) {
      // The view is created and added under its index as a name the first time that type is shown;
      // show later selects it by the same name.
      if (views_[type] == null) {
        this.views_[type] =
                OptimiserView.VIEW_FACTORIES[type].createView(guiFactory, dynamicProperties);
        this.add(views_[type], "" + type);
      }
      currentType_ = type;
      // Values are negated before reaching a view. Example: a stored -1234.5 reaches the view as
      // 1234.5, which makePresentable shows as "-1234.5". base is null when called from the
      // constructor, and GraphicalLikelihoodView then skips its update.
      views_[currentType_].updateOverallLikelihood(this, -currentOverallValue_, base);
      views_[currentType_].updateSubLikelihood(this, -currentSubValue_, base);
      this.show("" + type);
    }

    // -------------------------------------------------------------------------
    // -------------------- Interface implementation
    // -------------------------------------------------------------------------
    public void updateOverallValue(double value, MLSolver base) {
      // Called from Instance.newValue on the solver thread; the value is stored and then passed,
      // negated, to the current view.
      currentOverallValue_ = value;
      views_[currentType_].updateOverallLikelihood(this, -currentOverallValue_, base);
    }

    public void updateSubValue(double value, MLSolver base) {
      currentSubValue_ = value;
      views_[currentType_].updateSubLikelihood(this, -currentSubValue_, base);
    }
  }

  /**
   * Static message only; both update methods ignore their values so no per-step display work is
   * done.
   */
  static final class NoOutputView extends CeblPanel implements OptimiserView {

    // -------------------------------------------------------------------------
    // -------------------- Constructors
    // -------------------------------------------------------------------------
    public NoOutputView(GuiComponentFactory guiFactory) {
      super(8);
      this.add(
              guiFactory.createHTMLLabel(
                      "<center><h1>Optimising for Maximum Likelihood!</h1>"
                              + "This may take awhile...</center>",
                      100));
    }

    // -------------------------------------------------------------------------
    // -------------------- Interface implementation
    // -------------------------------------------------------------------------
    public void updateOverallLikelihood(OptimiserView.Callback callback, double value, MLSolver base) {
    }

    public void updateSubLikelihood(OptimiserView.Callback callback, double value, MLSolver base) {
    }

    static public final class ViewFactory implements OptimiserView.Factory {

      static public final OptimiserView.Factory DEFAULT_INSTANCE;

      private ViewFactory() {
      }

      static {
        // Single shared factory, listed first in VIEW_FACTORIES.
        DEFAULT_INSTANCE = new ViewFactory();
      }

      public String getName() {
        return "No Output";
      }

      public OptimiserView createView(GuiComponentFactory guiFactory, PropertyStore allDynamicProperties) {
        return new NoOutputView(guiFactory);
      }
    }
  }

  /**
   * Shows only the overall value as a text label; sub likelihood updates are ignored.
   */
  static final class OverallLikelihoodView extends CeblPanel implements OptimiserView {

    CeblLabel overallLikleihoodLabel_;

    // -------------------------------------------------------------------------
    // -------------------- Constructors
    // -------------------------------------------------------------------------
    public OverallLikelihoodView(GuiComponentFactory guiFactory) {
      super(0);
      this.add(
              guiFactory.createHTMLLabel(
                      "<center><h1>Optimising for Maximum Likelihood!</h1>"
                              + "This may take awhile...</center>",
                      100),
              BorderLayout.NORTH);
      // Starts as the prefix plus '?' until the first value arrives.
      overallLikleihoodLabel_ = guiFactory.createLabel(OVERALL_LIKELIHOOD_TEXT + '?');
      this.add(overallLikleihoodLabel_, BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    // -------------------- Interface implementation
    // -------------------------------------------------------------------------
    public void updateOverallLikelihood(
            OptimiserView.Callback callback, double value, MLSolver base) {
      // value has already been negated by OptimiserPanel, so makePresentable turns a positive
      // value back into a minus-signed number.
      overallLikleihoodLabel_.setText(OVERALL_LIKELIHOOD_TEXT + makePresentable(value));
    }

    public void updateSubLikelihood(OptimiserView.Callback callback, double value, MLSolver base) {
    }

    public static final class ViewFactory implements OptimiserView.Factory {

      public static final OptimiserView.Factory DEFAULT_INSTANCE = new ViewFactory();

      private ViewFactory() {
      }

      public String getName() {
        return "Overall Likelihood";
      }

      public OptimiserView createView(
              GuiComponentFactory guiFactory, PropertyStore allDynamicProperties) {
        return new OverallLikelihoodView(guiFactory);
      }
    }
  }

  // -------------------------------------------------------------------------
  // -------------------- OptimiserView implementation
  // -------------------------------------------------------------------------
  static final class GeneralLikelihoodView extends CeblPanel implements OptimiserView {

    /**
     * Name of the sub-store that the factory opens, so this view's two flags sit apart from the
     * other properties.
     */
    public static final String SUB_STORE_NAME = "general";
    public static final String UPDATE_OVERALL_PROPERTY = "update_overall";
    public static final boolean UPDATE_OVERALL_DEFAULT_VALUE = true;
    public static final String UPDATE_SUB_PROPERTY = "update_sub";
    public static final boolean UPDATE_SUB_DEFAULT_VALUE = true;
    CeblLabel overallLikelihoodLabel_;
    CeblLabel subLikelihoodLabel_;
    boolean updateOverall_;
    boolean updateSub_;
    PropertyStore dynamicProperties_;

    // -------------------------------------------------------------------------
    // -------------------- Constructors
    // -------------------------------------------------------------------------
    public GeneralLikelihoodView(GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
      super(0);
      dynamicProperties_ = dynamicProperties;
      this.add(
              guiFactory.createHTMLLabel(
                      "<center><h1>Optimising for Maximum Likelihood!</h1>"
                              + "This may take awhile...</center>",
                      100),
              BorderLayout.NORTH);
      CeblContainer cc = guiFactory.createContainer(4);
      overallLikelihoodLabel_ = guiFactory.createLabel("?", GridBagConstraints.WEST);
      subLikelihoodLabel_ = guiFactory.createLabel("?", GridBagConstraints.WEST);
      // Flags are read from the stored properties, defaulting to true, so the checkbox states
      // carry over between sessions.
      updateOverall_ =
              dynamicProperties_.getBoolean(UPDATE_OVERALL_PROPERTY, UPDATE_OVERALL_DEFAULT_VALUE);
      updateSub_ = dynamicProperties_.getBoolean(UPDATE_SUB_PROPERTY, UPDATE_SUB_DEFAULT_VALUE);

      CeblCheckbox overallCheckbox =
              guiFactory.createCheckbox(
                      "Update?",
                      updateOverall_,
                      new ItemListener() {
                        public void itemStateChanged(ItemEvent ie) {
                          handleOverall(ie.getStateChange() == ItemEvent.SELECTED);
                        }
                      });
      CeblCheckbox subCheckbox =
              guiFactory.createCheckbox(
                      "Update?",
                      updateSub_,
                      new ItemListener() {
                        public void itemStateChanged(ItemEvent ie) {
                          handleSub(ie.getStateChange() == ItemEvent.SELECTED);
                        }
                      });

      // Applies the loaded flags to label enablement and writes them back to the store before the
      // checkboxes are laid out.
      handleSub(updateSub_);
      handleOverall(updateOverall_);

      // Lays out two rows of three cells: checkbox, caption, value. Row 0 is overall and row 1 is
      // sub. Only the value cells fill horizontally.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      cc.add(overallCheckbox, gbc);
      gbc.weightx = 0;
      cc.add(guiFactory.createLabel(OVERALL_LIKELIHOOD_TEXT), gbc);
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      cc.add(overallLikelihoodLabel_, gbc);
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridy = 1;
      cc.add(subCheckbox, gbc);
      gbc.weightx = 0;
      cc.add(guiFactory.createLabel(SUB_LIKELIHOOD_TEXT), gbc);
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      cc.add(subLikelihoodLabel_, gbc);

      this.add(guiFactory.createBordered(cc, "Log Likelihood"), BorderLayout.CENTER);
    }

    /**
     * Called from the checkbox listener and once from the constructor. It disables the value label
     * and persists the flag.
     */
    final void handleSub(boolean enable) {
      updateSub_ = enable;
      subLikelihoodLabel_.setEnabled(enable);
      dynamicProperties_.set(UPDATE_SUB_PROPERTY, enable);
    }

    final void handleOverall(boolean enable) {
      updateOverall_ = enable;
      overallLikelihoodLabel_.setEnabled(enable);
      dynamicProperties_.set(UPDATE_OVERALL_PROPERTY, enable);
    }

    // -------------------------------------------------------------------------
    // -------------------- Interface implementation
    // -------------------------------------------------------------------------
    public void updateOverallLikelihood(
            OptimiserView.Callback callback, double value, MLSolver base) {
      // Non-positive values show "?". After the panel's negation this covers a stored 0, the value
      // before any update.
      if (value <= 0) {
        overallLikelihoodLabel_.setText("?");
      } else {
        overallLikelihoodLabel_.setText(makePresentable(value));
      }
    }

    public void updateSubLikelihood(OptimiserView.Callback callback, double value, MLSolver base) {
      if (value <= 0) {
        subLikelihoodLabel_.setText("?");
      } else {
        subLikelihoodLabel_.setText(makePresentable(value));
      }
    }

    public static final class ViewFactory implements OptimiserView.Factory {

      public static final OptimiserView.Factory DEFAULT_INSTANCE;

      private ViewFactory() {
      }

      static {
        DEFAULT_INSTANCE = new ViewFactory();
      }

      public String getName() {
        return "General Likelihood";
      }

      // -------------------------------------------------------------------------
      // -------------------- ViewFactory implementation
      // -------------------------------------------------------------------------
      public OptimiserView createView(
              GuiComponentFactory guiFactory, PropertyStore allDynamicProperties) {
        // Opens or creates the "general" sub-store, so the flags persist under the panel's store.
        return new GeneralLikelihoodView(
                guiFactory, allDynamicProperties.getSubStore(SUB_STORE_NAME, true));
      }
    }
  }

  // Basically contains the GUI widgets which allow for maximum likelihood to be found.
  static class Instance extends AbstractComponentCebletInstance implements OptimiserStub.Callback {

    /**
     * Name of this instance's sub-store in the runtime's dynamic properties; it holds the view
     * style and the views' sub-stores.
     */
    static final String SUB_STORE_NAME = "ml_optimiser";
    Logger logger_;
    PropertyStore myProperties_;
    GuiComponentFactory guiFactory;
    MLSolver solver_;
    OptimiserPanel optimiserView_;
    OptimiserStub optimiserStub_;
    /**
     * Holds one or two entries as built by finished; it stays null until the first run finishes.
     */
    Object[] result_;
    CeblChoice optimiserChoice_;

    public Instance(RuntimeEnvironment re) {
      super(0, new Dimension(3, 3));
      // The second argument to getSubStore is true, matching its use elsewhere here when asking
      // for this sub-store.
      myProperties_ = re.getDynamicPropertyStore().getSubStore(SUB_STORE_NAME, true);
      guiFactory = re.getGuiComponentFactory();
      logger_ = re.getLogger();
      add(
              guiFactory.createHTMLLabel(
                      "<center><h2>Maximum Likelihood Search</h2>"
                              + "<h3>Optimising parameters to find Maximum Likelihood configuration under given"
                              + " constraints.</h3></center>",
                      250),
              BorderLayout.NORTH);

      // Create the choice of view
      int viewStyle = myProperties_.getInt(VIEW_STYLE_PROPERTY_NAME, VIEW_STYLE_DEFAULT_VALUE);
      // The same stored index selects both the choice item and the first panel view, so they agree
      // at startup.
      optimiserChoice_ =
              guiFactory.createChoice(
                      getViewNames(),
                      viewStyle,
                      new ItemListener() {
                        public void itemStateChanged(ItemEvent ie) {
                          viewChanged();
                        }
                      });

      // Create the optimiser control
      optimiserView_ = new OptimiserPanel(guiFactory, viewStyle, myProperties_);

      // Add the optimiser control and the view selector control to the feedback panel
      add(
              guiFactory.createBordered(
                      optimiserView_,
                      "Feedback",
                      FEEDBACK_INFORMATION,
                      new CeblComponent[]{
                              optimiserChoice_,
                              // Create the spawn button
                              guiFactory.createButton(
                                      "Spawn current results",
                                      new ActionListener() {
                                        public void actionPerformed(ActionEvent ae) {
                                          spawnCurrentResults();
                                        }
                                      })
                      }),
              BorderLayout.CENTER);
    }

    /**
     * Runs on selection change: shows the chosen view, passing the current solver so a graphical
     * view can draw at once, then persists the index.
     */
    final void viewChanged() {
      int viewStyle = optimiserChoice_.getSelectedIndex();
      optimiserView_.showOptimiser(guiFactory, viewStyle, myProperties_, solver_);
      myProperties_.set(VIEW_STYLE_PROPERTY_NAME, viewStyle);
    }

    // Asks the optimiser to hand over its next intermediate result
    final void spawnCurrentResults() {
      // Needs setInputs to have created optimiserStub_. The request is served at the solver's next
      // likelihood callback, so nothing happens if no run is active.
      optimiserStub_.setIntermediateResultUser(new SpawnResults());
    }

    public void init() {
      validate();
    }

    public Object getOutput() {
      return result_;
    }

    public void setInputs(Object[] inputs) throws InputException {
      // Only the first input is used, and it must be an MLSolver, or the cast throws
      // ClassCastException.
      solver_ = (MLSolver) inputs[0];
      // A new stub replaces any earlier one, and callbacks from the old stub are then ignored by
      // the identity checks below.
      optimiserStub_ = new OptimiserStub(this, solver_);
    }

    public void start() {
      // Marks the instance busy before the thread starts; finished later fires the finished event.
      fireOccupiedEvent();
      optimiserStub_.start();
    }

    /**
     * Only requests cancellation; the finished event still arrives when the solver returns.
     */
    public void stop() {
      optimiserStub_.stop();
    }

    void checkValidity() {
      fireOccupiedEvent();
    }

    /**
     * Builds the names in VIEW_FACTORIES order, so the choice index is also the factory index.
     */
    private static final String[] getViewNames() {
      String names[] = new String[OptimiserView.VIEW_FACTORIES.length];
      for (int i = 0; i < names.length; i++) {
        names[i] = OptimiserView.VIEW_FACTORIES[i].getName();
      }
      return names;
    }

    // --------------------------------------------------------------------
    // ---------------------------------------- Interface implementation
    // --------------------------------------------------------------------
    public void finished(OptimiserStub stub, PebbleTree tree, SubstitutionModel model) {
      // Ignores results from a stub that setInputs has since replaced.
      if (stub == optimiserStub_) {
        // A null model gives a tree-only result. A null tree with a model gives a model-only
        // result. Otherwise both are returned, tree first.
        if (model == null) {
          result_ = new Object[]{tree};
        } else if (tree == null) {
          result_ = new Object[]{model};
        } else {
          result_ = new Object[]{tree, model};
        }
        fireFinishedEvent();
      }
    }

    public void newValue(OptimiserStub stub, double value, MLSolver base, String additionalText) {
      if (stub == optimiserStub_) {
        // Only the overall value is forwarded; the panel's sub value keeps its initial 0.
        optimiserView_.updateOverallValue(value, base);
      }
    }

    // ------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------- Inner
    // class
    // ------------------------------------------------------------------------------------------------
    private final class SpawnResults implements IntermediateResultUser, Runnable {

      /**
       * Filled in handleResult on the solver thread, then read by myThread_ after start, which
       * Thread.start orders before the read.
       */
      private PebbleTree tree_;
      private SubstitutionModel model_;
      /**
       * Publishing runs on its own thread so the solver thread returns to optimising at once.
       */
      private final Thread myThread_ = new Thread(this);

      public SpawnResults() {
      }

      // --------------------------------------------------------------------
      // --------------------------------------------- Runnable implementation
      // --------------------------------------------------------------------
      public void run() {
        Object[] result;
        // Uses the same tree/model packing rules as Instance.finished.
        if (model_ == null) {
          result = new Object[]{tree_};
        } else if (tree_ == null) {
          result = new Object[]{model_};
        } else {
          result = new Object[]{tree_, model_};
        }
        System.out.println("Tree:" + tree_);
        // Hands the snapshot out as a new result, separate from the final output in result_.
        fireNewResultEvent("Intermediate result", result);
      }

      // --------------------------------------------------------------------
      // ----------------------------------------- Interface implementation
      // --------------------------------------------------------------------
      public void handleResult(OptimiserStub stub, PebbleTree tree, SubstitutionModel model) {
        // Called once per registration, from OptimiserStub.setCurrentLogLikelihood on the solver
        // thread.
        tree_ = tree;
        model_ = model;
        myThread_.start();
      }
    }
  }

  /**
   * Redraws a tree snapshot from the solver on each update and shows the overall value below it.
   */
  static final class GraphicalLikelihoodView extends CeblPanel implements OptimiserView {

    private final SimpleTreeCanvas treeView_;
    private final CeblLabel likelihoodLabel_;

    public GraphicalLikelihoodView(GuiComponentFactory guiFactory) {
      super(4);
      treeView_ = new SimpleTreeCanvas();
      likelihoodLabel_ = guiFactory.createLabel("", GridBagConstraints.WEST);
      // Row 0 holds the tree canvas across the full width, taking all extra space. Row 1 holds the
      // caption and the value label.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridy = 0;
      gbc.insets = new Insets(5, 5, 5, 5);
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      gbc.weightx = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      this.add((CeblComponent) treeView_, gbc);
      gbc.gridwidth = 1;
      gbc.gridy++;
      gbc.weighty = 0;
      gbc.weightx = 0;
      this.add(guiFactory.createLabel(OVERALL_LIKELIHOOD_TEXT), gbc);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weighty = 0;
      this.add(likelihoodLabel_, gbc);
    }

    // -------------------------------------------------------------------------
    // -------------------- Interface implementation
    // -------------------------------------------------------------------------
    public void updateOverallLikelihood(
            OptimiserView.Callback callback, double value, MLSolver base) {
      // A null base, as passed by the panel's initial showOptimiser call, leaves both the tree and
      // the label unchanged.
      if (base != null) {
        treeView_.update(base.createTreeSnapshot());
        likelihoodLabel_.setText(makePresentable(value));
      }
    }

    public void updateSubLikelihood(
            OptimiserView.Callback callback, double value, MLSolver base) {
      // Sub updates refresh only the tree; the label keeps the last overall value.
      if (base != null) {
        treeView_.update(base.createTreeSnapshot());
      }
    }

    // -------------------------------------------------------------------------
    // -------------------- ViewFactory implementation
    // -------------------------------------------------------------------------
    public static final class ViewFactory implements OptimiserView.Factory {

      public static final OptimiserView.Factory DEFAULT_INSTANCE;

      private ViewFactory() {
      }

      static {
        DEFAULT_INSTANCE = new ViewFactory();
      }

      public String getName() {
        return "Graphical Likelihood";
      }

      public OptimiserView createView(GuiComponentFactory guiFactory, PropertyStore allDynamicProperties) {
        return new GraphicalLikelihoodView(guiFactory);
      }
    }
  }
}
