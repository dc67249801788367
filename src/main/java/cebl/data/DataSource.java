package cebl.data;

public interface DataSource {
    /**
     * Get a single String, or the concatenated results, if there are (only???) string-type datasource elements
     * WAIT????? do we really need string(o)???
     */
    public String getString( String name, String defaultValue, boolean manditory ) throws AbsorbtionException;
    public Object getSingleData( String name, boolean manditory ) throws AbsorbtionException;
    //same a getData but exception thrown if more than one value

    public Object[] getData( String name, boolean manditory ) throws AbsorbtionException;
    /**
     * Same lookup as getData, with the array typed to componentClass so callers can cast it, e.g.
     * to B[].
     */
    public Object[] getData( String name, Class componentClass, boolean manditory ) throws AbsorbtionException;

}
