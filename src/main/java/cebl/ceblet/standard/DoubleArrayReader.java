package cebl.ceblet.standard;

import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.propertystore.PropertyStore;
import cebl.util.HandyFunctions;
import cebl.util.StringUtil;

import java.util.StringTokenizer;

/**
 * A component, which prompts the user for an array of doubles, separated
 * by spaces.  An extension of the ArrayReaderCeblet class.
 */
public class DoubleArrayReader
    extends ArrayReaderCeblet
{
    /**
    * A string constant, the generic name of this ceblet.
    */
    static final String NAME = "DoubleArrayReader";

    /**
     * The allowed signatures for this ceblet.
     */
    static final Signature[] signatures = {
	new Signature(new Class[]{String.class},Double[].class),
	new Signature(new Class[]{String.class,Integer.class,Integer.class},Double[].class),
	new Signature(new Class[]{String.class,Integer.class,Integer.class,Double.class,Double.class},Double[].class),
	new Signature(new Class[]{String.class,Integer.class,Integer.class,Double.class,Double.class,Double[].class},Double[].class),
	new Signature(new Class[]{String.class,Integer.class,Integer.class,Double.class,Double.class,Double[].class,String.class},Double[].class)
    };

    /**
     * Construct the ceblet.
     */
    public DoubleArrayReader()
    {
    }

    /**
     * Create an instance of this ceblet.
     *
     * @return  ceblet instance.
     */
    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
	return new DoubleArrayReaderInstance(re);
    }

    /**
     * Creates a component ceblet; the given signature is ignored.
     *
     * @param toUse the signature to use for this ceblet instance.
     * @return  ceblet instance.
     */
    public CebletInstance createCebletInstance(Signature toUse, RuntimeEnvironment re)
    {
	return createCebletInstance(re);
    }

    /**
     * Input order is title, minimum count, maximum count, minimum value, maximum value, default
     * array, property name. The lengths 1, 3, 5, 6 and 7 match the cases in setInputs.
     */
    public Signature[] getPossibleSignatures()
    {
	return signatures;
    }

    /**
     * @return the array reader signature that has a description string
     * as an argument and returns a Double[].
     */
    public Signature getDefaultSignature()
    {
	// Title only, so no range check and at least one value.
	return signatures[0];
    }

    /**
     * Returns the generic, unbranded name of this ceblet.
     */
    public String getName()
    {
	return NAME;
    }

    /**
     * Returns the number of doubles within the given text.  If the string
     * does not represent doubles, separated by spaces, -1 is returned.
     *
     * @param text a string of doubles separated by spaces
     * @returns the number of doubles if they are correctly formatted in
     * the string; -1 if not.  If only integers are entered, they are treated
     * as Doubles.
     */
    static final int checkText(String text)
    {
	// Empty or whitespace-only text yields 0, not -1. Tokens are split on StringTokenizer's
	// default whitespace.
	int count = 0;
	//first check each token
	StringTokenizer tok = new StringTokenizer(text);
	while(tok.hasMoreTokens()) {
	    if(!StringUtil.isDouble(tok.nextToken()))
		return -1;
	    count++;
	}
	return count;
    }

    /**
     * Returns the number of doubles within the given text.  If the string
     * does not represent doubles, separated by spaces, -1 is returned.
     * Also, all numbers must fall within the minValue and maxValue.
     *
     * @param text a string of doubles separated by spaces
     * @param minValue another double value by which all values in the string
     * must be equal to or greater than.
     * @param maxValue another double value by which all values in the string
     * must be equal to or less than.
     * @returns the number of doubles if they are correctly formatted in
     * the string and fall within the given range; -1 if not.
     */
    static final int checkText(String text, double minValue, double maxValue)
    {
	// Bounds are inclusive. With min 0 and max 10, "0 10 3" gives 3, "11" gives -1 and "a" gives
	// -1 through the caught exception.
	try {
	    int count = 0;
	    double value;

	    StringTokenizer tok = new StringTokenizer(text);
	    while(tok.hasMoreTokens()) {
		value = Double.valueOf(tok.nextToken());
		if(value < minValue || value > maxValue)
		    return -1;
		count++;
	    }
	    return count;
	}
	catch(NumberFormatException nfe) {
	    return -1;
	}
    }

    class DoubleArrayReaderInstance
	extends ArrayReaderCebletInstance
	implements GuiComponentFactoryUser
    {
	/**
	 * The name of this ceblet's sub store in the
	 * property store.
	 */
	final String SUB_STORE_NAME = "double_array_reader";

	/**
	 * A boolean, true if no range bound checks should be performed.
	 * Default is true if a minimum maximum are not specified.
	 */
	boolean simpleMode_ = true;

	/**
	 * Minimum and maximum default values.
	 */
	double minimumValue_ = Double.NEGATIVE_INFINITY;
	double maximumValue_ = Double.POSITIVE_INFINITY;

	/**
	 * Minimum and maximum number of values possibly selected by the user.
	 */
	int minimumNumberOfValues_ = 1;
	/**
	 * -1, or any value of 0 or less, means no upper limit on the count; checkTextInput only
	 * applies the limit when it is positive.
	 */
	int maximumNumberOfValues_ = -1;

	/**
	 * A string, the name under which this component will store the
	 * values selected.
	 */
	String propertyName_;

	/**
	 * A reference to the current runtime environment.
	 */
	RuntimeEnvironment environment_;

	/**
	 * A reference to this component's property store.
	 */
	PropertyStore myProperties_;

	/**
	 * Constructs a DoubleArrayReaderInstance.
	 *
	 * @param re the current runtime environment.
	 */
	public DoubleArrayReaderInstance(RuntimeEnvironment re)
	{
	    environment_ = re;
	}

	/**
	 * Set the title and, depending on the number of inputs, the
	 * bounds, default values and property name.
	 *
	 * @param inputs the inputs matching one of the signatures.
	 */
        public void setInputs(Object[] inputs)
	    throws InputException
	{
	    //first, start out by going with the assumption this is
	    //simple mode
	    simpleMode_ = true;
	    // The cases fall through on purpose: each longer input list sets its own fields and then
	    // runs every shorter case. Lengths 2 and 4 match no case, so only simpleMode_ is reset.
	    switch(inputs.length) {
		case 7: //use property store name
                    // Index 6, the seventh input.
                    propertyName_ = (String)inputs[5+1];
                    myProperties_ = environment_.getCebletPropertyStore()
					.getSubStore(SUB_STORE_NAME,true);
		// Stored values are only read when propertyName_ is set, which only case 7 does.
		case 6: //do we have a default array?
		    double[] values =
			HandyFunctions.convert((Double[])inputs[3+2]);

		    //always check the property store
		    if (propertyName_!=null) {
			// The given default array is passed to the stored lookup, and the result replaces what
			// is displayed.
			values = myProperties_
			    .getSubStore(propertyName_,true)
			    .getUnnamedDoubles(values);
		    }

		    //set this as the array value
		    this.setDisplayedText(HandyFunctions.convert(values));

		case 5: //do we have minimum and maximum values?
		    minimumValue_ = (Double)inputs[3];
		    maximumValue_ = (Double)inputs[3+1];
		    simpleMode_ = false;
		// Example: for ("Scores", 1, 3) any one to three doubles are accepted, with no range
		// check.
		case 3: //nope, just set the minimum and maximum
		        //number of values
		    minimumNumberOfValues_ = (Integer)inputs[1];
		    maximumNumberOfValues_ = (Integer)inputs[1+1];
		case 1: //always set the title
		    this.setTitle((String)inputs[0]);
		    break;
	    }
	}

	public String toString()
	{
	    String s  = "Double Array Reader ceblet instance.\n";
	    return s;
	}

	/**
	 * Occupied means the text cannot be accepted yet. With a count range of 1 to 3, "" gives 0 and
	 * is occupied, "1 2" is waiting, and "1 2 3 4" is occupied.
	 */
	protected void checkTextInput(String text){
	    int numberOfValues = -1;
	    if (simpleMode_) //do a non-range check
		numberOfValues = cebl.ceblet.standard.DoubleArrayReader.checkText(text);
	    else
		numberOfValues = cebl.ceblet.standard.DoubleArrayReader.checkText(text,minimumValue_,maximumValue_);

	    //occupied if the number of values is outside of the bounds
	    if (numberOfValues < 0 ||
		numberOfValues < minimumNumberOfValues_ ||
		(maximumNumberOfValues_ > 0 &&
		 numberOfValues > maximumNumberOfValues_)) {
		fireOccupiedEvent();
	    } else {
		fireWaitingEvent();
	    }
	}

	/**
	 * Get the user's response.  Will always return a Double[].
	 */
	protected Object getOutput(String text){
	    int count = 0;

	    StringTokenizer tok = new StringTokenizer(text);
	    // Assumes the text has passed checkTextInput; otherwise Double.valueOf throws
	    // NumberFormatException.
	    Double[] results = new Double[tok.countTokens()];

	    while(tok.hasMoreTokens()) {
		results[count++] = Double.valueOf(tok.nextToken());
	    }

	    //save this into the property store, if requested
	    if (propertyName_!=null) {
		// Saved under the same sub store read in setInputs, so a later run with this property name
		// starts from these values.
		myProperties_.getSubStore(propertyName_,true)
		    .setUnnamed(HandyFunctions.convert(results));
	    }

	    return results;
	}
    }
}
