package cebl.ceblet;

import java.io.Serializable;

/**
 * Accepts all data.  Call this the 'universal join'
 */
public class PassThroughParameterDescriptor extends Annotated.AbstractAnnotated implements ParameterDescriptor, Serializable {
	
	// ===========================================================================================
	//            Methods for ParameterDescriptor
	// ===========================================================================================


	/**
	 * Will just pass the object through...
	 *
	 * @param output the object to augment
	 * @return the object
	 */
	public Object getCompatibleObject( Object output ) {
		// The object is returned unchanged, including null, since everything is accepted.
		return output;
	}
	
	/**
	 * Asks if this ParameterDescriptor can <i>handle</i> a given Object (based
	 * on that object's class).
	 * 
	 * @param o
	 *            the object
	 * @return true if can handle
	 */
	public boolean canAccept( Object o ){
		// True for every object, null included.
		return true;
	}

	/**
	 * Asks if this ParameterDescriptor can <i>handle</i> the given class.
	 * 
	 * @param c
	 *            the requested Class
	 * @return true if compaitable
	 */
	public boolean canAccept( Class c ){
		// True for every class, null included.
		return true;
	}
	
	/**
	 * Returns whether or not this ParameterDescriptor is of the same type as,
	 * or a subclass of, the given class
	 * 
	 * @param c
	 *            the class to check against
	 * @return true if compatible
	 */
	public boolean matches( Class c ) {
		// True for any class argument, even an unrelated one.
		return true;
	}
	
	/**
	 * Asks if this ParameterDescriptor can <i>handle</i> ellements of one type.
	 * 
	 * @param od the description of the type we would like to find a common type
	 * 
	 * @return true if compatible
	 */
	public boolean canAccept( OutputDescriptor od ){
		return true;
	}
    
    /**
     * Answers yes.
     * 
     * @param od the description of the type we would like to find a common type
     * @param includeArrays if arrays should be included in our search for compatible objects
     * 
     * @return true if compatible
     */
    public boolean canAccept( OutputDescriptor od , boolean includeArrays ) {
        // Not declared by ParameterDescriptor. It answers like canAccept(OutputDescriptor), and
        // includeArrays is ignored.
        return true;
    }
    
    /**
     * Returns false - does not apply
     * 
     * @param pd the base ParameterDescriptor
     * 
     * @return false
     */
    public boolean isSpecializedVersionOf( ParameterDescriptor pd ) {
    	// False for every pd, even another pass-through descriptor.
    	return false;
    }
	
	/**
	 * Returns true if this ParameterDescriptor can accept input from the given node with
	 * respect to the OtherInfoObjectMaster of that node.
	 * 
	 * @param node the MetaCeblet whose master will be refered to
	 * 
	 * @return true if this ParameterDescriptor should be able to figure out what
	 * to do with input from the given node
	 */
	public boolean canAcceptVia( MetaCeblet node ) {
		// as passthrough we can take anything
		return true;
	}
	
	/**
	 * Returns the primary class that this descriptor decribes.
	 * 
	 * @return the primary class described
	 */
	public Class getPrimaryClass() {
		// Object.class, because any object is accepted.
		return Object.class;
	}
	
	/**
	 * Asks if this descriptor and the given descriptor can at least agree on a common ancester.
	 * 
	 * @param pd - the other ParameterDescriptor 
	 * 
	 * @return false
	 */
	public boolean hasCommonInputs( ParameterDescriptor pd ) {
		// False for every pd, although canAccept accepts everything; the two answers are
		// independent.
		return false;
	}
	
	
    /**
     * Returns false (I am a very specific class...)
     * 
     * @return false
     */
    public boolean isMultiType() {
        return false;
    }
            
	/**
	 * False! One object at a time only!
	 * 
	 * @return false
	 */
	public boolean isMultiInput() {
		return false;
	}

	/**
	 * Returns the set of inputs that can be provided.
	 * 
	 * @return the set
	 */
	public String getBasicInputDescription( ClassDescriptionManager cdm ) {
		return "Anything";
	}

	/**
	 * Returns the exact set of inputs accepted by this ParameterDescriptor.
	 * 
	 * @return the exact set of inputs accepted by this ParameterDescriptor.
	 */
	public String getExactInputDescription( ClassDescriptionManager cdm ) {
		return "Anything at all";
	}

	
	// ===========================================================================================
	//            various methods
	// ===========================================================================================
	
	
	/**
	 * Will return the number of PassThroughParameterDescriptors as requested in an array.
	 * 
	 * @param number - of entries in the array
	 */
	public static ParameterDescriptor[] createArray(int number){
		// A negative number throws NegativeArraySizeException, and zero gives an empty array. Each
		// slot gets its own instance.
		ParameterDescriptor[] pds = new ParameterDescriptor[number];
		for(int i = 0;i<number;i++)
            pds[i] = new PassThroughParameterDescriptor();
		return pds;
	}

	/**
	 * Return null...I have no special outs or feet.
	 */
    public OutputDescriptor getAsOutputDescriptor() {
        // There is no output view of this descriptor, so callers must handle null.
        return null;
    }
}
