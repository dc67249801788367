package cebl.ceblet;

/**
 * A nullary output descriptor.
 */
public class NullOutputDescriptor extends Annotated.AbstractAnnotated implements OutputDescriptor {
    
    /**
     * Returns "<I>null</I>"
     * 
     * @return IE "<I>null</I>"
     */
    public String getNiceName( ClassDescriptionManager cdm ) {
        return "null";
    }

    /**
     * Returns null.
     * 
     * @return IE <tt>null</tt>
     */
    public String getIconName( ClassDescriptionManager cdm ) {
        // There is no icon, so callers must handle null.
        return null;
    }

    /**
     * Returns itself, a null output descriptor.
     * 
     * @return IE <tt>this</tt>
     */
    public OutputDescriptor getCommonOutputs( OutputDescriptor other ) {
        return this;
    }

    /**
     * Returns itself (only possibility) NullOutputDescriptor
     * 
     * @return IE <tt>this</tt>
     */
    public OutputDescriptor getMostSpecialized( OutputDescriptor other ) {
        return this;
    }


    /**
     * Returns false, does nothing remember.
     * 
     * @return IE false
     */
    public boolean isReturnSomething() {
        return false;
    }

    /**
     * Returns input (will be only null anyway)
     * 
     * @return IE <tt>other</tt>
     */
    public OutputDescriptor getMergedOutputs( OutputDescriptor other, boolean generateArrays ) {
        // Merging with nothing leaves other unchanged, and generateArrays is ignored.
        return other;
    }

    /**
     * If other can support null then and only then can we provide
     * (null being of course in our native set <i>[{null}]</i>).
     * 
     * @return IE <tt>other.canProvide(( Class ) null)</tt>.
     */
    public boolean hasCommonOutputs( OutputDescriptor other ) {
        // The answer comes from other: the two share outputs only if other can provide the null
        // class, the only member of this descriptor's set.
        return other.canProvide( ( Class ) null );
    }
    
    /*
     * Always returns null!
     * 
     * @return null
     */
    public Object[] getAllCompatibleObjects( Object output ) {
        return null;
    }

    
    /**
     * Returns null always
     * 
     * @return null
     */
    public Object[] getAllCompatibleObjects( Object[] output ) {
        return null;
    }
    /*
     * Always returns null!
     * 
     * @return null
     */
    public Object[] getAllCompatibleObjects( Object firstOutput, Object secondOutput ) {
        return null;
    }
    

    /**
     * Returns true only if the given class is null.
     */
    public boolean canProvide( Class clazz ) {
        return clazz == null;
    }

    
    /**
     * If any of the classes is null then return true, otherwise return false.
     */
    public boolean canProvide( Class[] clazzes ) {
        // Returns true as soon as one entry is null. An empty array gives false, and a null array
        // throws NullPointerException.
        for ( int i = 0; i < clazzes.length; i++ ) {
            if ( clazzes[ i ] == null ) {
                return true;
            }
        }
        return false;

    }

    
    /**
     * NullOutputDescriptors can NEVER provide given a parameter.  Null does not have a return type!
     */
    public boolean canProvideFor( ParameterDescriptor pd ) {
        // Always false, even though canProvide(null) is true.
        return false;
    }

    /**
     * Returns the backing classes.  In this case there are none.
     * 
     * @return <tt>null</tt>
     */
    public Class[] getClasses() {
        // Null, not an empty array, so callers must check for null.
        return null;
    }

    /**
     * Returns itself.
     * 
     * @return itself!
     */
    public OutputDescriptor getArrayedVersion() {
        // Arraying this descriptor, or stripping the array, leaves it unchanged.
        return this;
    }

    /**
     * Returns itself as its array is itself.
     */
    public OutputDescriptor getComponentVersion() {
        return this;
    }

    /**
     * Always has only one 'type'.
     */
    public boolean isMultiType() {
        return false;
    }

    /**
     * Returns a short description.
     */
    public String getDescription() {
        return "A nullary output descriptor (IE No output)";
    }

    /**
     * Returns null!
     */
    public ParameterDescriptor getAsParameterDescriptor() {
        return null;
    }

    /**
     * Always returns an empty array.
     */
    public Object[] getClassCorrectParallelOutputs( Object[][] unrefinedParallelOutputs ) {
        // An empty array, not null, even though every getAllCompatibleObjects overload returns
        // null.
        return new Object[ 0 ];
    }
    /**
     * Both descriptions are null; only getDescription carries text.
     */
    public String getBriefDescription() {
        return null;
    }
    public String getVerboseDescription() {
        return null;
    }
    
}
