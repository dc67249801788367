/*
 * Single-instance ceblet whose perform calls equals on the first input with the second and boxes
 * the result as a Boolean.
 */
package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblette;

/**
 * Compares two objects using the equals() method
 * Inputs:0:	Integer o1
 *	  1:	Integer o2
 * Outputs:	Boolean equals
 */
public class Equals extends AbstractCeblette {

    public static String NAME="==";

    public static String DESCRIPTION="Compares two objects";

    public static final String ICON_FILE_NAME=null;

    /**
     * @ceblet-input    object1>Integer
     * @ceblet-input    object2>Integer
     */
    static final Class[] INPUTS=new Class[]{ Integer.class, Integer.class };

    /**
     * @ceblet-output    equals>Boolean
     */
    static final Class[] OUTPUTS=new Class[]{ Boolean.class };

    public Equals()
    {
    }

    public boolean isSingleInstance()
    {
        return true;
    }

    public String getName()
    {
        return NAME;
    }

    public String getDescription()
    {
        return DESCRIPTION;
    }

    public String getIconFileName()
    {
        return ICON_FILE_NAME;
    }

    public Class[] getInputClasses()
    {
        return INPUTS;
    }

    public Class[] getOutputClasses()
    {
        return OUTPUTS;
    }

    public Object perform(Object[] inputs){
        // Only inputs[0] is dereferenced, so a null first input raises NullPointerException;
        // separate Integer objects holding 5 and 5 give true.
        return new Boolean(inputs[0].equals(inputs[1]));
    }
}
