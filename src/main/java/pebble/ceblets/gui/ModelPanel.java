/*
 * Lets the user choose between the fixed JC69 substitution model and one picked through a dialog,
 * shows the chosen model's description, and reports validity to listeners through fireValid and
 * fireNotValid. The preselected choice comes from the dynamic property store. Each checkbox
 * change, and each dialog result, runs checkModel. checkModel sets the Select Model button, the
 * information text and the validity, then calls checkDataType. checkDataType warns when the
 * model's data type differs from the alignment's type, which is given through
 * setAlignmentDataType.
 */
package pebble.ceblets.gui;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.ceblet.Ceblet;
import cebl.ceblet.RuntimeEnvironment;
import cebl.propertystore.PropertyStore;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.substmodel.F81;
import pal.substmodel.SubstitutionModel;

import pebble.ceblets.SubstitutionModelDialogCeblet;

public class ModelPanel extends ValidInputPanel implements Constants {
  /**
   * Key under which the preselected model index is read from the dynamic properties; the default 0
   * selects JC69.
   */
  static final String MODEL_TYPE_PROPERTY = "model_type";
  static final int MODEL_TYPE_DEFAULT_VALUE = 0;
  /**
   * JC69 and OTHER are positions in MODEL_TYPE_NAMES and must keep its order, because the checkbox
   * group's selected index is compared against them.
   */
  private static final int JC69 = 0;
  private static final int OTHER = 1;
  
  CeblCheckboxGroup modelCheckboxes_;
  CeblButton selectModelButton_;
  CeblTextObject modelInformation_;
  CeblLabel warningLabel_;

  static final String[] MODEL_TYPE_NAMES = {"JC69", "Other"};

  PropertyStore dynamicProperties_;
  
  /**
   * Created on the first Select Model click and reused by every later click.
   */
  Ceblet modelDialogCeblet_ = null;
  /**
   * Stays null until the dialog returns a result; while it is null and Other is selected, the
   * panel is not valid.
   */
  SubstitutionModel otherSubstitutionModel_;
  
  RuntimeEnvironment environment_;
  /**
   * Stays null until setAlignmentDataType is called, and checkDataType makes no comparison while
   * it is null.
   */
  DataType alignmentDataType_;

  public ModelPanel(final GuiComponentFactory guiFactory, final RuntimeEnvironment re, final PropertyStore dynamicProperties) {
    super(4);
    dynamicProperties_ = dynamicProperties;
    environment_ = re;

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;;
    gbc.weighty = 0;
    add(guiFactory.createLabel(6, "Substitution Model Type?"), gbc);
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 1;

    // The initial selection is the stored index, or JC69 if none is stored; every change reruns
    // checkModel so the button, text, warning and validity follow the selection.
    modelCheckboxes_ = guiFactory.createCheckboxGroup(MODEL_TYPE_NAMES, dynamicProperties.getInt(MODEL_TYPE_PROPERTY, MODEL_TYPE_DEFAULT_VALUE), GridBagConstraints.VERTICAL, new ItemListener () {
      @Override
      public void itemStateChanged(ItemEvent ie) {
        checkModel();
      }
    });
    gbc.anchor  = GridBagConstraints.EAST;
    add(modelCheckboxes_, gbc);
    
    // Puts the button in column 1, beside the checkboxes in column 0.
    gbc.gridx = 1;
    gbc.anchor  = GridBagConstraints.SOUTHWEST;
    selectModelButton_ = guiFactory.createButton("Select Model", new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        selectModelAction();
      }
    });

    modelInformation_ = guiFactory.createTextArea(2,2);
    modelInformation_.setEditable(false);

    warningLabel_ = guiFactory.createLabel(6, " ",GridBagConstraints.CENTER);

    add(selectModelButton_, gbc);
    
    // The warning label and the information area each take a full row, and only the information
    // area has vertical weight, so it takes any extra height.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 0;
    add(warningLabel_, gbc);

    gbc.weighty = 1;
    add(guiFactory.createBordered(modelInformation_, "Model Information"), gbc);
    
    // Runs once so the display and validity match the preselected type before any user event.
    checkModel();
  }
  
  final void selectModelAction() {
    if (modelDialogCeblet_ == null) {
      modelDialogCeblet_ = new SubstitutionModelDialogCeblet();
    }
    // A null result leaves any model chosen earlier, and the display, as they were.
    Object result[] = environment_.runCebletDialog(modelDialogCeblet_);
    if (result != null) {
      // The first element of the dialog result is taken as the chosen model.
      otherSubstitutionModel_ = (SubstitutionModel)result[0];
      checkModel();
    }
  }
  
  final void checkModel() {
    int modelType = modelCheckboxes_.getSelectedIndex();
    switch (modelType) {
      case JC69:
        selectModelButton_.setEnabled(false);
        modelInformation_.setText(F81.JC69_MODEL.toString());
        checkDataType();
        fireValid();
        break;
      // Covers OTHER, and any other index; the button is enabled only here.
      default:
        selectModelButton_.setEnabled(true);
        if (otherSubstitutionModel_ == null) {
          modelInformation_.setText("Need to click \"Select Model\"");
          fireNotValid();
          warningLabel_.setText("No model");
        } else {
          modelInformation_.setText(otherSubstitutionModel_.toString());
          checkDataType();
          fireValid();
        }
        break;
    }
  }
  
  public void setAlignmentDataType(DataType dt) {
    alignmentDataType_ = dt;
  }
  
  private DataType getDataType() {
    int modelType = modelCheckboxes_.getSelectedIndex();
    switch (modelType) {
      case JC69:
        return Nucleotides.DEFAULT_INSTANCE;
      case OTHER:
        return otherSubstitutionModel_.getDataType();
      default:
        throw new RuntimeException("Assertion error ! Unknown model type:" + modelType);
    }
  }
  
  private void checkDataType() {
    if (alignmentDataType_ == null) {
      warningLabel_.setText("  ");
      return;
    }

    DataType dt = getDataType();
    // Types are compared by ID; for example, JC69 (nucleotides) against an alignment whose type ID
    // differs shows "Alignment conversion required".
    if (alignmentDataType_.getTypeID() == dt.getTypeID()) {
      warningLabel_.setText(" ");
    } else {
      warningLabel_.setText("Alignment conversion required");
    }
  }
  
  /**
   * With Other selected and no model chosen yet, this returns null, so callers should ask only
   * once the panel is valid.
   */
  public SubstitutionModel getSubstitutionModel() {
    int modelType = modelCheckboxes_.getSelectedIndex();
    // Assume valid
    switch (modelType) {
      case JC69:
        return F81.JC69_MODEL;
      case OTHER:
        return otherSubstitutionModel_;
      default:
        throw new RuntimeException("Assertion error: Unknown model type:" + modelType);
    }
  }
  
  public String getInformationText() {
    return "No information available.";
  }
}
