package cebl.ceblet.standard;

import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;

//==============================================================================

/**
 * Allows the inputting of a single value represented a character string.
 */
public class StringReader extends AbstractSimpleInputReader
{
	static final String NAME = "StringReader";
	
	/**
	 * The default form takes the title and initial text. The second takes only the title, and the
	 * third adds a property name.
	 */
	Signature[] signatures_ =
	{
		new Signature
		(
			new Class[] 
				{
					stringClass = lookupClass("java.lang.String"),
					stringClass = lookupClass("java.lang.String")
				},
			stringClass = lookupClass("java.lang.String")
		),
		
		new Signature
		(
			new Class[] 
			{
				stringClass = lookupClass("java.lang.String")
			},
			stringClass = lookupClass("java.lang.String")
		),

		new Signature
		(
			new Class[]
				{ 
				stringClass = lookupClass("java.lang.String"), 
				stringClass = lookupClass("java.lang.String"), 
				stringClass = lookupClass("java.lang.String") 
				},
				stringClass = lookupClass("java.lang.String")
		),
			
		
	};

	static Class stringClass;

	public Signature getDefaultSignature ()
	{
		return signatures_[0];
	}
	
	public Signature[] getPossibleSignatures ()
	{
		return signatures_;
	}
	
	public CebletInstance createCebletInstance (RuntimeEnvironment re)
	{
		return new StringReaderInstance(re);
	}
	
	public CebletInstance createCebletInstance (Signature sig, RuntimeEnvironment re)
	{
		// The signature is not used. setInputs tells the forms apart by the number of inputs.
		return new StringReaderInstance (re);
	}
		
	public String getName ()
	{
		return NAME;
	}
	
	static Class lookupClass (String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
			
	//--------------------------------------------------------------------------
	
	/**
	 * An instance of StringReader.
	 */
	class StringReaderInstance extends AbstractSimpleInputReaderInstance
	{
		/** The environment I run in. */
		RuntimeEnvironment environment_;
		
		/** The key for the property we save. Null indicates no property. */
		String propertyName_ = null;
		
		/** 
		 * Constructs an instance of StringReader.
		 * @param environment Runtime environment for the instance.
		 */
		public StringReaderInstance (RuntimeEnvironment environment)
		{
			super(environment, false);
			environment_ = environment;
		}
		
		/**
		 * Returns a string input by the user.
		 * @return The string input by the user.
		 */
		public Object getOutput ()
		{
			String value = getInputFieldText();
			
			// The text is saved directly in the ceblet property store, not in a sub-store. The
			// next setInputs with this name then starts from it.
			if (propertyName_ != null)
			{
				environment_.getCebletPropertyStore().set(
					propertyName_, value);
			}
			
			return value;
		}
		
		/**
		 * Sets the title and, on the first run, the initial text, which is 
		 * read from the saved property when a property name is given.
		 * @param inputs The title, the initial text and the property name.
		 */
		public void setInputs (Object[] inputs) throws InputException
		{
			try
			{
				setTitleText((String) inputs[0]);

				// Any non-null object is accepted as the initial text through toString.
				if (inputs.length > 1 && inputs[1] == null)
				{
					throw new InputException("Input not valid");
				}
				String text = inputs.length > 1 ? inputs[1].toString() : "";
				
				if (inputs.length > 2)
				{
					propertyName_ = (String) inputs[2];
					
					// A stored value under propertyName_ replaces the given text, which is passed
					// as the fallback.
					text = environment_.getCebletPropertyStore().getString(
						propertyName_, text);
				}
				
				// The field is filled only when isFirstRun() holds, so later runs keep what the
				// user last typed.
				if (isFirstRun ()) 
				{
					if (inputs.length > 1)
					{
						setInputFieldText(text);
					}
					else
					{
						setInputFieldText("");
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new InputException("Too few inputs given");
			}
			catch (ClassCastException e)
			{
				throw new InputException("Input not valid");
			}		
		}
		
		/**
		 * Always returns true.
		 */
		boolean readInput ()
		{
			return true;
		}
		
		/** 
		 * @return A string with important information about this instance.
		 */
		public String toString ()
		{
			String s = "String reader ceblet instance.\n";
			s += " Title text:" + getTitleText() + "\n";
			return s;
		} // end toString
		
	} // end StringReaderInstance
	
} // end StringReader
