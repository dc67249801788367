package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.substmodel.F81;
import pal.substmodel.RateMatrix;

/**
 * The handler for a F81 model
 *
 */
class F81Handler extends CeblPanel implements ModelHandler
	{

	/**
	 * Used to report validity whenever this handler starts.
	 */
	ModelHandler.Callback callback_;

	/**
	 * Constructs the default behaviour for a af81 model handler, returning the appropriate
	 * information
	 *
	 * @param guiFactory the GUI element factory
	 * @param callback the user interface callback for model valdidity notification
	 */
	public F81Handler(GuiComponentFactory guiFactory, ModelHandler.Callback callback)
		{
		super(0);

		callback_ = callback;

		add(guiFactory.createHTMLLabel(
		"<center>The <b>F81/JC69</b> model has no relative rate related"
		+ " parameters. The only parameters are the equilibirum frequencies."
		+ " Transitions from one state to antoher are treated as equally probable. "
		+ "<br> <br> <br> Note:To obtain a <b>JC69</b> model use uniform equilibrium frequencies "
		+ "(select the <i>Uniform</i> or <i>Defaults</i> option).</center>"
		+ "<br> <br> <i>Jukes, T. H. and C. Cantor. 1969. Evolution of protein molecules. "
		+ "pp. 21-132 in Mammalian Protein Metabolism, ed. M. N. Munro. Academic Press, New York.</i>"
		+ "<br> <i> Felsenstein, J. 1981. Evolutionary trees from DNA sequences: a maximum likelihood approach. "
		+ "J. Mol. Evol., 17:368-376. </i>",
		200),
		"Center");
		}


	/**
	 * Notifies this handler it is to start taking control of processing. This should result in
	 * recheck of any parameters for vaidity
	 */
	public void start()
		{
		// F81 has no user parameters, so it reports itself valid immediately every time it starts.
		callback_.setValid(this, true);// F81 is always valid
		}

	/**
	 * Gets the data tpe to use.
	 *
	 * @return nucleotides
	 */
	public DataType getDataType()
		{
		// Nucleotides has four states, which matches the four default frequencies.
		return Nucleotides.DEFAULT_INSTANCE;
		}

	/**
	 * Tests to see if this model options are valid because F81 takes no additional parameters, this
	 * returns true always
	 *
	 * @return true
	 */
	public boolean isValidInput()
		{
		return true;
		}

	/**
	 * Gets the default equilibriuium frequencies. This is a uniform distribution
	 *
	 * @return a uniform distribution {0.25, 0.25, 0.25, 0.25}
	 */
	public double[] getDefaultEquilibriumFrequencies()
		{
		// A new array is returned on each call, so a caller can change it without altering later
		// defaults. Uniform frequencies make F81 the same as JC69, which is how the JC69 option is
		// obtained.
		return new double[]{0.25, 0.25, 0.25, 0.25};
		}

	/**
	 * Gets the rate matrix to use, contructing it using the input numbers
	 *
	 * @param equilibriumFrequencies the equilibrium frequencies to construct the rate matrix with
	 */
	public RateMatrix getRateMatrix(double[] equilibriumFrequencies)
		{
		// The frequencies are expected to have one entry per nucleotide state, as in the defaults.
		return new F81(equilibriumFrequencies);
		}

	/**
	 * A Factory to generate instances of this Model Handler type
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
			// This one handler covers both JC69 and F81. The name ends with a space, so code that
			// compares names must include it.
			return "(DNA) JC69 ";
			}

		/**
		 * Gets the information text for this Model Handler
		 *
		 * @return a HTML string of useful information for the user
		 */
		public String getModelInfoHTML()
			{
			return "An implementation of the JC69/F81 Models.";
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
			// baseDynamicProperties is not used, because F81 stores no settings.
			return new F81Handler(guiFactory, callback);
			}

		}

	}
