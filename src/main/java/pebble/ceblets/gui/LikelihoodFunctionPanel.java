/*
 * Lets the user choose which parts a likelihood optimisation varies: the tree, the model, or both.
 * Three radio options are indexed 0 to 2, and the two boolean arrays map the selected index to the
 * isOptimiseTree and isOptimiseModel answers. Every selection change is written to the
 * "function_type" property. The two setters enable or disable options from the current model's
 * abilities and may change the selection.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LikelihoodFunctionPanel extends CeblPanel
    implements Constants, ItemListener {

  static final String FUNCTION_TYPE_PROPERTY = "function_type";
  static final int FUNCITON_TYPE_DEFAULT_VALUE = 0;

  private static final String LIKELIHOOD_FUNCTION_TYPE_NAMES[] = {
    "Tree only", "Tree and model", "Model only"
  };

  /**
   * Parallel to the option names: index 0 varies the tree only, index 1 both, and index 2 the
   * model only.
   */
  private static final boolean OPTIMISE_TREE_INFO[] = {
    true, true, false
  };
  private static final boolean OPTIMISE_MODEL_INFO[] = {
    false, true, true
  };


  private final CeblCheckboxGroup functionCheckboxes_;
  private final PropertyStore dynamicProperties_;

  private boolean modelHasParameters_ = true; // this is assumed unless 'setModelHasParameters' is called
  private boolean canOptimiseModelOnly_ = true; // this is assumed unless 'setCanOptimiseModelOnly' is called

  public LikelihoodFunctionPanel(GuiComponentFactory guiFactory, PropertyStore dynamicProperties) {
    super(0);

    dynamicProperties_ = dynamicProperties;

    add(guiFactory.createLabel(6, "What is to be estimated?"), BorderLayout.NORTH);
    // Starts on the stored option index, or 0 when none is stored.
    functionCheckboxes_ = guiFactory.createCheckboxGroup(LIKELIHOOD_FUNCTION_TYPE_NAMES,
        dynamicProperties.getInt(FUNCTION_TYPE_PROPERTY, FUNCITON_TYPE_DEFAULT_VALUE),
        GridBagConstraints.VERTICAL, this);
    add(functionCheckboxes_, BorderLayout.CENTER);
  }

  public void itemStateChanged(ItemEvent ie) {
    dynamicProperties_.set(FUNCTION_TYPE_PROPERTY, functionCheckboxes_.getSelectedIndex());
  }

  /**
   * Only enables or disables the "Model only" option; it needs the model to have parameters too.
   */
  public void setCanOptimiseModelOnly(boolean value) {
    canOptimiseModelOnly_ = value;
    functionCheckboxes_.setCheckboxEnabled(2, (value && modelHasParameters_));
  }

  /**
   * Without parameters, options 1 and 2 are disabled and the selection falls back to "Tree only".
   * With parameters, the stored choice is restored unless it is "Model only" and that option is
   * barred. For example, stored 2 with canOptimiseModelOnly_ false selects 0.
   */
  public void setModelHasParameters(boolean value) {
    functionCheckboxes_.setCheckboxEnabled(1, value);
    functionCheckboxes_.setCheckboxEnabled(2, (value && canOptimiseModelOnly_));
    if ((!value)) {
      modelHasParameters_ = false;
      functionCheckboxes_.select(0);
    }
    else {
      modelHasParameters_ = true;
      int stored = dynamicProperties_.getInt(FUNCTION_TYPE_PROPERTY, FUNCITON_TYPE_DEFAULT_VALUE);
      if (stored == 2 && !canOptimiseModelOnly_) {
        stored = FUNCITON_TYPE_DEFAULT_VALUE;
      }
      functionCheckboxes_.select(stored);
    }
  }

  /**
   * Looks up the selected index in OPTIMISE_TREE_INFO, so it is true for options 0 and 1.
   */
  public boolean isOptimiseTree() {
    return OPTIMISE_TREE_INFO[functionCheckboxes_.getSelectedIndex()];
  }

  public boolean isOptimiseModel() {
    return OPTIMISE_MODEL_INFO[functionCheckboxes_.getSelectedIndex()];
  }

  public String getInformationText() {
    return "<h2>Optimising Function</h2>To find the maximum likelihood Pebble uses numerical"
        + " optimisation techiniques over a set of parameters. The parameters can come from only"
        + " the tree, from only the model, or from both tree and model.  The equilibrium"
        + " frequencies of a substitution model are never taken as parameters."

        + "<ul><li><b>Tree Only</b>"
        + " - Optimise the tree only. The parameters of in the input model are kept constant. That"
        + " is, the branch lengths of the input tree are optimised with reference to a set"
        + " substitution model.</li>"

        + "<li><b>Tree and Model</b>"
        + " - Optimise both the tree and model. The branch lengths of the input tree are ignored.</li>"

        + "<li><b>Model Only</b>"
        + " - Optimise the model only. The branch lengths of the input tree are kept constant. That"
        + " is, the model is optimised with reference to the input tree.</li></ul>"

        + "<hr>Note: The <i>Tree and Model,</i> and the <i>Model Only</i> options"
        + " will only be available if the selected model actually has parameters that can be changed.";
  }

}
