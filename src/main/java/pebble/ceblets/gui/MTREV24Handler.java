/*
 * Handles the MTREV24 amino-acid model, whose relative rate matrix is fixed, so the user supplies
 * only equilibrium frequencies. The HTML description goes to the shared handler base. Defaults
 * come from MTREV24's own original frequencies, and getRateMatrix builds an MTREV24 matrix from
 * the given frequencies. The nested Factory creates a handler without using the base property
 * store.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.MTREV24;
import pal.substmodel.RateMatrix;

class MTREV24Handler extends AminoAcidHandler implements ModelHandler {

  public MTREV24Handler(GuiComponentFactory guiFactory, Callback callback) {
    super(guiFactory, callback,
          "<center>The <b>MTREV24</b> model (J. Adachi and M. Hasegawa"
          + " 1996) is an AminoAcid"
          + " model that has no relative rate parameters (matrix is fixed). The"
          + " only parameters are the equilibirum frequencies.  The default"
          + " frequencies are those of the original data set that was used to"
          + " form the relative rate matrix.</center><br>"
          +"<br><i>Adachi, J., and M. Hasegawa. (1996)."
          +" Model of amino acid substitution in proteins encoded by mitochondrial DNA. "
          +"J. Mol. Evol. 42: 459-468.</i>");
  }

  public double[] getDefaultEquilibriumFrequencies() {
    return MTREV24.getOriginalFrequencies();
  }

  public RateMatrix getRateMatrix(double[] equilibriumFrequencies) {
    return new MTREV24(equilibriumFrequencies);
  }

  static class Factory implements ModelHandlerFactory {
    public String getHandlerName() {
      return "(Protein) MTREV24";
    }

    public String getModelInfoHTML() {
      return "The MTREV24 model (J. Adachi and M. Hasegawa 1996).";
    }

    public ModelHandler generateHandler(GuiComponentFactory guiFactory,
                                        PropertyStore baseDynamicProperties,
                                        Callback callback) {
      // The base properties go unused because this model has no editable parameters.
      return new MTREV24Handler(guiFactory, callback);
    }
  }

}
