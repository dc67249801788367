package cebl.data;

/**
 * Attribute lookup by name for the element being absorbed or built.
 */
public interface AttributeStore {
    /**
     * Bit of an extra
     */
    public boolean hasValue( String attributeName );
    /**
     * Can be null
     */
    public String getValue( String attributeName, boolean mandatory ) throws AbsorbtionException;
}
