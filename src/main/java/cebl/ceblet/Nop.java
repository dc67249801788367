package cebl.ceblet;

/**
 * Does nothing, gets nothing, output nothing
 */
public class Nop extends AbstractCeblette
{
    public Nop()
    {
    }
    
    /**
     * Returns <tt>Nop</tt>.
     * 
     * @return <i>Nop</i>.
     */
    public String getName() {
        return "Nop";
    }

    /**
     * Returns a default description.
     * 
     * @return <i>Takes nothing, returns nothing, does nothing</i>
     */
    public String getDescription() {
        return "Takes nothing, returns nothing, does nothing";
    }

    /**
     * Returns an empty array.
     * 
     * @return <i>None</i>
     */
    public Class[] getInputClasses() {
        // An empty array means this takes no inputs.
        return new Class[0];
    }

    /**
     * Returns a <tt>null</tt> array.
     * 
     * @return <i>null</i>
     */
    public Class[] getOutputClasses() {
        // Unlike getInputClasses, this returns null rather than an empty array, so callers must
        // check for null before reading a length.
        return null;
    }

    /**
     * Tells us that you should only need one of these.
     * 
     * @return <tt>true</tt>
     */
    public boolean isSingleInstance() {
        return true;
    }

    /**
     * Does NOTHING
     * 
     * @return <tt>null</tt>
     * 
     * @param inputs (not used)
     */
    
    public Object perform( Object[] inputs ) {
    	// Inputs are ignored and the result is always null.
    	return null;
    }

}
