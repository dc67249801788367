/*
 * Supplies a ceblet with no inputs whose output is a substitution model built interactively in a
 * SubstitutionModelDialog. Each instance creates the dialog in init() and places it in its own
 * layout. After that, start() and getOutput() pass straight through to the dialog, so init() must
 * run first. When the dialog asks for equilibrium frequencies, the instance runs a nested ceblet
 * dialog whose FrequencyPerformer averages state frequencies over the chosen alignments. Changes
 * in the dialog's validity are passed on as waiting or occupied events.
 */
package pebble.ceblets;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.ArrayClassGrouping;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.util.HandyFunctions;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.datatype.DataType;
import pal.datatype.MolecularDataType;

import pebble.ceblets.gui.SubstitutionModelDialog;

public class SubstitutionModelDialogCeblet extends AbstractCeblet{
	
	static final Class[] INPUT_CLASSES		= new Class[]{};
	/**
	 * Resolved once during class initialisation. Because substitutionModelClass is still null at
	 * that point, the lookup runs and its result is cached in that field for later use.
	 */
	static final Class   OUTPUT_CLASS		= (SubstitutionModelDialogCeblet.substitutionModelClass == null)?
												(SubstitutionModelDialogCeblet.substitutionModelClass = classForName("pal.substmodel.SubstitutionModel")):
												(SubstitutionModelDialogCeblet.substitutionModelClass);
	Signature defaultSignature = new Signature(INPUT_CLASSES,
										   OUTPUT_CLASS);
										   
	static Class substitutionModelClass;
	static Class doubleArrayClass;
	static Class alignmentClass;
	
	
	/**	 Returns the default signature of this ceblet.
	 */
	public Signature getDefaultSignature()
	{
		return defaultSignature;
	}
	
	/**
	* Returns the name of the icon to be displayed for this ceblet.
	*/
	public String getIconFileName()
	{
		return "./images/sminput.gif";
	}
	
	public CebletInstance createCebletInstance(RuntimeEnvironment re)
	{
		return new Instance(re);
	}
	
	/** Returns the name for this ceblet. */
	public String getName(){
		return "SubstitutionModelReader";
	}
	
	/** Returns the displayed name for this ceblet. */
	public String getDisplayName(){
		return "Substitution Model";
	}
	
	public String getDescription()
	{
		return "Input a variety of substitution models";
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * method can be called from static field initialisers and conditional expressions.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
	/**
	 * Estimates equilibrium frequencies for one molecular data type as the mean of the frequencies
	 * measured separately in each alignment.
	 */
	static class FrequencyPerformer implements Performer
	{
		MolecularDataType dt_;
		
		public FrequencyPerformer(MolecularDataType dt)
		{
			dt_ = dt;
		}
		
		public Object perform(Object[] inputs)
		{
			Alignment[]  alignments;
			// Accepts either an Alignment array or a single Alignment, which is wrapped in a
			// one-element array; an empty array makes the frequencies[0] lookup below throw.
			if(inputs[0] instanceof Alignment[])
				alignments = (Alignment[])inputs[0];
			else
				alignments = new Alignment[]{(Alignment)inputs[0]};
			
			double[][] frequencies = new double[alignments.length][];
			DataTranslator trans;
			
			for(int i = 0; i < alignments.length; i++)
			{
				trans = new DataTranslator( alignments[i] );
				frequencies[i] = trans.getFrequencies( dt_, 0 );
			}
			int numberOfStates = dt_.getNumStates();
			
			double[] result = new double[frequencies[0].length];
			// Each state's value is averaged across all alignments. For example, frequencies of
			// 0.3 and 0.5 for one state in two alignments give 0.4.
			for(int i = 0; i < numberOfStates; i++)
			{
				double total = 0;
				for(int j = 0; j < alignments.length; j++)
					total += frequencies[j][i];
				
				result[i] = total/alignments.length;
			}
			
			// Boxed to Double[] to match the output class that constructSignature declares.
			Double[] resultD = HandyFunctions.convert(result);
			return resultD;
		}
		
		/**
		 * Input is Alignment objects and output is Double[]; the data type is used only in the
		 * verbose description text.
		 */
		public static final Signature constructSignature(DataType dt)
		{
			
			Signature sig = new Signature(new SimpleInputDescriptor(new ArrayClassGrouping(
															(alignmentClass == null)?(alignmentClass = classForName("pal.alignment.Alignment")):(alignmentClass),
															1)),
								new ClassGrouping(
														(doubleArrayClass == null)?(doubleArrayClass = classForName("[Ljava.lang.Double;")):(doubleArrayClass)));
			sig.setName("Frequencies from Alignments");
			sig.setBriefDescription("Obtains frequency information from an alignment");
			sig.setVerboseDescription("Select one or more alignments to be used to base frequency estimates on.<br>"+
										" Preferrably, the alignments should be of type "+dt.getDescription()+
										" but it is okay if they are not (the required conversion will happen automatically).");
			return sig;
		}
		
	}
	
	
	class Instance extends AbstractComponentCebletInstance
						implements SubstitutionModelDialog.DialogCallback
	{
		GuiComponentFactory guiFactory;
		SubstitutionModelDialog smd;
		RuntimeEnvironment environment_;
		
		public Instance(RuntimeEnvironment environment)
		{
			environment_ = environment;
			guiFactory = environment.getGuiComponentFactory();
		}
		
		public void start()
		{
			smd.start();
		}
		public Object getOutput()
		{
			return smd.getSubstitutionModel();
		}
		
		/**
		 * Must run before start() and getOutput(), which both dereference smd.
		 */
		public void init()
		{
			smd = new SubstitutionModelDialog(guiFactory,
												environment_.getStaticPropertyStore().getSubStore("substitution_model_dialog", true),
												environment_.getDynamicPropertyStore().getSubStore("substitution_model_dialog", true),
												this);
			
			setLayout(0);
			add((CeblComponent)smd,"Center");
		}
		
		/**
		 * Returns null when the nested dialog gives no output. When dt has no molecular form, it
		 * warns the user and returns an empty array. Otherwise it returns the averaged frequencies
		 * unboxed to primitives.
		 */
		public double[] obtainExternalEquilibriumFrequencies(DataType dt)
		{
			MolecularDataType mdt = MolecularDataType.Utils.getMolecularDataType(dt);
			if(mdt != null)
			{
				Object[] output = environment_.runCebletDialog(SimpleCebletMaker.makeSimpleCeblet("FrequencyInput","Frequency from alignment",
					                          FrequencyPerformer.constructSignature(dt),
					                          new FrequencyPerformer(mdt)));
				if(output == null)
					return null;
					
				return HandyFunctions.convert((Double[])output[0]);
			}
			else
			{
				guiFactory.showOkayCancelDialog(getParentFrame(),
												"Invalid Alignment",
												"The input you selected can not be used for obtaining frequency information");
				return new double[]{};
			}
		}
		
		/**
		 * A valid dialog marks this instance as waiting, and an invalid one marks it as occupied.
		 */
		public void dialogValidtyChanged(boolean isValid)
		{
			if(isValid)
				fireWaitingEvent();
			else
				fireOccupiedEvent();
		}
		
	}
	
	
	
}
