/*
 * Edits the single kappa parameter of the HKY nucleotide model. Each edit of the text field
 * re-validates it, stores a positive kappa in the property store and reports validity through the
 * callback. getRateMatrix parses the field again to build an HKY matrix from the given
 * frequencies. The nested Factory creates a handler bound to the "HKY" sub-store of the base
 * properties.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.substmodel.HKY;
import pal.substmodel.RateMatrix;

class HKYHandler extends CeblPanel implements ModelHandler {

  Callback callback_;
  CeblTextObject kappa_;
  /**
   * Set by checkValidity and read by isValidInput; false until the first check runs.
   */
  boolean valid_ = false;
  PropertyStore dynamicProperties_;

  public HKYHandler(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, Callback callback) {
    super(0);

    callback_ = callback;
    dynamicProperties_ = dynamicProperties;

    add(guiFactory.createHTMLLabel(
            "<center>The <b>HKY</b> model has one relative rate"
            + " parameter;<br> <i>kappa</i> the Transition/Transversion ratio. </center>"
            + "<br><br><i>Hasegawa, M., H. Kishino, and T. Yano. (1985). Dating of the human-ape splitting by a"
            + " molecular clock of mitchondrial DNA. J. Mol. Evol. 22:160-174.</i>",
            200),
            BorderLayout.NORTH);

    CeblContainer cc = guiFactory.createContainer(4);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.weightx = 1;
    gbc.anchor = GridBagConstraints.EAST;
    cc.add(guiFactory.createLabel("Kappa:"), gbc);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx++;
    // The field starts with the stored kappa, or the default when none is stored, and re-validates
    // on every text change.
    kappa_ = guiFactory.createTextField(""+dynamicProperties.getDouble("kappa", KAPPA_VALUE_DEFAULT_VALUE), 10, new TextListener() {
      public void textValueChanged(TextEvent te) {
        checkValidity();
      }
    });
    cc.add(kappa_, gbc);

    add(cc, BorderLayout.CENTER);

  }

  /**
   * Runs the first validity check so the callback hears the initial state.
   */
  public void start() {
    checkValidity();
  }

  private double getKappa() throws NumberFormatException {
    // Surrounding whitespace is trimmed; unparsable text throws NumberFormatException.
    return Double.valueOf(kappa_.getText().trim()).doubleValue();
  }

  /**
   * "2.5" is valid and is stored as kappa. "0" or "-1" is invalid and the stored value is kept.
   * "abc" is invalid through the caught exception. The callback is told the result every time.
   */
  final void checkValidity() {
    valid_ = true;
    try {
      double value = getKappa();
      if (value > 0) {
        dynamicProperties_.set("kappa", value);
      }
      else
        valid_ = false;
    } catch (NumberFormatException e) {
      valid_ = false;
    }
    callback_.setValid(this, valid_);
  }

  public DataType getDataType() {
    return Nucleotides.DEFAULT_INSTANCE;
  }


  public boolean isValidInput() {
    return valid_;
  }

  public double[] getDefaultEquilibriumFrequencies() {
    // Equal weight for each of the four nucleotides.
    return new double[] {0.25, 0.25, 0.25, 0.25};
  }

  /**
   * Only a parse failure becomes a RuntimeException here, so callers are expected to check
   * isValidInput first.
   */
  public RateMatrix getRateMatrix(double[] equilibriumFrequencies) {
    try {
      return new HKY(getKappa(), equilibriumFrequencies);
    } catch (NumberFormatException e) {
      throw new RuntimeException("Assertion error : getRateMatrix called when not valid!");
    }
  }

  static class Factory implements ModelHandlerFactory {
    public String getHandlerName() {
      return "(DNA) HKY";
    }

    public String getModelInfoHTML() {
      return "An implementation of the HKY Model.";
    }

    public ModelHandler generateHandler(GuiComponentFactory guiFactory,
                                        PropertyStore baseDynamicProperties,
                                        Callback callback) {
      return new HKYHandler(guiFactory, baseDynamicProperties.getSubStore("HKY", true), callback);
    }
  }

}
