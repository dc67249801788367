/*
 * Holds configuration as a tree of stores, each with named properties, unnamed properties, and
 * named and unnamed sub-stores, and reads and writes it as brace-delimited text. Text comes in
 * through Element.parse, and updateParent hands the parsed result to the store. Text goes out
 * through buildOutput, which save, updateSource and toString share. A name containing '/' is
 * routed through sub-stores that are created on demand, both when setting and when looking up.
 * Typed getters with a default write that default back into a writable store, so a later save
 * records every setting that was asked for. The read-only flag is pushed down to existing and
 * newly created sub-stores.
 */
package cebl.propertystore;

import cebl.util.ErrorTracker;
import cebl.util.IOBase;
import cebl.util.IOTools;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Arrays grow by copying into a new array one slot larger, which is assigned only after the copy,
 * so each add costs time proportional to the current size. Named properties are kept in descending
 * name order and named sub-stores in ascending name order. Unnamed entries keep insertion order. A
 * null array stands for an empty list throughout.
 */
public class GeneralPropertyStore implements PropertyStore {
    /**
     * Keyword written before the quoted location of a property whose text is read lazily from
     * another resource; see ViaStringProperty.
     */
    public static final String VIA_KEYWORD = "VIA";

    /**
     * Keyword written in place of a sub-store's body when linkLocation_ is set, followed by the
     * quoted location.
     */
    public static final String LINK_KEYWORD = "LINK";

    public static final String RANDOM_KEYWORD = "RANDOM";

    /**
     * Written once per indent level by outputIndent, so depth 2 gets eight spaces.
     */
    private static final String INDENT_STRING = "    ";

    /**
     * For items that don't have own line
     */
    private static final String MEMBER_DIVIDER = " , ";

    private static final boolean FULL_MEMBER_DIVIDE = false;

    /**
     * Null marks an unnamed store; such stores sit in the parent's unnamedSubStores_ and print
     * without a name.
     */
    String storeName_ = null;

    String comment_ = null;

    /**
     * When non-null, buildOutput writes only a LINK reference for this store and none of its
     * properties or sub-stores.
     */
    String linkLocation_ = null;

    /**
     * Target location used only by updateSource; it is independent of topLevelSource_.
     */
    String sourceLocation_ = null;

    /**
     * Sorted ascending by storeName_ in addSubStore; getSubStore scans it linearly and returns the
     * first match.
     */
    GeneralPropertyStore[] namedSubStores_ = null;

    GeneralPropertyStore[] unnamedSubStores_ = null;

    /**
     * Sorted descending by name (largest first) by addProperty. The binary search in getProperty
     * relies on that order, and buildOutput prints properties in it.
     */
    Property[] namedProperties_ = null;

    /**
     * Kept in insertion order; replaced wholesale by the setUnnamed methods and read by the
     * getUnnamed methods.
     */
    Property[] unnamedProperties_ = null;

    int numberOfNamedProperties_ = 0;

    /**
     * Set only on stores built with a source; child stores built through the private constructors
     * get null here and reach a source through parent_.
     */
    private final DataSource topLevelSource_;

    /**
     * Followed upward by getDataSource; set by the child constructors and again when a store is
     * attached by addSubStore.
     */
    private GeneralPropertyStore parent_ = null;

    /**
     * When true, set and the setUnnamed methods throw, and defaulting getters stop recording their
     * defaults.
     */
    private boolean readOnly_ = false;

    /**
     * Loads immediately from the source and closes the reader even when parsing throws. An
     * IOException from opening or reading is recorded in et rather than thrown.
     */
    public GeneralPropertyStore(DataSource source, ErrorTracker et) {
        topLevelSource_ = source;
        try {
            Reader reader = source.generateReader();
            try {
                load(reader, et);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            et.addError(e);
        }

    }

    /**
     * Unlike the tracker-taking constructor, a null or non-existent source yields an empty store
     * instead of an error, and IO errors are only printed.
     */
    public GeneralPropertyStore(DataSource source) {
        topLevelSource_ = source;
        if (source != null && source.isExists()) {
            try {
                Reader reader = source.generateReader();
                try {
                    load(reader);
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an empty root with no source, so load() and save(String) do nothing for it; the
     * Reader and Writer overloads still work.
     */
    public GeneralPropertyStore() {
        topLevelSource_ = null;
        storeName_ = null;
    }

    /**
     * Child store with no own source; a null name makes it an unnamed sub-store.
     */
    private GeneralPropertyStore(GeneralPropertyStore parent, String name) {
        this(parent, name, null);
    }

    private GeneralPropertyStore(GeneralPropertyStore parent, String name,
            DataSource source) {
        storeName_ = name;
        parent_ = parent;
        topLevelSource_ = source;
    }

    public boolean isReadOnly() {
        return readOnly_;
    }

    /**
     * Recurses through the whole existing sub-store tree, so setting the flag on the root covers
     * every level. Stores created later copy the flag from their parent when they are attached.
     */
    public void setReadOnly(boolean readOnly) {
        readOnly_ = readOnly;
        if (unnamedSubStores_ != null) {
            for (int i = 0; i < unnamedSubStores_.length; i++) {
                unnamedSubStores_[i].setReadOnly(readOnly);
            }
        }
        if (namedSubStores_ != null) {
            for (int i = 0; i < namedSubStores_.length; i++) {
                namedSubStores_[i].setReadOnly(readOnly);
            }
        }
    }

    private final Property getProperty(int index) {
        if (unnamedProperties_ == null || index >= unnamedProperties_.length) {
            return null;
        }
        return unnamedProperties_[index];
    }

    public void setSourceLocation(String location) {
        sourceLocation_ = location;
    }

    /**
     * Guard called by addProperty, addUnnamedProperty, the setUnnamed methods and
     * addUnamedSubStore. It throws an unchecked exception rather than returning a status.
     */
    private final void checkReadOnly() {
        if (readOnly_) {
            throw new RuntimeException("Read only!");
        }
    }

    /**
     * Walks up the parent chain to the nearest store that was given a source, so a sub-store
     * resolves VIA locations against its root's source. Returns null when no store up the chain
     * has one.
     */
    public DataSource getDataSource() {
        if (topLevelSource_ == null) {
            if (parent_ != null) {
                System.out.println("Parent not null");
                return parent_.getDataSource();
            } else {
                return null;
            }
        } else {
            return topLevelSource_;
        }
    }

    /**
     * Looks up a named property, following a path through sub-stores. The path step creates
     * missing sub-stores, so even a failed lookup of "a/x" leaves an empty store a behind.
     */
    private final Property getProperty(String name) {
        if (name == null) {
            return null;
        }
        // for speed do binary search

        // Search for substore first
        int slashIndex = name.indexOf('/');
        // Only the first slash is split here; the remainder "b/x" of "a/b/x" is split again inside
        // sub-store a.
        if (slashIndex >= 0) {
            String subStoreName = name.substring(0, slashIndex);
            String propertyName = name.substring(slashIndex + 1);
            return ((GeneralPropertyStore) getSubStore(subStoreName, true))
                    .getProperty(propertyName);
        }
        if (namedProperties_ == null) {
            return null;
        }
        // Binary search over a descending array, with bottom inclusive and top exclusive.
        int top = namedProperties_.length;
        int bottom = 0;
        for (;;) {
            int current = (top + bottom) / 2;
            // compareName returns stored.compareTo(name); positive means the stored name is
            // larger, so the target lies further right. Example: with [c, b, a] and target a,
            // current 1 holds b, c > 0, and bottom becomes 1; then current 2 matches. With target
            // d, b gives a negative result and top becomes 1; then c at 0 also misses, and top -
            // bottom is 1, so null is returned.
            int c = namedProperties_[current].compareName(name);
            if (c == 0) {
                return namedProperties_[current];
            } else if (top - bottom <= 1)
                return null;
            else if (c > 0)// compare greater so try smaller values
                bottom = current;
            else
                top = current;
        }
    }

    /**
     * Picks the property type from the runtime class. Anything other than Integer, Double or
     * Boolean is stored by its toString, so a Long 5 becomes the string "5", and getInt on it then
     * returns the caller's default.
     */
    protected void set(String propertyName, Object value) {
        if (value == null) {
            addProperty(new NullProperty(propertyName));
        } else if (value instanceof Integer) {
            addProperty(new IntProperty(propertyName, ((Integer) value)
                    .intValue()));
        } else if (value instanceof Double) {
            addProperty(new DoubleProperty(propertyName, ((Double) value)
                    .doubleValue()));
        } else if (value instanceof Boolean) {
            addProperty(new BooleanProperty(propertyName, ((Boolean) value)
                    .booleanValue()));
        } else {
            addProperty(new StringProperty(propertyName, value.toString()));
        }
    }

    /**
     * Stores an explicit null under the name, which makes hasProperty true while getString returns
     * null.
     */
    protected void setNull(String propertyName) {
        addProperty(new NullProperty(propertyName));
    }

    /**
     * Each setter goes through addProperty. So it replaces an existing property of the same name
     * whatever its type, routes slashed names into sub-stores, and throws on a read-only store.
     */
    public void set(String propertyName, String value) {
        addProperty(new StringProperty(propertyName, value));
    }

    public void set(String propertyName, int value) {
        addProperty(new IntProperty(propertyName, value));
    }

    public void set(String propertyName, double value) {
        addProperty(new DoubleProperty(propertyName, value));
    }

    /**
     * Binds the name to a location whose contents are read on first getString. The location is
     * resolved against the base of getDataSource, or against the global base when no store up the
     * chain has a source.
     */
    public void setVia(String propertyName, String location) {
        DataSource source = getDataSource();
        if (source == null) {
            addProperty(new ViaStringProperty(propertyName, location,
                    IOBase.Utils.getBaseIOBase()));
        } else {
            try {
                addProperty(new ViaStringProperty(propertyName, location,
                        source.getBase()));
            } catch (IOException e) {
                // If the source cannot give a base, the name is still set, as a plain string
                // holding a message that names the location, so later reads do not fail.
                e.printStackTrace();
                addProperty(new StringProperty(propertyName,
                        "IO Error reading from:" + location));
            }
        }
    }

    public void set(String propertyName, boolean value) {
        addProperty(new BooleanProperty(propertyName, value));
    }

    /**
     * Replaces any earlier comment; null suppresses the comment line in output.
     */
    public void setComment(String comment) {
        comment_ = comment;
    }

    /**
     * Once set, this store saves as a single LINK line.
     */
    protected void setLinkLocation(String location) {
        linkLocation_ = location;
    }

    /**
     * Returns null when a level is missing and createIfNotThere is false. New stores copy this
     * store's read-only flag.
     */
    public PropertyStore getSubStore(String storeName, boolean createIfNotThere) {

        // first split name
        int slashIndex = storeName.indexOf('/');
        // With createIfNotThere, a path "a/b/c" creates each level in turn through recursion. A
        // trailing slash such as "a/" leaves an empty remainder and resolves to "a" itself. A
        // leading slash starts no path, so the ceblet name "/" names one store of its own.
        if (slashIndex > 0) {
            String subStoreName = storeName.substring(0, slashIndex);
            String newName = storeName.substring(slashIndex + 1);
            if (newName.trim().length() == 0) {
                storeName = subStoreName;// Cheat and drop through
            } else {
                PropertyStore partial = getSubStore(subStoreName, createIfNotThere);// Create partial
                return partial == null ? null
                        : partial.getSubStore(newName, createIfNotThere);// Create whole
            }
        }
        // Linear scan by exact name; with duplicate names the one earliest in sorted position
        // wins.
        if (namedSubStores_ != null)
            for (int i = 0; i < namedSubStores_.length; i++)
                if (storeName.equals(namedSubStores_[i].storeName_))
                    return namedSubStores_[i];
        if (createIfNotThere) {// Time to create store
            GeneralPropertyStore gps = new GeneralPropertyStore(this, storeName);
            gps.setReadOnly(readOnly_);
            addSubStore(gps);
            return gps;
        } else
            return null;
    }

    public int getNumberOfUnnamedSubStores() {
        return unnamedSubStores_ == null ? 0 : unnamedSubStores_.length;
    }

    /**
     * Returns null for an index at or past the end rather than throwing.
     */
    public PropertyStore getUnnamedSubStore(int number) {
        if (unnamedSubStores_ == null || number >= unnamedSubStores_.length)
            return null;
        return unnamedSubStores_[number];
    }

    /**
     * Discards all existing unnamed sub-stores and puts in number fresh empty ones parented to
     * this store; for example, 3 gives three empty stores at indices 0 to 2.
     */
    public void resetUnnamedSubStores(int number) {
        unnamedSubStores_ = new GeneralPropertyStore[number];
        for (int i = 0; i < unnamedSubStores_.length; i++) {
            unnamedSubStores_[i] = new GeneralPropertyStore(this, (String) null);
            unnamedSubStores_[i].setReadOnly(readOnly_);
        }
    }

    /**
     * Returns the stored value as text converted from its type, so an int 7 gives "7". When the
     * name is absent and the store is writable, the default is recorded so it appears on the next
     * save.
     */
    public String getString(String propertyName, String defaultValue) {
        Property p = getProperty(propertyName);
        if (p != null)
            return p.getString();
        else {
            // Read-only stores skip recording instead of letting addProperty throw, so a
            // defaulting read never fails for that reason.
            if (!readOnly_)
                addProperty(new StringProperty(propertyName, defaultValue));
            return defaultValue;
        }
    }

    /**
     * Unlike the two-argument form, this never records anything; it returns null both for a
     * missing name and for a stored null.
     */
    public String getString(String propertyName) {
        Property p = getProperty(propertyName);
        if (p != null)
            return p.getString();
        else {
            return null;
        }
    }

    /**
     * An existing property decides the result: a double 2.9 gives 2, while a string or boolean
     * gives the default even if its text is "42". Nothing new is recorded in those cases.
     */
    public int getInt(String propertyName, int defaultValue) {
        Property p = getProperty(propertyName);
        if (p != null)
            return p.getInt(defaultValue);
        else {
            if (!readOnly_)
                addProperty(new IntProperty(propertyName, defaultValue));
            return defaultValue;
        }
    }

    /**
     * Ints widen to double; strings and booleans yield the default without being replaced.
     */
    public double getDouble(String propertyName, double defaultValue) {
        Property p = getProperty(propertyName);
        if (p != null)
            return p.getDouble(defaultValue);
        else {
            if (!readOnly_)
                addProperty(new DoubleProperty(propertyName, defaultValue));
            return defaultValue;
        }
    }

    /**
     * An existing property is read through its own getBoolean, which defaultValue does not reach:
     * an int gives false, and a string gives true only for "true" in any case.
     */
    public boolean getBoolean(String propertyName, boolean defaultValue) {
        Property p = getProperty(propertyName);
        if (p != null)
            return p.getBoolean();
        else {
            if (!readOnly_)
                addProperty(new BooleanProperty(propertyName, defaultValue));
            return defaultValue;
        }
    }

    public int getNumberOfUnnamedProperties() {
        return unnamedProperties_ == null ? 0 : unnamedProperties_.length;
    }

    /**
     * Replaces the whole unnamed list, discarding earlier unnamed values of every type; throws
     * when read-only. The other setUnnamed overloads behave the same way.
     */
    public void setUnnamed(int[] values) {
        checkReadOnly();
        unnamedProperties_ = new Property[values.length];
        for (int i = 0; i < values.length; i++)
            unnamedProperties_[i] = new IntProperty(null, values[i]);
    }

    public void setUnnamed(double[] values) {
        checkReadOnly();
        unnamedProperties_ = new Property[values.length];
        for (int i = 0; i < values.length; i++)
            unnamedProperties_[i] = new DoubleProperty(values[i]);
    }

    public void setUnnamed(String[] values) {
        checkReadOnly();
        unnamedProperties_ = new Property[values.length];
        for (int i = 0; i < values.length; i++)
            unnamedProperties_[i] = new StringProperty(values[i]);
    }

    public void setUnnamed(boolean[] values) {
        checkReadOnly();
        unnamedProperties_ = new Property[values.length];
        for (int i = 0; i < values.length; i++)
            unnamedProperties_[i] = new BooleanProperty(values[i]);
    }

    /**
     * Picks out the unnamed entries that report isInt, which includes doubles, so [1.5, "x", 2]
     * gives [1, 2]; see getInts.
     */
    public int[] getUnnamedInts(int[] defaultValues) {
        return getInts(unnamedProperties_, defaultValues);
    }

    public String[] getUnnamedStrings(String[] defaultValues) {
        return getStrings(unnamedProperties_, defaultValues);
    }

    public boolean[] getUnnamedBooleans(boolean[] defaultValues) {
        return getBooleans(unnamedProperties_, defaultValues);
    }

    public double[] getUnnamedDoubles(double[] defaultValues) {
        return getDoubles(unnamedProperties_, defaultValues);
    }

    /**
     * Uses the same path lookup as the getters, so asking about "a/x" creates sub-store a when it
     * is missing.
     */
    public boolean hasProperty(String propertyName) {
        return getProperty(propertyName) != null;
    }

    /**
     * Appends at the end and takes ownership by setting the child's parent and read-only flag to
     * this store's.
     */
    private void addUnamedSubStore(GeneralPropertyStore sub) {
        checkReadOnly();
        sub.setParent(this);
        sub.setReadOnly(readOnly_);
        if (unnamedSubStores_ == null) {
            unnamedSubStores_ = new GeneralPropertyStore[] { sub };
        } else {
            GeneralPropertyStore[] newSS = new GeneralPropertyStore[unnamedSubStores_.length + 1];
            System.arraycopy(unnamedSubStores_, 0, newSS, 0,
                    unnamedSubStores_.length);
            newSS[unnamedSubStores_.length] = sub;
            unnamedSubStores_ = newSS;
        }
    }

    protected final void setParent(GeneralPropertyStore parent) {
        parent_ = parent;
    }

    /**
     * Adds a new store even when the name already exists. The duplicate lands after the existing
     * one, so getSubStore keeps returning the older store. A slash in the name stays part of a
     * single store's name.
     */
    public GeneralPropertyStore addSubStore(String subStoreName) {
        GeneralPropertyStore gps = new GeneralPropertyStore(this, subStoreName);
        gps.setReadOnly(readOnly_);
        addSubStore(gps);
        return gps;
    }

    /**
     * Routes null-named stores to the unnamed list; named ones are inserted in ascending name
     * order.
     */
    private void addSubStore(GeneralPropertyStore sub) {
        if (sub.storeName_ == null) {
            addUnamedSubStore(sub);
            return;
        }
        sub.setParent(this);
        sub.setReadOnly(readOnly_);
        if (namedSubStores_ != null) {
            GeneralPropertyStore[] newSS = new GeneralPropertyStore[namedSubStores_.length + 1];
            int insertionPoint = namedSubStores_.length;
            String name = sub.storeName_;
            for (int i = 0; i < namedSubStores_.length; i++) {
                // The first strictly greater name marks the insertion point, so with [a, c],
                // adding b gives [a, b, c] and adding a again gives [a, a, c].
                if (namedSubStores_[i].storeName_.compareTo(name) > 0) {
                    insertionPoint = i;
                    break;
                }
            }
            System.arraycopy(namedSubStores_, 0, newSS, 0, insertionPoint);
            // The tail copy shifts entries from the insertion point one slot right; it is skipped
            // when appending at the end.
            if (insertionPoint != namedSubStores_.length)
                System.arraycopy(namedSubStores_, insertionPoint, newSS,
                        insertionPoint + 1, namedSubStores_.length
                                - insertionPoint);
            newSS[insertionPoint] = sub;
            namedSubStores_ = newSS;// Assign to this one at the end
        } else {
            namedSubStores_ = new GeneralPropertyStore[] { sub };
        }
    }

    /**
     * Appends to the end; unlike the setUnnamed methods, it keeps existing unnamed values.
     */
    private final void addUnnamedProperty(Property p) {
        checkReadOnly();
        if (unnamedProperties_ == null) {
            unnamedProperties_ = new Property[] { p };
        } else {
            Property[] newP = new Property[unnamedProperties_.length + 1];
            System.arraycopy(unnamedProperties_, 0, newP, 0,
                    unnamedProperties_.length);
            newP[unnamedProperties_.length] = p;
            unnamedProperties_ = newP;
        }
    }

    /**
     * Adds or replaces a property; unnamed properties are appended, and named ones are placed by
     * name in this store or in a sub-store.
     */
    protected final void addProperty(Property p) {
        checkReadOnly();
        if (!p.hasName()) {
            addUnnamedProperty(p);
            return;
        }
        String propertyName = p.getName();
        // Search for substore first
        int slashIndex = propertyName.indexOf('/');
        // The property object itself is renamed to the part after the first slash before being
        // handed to the sub-store. So "a/b/x" ends up as x in store b under a, and the caller's
        // property no longer carries the full path.
        if (slashIndex >= 0) {// Has a substore
            String subStoreName = propertyName.substring(0, slashIndex);
            propertyName = propertyName.substring(slashIndex + 1);
            p.setName(propertyName);
            ((GeneralPropertyStore) getSubStore(subStoreName, true))
                    .addProperty(p);
            return;
        }
        if (namedProperties_ != null) {// Insert in sorted order
            int insertionPoint = namedProperties_.length;
            for (int i = 0; i < namedProperties_.length; i++) {
                // The comparison is stored.compareTo(new); the first stored name smaller than the
                // new one marks the slot, which keeps the array largest first. Example: [c, a]
                // plus b gives [c, b, a].
                int compare = namedProperties_[i].compareName(propertyName);
                if (compare == 0) {// same name so replace
                    // The new property may differ in type from the old one; nothing of the old
                    // value survives.
                    namedProperties_[i] = p;
                    return;
                }
                if (compare < 0) {// found where go before
                    insertionPoint = i;
                    break;
                }
            }
            Property[] newP = new Property[namedProperties_.length + 1];
            System.arraycopy(namedProperties_, 0, newP, 0, insertionPoint);
            if (insertionPoint != namedProperties_.length)
                System.arraycopy(namedProperties_, insertionPoint, newP,
                        insertionPoint + 1, namedProperties_.length
                                - insertionPoint);
            newP[insertionPoint] = p;
            namedProperties_ = newP;// Assign to this one at the end
        } else {
            namedProperties_ = new Property[] { p };
        }
    }

    /**
     * Uses its own tracker, so parse errors are printed to standard output rather than reported to
     * the caller.
     */
    public void load(Reader reader) throws IOException {
        ErrorTracker et = new ErrorTracker();
        load(reader, et);
        if (et.hasErrors()) {
            et.outputNormalErrors(new PrintWriter(System.out, true));
        }
    }

    /**
     * Reloads from the store's own source, and does nothing for stores without one, such as
     * sub-stores made by getSubStore.
     */
    public void load() throws IOException {
        if (topLevelSource_ != null) {
            ErrorTracker et = new ErrorTracker();
            Reader reader = topLevelSource_.generateReader();
            try {
                load(reader, et);
            } finally {
                reader.close();
            }
            if (et.hasErrors()) {
                et.outputNormalErrors(new PrintWriter(System.out, true));
            }
        }
    }

    /**
     * Parses the whole text, then lets the parsed element apply itself to this store through
     * updateParent; Element decides what happens to existing content.
     */
    public void load(Reader reader, ErrorTracker et) throws IOException {
        Element e = Element.parse(reader, et);
        // The check covers every error in et, including any recorded before this call, so a
        // tracker already carrying an error blocks the update.
        if (!et.hasErrors()) {
            e.updateParent(this);
        }
        et.outputNormalErrors(new PrintWriter(System.out));
    }

    /**
     * Does the same as load(Reader, ErrorTracker) but opens the reader on the store's own source,
     * and closes it before the parsed element is applied.
     */
    public void load(ErrorTracker et) throws IOException {
        if (topLevelSource_ != null) {
            Reader reader = topLevelSource_.generateReader();
            Element e;
            try {
                e = Element.parse(reader, et);
            } finally {
                reader.close();
            }
            if (!et.hasErrors()) {
                e.updateParent(this);
            }
            et.outputNormalErrors(new PrintWriter(System.out));
        }
    }

    /**
     * Shared base for the value types: it holds the optional name and writes "name = " before the
     * value, so a named int prints as x = 3 and an unnamed one as 3.
     */
    protected abstract static class AbstractProperty implements Property {

        String name_;

        public AbstractProperty(String name) {
            name_ = name;
        }

        public AbstractProperty() {
            name_ = null;
        }

        public String getName() {
            return name_;
        }

        /**
         * Compares the stored name to the argument, stored first; it needs a name, and callers
         * here use it only on entries of namedProperties_, which addProperty fills only with named
         * properties.
         */
        public int compareName(String otherName) {
            return name_.compareTo(otherName);
        }

        public boolean hasName() {
            return name_ != null;
        }

        public void setName(String newName) {
            name_ = newName;
        }

        /**
         * Final, so every subclass shares the name prefix and supplies only the value text through
         * outputImpl.
         */
        public final void output(PrintWriter pw) {
            if (name_ != null) {
                pw.print(Utils.makeName(name_) + " = ");
            }
            outputImpl(pw);
        }

        public abstract void outputImpl(PrintWriter pw);

    }

    /**
     * Two passes: the first counts entries whose isDouble is true to size the result, and the
     * second copies them and skips the rest. With [2, "x", 1.5] the result is [2.0, 1.5]. Defaults
     * come back unchanged when ps is null or nothing matches, so this method never builds an empty
     * array.
     */
    public final static double[] getDoubles(Property[] ps, double[] defaultValues) {
        if (ps == null) {
            return defaultValues;
        } else {
            int count = 0;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].isDouble()) {
                    count++;
                }
            }
            if (count == 0) {
                return defaultValues;
            } else {
                int index = 0;
                double[] values = new double[count];
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].isDouble()) {
                        values[index++] = ps[i].getDouble(0);
                    }
                }
                return values;
            }
        }
    }

    /**
     * Same two-pass filter on isInt. Doubles also answer true there, so 1.5 is included and
     * truncated to 1.
     */
    public final static int[] getInts(Property[] ps, int[] defaultValues) {
        if (ps == null) {
            return defaultValues;
        } else {
            int count = 0;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].isInt()) {
                    count++;
                }
            }
            if (count == 0) {
                return defaultValues;
            } else {
                int index = 0;
                int[] values = new int[count];
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].isInt()) {
                        values[index++] = ps[i].getInt(0);
                    }
                }
                return values;
            }
        }
    }

    /**
     * Only BooleanProperty answers isBoolean, so a string such as "true" is not included.
     */
    public final static boolean[] getBooleans(Property[] ps,
            boolean[] defaultValues) {
        if (ps == null) {
            return defaultValues;
        } else {
            int count = 0;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].isBoolean()) {
                    count++;
                }
            }
            if (count == 0) {
                return defaultValues;
            } else {
                int index = 0;
                boolean[] values = new boolean[count];
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].isBoolean()) {
                        values[index++] = ps[i].getBoolean();
                    }
                }
                return values;
            }
        }
    }

    /**
     * Strings and VIA properties are included; for VIA entries, getString triggers loading of each
     * one's contents.
     */
    public final static String[] getStrings(Property[] ps,
            String[] defaultValues) {
        if (ps == null) {
            return defaultValues;
        } else {
            int count = 0;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].isString()) {
                    count++;
                }
            }
            if (count == 0) {
                return defaultValues;
            } else {
                int index = 0;
                String[] values = new String[count];
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].isString()) {
                        values[index++] = ps[i].getString();
                    }
                }
                return values;
            }
        }
    }

    /**
     * Stands for an explicit null value. It answers false to every type test, so the bulk getters
     * skip it, and the numeric getters hand back the caller's default.
     */
    static class NullProperty extends AbstractProperty {

        public NullProperty(String name) {
            super(name);
        }

        public int getInt(int defaultValue) {
            return defaultValue;
        }

        public double getDouble(double defaultValue) {
            return defaultValue;
        }

        public String getString() {
            return null;
        }

        public boolean getBoolean() {
            return false;
        }

        public boolean isInt() {
            return false;
        }

        public boolean isDouble() {
            return false;
        }

        public boolean isBoolean() {
            return false;
        }

        public boolean isString() {
            return false;
        }

        public void outputImpl(PrintWriter pw) {
            pw.print("null");
        }

    }

    static class IntProperty extends AbstractProperty {

        final int value_;

        public IntProperty(String name, int value) {
            super(name);
            value_ = value;
        }

        public IntProperty(int value) {
            value_ = value;
        }

        public int getInt(int defaultValue) {
            return value_;
        }

        public double getDouble(double defaultValue) {
            return value_;
        }

        public String getString() {
            return "" + value_ + "";
        }

        public boolean getBoolean() {
            return false;
        }

        public boolean isInt() {
            return true;
        }

        /**
         * Also reports isDouble, so getDoubles picks up ints and widens them without loss.
         */
        public boolean isDouble() {
            return true;
        }

        public boolean isBoolean() {
            return false;
        }

        public boolean isString() {
            return false;
        }

        public void outputImpl(PrintWriter pw) {
            pw.print(value_);
        }
    }

    /**
     * Also claims isInt, so getInts and getInt truncate it toward zero.
     */
    static class DoubleProperty extends AbstractProperty {
        final double value_;

        public DoubleProperty(String name, double value) {
            super(name);
            value_ = value;
        }

        public DoubleProperty(double value) {
            value_ = value;
        }

        /**
         * The cast drops the fraction toward zero: 2.9 gives 2 and -2.9 gives -2. Values beyond
         * the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0.
         */
        public int getInt(int defaultValue) {
            return (int) value_;
        }

        public double getDouble(double defaultValue) {
            return value_;
        }

        public String getString() {
            return "" + value_ + "";
        }

        public boolean getBoolean() {
            return false;
        }

        public boolean isInt() {
            return true;
        }

        public boolean isDouble() {
            return true;
        }

        public boolean isBoolean() {
            return false;
        }

        public boolean isString() {
            return false;
        }

        public void outputImpl(PrintWriter pw) {
            pw.print(value_);
        }
    }

    static class StringProperty extends AbstractProperty {
        final String value_;

        public StringProperty(String name, String value) {
            super(name);
            value_ = value;
        }

        public StringProperty(String value) {
            value_ = value;
        }

        /**
         * The text is never parsed, so "42" still yields the default.
         */
        public int getInt(int defaultValue) {
            // Should try to parse....
            return defaultValue;
        }

        public double getDouble(double defaultValue) {
            // Should try to parse....
            return defaultValue;
        }

        public String getString() {
            return value_;
        }

        /**
         * Case-insensitive match on "true" only: "TRUE" gives true, while "yes" and null give
         * false.
         */
        public boolean getBoolean() {
            return "true".equalsIgnoreCase(value_);
        }

        public boolean isInt() {
            return false;
        }

        public boolean isDouble() {
            return false;
        }

        public boolean isBoolean() {
            return false;
        }

        public boolean isString() {
            return true;
        }

        /**
         * A null value prints bare, without quotes, the same way a NullProperty is written.
         */
        public void outputImpl(PrintWriter pw) {
            if (value_ == null) {
                pw.print("null");
            } else {
                pw.print(new StringBuffer().append('"').append(
                        Utils.makePrintable(value_)).append('"'));
            }
        }
    }

    /**
     * Holds a location and loads its text on the first getString, caching it afterwards. Output
     * writes the VIA reference rather than the loaded text, so a save keeps the indirection.
     */
    static class ViaStringProperty extends AbstractProperty {
        /**
         * Null until the first getString; after that it holds either the loaded text or an error
         * trace.
         */
        private String contents_;

        private final String location_;

        /**
         * Resolves location_; setVia supplies it from the data source chain.
         */
        private final IOBase base_;

        public ViaStringProperty(String name, String location, IOBase base) {
            super(name);
            location_ = location;
            base_ = base;
        }

        public ViaStringProperty(String location, IOBase base) {
            location_ = location;
            base_ = base;
        }

        public int getInt(int defaultValue) {
            // Should try to parse....
            return defaultValue;
        }

        public double getDouble(double defaultValue) {
            // Should try to parse....
            return defaultValue;
        }

        public String getString() {
            if (contents_ == null) {
                load();
            }
            return contents_;
        }

        /**
         * Reads the whole resource, keeping its line breaks. On failure the stack trace text
         * becomes the contents, so getString returns the error report instead of null and does not
         * retry.
         */
        private void load() {
            try {
                Reader reader = base_.obtainReader(location_);
                contents_ = IOTools.readToStringLeavingNewLines(reader);
            } catch (IOException e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                contents_ = sw.toString();
            }
        }

        public boolean getBoolean() {
            return false;
        }

        public boolean isInt() {
            return false;
        }

        public boolean isDouble() {
            return false;
        }

        public boolean isBoolean() {
            return false;
        }

        public boolean isString() {
            return true;
        }

        public void outputImpl(PrintWriter pw) {
            pw.print(new StringBuffer().append(VIA_KEYWORD).append(" \"")
                    .append(Utils.makePrintable(location_)).append('"'));
        }
    }

    static class BooleanProperty extends AbstractProperty {
        final boolean value_;

        public BooleanProperty(String name, boolean value) {
            super(name);
            value_ = value;
        }

        public BooleanProperty(boolean value) {
            value_ = value;
        }

        /**
         * The numeric getters return the caller's default; only getString and getBoolean reflect
         * the value.
         */
        public int getInt(int defaultValue) {
            return defaultValue;
        }

        public double getDouble(double defaultValue) {
            return defaultValue;
        }

        public String getString() {
            return value_ ? "true" : "false";
        }

        public boolean getBoolean() {
            return value_;
        }

        public boolean isInt() {
            return false;
        }

        public boolean isDouble() {
            return false;
        }

        public boolean isBoolean() {
            return true;
        }

        public boolean isString() {
            return false;
        }

        public void outputImpl(PrintWriter pw) {
            pw.print(value_);
        }
    }

    /**
     * Common view of a value: each getter converts the value or falls back to the default. The is*
     * tests decide which bulk getter picks a property up, independently of what the getters
     * return.
     */
    protected interface Property {
        public int getInt(int defaultValue);

        public double getDouble(double defaultValue);

        public String getString();

        public boolean getBoolean();

        public boolean isInt();

        public boolean isDouble();

        public boolean isBoolean();

        public boolean isString();

        public String getName();

        public boolean hasName();

        public void setName(String newName);

        public void output(PrintWriter pw);

        public int compareName(String otherName);
    }

    /**
     * Writes indent copies of INDENT_STRING; zero or a negative count writes nothing.
     */
    private final void outputIndent(PrintWriter pw, int indent) {
        for (int i = 0; i < indent; i++) {
            pw.print(INDENT_STRING);
        }
    }

    /**
     * At the top level the body is written at the given indent with no braces. Nested stores are
     * wrapped as "name = {" ... "}", with their contents one level deeper. The order is: comment,
     * named properties one per line, unnamed properties on one line, named sub-stores, then
     * unnamed sub-stores.
     */
    protected void buildOutput(PrintWriter pw, int indent, boolean topLevel) {
        // A linked store is written as one line of the form name = LINK "location" and returns
        // before the flush at the end.
        if (linkLocation_ != null) {
            outputIndent(pw, indent);
            if (storeName_ != null) {
                pw.print(Utils.makeName(storeName_) + " = ");
            }
            pw.println(LINK_KEYWORD + " \"" + Utils.makePrintable(linkLocation_) + "\"");
            return;
        } else {
            if (!topLevel) {
                outputIndent(pw, indent);
                if (storeName_ != null) {
                    pw.println(Utils.makeName(storeName_) + " = {");
                } else {
                    pw.println("{");
                }
            }
            if (comment_ != null) {
                outputIndent(pw, topLevel ? indent : indent + 1);
                pw.println("/* " + comment_ + " */");
            }
            if (namedProperties_ != null) {
                for (int i = 0; i < namedProperties_.length; i++) {
                    outputIndent(pw, topLevel ? indent : indent + 1);
                    namedProperties_[i].output(pw);
                    pw.println();
                }
            }
            // All unnamed values share one line, separated by MEMBER_DIVIDER, for example 1 , 2 ,
            // "x".
            if (unnamedProperties_ != null) {
                outputIndent(pw, topLevel ? indent : indent + 1);
                for (int i = 0; i < unnamedProperties_.length; i++) {
                    unnamedProperties_[i].output(pw);
                    if (i != unnamedProperties_.length - 1) {
                        pw.print(MEMBER_DIVIDER);
                    }
                }
                pw.println();
            }
            if (namedSubStores_ != null) {
                for (int i = 0; i < namedSubStores_.length; i++) {
                    // Passes false so each child prints its own braces; at the top level, children
                    // stay at the same indent because the root has no braces.
                    namedSubStores_[i].buildOutput(pw, topLevel ? indent
                            : indent + 1, false);
                }
            }
            if (unnamedSubStores_ != null) {
                for (int i = 0; i < unnamedSubStores_.length; i++) {
                    unnamedSubStores_[i].buildOutput(pw, topLevel ? indent
                            : indent + 1, false);
                }
            }
            if (!topLevel) {
                outputIndent(pw, indent);
                if (storeName_ == null) {
                    pw.println("}");
                } else {
                    // The closing line uses the store's raw name, not makeName as the opening line
                    // does.
                    pw.println("} /* End of " + storeName_ + "*/");
                }
            }
        }
        pw.flush();
    }

    /**
     * Writes a header comment, then the tree; closing the PrintWriter also closes w.
     */
    public void save(Writer w, String comment) throws IOException {
        PrintWriter pw = new PrintWriter(w);
        pw.println("/* " + comment + " */");
        buildOutput(pw, 0, true);
        pw.close();
    }

    /**
     * Does nothing for a store without its own source, including sub-stores; otherwise it writes
     * through the source's writer.
     */
    public void save(String comment) throws IOException {
        if (topLevelSource_ != null) {
            PrintWriter pw = new PrintWriter(topLevelSource_.generateWriter());
            pw.println("/* " + comment + " */");
            buildOutput(pw, 0, true);
            pw.close();
        }
    }

    /**
     * Saves to sourceLocation_ rather than topLevelSource_, and only prints an IOException instead
     * of passing it on.
     */
    public void updateSource(String comment) {
        if (sourceLocation_ != null) {
            try {
                Writer w = IOTools.obtainWriter(sourceLocation_);
                save(w, comment);
                w.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Produces the same text as save, without the header comment, at indent zero.
     */
    public String toString() {
        StringWriter sw = new StringWriter();
        buildOutput(new PrintWriter(sw), 0, true);
        return sw.toString();
    }
}
