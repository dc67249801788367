/*
 * Supplies the fixed-matrix VT protein model to the model-choice GUI. The superclass gets the HTML
 * description; this class gives the model's default equilibrium frequencies and builds a PAL VT
 * rate matrix for any chosen frequencies. The nested factory creates handlers listed as "(Protein)
 * VT".
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.RateMatrix;
import pal.substmodel.VT;

class VTHandler extends AminoAcidHandler implements ModelHandler
{
	public VTHandler( GuiComponentFactory guiFactory, ModelHandler.Callback callback )
	{
		super( guiFactory, callback, 
			"<center>The <b>VT</b> model (T, Mueller, M. Vingron 2000) is an AminoAcid model that has no relative rate parameters (matrix is fixed). The only parameters are the equilibirum frequencies.  The default frequencies are those of the original data set that was used to form the relative rate matrix.</center>" +
			"<br><br>" +
			"<i>Mueller, T. and Vingron, M. (2000). Modeling Amino Acid Replacement. Journal of Computational Biology, 7(6):761-776.</i>" ) ;
	}

	/**
	 * Defaults come straight from the VT class's original frequencies.
	 */
	public double[] getDefaultEquilibriumFrequencies()
	{
		return VT.getOriginalFrequencies() ;
	}

	/**
	 * Builds a new matrix on each call; only the frequencies vary, since the relative rates are
	 * fixed.
	 */
	public RateMatrix getRateMatrix( double[] equilibriumFrequencies )
	{
		return new pal.substmodel.VT( equilibriumFrequencies ) ;
	}

	static class Factory implements ModelHandlerFactory
	{
		public String getHandlerName()
		{
			return "(Protein) VT" ;
		}

		public String getModelInfoHTML()
		{
			return "The VT model (T, Mueller, M. Vingron 2000)." ;
		}

		public ModelHandler generateHandler( GuiComponentFactory guiFactory,
			PropertyStore baseDynamicProperties, ModelHandler.Callback callback )
		{
			// The base property store argument is not passed on to the handler.
			return new VTHandler( guiFactory, callback ) ;
		}
	}
}
