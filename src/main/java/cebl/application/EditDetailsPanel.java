package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.ceblet.Element;
import cebl.ceblet.ElementStore;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Edit the details of an element.
 */
public class EditDetailsPanel extends ValidInputPanel implements Config {

  /**
   * Name of the sub-store for this panel's properties.
   */
  public static final String SUB_STORE_NAME = "edit_details";

  /**
   * The factory for the GUI components.
   */
  GuiComponentFactory guiFactory;

  /**
   * The element to edit.
   */
  Element toEdit;

  /**
   * The store used to check for duplicate names.
   */
  ElementStore elementStore;

  /**
   * The textfield for the name of the result.
   */
  CeblTextObject nameTextField;
  /**
   * The textfield for the description of the result.
   */
  CeblTextObject descriptionTextField;
  /**
   * The label for the description field.
   */
  CeblLabel descriptionLabel;
  /**
   * The label for the name field.
   */
  CeblLabel nameLabel;

  /**
   * Sets up with a light grey label background.
   */
  public EditDetailsPanel(PropertyStore staticProperties,
      GuiComponentFactory guiFactory_, Element toEdit_, ElementStore elementStore_) {
    // Delegates with light grey as the label background.
    this(staticProperties, guiFactory_, toEdit_, elementStore_, Color.lightGray);
  }


  /**
   * Sets up with the given element.
   */
  public EditDetailsPanel(PropertyStore staticProperties,
      GuiComponentFactory guiFactory_, Element toEdit_, ElementStore elementStore_,
      Color labelBackground_) {
    super(0);

    guiFactory = guiFactory_;
    toEdit = toEdit_;
    elementStore = elementStore_;

    CeblContainer cc = guiFactory.createContainer(4);

    // create the details part of the panel
    nameLabel = guiFactory.createLabel("Name:");
    descriptionLabel = guiFactory.createLabel("Description:");
    // Concatenating with "" turns a null name or description into the text "null" instead of
    // failing.
    nameTextField = guiFactory.createTextField("" + toEdit.getName());
    descriptionTextField = guiFactory.createTextField("" + toEdit.getDescription());

    // One constraints object is shared. gridx fixes the column while gridy stays RELATIVE, so each
    // add goes below the previous component in that column.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(10, 10, 10, 10);

    // Labels in the first column
    gbc.gridx = 0;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    // The name label sits at the bottom of its cell and the description label at the top, so the
    // pair hugs the row boundary.
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    cc.add(nameLabel, gbc);
    gbc.anchor = GridBagConstraints.NORTHEAST;
    cc.add(descriptionLabel, gbc);
    // Text fields in the second column
    gbc.gridx = 1;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    cc.add(nameTextField, gbc);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    cc.add(descriptionTextField, gbc);
    add(guiFactory.createBordered(cc, "Details"), BorderLayout.SOUTH);

    // create the Instructions part of the panel
    cc =  guiFactory.createContainer(8);
    cc.add( guiFactory.createHTMLLabel(staticProperties
    .getString("instructions",
    "<c>Edit either the name or description (or both) and click okay to accept or cancel to make no changes. <i>You will not be able to name the result the same as another result in the store.</i></c>"),100));
    add(cc, BorderLayout.CENTER);
    // Run once before the listeners exist so the initial state is reported.
    checkValidity();

    // Add some nice listeners
    nameTextField.addTextListener(new TextListener() {
      public void textValueChanged(TextEvent te) {
        checkValidity();
      }
    });
    // call back on the following events to go forward
    ActionListener al = new ActionListener() {
      // Enter in either field fires "Selected" only on valid input. Otherwise focus returns to the
      // name field.
      public void actionPerformed(ActionEvent ae) {
        if (isValidInput()) {
          fireActionEvent("Selected");
        } else {
          nameTextField.requestFocus();
        }
      }
    };
    nameTextField.addActionListener(al);
    descriptionTextField.addActionListener(al);
  }

  /**
   * Sets the background colours for the contained components.
   */
  public void updateBackgroundColours(Color c) {
    nameLabel.setBackground(c);
    descriptionLabel.setBackground(c);
  }

  public void checkValidity() {
    // The trimmed name is invalid when empty or when another element in the store has it. Keeping
    // the element's current name is allowed.
    String name = getName();
    if (name.equals("") ||
        (!toEdit.getName().equals(name) && elementStore.containsElement(name))) {
      // not valid
      fireNotValid();
    } else {
      fireValid();
    }
  }

  /**
   * Returns the entered name.
   */
  public String getName() {
    return nameTextField.getText().trim();
  }

  /**
   * Returns the entered description.
   */
  public String getDescription() {
    return descriptionTextField.getText().trim();
  }
}
