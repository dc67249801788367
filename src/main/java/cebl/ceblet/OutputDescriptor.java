package cebl.ceblet;

import java.io.Serializable;

/**
 * A Class to hold the type of object that a Ceblet might want as
 * output. The classes can be actual objects (fundamental or complex) or interfaces
 * or abstract classes.
 * 
 * The <a><b>only</b> methods that should be called in implementations of Ceblet
 * ({@link cebl.ceblet.AbstractMultiOutputCeblet AbstractMultiOutputCeblet} and {@link cebl.ceblet.AbstractCeblette
 * AbstractCeblette}) are</a>:{@link #getNiceName( ClassDescriptionManager cdm )} and
 * {@link #getIconName( ClassDescriptionManager cdm )}.
 */
public interface OutputDescriptor extends Annotated, Serializable {

    /**
     * Returns the backing classes.
     * 
     * @return The backing classes
     */
    Class[] getClasses();

    /**
     * Returns the common output between this descriptor and another.
     * 
     * @param other the second output to intersect with
     * @return the common classes of each passed in argument or null if none.
     */
    OutputDescriptor getCommonOutputs( OutputDescriptor other );

    /**
     * Returns the most specialized descriptor given another.
     * 
     * @param other
     *            the second type to check
     * @return <code>this</code> or <code>other</code> depending on the
     *         specialization tree
     */
    OutputDescriptor getMostSpecialized( OutputDescriptor other );

    
    /**
     * Merges two outputs.
     * 
     * @param other the outputType to merge with
     * @param generateArrays set to true if arrays should be generated, false otherwise
     * @return the merged together outputs of the two outputs
     */
    OutputDescriptor getMergedOutputs( OutputDescriptor other, boolean generateArrays );

    
    
    /**
     * Asks if there is any commonality between the given descriptor and this one.  This
     * method should return quicker than the <tt>#getCommonOutputs( OutputDescriptor )</tt> method.
     * 
     * @param other the other OutputDescriptor to check with
     * 
     * @return  true if there is any type that is can be produced by both outputs, false otherwise
     */
    boolean hasCommonOutputs( OutputDescriptor other );
    
    
    /**
     * Returns whether or not another Ceblet can rely on this Ceblet sending
     * it SOME data.
     * 
     * @return true if there is some data sent to any receiving nodes, false if not.
     */
    boolean isReturnSomething();
    
    
	
	/**
	 * Determines if the supplied Object is of a type that is exactly a type of
	 * the class returned, or is more specialized. If so, returns the part of
	 * the Object specialized enough to fit through this ParameterDescriptor.
	 * If not, returns null.
	 *
	 * @param output the output to augment
	 * @return compatible object
	 */
	Object[] getAllCompatibleObjects( Object output );

	
	/**
	 * Returns all compatible objects out of the given input.
	 * 
	 * @param output an array of objects.
	 * 
	 * @return null if no object matches, a specialized or equivalent object otherwise - ArrayList type
	 */
	Object[] getAllCompatibleObjects( Object[] output );

	
	/**
	 * Returns all compatible objects out of the two given outputs.
	 * 
	 * @param output1 the first output
	 * @param output2 the second output
	 * 
	 * @return null if no object matches, a specialized or equivalent object otherwise
	 */
	Object[] getAllCompatibleObjects( Object output1, Object output2 );

    /**
     * Asks if the backing classes can <i>provide</i> the given class.
     * <br><br>
     * Keep in mind that this question is the logical equivalent of 
     * asking a ParameterDescriptor if it <i>canAccept</i> the given 
     * class.
     * <br><br>
     * <b>This is NOT the same as calling the <i>ParameterDescriptor</i> 
     * style <tt>canAccept</tt> method.</b>
     * <br><br>
     * Use here if you are asking this output descriptor <em>'Can you provide 
     * the substite class <tt>x</tt>?'</em>. 
     * <br><br>
     * For example, if the given clazz is an interface then this output will return
     * positively if it <i>could</i> provide an object of that interface's type.
     * Or if the given clazz is of the same type as the backing classes then this will
     * also return true.
     * 
     * @param clazz the class to look for compatability with
     * @return true if any of the backing classes provide the asked after class
     */
    boolean canProvide( Class clazz );
    
    
    /**
     * Asks if the backing classes can <i>provide</i> any of the given classes,
     * in the same manor as with {@link #canProvide( Class clazz )}  
     * 
     * @param clazzes     A list of classes to check for compatibilty against
     * @return true   if compatible with any class
     */
    boolean canProvide( Class[] clazzes );

    
    /**
     * Asks the OutputDescriptor if it can <i>provide</i> a compatible object with
     * the given ParameterDescriptor.  
     * 
     * NOTE: this is the revers of
     * {@link ParameterDescriptor#canAccept( OutputDescriptor otherT )}
     * 
     * @param pd the ParameterDescriptor to check with
     * 
     * @return true if our compatible with the given ParameterDescriptor
     */
    boolean canProvideFor( ParameterDescriptor pd );
    
    
    /**
     * Returns a simple name of the Type described here.
     * 
     * @return IE "Bunny Ears" (which is primary class removed of its package name)
     */
    String getNiceName( ClassDescriptionManager cdm );
    
    
    /**
	 * Returns a String containing the name to the Icon for the type described
	 * by this object.
	 * 
	 * @return the name to the Icon for the type described by this object, or
	 *         null if none exists
	 */
    String getIconName( ClassDescriptionManager cdm );
    
    
    /**
     * Returns an OutputDescriptor that can Output an array of the type that this
     * OutputDescriptor Outputs.
     * 
     * @return IE and array of ourself
     */
    OutputDescriptor getArrayedVersion();
    
    
    /**
     * Returns an OutputDescriptor that Outputs the component of whatever we Output.
     * For example, if we output int[][] then the array component is int[].
     * 
     * @return IE array stripped output
     */
    OutputDescriptor getComponentVersion();
    
    
    /**
     * Returns true if this descriptor Outputs diverse types.
     * 
     * @return IE a ParameterDescriptor exists to consume them
     */
    boolean isMultiType();
    
    
    /**
     * Returns <tt>this</tt> as a ParameterDescriptor
     * 
     * @return IE ParameterDescriptor representation of this
     */
    ParameterDescriptor getAsParameterDescriptor();
    
    
    /**
     * Returns the parallelOutputs[ i ] referenced values that agree with each other on their
     * class content 
     * 
     * @param unrefinedParallelOutputs The parallel output array 
     * 
     * @return The sub array in which all of the classes agree, if none do then null
     */
    Object[] getClassCorrectParallelOutputs( Object[][] unrefinedParallelOutputs );
    
    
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
    	public static final OutputDescriptor getReannotated( OutputDescriptor base, Annotated annotation ) {
    		// This always wraps, even if base is already a wrapper, so repeated calls nest
    		// wrappers. Type queries still reach the innermost descriptor.
    		return new ReannotatedOutputDescriptor( base , annotation );
    	}
    	
    	/**
         * Decorator class used to reannotate a OutputDescriptor
         */
        private static final class ReannotatedOutputDescriptor extends Annotated.AbstractAnnotated implements OutputDescriptor {

            
        	/**
        	 * The OutputDescriptor we are wrapping
        	 */
        	OutputDescriptor base_;
        	
        	
            /**
             * Wraps the given descriptor, taking over the given annotation.
             */
            public ReannotatedOutputDescriptor( OutputDescriptor base, Annotated annotation ) {
            	// base_ is kept by reference. All type behaviour goes to it, and only the
            	// annotation belongs to this wrapper.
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
            public ReannotatedOutputDescriptor( OutputDescriptor base, String name, String brief, String verbose ) {
            	// Same wrapping, but the name and both descriptions are set one by one instead of
            	// being taken from another Annotated.
            	base_ = base;
                setName(name);
            	setBriefDescription(brief);
            	setVerboseDescription(verbose);
            }

            

    		/**
    		 * Returns the common output between the wrapped descriptor and another.
    		 * 
    		 * @return the common outputs
    		 */
    		public OutputDescriptor getCommonOutputs( OutputDescriptor other ) {
    			// The result is base_'s answer and is not wrapped again, so this annotation is not
    			// applied to it.
    			return base_.getCommonOutputs( other );
    		}

    		/**
             * Returns the most specialized descriptor given another.
             * 
             * @param other
             *            the second type to check
             * @return <code>this</code> or <code>other</code> depending on the
             *         specialization tree
             */
            public OutputDescriptor getMostSpecialized( OutputDescriptor other ) {
                // Not wrapped again, so the result does not carry this annotation. Compare
                // getArrayedVersion, which does wrap.
                return base_.getMostSpecialized( other );
            }

            
            /**
             * Merges two outputs.
             * 
             * @param other the outputType to merge with
             * @param generateArrays set to true if arrays should be generated, false otherwise
             * @return the merged together outputs of the two outputs
             */
            public OutputDescriptor getMergedOutputs( OutputDescriptor other, boolean generateArrays ) {
                // The merged descriptor is base_'s and does not carry this annotation.
                return base_.getMergedOutputs( other , generateArrays );
            }
            

            /**
             * Returns a simple name of the Type described here.
             * 
             * @return IE "Bunny Ears" (which is primary class removed of its package name)
             */
            public String getNiceName( ClassDescriptionManager cdm ) {
                // The nice name comes from the wrapped type, not from this annotation's name.
                return base_.getNiceName( cdm );
            }
            
            
            /**
        	 * Returns a String containing the name to the Icon for the type described
        	 * by this object.
        	 * 
        	 * @return the name to the Icon for the type described by this object, or
        	 *         null if none exists
        	 */
            public String getIconName( ClassDescriptionManager cdm ) {
                // The icon comes from the wrapped type; the annotation has no effect on it.
                return base_.getIconName( cdm );
            }


            /**
             * Asks if there is any commonality between the given descriptor and this one.
             * 
             * @param other the other OutputDescriptor to check with
             * 
             * @return  true if there is any type that is can be produced by both outputs, false otherwise
             */
            public boolean hasCommonOutputs( OutputDescriptor other ) {
                // Compatibility checks see base_ only; the annotation never changes the answer.
                return base_.hasCommonOutputs( other );
            }

            
            /**
             * Returns whether or not another Ceblet can rely on this Ceblet sending
             * it SOME data.
             * 
             * @return true if there is some data sent to any receiving nodes, false if not.
             */
            public boolean isReturnSomething() {
                // This wrapper never changes whether data is sent.
                return base_.isReturnSomething();
            }
            

            /**
       		 * Determines if the supplied Object is of a type that is exactly a type of
       		 * the class returned, or is more specialized. If so, returns the part of
       		 * the Object specialized enough to fit through this ParameterDescriptor.
       		 * If not, returns null.
       		 *
       		 * @param output the output to augment
       		 * @return compatible object
       		 */
       		public Object[] getAllCompatibleObjects( Object output ) {
       			// The objects returned are base_'s, so wrapping never changes which outputs pass.
       			return base_.getAllCompatibleObjects( output );
       		}

       		
       		/**
       		 * Returns all compatible objects out of the given input.
       		 * 
       		 * @param output an array of objects.
       		 * 
       		 * @return null if no object matches, a specialized or equivalent object otherwise - ArrayList type
       		 */
       		public Object[] getAllCompatibleObjects( Object[] output ) {
       			// Same as the single-object form: base_ decides, including returning null.
       			return base_.getAllCompatibleObjects( output );
       		}

       		
       		/**
       		 * Returns all compatible objects out of the two given outputs.
       		 * 
       		 * @param firstOutput the first output
       		 * @param secondOutput the second output
       		 * 
       		 * @return null if no object matches, a specialized or equivalent object otherwise
       		 */
       		public Object[] getAllCompatibleObjects( Object firstOutput, Object secondOutput ) {
       			// base_ decides for both outputs together.
       			return base_.getAllCompatibleObjects( firstOutput, secondOutput );
       		}


            /**
             * Asks if the underlying class can provide the given class.
             * 
             * @param clazz   The asked after class
             * @return true   If this classes underlying is a class of provided class
             */
            public boolean canProvide( Class clazz ) {
                // The class checks answer for base_ alone.
                return base_.canProvide( clazz );
            }


            
            /**
             * Asks if the underlying classes can provide any of the given classes.
             * 
             * @param clazzes   A list of classes to check for compatibilty against
             * @return true   if compatible with any class
             */
            public boolean canProvide( Class[] clazzes ) {
                // An empty or null array is handled by base_, not here.
                return base_.canProvide( clazzes );
            }

            
            /**
             * Asks the OutputDescriptor if it can <i>provide</i> a compatible object with
             * the given ParameterDescriptor.
             * 
             * @param pd
             *            the ParameterDescriptor to check with
             * 
             * @return true if our compatible with the given ParameterDescriptor
             */
            public boolean canProvideFor( ParameterDescriptor pd ){
                // pd is passed as given. If pd is itself a wrapper, base_ sees the wrapper.
                return base_.canProvideFor( pd );
            }

            

            /**
             * Returns the backing classes.
             * 
             * @return The backing classes
             */
            public Class[] getClasses() {
                // The backing classes are base_'s array itself, not a copy made here.
                return base_.getClasses();
            }

            
            /**
             * Returns the arrayed version of the wrapped descriptor, carrying this annotation.
             * 
             * @return the reannotated arrayed version
             */
            public OutputDescriptor getArrayedVersion() {
                // The result is wrapped again with this as the annotation, so the arrayed version
                // keeps the same name and descriptions. Each call builds a new wrapper.
                return new ReannotatedOutputDescriptor( base_.getArrayedVersion() , this );
            }

            
            /**
             * Returns the component version of the wrapped descriptor, carrying this annotation.
             */
            public OutputDescriptor getComponentVersion() {
                // Wrapped again like getArrayedVersion, so the component version keeps this
                // annotation. Each call builds a new wrapper.
                return new ReannotatedOutputDescriptor( base_.getComponentVersion() , this );
            }
            

            /**
             * Returns true if this descriptor Outputs diverse types.
             * 
             * @return IE a ParameterDescriptor exists to consume them
             */
            public boolean isMultiType() {
               // base_ alone decides whether the type is multi-type.
               return base_.isMultiType();
            }
            
            
            /**
             * Returns <tt>this</tt> as a ParameterDescriptor
             * 
             * @return IE ParameterDescriptor representation of this
             */
            public ParameterDescriptor getAsParameterDescriptor(){
                // Returned without wrapping, so the parameter view loses this annotation.
                return base_.getAsParameterDescriptor();
            }

            
            /**
             * Returns the parallelOutputs[ i ] referenced values that agree with each other on their class content
             * 
             * @param unrefinedParallelOutputs The parallel output array 
             * 
             * @return The sub array in which all of the classes agree, if none do then null
             */
            public Object[] getClassCorrectParallelOutputs( Object[][] unrefinedParallelOutputs ) {
            	// base_ decides which outputs agree, including when it returns null.
            	return base_.getClassCorrectParallelOutputs( unrefinedParallelOutputs );
            }
            
        }	
    }
}
