package pebble.ceblets.gui;

import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.substmodel.Dayhoff;
import pal.substmodel.RateMatrix;

/**
 * The handler for a Dayhoff model
 */
class DayhoffHandler extends AminoAcidHandler implements ModelHandler
	{
	/**
	 * The HTML description is passed to AminoAcidHandler together with the factory and the
	 * callback.
	 */
	public DayhoffHandler(GuiComponentFactory guiFactory, ModelHandler.Callback callback)
		{
		super(guiFactory, callback,
		"<center>The <b>Dayhoff</b> model (Dayhoff, et al 1978) is an AminoAcid model that has no relative rate parameters (matrix is fixed). The only parameters are the equilibirum frequencies.  The default frequencies are those of the original data set that was used to form the relative rate matrix.</center>"
		+ "<br><br><i>Dayhoff, M.O., Schwartz, R.M., Orcutt, B.C. (1978)  A model of evolutionary change in proteins. Dayhoff, M.O. (ed.) Atlas of Protein Sequence Structur., Vol5, Suppl. 3, National Biomedical Research Foundation, Washington DC, pp. 345-352.");
		}

	/**
	 * The defaults are the frequencies supplied by Dayhoff, not a uniform distribution.
	 */
	public double[] getDefaultEquilibriumFrequencies()
		{
		return Dayhoff.getOriginalFrequencies();
		}

	/**
	 * Only the frequencies vary, because the relative rate matrix of Dayhoff is fixed.
	 */
	public RateMatrix getRateMatrix(double[] equilibriumFrequencies)
		{
		return new Dayhoff(equilibriumFrequencies);
		}

	/**
	 * Generates Dayhoff Model Handlers
	 */
	static class Factory implements ModelHandlerFactory
		{

		/**
		 * Gets the name of this Model Handler
		 *
		 * @return the name of this Model Handler (as a toolbox)
		 */
		public String getHandlerName()
			{
			return "(Protein) Dayhoff";
			}

		/**
		 * Gets the information text for this Model Handler
		 *
		 * @return a HTML string of useful information for the user
		 */
		public String getModelInfoHTML()
			{
			return "The Dayhoff model (Dayhoff, et al 1978).";
			}

		/**
		 * Generates the Model Handler
		 *
		 * @param guiFactory the gui component factory to use to create GUI
		 * @param baseDynamicProperties the dynamic properties
		 * @param callback the user interaction callback
		 */
		public ModelHandler generateHandler(GuiComponentFactory guiFactory, PropertyStore baseDynamicProperties,
		ModelHandler.Callback callback)
			{
			// baseDynamicProperties is not used, because this handler keeps no stored settings.
			return new DayhoffHandler(guiFactory, callback);
			}

		}

	}
