package cebl.ceblet;

import java.io.Serializable;

/**
 * Abstract class for an object that represents an 'input' for a Ceblet. Hides
 * the difference between an <tt>interface</tt>, an <tt>abstract class</tt> and
 * a <tt>concrete class</tt>.
 * <br><br>
 * Provides methods that allow one to ask if an object or class can be used as a
 * send for a Ceblet that has this.
 */
public interface ParameterDescriptor extends Annotated, Serializable {
	
	/**
	 * Determines if the supplied Object is of a type that is exactly a type of
	 * this ParameterDescriptor, or is more specialized. If so, returns the part of
	 * the Object specialized enough to fit through this ParameterDescriptor.
	 * If not, returns null.
	 *
	 * @param o the object to augment
	 * @return compatible object
	 */
	public Object getCompatibleObject( Object o );

	/**
	 * Asks if this ParameterDescriptor can <i>handle</i> a given Object (based
	 * on that object's class).
	 * 
	 * @param o
	 *            the object
	 * @return true if can handle
	 */
	public boolean canAccept( Object o );

	/**
	 * Asks if this ParameterDescriptor can <i>handle</i> the given class.
	 * 
	 * @param c
	 *            the requested Class
	 * @return true if compaitable
	 */
	public boolean canAccept( Class c );

	/**
	 * Returns whether or not this ParameterDescriptor is of the same type as,
	 * or a subclass of, the given class
	 * 
	 * @param c
	 *            the class to check against
	 * @return true if compatible
	 */
	public boolean matches( Class c );
    
    /**
     * Asks if this ParameterDescriptor can <i>handle</i> ellements of one type.  In order
     * to get this right, the ParameterDescriptor must find a common ancester of the
     * given type to search a little deeper, or even chance to find a match by their
     * query object.
     * 
     * @param od the description of the type we would like to find a common type
     * 
     * @return true if compatible
     */
    public boolean canAccept( OutputDescriptor od );
    
    
    
    /**
     * Returns whether or not the underlying class is more specialized then the
     * base class.
     * 
     * @param pd   the base ParameterDescriptor
     * 
     * @return true if our underlying class is a decendant
     */
    public boolean isSpecializedVersionOf( ParameterDescriptor pd );

	/**
	 * Returns true if this ParameterDescriptor can accept input from the given node with
	 * respect to the OtherInfoObjectMaster of that node.
	 * 
	 * @param node the MetaCeblet whose master will be refered to
	 * 
	 * @return true if this ParameterDescriptor should be able to figure out what
	 * to do with input from the given node
	 */
	public boolean canAcceptVia( MetaCeblet node );

	/**
	 * Returns the primary class that this descriptor decribes.
	 * 
	 * @return the primary class described
	 */
	public Class getPrimaryClass();
    
    /**
     * Asks if this descriptor and the given descriptor can at least agree on a common ancester.
     * 
     * @param pd - the other ParameterDescriptor 
     * 
     * @return true if a common ancester can be found false otherwise
     */
    public boolean hasCommonInputs( ParameterDescriptor pd );

    /**
     * Returns true if this descriptor is a container for multiple types
     * 
     * @return true if our type can be a multi-type
     */
    public boolean isMultiType();
    
    
    /**
     * Returns true if this descriptor 'inputs' multiple objects.
     * 
     * @return true if multiple objects are input
     */
    public boolean isMultiInput();
    
    /**
     * Returns <tt>this</tt> as an OutputDescriptor
     * 
     * @return IE OutputDescriptor representation of this
     */
    public OutputDescriptor getAsOutputDescriptor();
	
	/**
	 * Returns the set of inputs that can be provided.
	 * 
	 * @return the set
	 */
	String getBasicInputDescription( ClassDescriptionManager cdm );
	
	/**
	 * Returns the exact set of inputs accepted by this ParameterDescriptor.
	 * 
	 * @return the exact set of inputs accepted by this ParameterDescriptor.
	 */
	String getExactInputDescription( ClassDescriptionManager cdm );
	
	/**
	 * Useful class containing static utility methods for this interface.
	 */
	public static class Utils {
		
		/**
    	 * Returns the given descriptor reannotated with the given annotation.
    	 * 
    	 * @param base the base descriptor
    	 * @param annotation the annotation
    	 * 
    	 * @return augmented descriptor
    	 */
    	public static final ParameterDescriptor getReannotated( ParameterDescriptor base, Annotated annotation ) {
    		// This always wraps, even if base is already a wrapper, so repeated calls nest
    		// wrappers. Every check still reaches the innermost descriptor.
    		return new ReannotatedParameterDescriptor( base , annotation );
    	}
	
        /**
         * Decorator class used to reannotate a ParameterDescriptor
         */
        private static final class ReannotatedParameterDescriptor extends Annotated.AbstractAnnotated 
                                                                          implements ParameterDescriptor {

            
        	/**
        	 * The ParameterDescriptor we are wrapping
        	 */
        	ParameterDescriptor base_;
        	
        	
            /**
             * Wraps the given descriptor, taking over the given annotation.
             */
            public ReannotatedParameterDescriptor( ParameterDescriptor base, Annotated annotation ) {
            	// base_ is kept by reference. All acceptance logic goes to it, and only the
            	// annotation is this wrapper's own.
            	base_ = base;
            	// Only the given annotation is absorbed. Nothing of base's own annotation is taken
            	// here.
            	absorbeAnnotation( annotation );
            }

            
            /**
             * Wraps the given descriptor with a new annotation providing the first three fields.
             * 
             * @param name String name.
             * @param brief String brief.
             * @param verbose String verbose.
             */
            public ReannotatedParameterDescriptor( ParameterDescriptor base, String name, String brief, String verbose ) {
            	// Same wrapping, but the name and both descriptions are set one by one instead of
            	// being taken from another Annotated.
            	base_ = base;
                setName(name);
            	setBriefDescription(brief);
            	setVerboseDescription(verbose);
            }

            
            /**
         	 * Determines if the supplied Object is of a type that is exactly a type of
         	 * this ParameterDescriptor, or is more specialized. If so, returns the part of
         	 * the Object specialized enough to fit through this ParameterDescriptor.
         	 * If not, returns null.
         	 *
         	 * @param o the object to augment
         	 * @return compatible object
         	 */
            public Object getCompatibleObject( Object o ) {
            	// base_ filters the objects. The wrapper changes only how the descriptor is named
            	// and described, never what passes through.
            	return base_.getCompatibleObject( o );
            }
            
            /**
             * Asks if this ParameterDescriptor can <i>handle</i> a given Object (based
             * on that object's class).
             * 
             * @param o
             *            the object
             * @return true if can handle
             */
            public boolean canAccept( Object o ) {
                // base_ decides, so wrapping never widens or narrows what is accepted.
                return base_.canAccept( o );
            }
        
            /**
             * Asks if this ParameterDescriptor can <i>handle</i> the given class.
             * 
             * @param c
             *            the requested Class
             * @return true if compaitable
             */
            public boolean canAccept( Class c ) {
                // base_ alone decides whether the class is accepted.
                return base_.canAccept( c );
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
                // base_'s answer is returned unchanged.
                return base_.matches( c );
            }
        
            /**
             * Asks if this ParameterDescriptor can <i>handle</i> ellements of one type.  In order
             * to get this right, the ParameterDescriptor must find a common ancester of the
             * given type to search a little deeper, or even chance to find a match by their
             * query object.
             * 
             * @param od the description of the type we would like to find a common type
             * 
             * @return true if compatible
             */
            public boolean canAccept( OutputDescriptor od ) {
                // The OutputDescriptor is passed as given, even if it is itself a reannotated
                // wrapper.
                return base_.canAccept( od );
            }
            
        
            /**
             * Returns whether or not the underlying class is more specialized then the
             * base class.
             * 
             * @param pd   the base ParameterDescriptor
             * 
             * @return true if our underlying class is a decendant
             */
            public boolean isSpecializedVersionOf( ParameterDescriptor pd ) {
            	// pd is passed as given. If pd is itself a wrapper, base_ compares against the
            	// wrapper, not what it wraps.
            	return base_.isSpecializedVersionOf( pd );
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
        		// base_ alone decides whether input from the node is accepted.
        		return base_.canAcceptVia( node );
        	}
        	
        	/**
        	 * Returns the primary class that this descriptor decribes.
        	 * 
        	 * @return the primary class described
        	 */
        	public Class getPrimaryClass() {
        		// The primary class is base_'s; reannotating never changes it.
        		return base_.getPrimaryClass();
        	}
        	
        	/**
        	 * Asks if this descriptor and the given descriptor can at least agree on a common ancester.
        	 * 
        	 * @param pd - the other ParameterDescriptor 
        	 * 
        	 * @return true if a common ancester can be found false otherwise
        	 */
        	public boolean hasCommonInputs( ParameterDescriptor pd ) {
        		// As with isSpecializedVersionOf, a wrapped pd reaches base_ still wrapped.
        		return base_.hasCommonInputs( pd );
        	}
    
            /**
             * Returns true if this descriptor is a container for multiple types
             * 
             * @return true if our type can be a multi-type
             */
            public boolean isMultiType() {
                // base_ alone decides whether the type is multi-type.
                return base_.isMultiType();
            }
                    
        	/**
        	 * Returns true if this descriptor 'inputs' multiple objects.
        	 * 
        	 * @return true if multiple objects are input
        	 */
        	public boolean isMultiInput() {
                // base_ alone decides whether several objects are input.
                return base_.isMultiInput();
        	}
        
            /**
             * Returns <tt>this</tt> as an OutputDescriptor
             * 
             * @return IE OutputDescriptor representation of this
             */
            public OutputDescriptor getAsOutputDescriptor() {
            	// Returned without wrapping, so the output view loses this annotation.
            	return base_.getAsOutputDescriptor();
            }
            
            /**
        	 * Returns the set of inputs that can be provided.
        	 * 
        	 * @return the set
        	 */
        	public String getBasicInputDescription( ClassDescriptionManager cdm ) {
        		// The input descriptions come from base_, not from this wrapper's name or
        		// descriptions.
        		return base_.getBasicInputDescription( cdm );
            }
        	
        	/**
        	 * Returns the exact set of inputs accepted by this ParameterDescriptor.
        	 * 
        	 * @return the exact set of inputs accepted by this ParameterDescriptor.
        	 */
        	public String getExactInputDescription( ClassDescriptionManager cdm ) {
        		// The exact description also comes from base_.
        		return base_.getExactInputDescription( cdm );
            }
        	
        }
    }
}
