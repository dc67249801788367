package cebl.propertystore;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/** Does nothing - If you want a defualt value, then use the method.
 */
public class NullPropertyStore implements PropertyStore {
    /**
     * This store keeps no state, so one shared instance can serve every caller.
     */
    public static final PropertyStore DEFAULT_INSTANCE = new NullPropertyStore();

    // Methods that set values
    public void set(String propertyName, int value) {}

    public void set(String propertyName, double value) {}

    public void set(String propertyName, String value) {}

    public void set(String propertyName, boolean value) {}

    /**
     * It reports writable even though every set call is discarded.
     */
    public boolean isReadOnly() {
	return false;
    }

    /**
     * It returns itself for any name and either flag value, so chained sub-store lookups never
     * yield null.
     */
    public PropertyStore getSubStore(String propertyName, boolean createIfNotThere) {
	return this;
    }

    /** @return The current number of anonomous sub property stores,
     * always zero here.
     */
    public int getNumberOfUnnamedSubStores() {
	return 0;
    }

    /** @return This store itself.
     */
    public PropertyStore getUnnamedSubStore(int number) {
	// It returns itself for every index, including negative ones.
	return this;
    }
    
    public void resetUnnamedSubStores(int number) {}

    // Public methods that get properties. They return the defualt value if
    // that property is not specified.
    public String getString(String propertyName, String defaultValue) {
	return defaultValue;
    }

    public String getString(String propertyName) {
	// This form has no default, so an absent property reads as null.
	return null;
    }

    public int getInt(String propertyName, int defaultValue) {
	return defaultValue;
    }

    public double getDouble(String propertyName, double defaultValue) {
	return defaultValue;
    }

    public boolean getBoolean(String propertyName, boolean defaultValue) {
	return defaultValue;
    }

    /**
     * The caller's own array is returned, not a copy.
     */
    public int[] getUnnamedInts(int[] defaultValues) {
	return defaultValues;
    }

    public String[] getUnnamedStrings(String[] defaultValues) {
	return defaultValues;
    }

    public boolean[] getUnnamedBooleans(boolean[] defaultValues) {
	return defaultValues;
    }

    public double[] getUnnamedDoubles(double[] defaultValues) {
	return defaultValues;
    }

    public void setUnnamed(int[] values) {}

    public void setUnnamed(double[] values) {}

    public void setUnnamed(String[] values) {}

    public void setUnnamed(boolean[] values) {}

    /** Always false, no property is ever stored. */
    public boolean hasProperty(String propertyName) {
	return false;
    }

    public void setComment(String comment) {}

    public void load(Reader r) throws IOException {
	// The reader is never read; only a warning is printed to standard output.
	System.out.println("Warning! Trying to save from Null Property store.");
    }

    public void save(Writer w, String comment) throws IOException {
	System.out.println("Warning! Trying to save from Null Property store.");
    }

    public void save(String comment) throws IOException {
	System.out.println("Warning! Trying to save from Null Property store.");
    }

    public void updateSource(String comment) {
	System.out.println("Warning! Trying to update source from Null Property store.");
    }
}
