/*
 * Handles the JTT amino-acid model, whose relative rate matrix is fixed, so the only input is the
 * equilibrium frequencies. The shared handler base receives the HTML description shown to the
 * user. Defaults come from the frequencies that JTT itself provides, and getRateMatrix builds a
 * JTT matrix from whatever frequencies it is given. The nested Factory ignores the base properties
 * because this model has nothing to store.
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.JTT;
import pal.substmodel.RateMatrix;

class JTTHandler extends AminoAcidHandler implements ModelHandler {

  public JTTHandler(GuiComponentFactory guiFactory, Callback callback) {
    super(guiFactory, callback,
          "<center>The <b>JTT</b> model (Jones et al 1992) is an AminoAcid"
          + " model that has no relative rate parameters (matrix is fixed). The"
          + " only parameters are the equilibirum frequencies.  The default"
          + " frequencies are those of the original data set that was used to"
          + " form the relative rate matrix.</center>"
          + "<br><br><i>Jones, D. T., Taylor, W. R. and Thornton, J. M. (1992)"
          + " The rapid generation of mutation data matrices from protein"
          + " sequences. Comput. Applic. Biosci., 8, 275-282.</i>");
  }

  public double[] getDefaultEquilibriumFrequencies() {
    return JTT.getOriginalFrequencies();
  }

  public RateMatrix getRateMatrix(double[] equilibriumFrequencies) {
    return new JTT(equilibriumFrequencies);
  }

  static class Factory implements ModelHandlerFactory {
    public String getHandlerName() {
      return "(Protein) JTT";
    }

    public String getModelInfoHTML() {
      return "The JTT model (Jones et al 1992).";
    }

    public ModelHandler generateHandler(GuiComponentFactory guiFactory,
                                        PropertyStore baseDynamicProperties,
                                        Callback callback) {
      // No sub-store is taken because the handler has no editable parameters.
      return new JTTHandler(guiFactory, callback);
    }
  }

}
