package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.CPREV;
import pal.substmodel.RateMatrix;

/**
The CPREVHandler class is the Handler for the CPREV model.

<p>
Only permits the frequencies to change, the matrix is fixed by CPREV.

<p>
<i>J. Adachi, P. Waddell, W. Martin and M. Hasegawa (2000). Plastid genome phylogeny and a model of amino acid substitution for proteins encoded by chloroplast DNA. J. Mol. Evol., 50:348--358</i>

<p>
<b>See also:</b><br>
<code><a href="AminoAcidHandler.html">AminoAcidHandler</a></code>

*/

class CPREVHandler extends AminoAcidHandler implements ModelHandler {
  
/*****************************************************************************
Non-Static Members                                                           *
 *****************************************************************************/
  public CPREVHandler(final GuiComponentFactory guiFactory,
		      final ModelHandler.Callback callback) {
    // The description passed to AminoAcidHandler states that the matrix is fixed and that the
    // equilibrium frequencies are the only parameters.
    super(guiFactory,callback,"<center>The <b>CPREV</b> model (Adachi et al 2000) is an AminoAcid model that has no relative rate parameters (matrix is fixed). The only parameters are the equilibirum frequencies.  The default frequencies are those of the original data set that was used to form the relative rate matrix.</center><br><br><i>J. Adachi, P. Waddell, W. Martin and M. Hasegawa (2000). Plastid genome phylogeny and a model of amino acid substitution for proteins encoded by chloroplast DNA.  J. Mol. Evol., 50:348--358");
  }

  public double[] getDefaultEquilibriumFrequencies() {
    // Defaults are the frequencies of the data set behind the CPREV matrix.
    return CPREV.getOriginalFrequencies();
  }
  
  public RateMatrix getRateMatrix(final double[] equilibriumFrequencies) {
    // The frequencies are the only input, and the relative rates come from CPREV itself. A new
    // matrix is built on each call.
    return new CPREV(equilibriumFrequencies);
  }

/*****************************************************************************
Static Inner Class                                                           *
 *****************************************************************************/

  static class Factory implements ModelHandlerFactory {    
    public String getHandlerName() {
      return "(Protein) CPREV";
    }

    public String getModelInfoHTML() {
      return "The CPREV model (Adachi et al 2000).";
    }

    public ModelHandler generateHandler(final GuiComponentFactory guiFactory,
					final PropertyStore baseDynamicProperties,
					final ModelHandler.Callback callback) {
      // Each call returns a new handler built from the factory and callback.
      return new CPREVHandler(guiFactory,callback);
    }
  }
}//end of class CPREVHandler
