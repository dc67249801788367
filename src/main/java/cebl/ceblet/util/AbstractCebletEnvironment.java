package cebl.ceblet.util;

import cebl.awt.FrequencyInfoSummaryViewFactory;
import cebl.awt.GraphicsBufferViewFactory;
import cebl.awt.PointStoreViewFactory;
import cebl.ceblet.ArrayResultStore;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletLoader;
import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.ceblet.event.ElementStoreListener;
import cebl.ceblet.meta.Parser;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.ceblet.pakage.PackageReader;
import cebl.ceblet.standard.Toolkit;
import cebl.gui.FlexiGraphicsUnrootedTreeDisplayViewer;
import cebl.propertystore.PropertyStore;
import cebl.util.types.SplashWindow;

import java.io.File;
import java.io.IOException;

/**
 * Useful for generating a set of general Ceblets that should be loaded
 * into a CebletStore. The extending object knows how to load the correct
 * libraries and such like. Descriptions are loaded into ClassDescriptionManager.
 *
 * Note that this class is extremely template orientated - it is built to comply with the current methodology for
 * creating a CEBL application.
 *
 */
public abstract class AbstractCebletEnvironment implements CebletEnvironment, Constants, ElementStoreListener {
    private static final String SAVE_ON_CHANGE_PROPERTY = "save_on_change";
    private static final boolean SAVE_ON_CHANGE_DEFAULT_VALUE = true;

    private ClassDescriptionManager descriptionManager_;
    private PropertyStore staticProperties_;
    private PropertyStore dynamicProperties_;
    private PackageDescriptor[] packageDescriptors_;
    private CebletStore cebletStore_;
    private ResultStore resultStore_;
    private boolean saveOnChange_ = false;


    /**
     * Both stores must be non-null. The static store is read here, and the static setting replaces
     * the field's initial false.
     */
    public AbstractCebletEnvironment(PropertyStore staticProperties, PropertyStore dynamicProperties) {
        staticProperties_ = staticProperties;
        dynamicProperties_ = dynamicProperties;
        // Defaults to true, so results are saved on every change unless the static properties turn
        // this off.
        saveOnChange_ = staticProperties_.getBoolean(SAVE_ON_CHANGE_PROPERTY, SAVE_ON_CHANGE_DEFAULT_VALUE);
    }

    public PropertyStore getStaticPropertyStore() {
        return staticProperties_;
    }

    public PropertyStore getDynamicPropertyStore() {
        return dynamicProperties_;
    }

    public ClassDescriptionManager getClassDescriptionManager() {
        return descriptionManager_;
    }

    public boolean isSaveOnChange() {
        return saveOnChange_;
    }

    /**
     * Turning autosave on saves at once, so changes made while it was off are written. The new
     * value is stored in the dynamic properties.
     */
    public void setIsSaveOnChange(boolean saveOnChange) {
        saveOnChange_ = saveOnChange;
        if (saveOnChange) {
            saveResultStore();
        }
        dynamicProperties_.set(SAVE_ON_CHANGE_PROPERTY, saveOnChange);
    }

    /**
     * Return the class CebletStore that this environmental object
     * created.
     */
    public CebletStore getCebletStore() {
        return cebletStore_;
    }

    /**
     * Return the result store that this environment object created.
     */
    public ResultStore getResultStore() {
        return resultStore_;
    }

    private final double convertP(double value, double low, double high) {
        return low + (value * (high - low));
    }

    /**
     * Used typically by Applications to setup the relevant Ceblets required for the CebleApplication framework.
     * This includes loading the configured ceblets and scripts, and assigning
     * viewers to classes as specified in the property stores used to construct this object. This also involves
     * setting up a ClassDescriptionManager appropriate to the application being constructed, and loading
     * default and stored results.
     */
    protected void createEnvironment(SplashWindow sw, double lowPercentage, double highPercentage) {
        sw.setInfoText("Creating built-in associations");
        sw.setProgress(convertP(0, lowPercentage, highPercentage));
        // The built-in view factories are registered before setupDescriptionManager runs, so the
        // subclass adds its own after them. Each class lookup is cached in a static field. A
        // missing class throws NoClassDefFoundError, which ends creation.
        descriptionManager_ = new ClassDescriptionManager();

        // Create basic defaults.
        descriptionManager_.setViewFactory(pointStoreClass == null ? (pointStoreClass = classForName("cebl.graphix.graphing.PointStore")) : pointStoreClass, new PointStoreViewFactory());
        descriptionManager_.setViewFactory(frequencyInfoSummaryClass == null ? (frequencyInfoSummaryClass = classForName("cebl.util.FrequencyInfoSummary")) : frequencyInfoSummaryClass, new FrequencyInfoSummaryViewFactory());
        descriptionManager_.setViewFactory(flexiGraphicsTreeDisplayClass == null ? (flexiGraphicsTreeDisplayClass = classForName("pebble.gui.treedisplay.FlexiGraphicsUnrootedTreeDisplay")) : flexiGraphicsTreeDisplayClass, new FlexiGraphicsUnrootedTreeDisplayViewer.Factory(null));
        descriptionManager_.setViewFactory(graphicsBufferClass == null ? (graphicsBufferClass = classForName("cebl.graphix.GraphicsBuffer")) : graphicsBufferClass, new GraphicsBufferViewFactory());
        sw.setProgress(convertP(0.1, lowPercentage, highPercentage));
        sw.setInfoText("Creating application associations");
        setupDescriptionManager(descriptionManager_);

        sw.setProgress(convertP(0.2, lowPercentage, highPercentage));
        sw.setInfoText("Adding default results");
        // Default results go in first and stored results after them, both before the listener is
        // attached. If the listener were attached first, every add during loading would trigger a
        // save while autosave is on.
        resultStore_ = new ArrayResultStore();

        // always put default results in
        addDefaultResults(resultStore_);
        sw.setProgress(convertP(0.3, lowPercentage, highPercentage));
        sw.setInfoText("Reading stored results");
        addResultsFromDiskStore(resultStore_);

        // set up autosave
        resultStore_.addElementStoreListener(this);

        sw.setProgress(convertP(0.4, lowPercentage, highPercentage));
        sw.setInfoText("Adding standard ceblets");

        // create result ceblets and place in store
        cebletStore_ = Toolkit.createStandardCebletStore(); // ensure these ceblets are added in

        sw.setProgress(convertP(0.5, lowPercentage, highPercentage));
        PropertyStore dynamicInfoPS = staticProperties_.getSubStore(PRIMARY_DYNAMIC_LOAD_SUB_STORE_PROPERTY, true);
        sw.setInfoText("Loading application ceblets");
        if (dynamicInfoPS != null) {
            dynamicLoad(dynamicInfoPS, cebletStore_);
        }

        sw.setProgress(convertP(0.7, lowPercentage, highPercentage));
        sw.setInfoText("Adding default application ceblets");
        // add all ceblets specifically constructed by adding through Java
        addDefaultCeblets(cebletStore_);

        // set up script ceblets.
        sw.setProgress(convertP(0.8, lowPercentage, highPercentage));
        sw.setInfoText("Parsing Script code");
        // The primary script is always read, falling back to main.scebl. The secondary script is
        // read only when it is named.
        Parser.readMetaCebletsFromFile(staticProperties_.getString(PRIMARY_SCRIPT_PROPERTY, PRIMARY_SCRIPT_DEFAULT_VALUE), cebletStore_);
        String secondaryScriptName = staticProperties_.getString(SECONDARY_SCRIPT_PROPERTY, null);
        if (secondaryScriptName != null) {
            Parser.readMetaCebletsFromFile(secondaryScriptName, cebletStore_);
        }

        // set up package information
        sw.setProgress(convertP(0.95, lowPercentage, highPercentage));
        sw.setInfoText("Setting up packages");
        // Runs last and is given the fully populated ceblet store.
        setupPackages(cebletStore_);
        sw.setProgress(convertP(1, lowPercentage, highPercentage));
    }

    public PackageDescriptor[] getPackages() {
        return packageDescriptors_;
    }

    public void finishEnvironment() {
        saveStuff();
    }

     protected void saveStuff() {
        // With autosave on, the store is already saved on each change, so it is saved here only
        // when autosave is off.
        if (!saveOnChange_) {
            saveResultStore();
        }

        System.out.println("Requesting Ceblet save");
        dynamicProperties_.updateSource("CEBL (Ceblet related) Dynamic properties file - you shouldn't touch this!");
        // Static properties are written back only when save_static allows it, which it does by
        // default.
        if (staticProperties_.getBoolean(SAVE_STATIC_PROPERTY, SAVE_STATIC_DEFAULT_VALUE)) {
            staticProperties_.updateSource("CEBL (Ceblet related) Static properties file - alter at your own risk!");
        }
    }

    public void saveResultStore() {
        // Does nothing unless the store was altered since the last save.
        if (resultStore_.isAlteredSinceLastSave()) {
            String storeName = staticProperties_.getString(PRIMARY_RESULT_STORE_PROPERTY, PRIMARY_RESULT_STORE_DEFAULT_VALUE);

            // take a backup
            File f = new File(storeName);
            if (f.exists()) {
                // The old file is renamed before the new one is written. For example, with the
                // defaults, ./default.store becomes ./default.store.bak.
                String backupSuffix = dynamicProperties_.getString(BACKUP_SUFFIX_PROPERTY, BACKUP_SUFFIX_DEFAULT_VALUE);
                f.renameTo(new File(storeName + backupSuffix));
            }

            // hold the store's write lock while saving
            synchronized (resultStore_.getWriteLock()) {
                resultStore_.saveToFile(storeName);
            }
        }
    }

    private void addResultsFromDiskStore(ResultStore resultStore) {
        // An IOException from the primary store skips the secondary store. The error is only
        // printed and startup goes on.
        try {
            resultStore.addResultsFromDisk(staticProperties_.getString(PRIMARY_RESULT_STORE_PROPERTY, PRIMARY_RESULT_STORE_DEFAULT_VALUE));
            String secondaryName = staticProperties_.getString(SECONDARY_RESULT_STORE_PROPERTY, null);
            if (secondaryName != null) resultStore.addResultsFromDisk(secondaryName);
        } catch (IOException e) {
            System.out.println("Problems restoring pre saved results:" + e);
        }
    }
    /**
     * Add all ceblets corresponding to class files within a certain directory down.
     * This subverts the need to load the ceblets from a compressed format.
     * packageName specifies the prefix that the ceblets in this directory will have.
     * @param packageName  The package name that the library constructed from
     * the files in the directory being added has.
     * @param directory The a directory containing the classes to be added. This
     * variable can also be the name of a jar file or zip file.
     * @param cebletStore The store that new ceblets found within the given
     * directory will be added to.
     */
    public void addFromDirectory(String packageName, String directory,
                                        CebletStore cebletStore) {
        CebletLoader cebletLoader;
        // Uses this class's own loader as the parent for classes found in the directory or
        // archive.
        cebletLoader = new CebletLoader(packageName,directory,getClass().getClassLoader());
        cebletLoader.addCebletsFromDirectory(cebletStore);
    }

    /**
     * Dynamically loads ceblets described by the unnamed sub stores of base, either from a
     * directory for a given package or by class name.
     */
   public void dynamicLoad(PropertyStore base, CebletStore cebletStore) {
        // A null base loads nothing.
        if (base == null) return;

        for (int i = 0; i < base.getNumberOfUnnamedSubStores(); i++) {
            PropertyStore ps = base.getUnnamedSubStore(i);

            if (ps.hasProperty(ARCHIVE_ID)) {
                // archives are not loaded here
            }

            // A directory load needs both path and package. An entry can also list class names,
            // and both kinds of entry are processed.
            if (ps.hasProperty(PATH_ID) && ps.hasProperty(PACKAGE_ID)) {
                String path = ps.getString(PATH_ID);
                String packageName = ps.getString(PACKAGE_ID);
                System.out.println("Attempting to load from:" + path);
                System.out.println(" for package:" + packageName);
                addFromDirectory(packageName, path, cebletStore);
            }

            // load direct names
            PropertyStore directNames = ps.getSubStore(NAME_ID, false);

            if (directNames != null) {
                // The name sub store holds plain unnamed strings, each a fully qualified class
                // name.
                String[] names = directNames.getUnnamedStrings(new String[0]);
                addCebletsByName(names, cebletStore);
            }
        }
    }

    private static Class cebletFactoryClass, cebletClass, graphicsBufferClass, flexiGraphicsTreeDisplayClass,
            frequencyInfoSummaryClass, pointStoreClass;

    private void addCebletsByName(String[] names, CebletStore cebletStore) {
        for (int i = 0; i < names.length; i++) {
            try {
                Class c = Class.forName(names[i]);
                // Ceblet is tested before CebletFactory, so a class that is both is added as one
                // ceblet. Every failure is printed, and the remaining names are still tried.
                if ((cebletClass == null ? (cebletClass = classForName("cebl.ceblet.Ceblet")) : cebletClass).isAssignableFrom(c)) {
                    cebletStore.addCeblet((Ceblet)c.newInstance());
                    System.out.println("Added ceblet:" + names[i]);
                } else if ((cebletFactoryClass == null ? (cebletFactoryClass = classForName("cebl.ceblet.util.CebletFactory")) : cebletFactoryClass).isAssignableFrom(c)) {
                    cebletStore.addCeblets((CebletFactory)c.newInstance());
                    System.out.println("Added ceblet factory:" + names[i]);
                } else {
                    System.err.println("Warning: cannot use class " + names[i]  + " to make ceblets.");
                }
            } catch (ClassNotFoundException e) {
                System.err.println("Warning: cannot find class:" + names[i]);
            } catch (IllegalAccessException e) {
                System.err.println("Warning: could not instantiate an instance of "
                        + names[i] + " (Illegal Access)");
            } catch (InstantiationException e) {
                System.err.println("Warning: could not instantiate an instance of "
                        + names[i]);
            } catch (NoClassDefFoundError e) {
                System.err.println("Warning: class NOT FOUND " + names[i]);
                e.printStackTrace();
                // continue
            }
        }
    }

    /**
     * Handles the retrieval and setup of package information.
     */
    private void setupPackages(CebletStore cebletStore) {
        String primaryPackageFileName = staticProperties_.getString(PRIMARY_PACKAGE_PROPERTY, PRIMARY_PACKAGE_DEFAULT_VALUE);

        if (primaryPackageFileName != null) {
            // A null result, or no package file configured, falls back to the subclass defaults.
            PackageDescriptor[] packages = PackageReader.attemptToLoadPackages(primaryPackageFileName, cebletStore);
            if (packages != null) {
                packageDescriptors_ = packages;
                return;
            }
        }

        packageDescriptors_ = getDefaultPackages(cebletStore);
    }

    public void handlePostInitialisation(CebletManager cm) {}


    protected abstract PackageDescriptor[] getDefaultPackages(CebletStore cebletStore);

    protected abstract void setupDescriptionManager(ClassDescriptionManager descriptionManager);

    /**
     * Any defaults such as those stored in files or creatable through some other library must be added to the store here.
     */
    protected abstract void addDefaultResults(ResultStore resultStore);

    protected abstract void addDefaultCeblets(CebletStore cebletStore);

    public void elementStoreChanged(ElementStoreEvent ese) {
        // Called for every store change, so with autosave on each change may rewrite the whole
        // store file.
        if (saveOnChange_) saveResultStore();
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so that the lookup can be used
     * inside expressions without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
