package cebl.ceblet;

/**
 * The results from a given execution of a Ceblet.  The results can be composed of:
 * <ul>
 *      <li>No objects, but may contain other Results in a tree of folder style results
 *      <li>One object, but may also contain other Results
 *      <li>Multiple objects of the same type in an array (ala output from a String generating
 *          Ceblet)
 *      <li>Multiple objects of differing types.  In this case, each output will be represented
 *          as a Result object of its own (possibly leaf only) connected to this ourselves result
 *          via children
 * </ul>
 * ...<i>gee-wizz!</i>.
 * <br><br>
 * Did I mention that the heirarchy can be sub heirarchies (keeping in the theme of <i>folders</i>).
 */
public interface Result extends Element {

	
	// ===========================================================================================
	//            Methods that return data in children
	// ===========================================================================================
	
	/**
	 * Returns the number of Result Objects that this (or any of the children) contain.
	 * 
	 * @return the number of addon output objects
	 */
	public int getNumberOfResultsObjects();
	
	/**
	 * Returns all of the fundamental type results.
	 * 
	 * @return the fundamental types
	 */
	public Result[] getFundamentalResults();
	
	/**
	 * Returns all results that have output.  This search recurses the entire tree.
	 * 
	 * @return all results with a result possibly existing in a subtree
	 */
	public Result[] getResults();

	
	/**
	 * Returns the index'd fundamental result.
	 * 
	 * @param index the index to get the result for
	 * 
	 * @return the requested result
	 */
	public Result getFundamentalResult( int index );

	
	
	/**
	 * Returns the index'd Result.  This search recurses the entire tree.
	 * 
	 * @param index the index to get the result for
	 * 
	 * @return the requested result
	 */
	public Result getResult( int index );

	
	/**
     * Returns the number of fundamental Results in the tree.
     * 
     * @return the number of fundamental Results in the tree
     */
	public int getNumberOfFundamentalResults();

	
	/**
     * Returns the number of Results in the tree.
     * 
     * @return the number of Results in the tree
     */
	public int getNumberOfResults();
	
	
	/**
	 * Returns all of the objects of this (and child) outputs
	 * @return a list of the outputs out there
	 */
	public Object[] getAllResultObjects();
	
	
	/**
	 * Returns the requested result object.  This method will recurse and return the nth
	 * obj in the tree.  The order will be same as returned by <tt>#getAllResultObjects()</tt>.
	 * 
	 * @param index the obj to return
	 * 
	 * @return the object result
	 */
	public Object getResultObject( int index );

	
	// ===========================================================================================
	//            ElementStore implementation
	// ===========================================================================================
	
	/**
	 * Set the name of the Result.
	 */
	
	public void setName( String name );
	
	/**
	 * Set the description of the Result.
	 */
	
	public void setDescription( String description );
	
	

	// ===========================================================================================
	//            Element implementation
	// ===========================================================================================
	
	/**
	 * Returns an output descriptor representing the output of this Result.  In the case of a
	 * complex result (and the failure to provide one in one of the child results) this
	 * method may return a NullOutputDescriptor.
	 * 
	 * @return the composite output descriptor
	 */
	public OutputDescriptor getOutputType();
		
	
    /**
     * Returns a brief description of this object.
     * 
     * @param cdm the class description manager to use for the proper output
     * 
     * @return the brief String
     */
    public String getNiceName( ClassDescriptionManager cdm );
	
	
	/**
	 * Returns a String containing the name to the Icon for the type described
	 * by this object.
	 * 
	 * @return the name to the Icon for the type described by this object, or
	 *         null if none exists
	 */
	public String getIconName( ClassDescriptionManager cdm );

}
