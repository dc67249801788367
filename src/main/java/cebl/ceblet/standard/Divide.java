package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;

/**
 * A ceblet which divides two numbers.
 */
public class Divide
    extends AbstractCeblet
{

    /**
     * A string constant, the generic name of this ceblet.
     */
    static final String NAME = "/";

    /**
     * A string constant, the generic description of this function.
     */
    static final String DESCRIPTION = "Divides the first input by the second";

    /**
     * A class array, containing the possible numeric inputs, in java class objects.
     * May be accepted by a given ceblet as possible inputs (in a given position).
     */
    static final Class[] NUM_INPUT_TYPES = {Double.class,Integer.class};

    /**
     * A class array, containing the possible numeric outputs, in java class objects.
     */
    static final Class[] NUM_OUTPUT_TYPES = {Double.class,Integer.class};

    /**
     * A class array, containing the possible set outputs, in java class objects.
     */
    static final Class[] SET_OUTPUT_TYPES = {cebl.ceblet.set.Set.class};

    /**
     * Each operand independently accepts Double or Integer.
     */
    static final ParameterDescriptor[] BINARY_NUM_INPUTS =  {
	new ClassGrouping(NUM_INPUT_TYPES),
	new ClassGrouping(NUM_INPUT_TYPES)
    };

    static final OutputDescriptor NUM_OUTPUTS = new ClassGrouping(NUM_OUTPUT_TYPES);
    static final OutputDescriptor SET_OUTPUTS = new ClassGrouping(SET_OUTPUT_TYPES);

    /**
     * The collection of all signatures, which is returned by getPossibleSignatures() and used internally.
     */
    static final Signature[] ALL_SIGNATURES = {
    	new Signature(BINARY_NUM_INPUTS,NUM_OUTPUTS),
    };


    /**
     * Returns signatures which are valid for this ceblet.
     * @return signatures.
     */
    public Signature[] getPossibleSignatures()
    {
	return ALL_SIGNATURES;
    }

    /**
     * Returns the default signature of this ceblet.
     * @return the default signature.
     */
    public Signature getDefaultSignature()
    {
	// BINARY_NUM_INDEX is a compile-time constant, so using it here before its declaration is
	// valid; its value is 0.
	return ALL_SIGNATURES[BINARY_NUM_INDEX];
    }

    /**
     * Returns the generic, unbranded name of this ceblet.
     */
    public String getName()
    {
	return NAME;
    }

    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
	// The default signature is passed on, but the overload below does not read it.
	return createCebletInstance(getDefaultSignature(),re);
    }

    public CebletInstance createCebletInstance(Signature toUse, RuntimeEnvironment re)
    {
	// Every call returns the same shared instance, so all users of this ceblet share one object.
	// Neither toUse nor re is consulted.
	return BINARY_NUM_INSTANCE;
    }

    /**
     * The index into ALL_SIGNATURES signifying a binary operation on numbers.
     */
    static final int BINARY_NUM_INDEX = 0;
    /**
     * Created once when the class is initialised.
     */
    static final CebletInstance BINARY_NUM_INSTANCE = new BinaryNumDivideCebletInstance();

}
