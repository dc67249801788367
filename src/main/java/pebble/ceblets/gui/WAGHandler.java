/*
 * Supplies the fixed-matrix WAG protein model to the model-choice GUI. The superclass receives the
 * HTML description, while this class provides WAG's default equilibrium frequencies and a PAL WAG
 * rate matrix built for chosen frequencies. The nested factory produces handlers listed as
 * "(Protein) WAG".
 */
package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.RateMatrix;
import pal.substmodel.WAG;

class WAGHandler extends AminoAcidHandler
{
	public WAGHandler( GuiComponentFactory guiFactory, ModelHandler.Callback callback )
	{
		super( guiFactory, callback, 
			"<center>The <b>WAG</b> model (S. Whelan and N. Goldman 2000) is an AminoAcid model that has no relative rate parameters (matrix is fixed). The only parameters are the equilibirum frequencies.  The default frequencies are those of the original data set that was used to form the relative rate matrix.</center>" +
			"<br><br>" +
			"<i>Whelan, S. & Goldman, N. (2001). A general empirical model of protein evolution derived from multiple protein families using a maximum likelihood approach. Mol. Biol. Evol. 18, 691-699.</i>" ) ;
	}

	public double[] getDefaultEquilibriumFrequencies()
	{
		// Defaults come straight from the WAG class's original frequencies.
		return WAG.getOriginalFrequencies() ;
	}

	public RateMatrix getRateMatrix( double[] equilibriumFrequencies )
	{
		// Builds a new matrix on each call; only the equilibrium frequencies vary because the
		// relative rates are fixed.
		return new pal.substmodel.WAG( equilibriumFrequencies ) ;
	}

	static class Factory implements ModelHandlerFactory
	{
		public String getHandlerName()
		{
			return "(Protein) WAG" ;
		}

		public String getModelInfoHTML()
		{
			return "The WAG model (S. Whelan and N. Goldman 2000)." ;
		}

		public ModelHandler generateHandler( GuiComponentFactory guiFactory,
			PropertyStore baseDynamicProperties, ModelHandler.Callback callback )
		{
			// The base property store argument is not passed on to the handler.
			return new WAGHandler( guiFactory, callback ) ;
		}
	}
}
