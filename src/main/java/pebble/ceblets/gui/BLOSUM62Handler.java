package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.BLOSUM62;
import pal.substmodel.RateMatrix;

/**
 * Model handler for the BLOSUM62 amino acid model.  The rate matrix is fixed;
 * only the equilibrium frequencies are parameters.
 *
 */
class BLOSUM62Handler extends AminoAcidHandler implements ModelHandler {
	/**
	 * Full constructor any GuiComponentFactory and the Callback to be informed of
	 * changes to the validity status.
	 * 
	 * @param guiFactory used to construct GUI elements in a uniform fashion
	 * @param callback Callback used to inform parent of validity changes
	 */
	public BLOSUM62Handler(GuiComponentFactory guiFactory, ModelHandler.Callback callback) {
		// The HTML text becomes the panel's only content, shown as a label by AminoAcidHandler.
		super(guiFactory, callback,

		"<center>The <b>BLOSUM62</b> model (Henikoff and Henikoff 1992) is an AminoAcid model that has no relative " +
		"rate parameters (matrix is fixed). The only parameters are the equilibirum frequencies.  The " + 
		"default frequencies are those of the original data set that was used to form the relative " +
		"rate matrix." +

		"</center><br><br><i>Henikoff, S. and Henikoff, J. G. (1992). Amino acid substitution matrices " +
		"from protein blocks.  Proc. Natl. Acad. Sci. USA 89: 10915-10919.</i>");
	}
	
	/**
	 * @see pebble.ceblets.gui.AminoAcidHandler#getDefaultEquilibriumFrequencies()
	 */
	public double [] getDefaultEquilibriumFrequencies() {
		// The defaults are BLOSUM62's own original frequencies.
		return BLOSUM62.getOriginalFrequencies();
	}

	/**
	 * @see pebble.ceblets.gui.AminoAcidHandler#getRateMatrix(double[])
	 */
	public RateMatrix getRateMatrix(double [] equilibriumFrequencies) {
		// A new matrix is built on each call. Only the frequencies vary, since the relative rates
		// are fixed.
		return new BLOSUM62(equilibriumFrequencies);
	}
	
	/**
	 * getHandlerName() is the label offered when choosing a model. getModelInfoHTML() is a short
	 * description.
	 */
	static class Factory implements ModelHandlerFactory {
		public String getHandlerName() {
			return "(Protein) BLOSUM62";
		}
		public String getModelInfoHTML() {
			return "The BLOSUM62 model (Henikoff and Henikoff 1992).";
		}
		/**
		 * baseDynamicProperties is not used, because this handler stores no parameters.
		 */
		public ModelHandler generateHandler(GuiComponentFactory guiFactory, PropertyStore baseDynamicProperties, ModelHandler.Callback callback) {
			return new BLOSUM62Handler(guiFactory, callback);
		}
	}
}
