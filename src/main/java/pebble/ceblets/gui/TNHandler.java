/*
 * Builds the Tamura-Nei nucleotide panel with kappa and r text fields, checks them on every edit,
 * saves positive values into its property store and reports validity to the ModelHandler callback.
 * The nested Factory gives each handler the "TN" sub-store. getRateMatrix re-reads the fields to
 * build a TN matrix from the supplied frequencies, so it should only be called once isValidInput
 * is true.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.substmodel.RateMatrix;
import pal.substmodel.TN;

/**
 * This class handles all of the specific GUI details for the Tamura-Nei (DNA) substitution model
 * 
 * 
 */
class TNHandler extends CeblPanel implements ModelHandler {

  ModelHandler.Callback callback_;

  CeblTextObject kappa_;

  CeblTextObject r_;

  /**
   * Starts false until the first checkValidity, so isValidInput reports invalid input before start
   * or any edit.
   */
  boolean valid_ = false;

  PropertyStore dynamicProperties_;

  public TNHandler(GuiComponentFactory guiFactory, PropertyStore dynamicProperties, ModelHandler.Callback callback) {
    super(0);

    callback_ = callback;

    dynamicProperties_ = dynamicProperties;

    add(
        guiFactory
            .createHTMLLabel(
                "<center>The <b>Tamura-Nei</b> model requires two relative rate parameters; <br>"
                    + "<i>kappa</i> the transition/transversion rate ratio, and <br><i>r</i>\tthe pyrimidine/purine transition ratio.</center><br><br>"
                    + "<i>Tamura, K. and M. Nei. (1993). Estimation of the number of nucleotide substitutions in the control region of mitochondrial DNA in humans and chimpanzees. Mol. Bio. Evol. 10:512-526.</i>",
                200), "North");

    CeblContainer cc = guiFactory.createContainer(4);

    GridBagConstraints gbc = new GridBagConstraints();

    // Both labels and both fields share a gridx with a relative row, so each lands below the
    // previous one in its column; kappa pairs with "Kappa:" and r with "R:" only because they are
    // added in the same order.
    gbc.gridx = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    cc.add(guiFactory.createLabel("Kappa:"), gbc);
    cc.add(guiFactory.createLabel("R:"), gbc);

    gbc.gridx = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;

    kappa_ = guiFactory.createTextField("" + dynamicProperties.getDouble("kappa", KAPPA_VALUE_DEFAULT_VALUE), 10, new TextListener() {
      public void textValueChanged(TextEvent te) {
        checkValidity();
      }
    });

    // r falls back to 2.0 when the store holds no saved value.
    r_ = guiFactory.createTextField("" + dynamicProperties.getDouble("r", 2.0), 10, new TextListener() {
      public void textValueChanged(TextEvent te) {
        checkValidity();
      }
    });

    cc.add(kappa_, gbc);
    cc.add(r_, gbc);

    add(cc, "Center");

  }

  public void start() {
    checkValidity();
  }

  private double getKappa() throws NumberFormatException {
    return Double.valueOf(kappa_.getText().trim()).doubleValue();

  }

  private double getR() throws NumberFormatException {
    return Double.valueOf(r_.getText().trim()).doubleValue();

  }

  /**
   * Both values must be strictly positive; e.g. kappa "2" and r "0" saves kappa, leaves r unsaved
   * and reports invalid. A parse failure in kappa jumps to the catch before r is read, so r is
   * then neither checked nor saved. Only good values are written, so the store keeps the last good
   * value while a field holds bad text.
   */
  final void checkValidity() {

    valid_ = true;
    try {
      double kappa = getKappa();
      if (kappa > 0)
        dynamicProperties_.set("kappa", kappa);
      else valid_ = false;

      double r = getR();
      if (r > 0)
        dynamicProperties_.set("r", r);
      else valid_ = false;

    } catch (NumberFormatException e) {
      valid_ = false;
    }

    // The callback receives the result on every check, not only when it differs from the previous
    // one.
    callback_.setValid(this, valid_);
  }

  public DataType getDataType() {
    return Nucleotides.DEFAULT_INSTANCE;
  }

  public boolean isValidInput() {
    return valid_;
  }

  /**
   * Uniform over the four nucleotides, summing to 1.
   */
  public double[] getDefaultEquilibriumFrequencies() {
    return new double[] { 0.25, 0.25, 0.25, 0.25 };
  }

  /**
   * Re-parses the field text rather than reading the stored values; unparseable text becomes a
   * RuntimeException, so callers check isValidInput first.
   */
  public RateMatrix getRateMatrix(double[] equilibriumFrequencies) {
    try {
      return new TN(getKappa(), getR(), equilibriumFrequencies);
    } catch (NumberFormatException e) {
      throw new RuntimeException("Assertion error : getRateMatrix called when not valid!");
    }
  }

  static class Factory implements ModelHandlerFactory {

    public Factory() {
    }

    public String getHandlerName() {
      return "(DNA) Tamura-Nei";
    }

    public String getModelInfoHTML() {
      return "An implementation of the Tamura-Nei Model.";
    }

    public ModelHandler generateHandler(GuiComponentFactory guiFactory, PropertyStore baseDynamicProperties,
        ModelHandler.Callback callback) {
      // The "TN" sub-store keeps this model's kappa and r keys apart from those of other models
      // sharing the base store.
      return new TNHandler(guiFactory, baseDynamicProperties.getSubStore("TN", true), callback);
    }
  }

}
