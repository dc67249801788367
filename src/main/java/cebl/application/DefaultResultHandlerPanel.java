package cebl.application;

import cebl.awt.BorderConstraints;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Result;
import cebl.ceblet.ResultStore;
import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementListener;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.ceblet.event.ElementStoreListener;
import cebl.propertystore.PropertyStore;
import cebl.util.HandyFunctions;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * GUI to display results produced by an algorithm in the
 * ResultHandlerComponent class. This class displays a small amount of
 * information about one or more related algorithm results.
 * <p/>
 * This class implements moving forward and backward through the results it has
 * been given. If a result cannot be dispatched if wanted then it won't allow
 * the user to move forward.
 * <p/>
 * Names and descriptions last used for results of the same output type are
 * offered as defaults, with the name incremented.
 *
 */
public class DefaultResultHandlerPanel extends CeblPanel
    implements ResultHandlerPanel, ElementStoreListener, ElementListener {
  /**
   * PS key for the text of the checkbox to ignore the current result.
   */
  public static final String DISCARD_CHECK_BOX_TEXT_PROPERTY = "discard_text";
  /**
   * The default text.
   */
  public static final String DISCARD_CHECK_BOX_TEXT_DEFAULT_VALUE = "Ignore Result?";
  /**
   * PS key describing the checkbox to enable overwriting in the result store.
   */
  public static final String OVERWRITE_CHECK_BOX_TEXT_PROPERTY = "overwrite_text";
  /**
   * The default text.
   */
  public static final String OVERWRITE_CHECK_BOX_TEXT_DEFAULT_VALUE = "Overwrite?";
  /**
   * PS key describing the text for the replace_input checkbox.
   */
  public static final String REPLACE_INPUT_CHECK_BOX_TEXT_PROPERTY = "replace_input_text";
  /**
   * The default text.
   */
  public static final String REPLACE_INPUT_CHECK_BOX_TEXT_DEFAULT_VALUE = "Replace Input?";
  /**
   * Suggested sub-store name for this panel's static properties.
   */
  public static final String SUGGESTED_STATIC_SUB_STORE_NAME =
      "result_handler_panel";
  /**
   * The PS property to say if the result store contents can be overwritten.
   */
  public static final String OVERWRITE_PROPERTY = "overwrite";
  /**
   * The PS property default value for overwriting (off).
   */
  public static final boolean OVERWRITE_DEFAULT_VALUE = false;
  /**
   * The PS property to say if in place editing is allowed.
   */
  public static final String REPLACE_INPUT_PROPERTY = "replace_input";
  /**
   * The PS property default value for in place editing (off).
   */
  public static final boolean REPLACE_INPUT_DEFAULT_VALUE = false;
  /**
   * The factory for the GUI components.
   */
  GuiComponentFactory guiFactory;
  /**
   * The ElementStore to which results should be sent.
   */
  private ResultStore destination_;
  /**
   * The results to handle.
   */
  private Result[] results_;
  /**
   * Used to get the display names of results.
   */
  private ClassDescriptionManager descriptionManager_;
  /**
   * The result currently displayed (and edited).
   */
  private Result currentResult_;
  /**
   * The index of the current result.
   */
  private int currentResultIndex_ = 0;
  /**
   * The results to keep.
   */
  private boolean[] toKeep_;
  /**
   * The textfield for the result description.
   */
  private CeblTextObject descriptionTextfield_;
  /**
   * The textfield for the result name.
   */
  private CeblTextObject nameTextfield_;
  /**
   * The label for the name textfield.
   */
  private CeblLabel nameLabel_;
  /**
   * The label for the description textfield.
   */
  private CeblLabel descriptionLabel_;
  /**
   * Checked means the current result is discarded. Its state is only set from toKeep_ when there
   * is more than one result.
   */
  private CeblCheckbox discardCheckbox_ = null;
  /**
   * The display for the additional information.
   */
  private CeblLabel informationLabel_;
  /**
   * The checkbox for enabling name overwriting.
   */
  private CeblCheckbox overwriteCheckbox_ = null;
  /**
   * A checkbox to allow in situ results.
   */
  private CeblCheckbox replaceInputCheckbox_ = null;
  /**
   * Text replaced by the input result - so it can be restored.
   */
  private String oldNameText_ = null;
  /**
   * Text replaced by the input result - so it can be restored.
   */
  private String oldDescriptionText_ = null;
  /**
   * The last used result names, keyed by output type name.
   */
  private final PropertyStore resultNamesProperties_;
  /**
   * The last used result descriptions, keyed by output type name.
   */
  private final PropertyStore resultDescriptionsProperties_;
  /**
   * The static PS - containing all the preferences.
   */
  private final PropertyStore staticProperties_;
  /**
   * The dynamic PS - containing persistant state in the GUI.
   */
  private final PropertyStore dynamicProperties_;
  /**
   * Told the position and validity whenever they may change, and asked to move forward when a
   * field's action fires.
   */
  private final Callback callback_;
  /**
   * The result used as input into an algorithm.
   */
  private Result inputResult_;

  /**
   * Creates a new ResultHandler to get the results and
   * send them to the destination ES.
   */
  public DefaultResultHandlerPanel(ResultHandlerPanel.Callback callback,
      GuiComponentFactory guiFactory, ResultStore destination,
      ClassDescriptionManager descriptionManager,
      PropertyStore staticProperties,
      PropertyStore dynamicPS) {
    super(0, new BorderConstraints(new Insets(10, 10, 10, 10), 3, 3));

    this.guiFactory = guiFactory;
    final String NUL = "";
    callback_ = callback;
    destination_ = destination;
    descriptionManager_ = descriptionManager;
    staticProperties_ = staticProperties;
    dynamicProperties_ = dynamicPS;
    // Names and descriptions are remembered in the dynamic store, keyed by output type name.
    // updateRawResult reads them back as defaults.
    resultNamesProperties_ = dynamicProperties_.getSubStore("names", true);
    resultDescriptionsProperties_ =
        dynamicProperties_.getSubStore("descriptions", true);
    discardCheckbox_ =
        guiFactory.createCheckbox(
            staticProperties_.getString(
                DISCARD_CHECK_BOX_TEXT_PROPERTY, DISCARD_CHECK_BOX_TEXT_DEFAULT_VALUE), false,
            new ItemListener() {
              public void itemStateChanged(ItemEvent ie) {
                // Selecting the box means discard, so keep is the inverse of SELECTED. Validity is
                // rechecked because a discarded result is always valid.
                setToKeep(ie.getStateChange() != ie.SELECTED);
                checkValidity();
              }
            });
    // The initial state comes from the dynamic store, and overwriteChanged writes it back on every
    // toggle.
    overwriteCheckbox_ =
        guiFactory.createCheckbox(
            staticProperties_.getString(
                OVERWRITE_CHECK_BOX_TEXT_PROPERTY, OVERWRITE_CHECK_BOX_TEXT_DEFAULT_VALUE),
            dynamicProperties_.getBoolean(OVERWRITE_PROPERTY, OVERWRITE_DEFAULT_VALUE),
            new ItemListener() {
              public void itemStateChanged(ItemEvent ie) {
                overwriteChanged();
              }
            });
    replaceInputCheckbox_ =
        guiFactory.createCheckbox(
            staticProperties_.getString(
                REPLACE_INPUT_CHECK_BOX_TEXT_PROPERTY, REPLACE_INPUT_CHECK_BOX_TEXT_DEFAULT_VALUE),
            dynamicProperties_.getBoolean(REPLACE_INPUT_PROPERTY, REPLACE_INPUT_DEFAULT_VALUE),
            new ItemListener() {
              // The displayed texts are swapped before validity is rechecked, since isValidInput
              // accepts anything while the input result is shown.
              public void itemStateChanged(ItemEvent ie) {
                checkInputResult();
                checkValidity();
              }
            });
    // Stays disabled until checkInputResult finds an input result whose output type shares outputs
    // with the current result.
    replaceInputCheckbox_.setEnabled(false);
    descriptionTextfield_ = guiFactory.createTextField(NUL);
    nameTextfield_ = guiFactory.createTextField(NUL);
    nameLabel_ = guiFactory.createLabel("Name:");
    descriptionLabel_ = guiFactory.createLabel("Description:");
    // Are we valid? This is called when the text changes
    nameTextfield_.addTextListener(new TextListener() {
      public void textValueChanged(TextEvent te) {
        checkValidity();
      }
    });
    // Are we valid? This is called when the text changes
    descriptionTextfield_.addTextListener(new TextListener() {
      public void textValueChanged(TextEvent te) {
        checkValidity();
      }
    });
    // Finish editing with an important keypress.
    nameTextfield_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        nameFieldSelected();
      }
    });
    // Finish editing with an important keypress.
    descriptionTextfield_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        descriptionFieldSelected();
      }
    });

    // add default text and label
    informationLabel_ = createDefaultInstructions();

    CeblContainer cc = guiFactory.createContainer(8);
    cc.add(informationLabel_);
    add(cc, BorderLayout.CENTER);

    // Edit details panel
    CeblContainer details = guiFactory.createContainer(4);
    // Each row holds a right-aligned label and a field taking the rest of the width. Name is on
    // row 0, description on row 1, and the checkboxes on row 2.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new java.awt.Insets(4, 20, 4, 4);
    gbc.gridwidth = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    details.add(nameLabel_, gbc);
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new java.awt.Insets(4, 4, 4, 20);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    details.add(nameTextfield_, gbc);
    gbc.gridy += 1;
    gbc.weightx = 0.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new java.awt.Insets(4, 20, 4, 4);
    gbc.gridwidth = 1;
    details.add(descriptionLabel_, gbc);
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new java.awt.Insets(4, 4, 4, 20);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    details.add(descriptionTextfield_, gbc);
    gbc.gridy += 1;
    // The checkboxes share the third row without stretching: overwrite leans right, and
    // replace-input and discard lean left.
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    details.add(overwriteCheckbox_, gbc);
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.WEST;
    details.add(replaceInputCheckbox_, gbc);
    details.add(discardCheckbox_, gbc);
    add(guiFactory.createBordered(details ,"Details"), BorderLayout.SOUTH);
  }

  protected void currentlyInvalid() {
    callback_.resultHandlerStateChanged(
        isShowingFirstResult(), isShowingLastResult(), false);
  }

  protected final void currentlyValid() {
    callback_.resultHandlerStateChanged(
        isShowingFirstResult(), isShowingLastResult(), true);
  }

  //-------------------------------------------------------------------------
  // Public methods

  /**
   * Returns true if we are dispaying the last result.
   */
  public final boolean isShowingLastResult() {
    // Requires setResults to have been called. With an empty array this is true at index 0,
    // because 0 >= -1.
    return currentResultIndex_ >= results_.length - 1;
  }

  /**
   * Returns true if we are dispaying the first result.
   */
  public final boolean isShowingFirstResult() {
    return currentResultIndex_ == 0;
  }

  public final boolean isBackupable() {
    return !isShowingFirstResult();
  }

  /**
   * Something interesting happened with the input result.
   */
  final void checkInputResult() {
    // if !null then nice things will happen
    if (inputResult_ != null
        && ((currentResult_ == null)
        || currentResult_.getOutputType().hasCommonOutputs(
        inputResult_.getOutputType()))) {
      // There is an input result...
      replaceInputCheckbox_.setEnabled(true);
      // Reached only when an input result is set and either there is no current result or the
      // output types share outputs. The checkbox state picks which texts are shown.
      if (replaceInputCheckbox_.getState()) {
        showInputResult();
      } else {
        showNormalResult();
      }
    } else {
      // strange inputResult_ or no inputResult
      nameTextfield_.setEditable(true);
      // Any texts saved by showInputResult are restored, so the current result's values come back.
      if (oldNameText_ != null) {
        nameTextfield_.setText(oldNameText_);
      }
      if (oldDescriptionText_ != null) {
        descriptionTextfield_.setText(oldDescriptionText_);
      }
      oldNameText_ = null;
      oldDescriptionText_ = null;
      overwriteCheckbox_.setEnabled(true);
      replaceInputCheckbox_.setEnabled(false);
    }
  }

  /**
   * Sets the result used as input to the algorithm that created these results.
   */
  public final void setInputResult(Result r) {
    // unlistern from the old one
    if (inputResult_ != null) {
      // Stop listening to the previous input so that its changes no longer redisplay this panel.
      inputResult_.removeElementListener(this);
    }
    // r must be non-null, because a listener is added to it unconditionally.
    inputResult_ = r;
    // listen for changes
    inputResult_.addElementListener(this);
    checkInputResult();
  }

  /**
   * Sets the current result to be kept by the handler or not.
   */
  public void setToKeep(boolean value) {
    // Requires setResults first, because the flag array is indexed by the current position.
    toKeep_[currentResultIndex_] = value;
    // likely changes were made
    checkToKeep();
  }

  /**
   * Sets the enabled state of the two labels and textfields to whatever the
   * value of the toKeep_ boolean is.
   * @see #setToKeep
   */
  private void checkToKeep() {
    // Disabled fields show that a discarded result's name and description will not be used.
    boolean value = toKeep_[currentResultIndex_];

    descriptionLabel_.setEnabled(value);
    nameLabel_.setEnabled(value);
    descriptionTextfield_.setEnabled(value);
    nameTextfield_.setEnabled(value);
  }

  /**
   * Sets the results to handle.
   */
  public void setResults(Result[] results) {
    // Every result starts kept. Its name and description are replaced by the values remembered for
    // its output type.
    results_ = results;
    toKeep_ = new boolean[results.length];
    // A lone result is always kept, so the discard box only works when there are several.
    discardCheckbox_.setEnabled(results.length > 1);

    // set all to keep (will be unset if appropriate)
    // and update the raw user properties from name and desc
    for (int i = 0; i < results.length; i++) {
      toKeep_[i] = true;
      updateRawResult(results[i]);
    }
  }

  /**
   * Adds the results to be kept to the destination ES.
   */
  public void distributeResultsAndShutdown() {
    // Listeners are removed first, so adding results to the destination does not rerun
    // checkValidity on this panel.
    shutdown();

    // Only kept results are stored, and only their names and descriptions are remembered for next
    // time.
    for (int i = 0; i < results_.length; i++) {
      if (toKeep_[i]) {
        // remember the name and description for next time
        updateResultProperties(results_[i]);
        destination_.addResult(results_[i]);
      }
    }
  }

  //------------------------------------------------------------------------
  // Utility functions

  /**
   * Cleans up listeners etc.
   */
  public void shutdown() {
    // Removes both listeners registered by start and setInputResult.
    destination_.removeElementStoreListener(this);
    if (inputResult_ != null) {
      inputResult_.removeElementListener(this);
    }
  }

  /**
   * Displays the given result.
   */
  private void showResult(Result r) {
    nameTextfield_.setText(r.getName());
    descriptionTextfield_.setText(r.getDescription());
    // tell the users what they are seeing
    informationLabel_.setText(getInstructionText(r));
  }

  /**
   * Sets the current result to the result with given index.
   */
  private void setCurrentResult(int resultIndex) {
    // The index must be set before anything reads toKeep_ for the current position. Validity is
    // checked last, after the input-result and keep state are applied.
    currentResultIndex_ = resultIndex;
    currentResult_ = results_[resultIndex];
    oldNameText_ = null;
    oldDescriptionText_ = null;
    showResult(currentResult_);
    checkInputResult();   // input result !
    checkToKeep();
    // only work on the discard box if there are multiple results
    if (results_.length > 1) {
      // The box is checked when the result is discarded. With a single result it is left
      // untouched.
      discardCheckbox_.setState(!toKeep_[resultIndex]);
    }
    checkValidity();
  }

  /**
   * Updates the result on display with changes user may have made.
   */
  private void updateCurrentResult() {
    // There is no current result before start, so there is nothing to update. A null pointer
    // during the update is printed and not rethrown.
    if (currentResult_ != null) {
      try {
        updateResultFromDisplay(currentResult_);
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets the name and description of r from those last stored for its
   * output type, incrementing the stored name.
   */
  private void updateRawResult(Result r) {
    // Each stored value overrides independently. With no entry for this output type, the result
    // keeps its own name or description, and a stored name is passed through incrementName.
    String name = r.getName();
    String description = r.getDescription();
    String pName = r.getOutputType().getName();

    if (resultNamesProperties_.hasProperty(pName)) {
      name =
          HandyFunctions.incrementName(resultNamesProperties_.getString(pName, name));
    }
    if (resultDescriptionsProperties_.hasProperty(pName)) {
      description = resultDescriptionsProperties_.getString(pName, description);
    }
    // update the raw result
    r.setName(name);
    r.setDescription(description);
  }

  /**
   * Sets the name and desc of r to the last inputed values/
   */
  private void updateResultFromDisplay(Result r) {
    // Texts are stored as typed, without trimming.
    r.setName(getNameText());
    r.setDescription(getDescriptionText());
  }

  /**
   * Updates the PS with r's name and desc, for later use as defaults.
   */
  private void updateResultProperties(Result r) {
    // Whatever was stored for this output type is replaced, so the last kept result of each type
    // sets the defaults.
    String name = r.getName();
    String description = r.getDescription();
    String pName = r.getOutputType().getName();
    resultNamesProperties_.set(pName, name);
    resultDescriptionsProperties_.set(pName, description);
  }

  /**
   * Sets this up to be run.
   */
  public void start() {
    // Listening to the destination keeps validity current when elements change there.
    // setCurrentResult(0) needs setResults with at least one result first.
    destination_.addElementStoreListener(this);
    setCurrentResult(0);
  }

  /**
   * Clears up.
   */
  public void stop() {
    // Only the store listener is removed here. The input result listener stays until shutdown.
    destination_.removeElementStoreListener(this);
  }

  public void forward() {
    // Callers must check isShowingLastResult first, because moving past the end throws.
    if (isShowingLastResult()) {
      throw new RuntimeException("Assertion error ! "
          + "Forward() called when showing last result");
    }
    // Edits are already in the result, since checkValidity applies them whenever the input is
    // valid.
    setCurrentResult(currentResultIndex_ + 1);
  }

  public void back() {
    if (currentResultIndex_ == 0) {
      throw new RuntimeException("Assertion error ! "
          + "Back() called when showing first result");
    }
    setCurrentResult(currentResultIndex_ - 1);
  }


  /**
   * Returns the inputed text value for name.
   */
  protected String getNameText() {
    return nameTextfield_.getText();
  }

  /**
   * Returns the inputed text value for description.
   */
  protected String getDescriptionText() {
    return descriptionTextfield_.getText();

  }

  /**
   * Finish editing with an important key press in the name field.
   */
  final void nameFieldSelected() {
    // The flag tells the callback whether this is the last result.
    if (isValidInput()) {
      callback_.forceMoveForward(isShowingLastResult());
    }
  }

  /**
   * Finish editing with an important key press in the desc field.
   * If there is a bad name under this result, then go back there.
   */
  final void descriptionFieldSelected() {
    // Only the name can make input invalid, so focus goes back to the name field.
    if (isValidInput()) {
      callback_.forceMoveForward(isShowingLastResult());
    } else {
      // go back to name field
      nameTextfield_.requestFocus();
    }
  }

  /**
   * Returns true if the current input is valid.
   */
  private boolean isValidInput() {
    // If in-place editing is on then we don't care your name.
    if ((replaceInputCheckbox_.isEnabled() && replaceInputCheckbox_.getState())) {
      // The checkbox counts only while it is enabled. A stale checked state from a disabled box is
      // ignored.
      return true;
    }
    // a discarded result is always valid; a kept one needs a name unique
    // amongst the earlier kept results and, unless overwriting, a non-empty
    // name not already in the result store

    if (toKeep_[currentResultIndex_]) {
      // The name, as stored, is compared only with earlier kept results, so the first of two
      // duplicates stays valid. For example, if results 0 and 2 are both named "a", result 2 is
      // invalid and result 0 is not.
      String resultName = nameTextfield_.getText();
      for (int i = 0; i < currentResultIndex_; i++) {
        if (toKeep_[i] && results_[i].getName().equals(resultName)) {
          return false;
        }
      }
      // Overwrite lifts both the empty-name rule and the store-duplicate rule, but not the
      // duplicate check within this batch.
      return overwriteCheckbox_.getState()
          || (!resultName.trim().equals("") && !destination_.containsElement(resultName));
    }
    return true;
  }

  /**
   * Called when the name or description may have changed. Updates the Ok
   * button if appropriate.
   */
  final void checkValidity() {
    // update the ok button
    if (isValidInput()) {
      // Edits are written into the result only while valid, so an invalid name never reaches it.
      currentlyValid();
      // apply any changes to the result now that we are valid
      updateCurrentResult();
    } else {
      currentlyInvalid();
    }
  }

  /**
   * Called when the user inverts the overwrite checkbox.
   */
  final void overwriteChanged() {
    // Persisted immediately so the next panel starts with the same choice.
    dynamicProperties_.set(OVERWRITE_PROPERTY, overwriteCheckbox_.getState());
    checkValidity();
  }

  /**
   * Show the input result instead of the current result.
   * The result is not changed, only the GUI.
   */
  private void showInputResult() {
    // save the old name and desc texts
    if (oldNameText_ == null) {
      oldNameText_ = nameTextfield_.getText();
      // These are saved before the texts are replaced, so that showNormalResult and checkInputResult
      // can restore them.
      oldDescriptionText_ = descriptionTextfield_.getText();
    }
    // replace the texts with the input result name and desc
    nameTextfield_.setText(inputResult_.getName());
    descriptionTextfield_.setText(inputResult_.getDescription());
    // can't change the input result name !
    nameTextfield_.setEditable(false);
    // overwrite makes no sense
    overwriteCheckbox_.setEnabled(false);
  }

  /**
   * Displays the result normally.
   */
  private void showNormalResult() {
    // return the name and desc on display to their old values !
    if (oldNameText_ != null) {
      nameTextfield_.setText(oldNameText_);
    }
    if (oldDescriptionText_ != null) {
      descriptionTextfield_.setText(oldDescriptionText_);
    }
    oldNameText_ = null;
    oldDescriptionText_ = null;
    // the name may be changed
    nameTextfield_.setEditable(true);
    // overwrite may be turned on
    overwriteCheckbox_.setEnabled(true);
  }

  //-------------------------------------------------------------------------
  // Other listeners

  /**
   * An element was added, changed, or removed from the store.
   */
  public void elementStoreChanged(ElementStoreEvent ese) {
    // update the ok button accordingly.
    checkValidity();
  }

  /**
   * The input result has changed.
   */
  public void elementChanged(ElementEvent ee) {
    // The input's name or output type may have changed, so whether it can replace the current
    // result is rechecked.
    checkInputResult();
  }

  //------------------------------------------------------------------------

  private CeblLabel createDefaultInstructions() {
    // Shown until start displays the first result, which replaces this text.
    return guiFactory.createHTMLLabel(
        "<c><h2>Elephant group created.</h2>"
            + "To save the created 400 element Elephant group to "
            + "the workspace (for later use) please provide a unique name "
            + "(required) and details describing the group (optional).</c>", 300);
  }

  /**
   * A result holding 5 fundamental results reads "To save the created 5 element <type> group…". A
   * result with one or none uses the single-result wording.
   */
  private String getInstructionText(Result r) {
    String type = r.getNiceName(descriptionManager_);
    int groupSize = r.getNumberOfFundamentalResults();

    if (groupSize > 1) {
      return "<c><h2>"
          + type
          + " group created.</h2>"
          + "To save the created " + groupSize + " element "
          + type + " group to the workspace "
          + "(for later use) please provide a unique name (required) "
          + "and details describing the group (optional).</c>";
    } else {
      return "<c><h2>"
          + type
          + " created.</h2>"
          + "To save the created " + type + " result to "
          + "the workspace (for later use) "
          + "please provide a unique name (required) and details describing the "
          + "result (optional).</c>";
    }
  }

}
