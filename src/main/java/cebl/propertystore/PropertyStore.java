package cebl.propertystore;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * NullPropertyStore.DEFAULT_INSTANCE implements this by storing nothing and returning every
 * default. It can stand in wherever a store is required but none is loaded.
 */
public interface PropertyStore {

    // Set Methods: these override the loaded default setting for any value type.
    public void set(String propertyName, int value);

    public void set(String propertyName, double value);

    /** Sets the property for a String - there must be a way to convert the
     * string to a number in the PropertyStore that implements this.
     */
    public void set(String propertyName, String value);

    public void set(String propertyName, boolean value);


    /** Get the sub-store associated with this propertyName.  The boolean
     * flag indicates whether to create a new (empty) sub store if it does not
     * already exists.
     */
    public PropertyStore getSubStore(String propertyName, boolean createNew);

    /** Returns true if the user is only allowed to read from this property
     * store.
     */
    public boolean isReadOnly();

    // Methods for anonomously indexed subproperties 
    /** Warning!  PropertyStores are not synchronized.  These methods will
     * most likely need synchronization.
     * @return The current number of anonomous sub property stores.
     */
    public int getNumberOfUnnamedSubStores();

    /** This method can modify the the number of sub stores like a counter.
     * It should be implemented in a sychronized way.
     * @return The next sub property store.
     */
    public PropertyStore getUnnamedSubStore(int number);
    public void resetUnnamedSubStores(int number);

    // Public methods that get properties. They return the defualt value if
    // that property is not specified.
    public String getString(String propertyName, String defaultValue);
    /**
     * This form takes no default, so callers must handle null for an absent property, as
     * NullPropertyStore returns.
     */
    public String getString(String propertyName);
    /**
     * A missing property gives back the supplied default unchanged.
     */
    public int getInt(String propertyName, int defaultValue);
    public double getDouble(String propertyName, double defaultValue);
    public boolean getBoolean(String propertyName, boolean defaultValue);

    /** Look for unnamed values of corresponding type
     * iterating from index 0 until an unnamed value does not exist.
     */
    public int[] getUnnamedInts(int[] defaultValues);
    /**
     * Each of these stops at the first missing index, so a gap at index 2 yields only entries 0
     * and 1.
     */
    public String[] getUnnamedStrings(String[] defaultValues);
    public boolean[] getUnnamedBooleans(boolean[] defaultValues);
    public double[] getUnnamedDoubles(double[] defaultValues);

    /** These set methods create new unnamed properties for each entry in the
     * array.  */
    public void setUnnamed(int[] values);
    public void setUnnamed(double[] values);
    public void setUnnamed(String[] values);
    public void setUnnamed(boolean[] values);


    /** Returns true if this property store has a property with this name.  */
    public boolean hasProperty(String propertyName);

    /** Sets the comment to be output when the property store is saved.
     */
    public void setComment(String comment);

    /**
     * NullPropertyStore prints a warning for both of these and touches neither stream.
     */
    public void load(Reader r) throws IOException;
    public void save(Writer w, String comment) throws IOException;

    /** Save to the most reasonable source.
     */
    public void save(String comment) throws IOException;


    /** Updates the source and saves if possible.
     * The comment is output to warn the user about the source being changed.
     */
    public void updateSource(String comment);

}
