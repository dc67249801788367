package cebl.ceblet.standard;

import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;

import java.util.StringTokenizer;

//==============================================================================

/**
 * Reads an array of strings separated by whitespace.
 */
public class StringArrayReader extends ArrayReaderCeblet
{
	static final String NAME = "StringArrayReader";
	/**
	 * The inputs are the title; the title plus minimum and maximum counts; or those plus an array
	 * of text to display.
	 */
	static final Signature[] signatures = 
	{
		new Signature
		(
			new Class[]
				{ 
					stringClass = lookupClass("java.lang.String"), 
				},
			stringArrayClass = lookupClass("[Ljava.lang.String;")
		),
		new Signature
		(
			new Class[]
				{ 
					stringClass = lookupClass("java.lang.String"), 
					integerClass = lookupClass("java.lang.Integer"),
					integerClass = lookupClass("java.lang.Integer")
				},
			stringArrayClass = lookupClass("[Ljava.lang.String;")
		),			
		new Signature
		(
			new Class[]
				{ 
					stringClass = lookupClass("java.lang.String"), 
					integerClass = lookupClass("java.lang.Integer"),
					integerClass = lookupClass("java.lang.Integer"),
					stringArrayClass = lookupClass("[Ljava.lang.String;")
				},
			stringArrayClass = lookupClass("[Ljava.lang.String;")
		),			
	};
	
	/**
	 * These run after the signatures initializer in textual order. Giving them initializers would
	 * overwrite the classes assigned there.
	 */
	static Class stringArrayClass; 
	static Class stringClass; 
	static Class integerClass;

	//--------------------------------------------------------------------------
	
	/** @see cebl.ceblet.Ceblet#getPossibleSignatures() */
	public Signature[] getPossibleSignatures ()
	{
		return signatures;
	}

	/** @see cebl.ceblet.Ceblet#getDefaultSignature() */
	public Signature getDefaultSignature ()
	{
		return signatures[0];
	}

	/** @see cebl.ceblet.Ceblet#createCebletInstance(RuntimeEnvironment) */
	public CebletInstance createCebletInstance (RuntimeEnvironment re)
	{
		// The signature is not used. setInputs tells the forms apart by the number of inputs.
		return new StringArrayReaderInstance();
	}

	/** @see cebl.ceblet.Ceblet#createCebletInstance(Signature, RuntimeEnvironment) */
	public CebletInstance createCebletInstance (Signature toUse, RuntimeEnvironment re)
	{
		return createCebletInstance(re);
	}
	
	/** @see cebl.ceblet.Ceblet#getName() */	
	public String getName ()
	{
		return NAME;
	}

	/**
	 * @return The number of whitespace separated values in the text.
	 */
	static final int checkText (String text)
	{
		// Splits on space, tab, newline, carriage return and form feed. Empty or all-blank text
		// counts as 0.
		StringTokenizer tok = new StringTokenizer(text);
		return tok.countTokens();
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
	 * An instance of StringArrayReader.
	 */
	class StringArrayReaderInstance extends ArrayReaderCebletInstance
		implements GuiComponentFactoryUser
	{
		/** The minimum number of values that can be entered. */
		int minimumNumberOfValues_ = 1;
		
		/** The maximum number of values that can be entered. */
		int maximumNumberOfValues_ = -1;
		
		/** Creates an instance.  */
		public StringArrayReaderInstance ()
		{
			
		}
		
		/**
		 * Sets the title and, when given, the value limits and the 
		 * displayed text.
		 * @see cebl.ceblet.CebletInstance
		 */
		public void setInputs (Object[] inputs) throws InputException
		{
			// Falls through so that each longer form also sets everything the shorter forms set.
			// Any other length sets nothing.
			switch (inputs.length)
			{
				case 4:
					this.setDisplayedText((Object[]) inputs[3]);
					
				// Intentional fall-through
				case 3:
					minimumNumberOfValues_ = ((Integer) inputs[1]).intValue();
					maximumNumberOfValues_ = ((Integer) inputs[2]).intValue();
				
				// Intentional fall-through					
				case 1:
					setTitle((String) inputs[0]);
					break;
			}			
		} // end setInputs

		
		/** @return A string with important information about this instance */
		public String toString ()
		{
			String s = "String Array Reader ceblet instance.\n";
				
			return s;
		} // end toString
		
		//----------------------------------------------------------------------

		/** @see cebl.ceblet.standard.ArrayReaderCebletInstance.checkTextInput */
		protected void checkTextInput (String text)
		{
			int numberOfValues = -1;
			
			numberOfValues = checkText(text);
			
			// For example, with limits 2 and 3, "a b c d" gives 4 and fires occupied, while "a b"
			// fires waiting.
			if (numberOfValues < 0	|| 
				numberOfValues < minimumNumberOfValues_ 	||
				(maximumNumberOfValues_ > 0) &&
				numberOfValues > maximumNumberOfValues_)
			{
				fireOccupiedEvent();
			}
			else
			{
				fireWaitingEvent();
			}			
		} // end checkTextInput

		/** @see cebl.ceblet.standard.ArrayReaderCebletInstance.getOutput */
		protected Object getOutput (String text)
		{
			// words separated by spaces of any amount
			StringTokenizer tok = new StringTokenizer (text);
			// Uses the same tokenizing as checkText, so the array length equals the count that was
			// validated. The loop fills it exactly.
			String[] results = new String[tok.countTokens ()];
			int count = 0;
			while (tok.hasMoreTokens ())
			{
				results[count] = tok.nextToken();
				count++;
			}

			return results;
		} // end getOutput

	} // end StringArrayReaderInstance

	//--------------------------------------------------------------------------
	
} // end StringArrayReader
