package cebl.ceblet.util;

import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.CebletStoreFactory;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.HashtableResultStore;
import cebl.ceblet.ResultStore;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.propertystore.GeneralPropertyStore;
import cebl.propertystore.PropertyStore;

/**
 * Provides an empty CEBLET environment. <strong>This environment does not have any
 * of its usual access to properties - a single property store serves as both the static and the dynamic one.</strong>
 *
 */
public final class EmptyCebletEnvironment implements CebletEnvironment {

    /**
     * Default file name for the properties of this environment.
     */
    public static final String DEFAULT_PROPERTIES_FILE_NAME = "./default_properties.txt";

    ClassDescriptionManager cdm_;
    ResultStore resultStore_;
    CebletStore cebletStore_;
    PropertyStore properties_;

    /**
     * Everything is built in memory. Nothing is read from disk here, and the save and finish
     * methods do nothing.
     */
    public EmptyCebletEnvironment()  {
        cdm_ = new ClassDescriptionManager();
        resultStore_ = new HashtableResultStore();
        cebletStore_ = CebletStoreFactory.createGeneral();
        properties_ = new GeneralPropertyStore();
     }

    public void saveEnvironment() {
    }

    public ResultStore getResultStore() {
        return resultStore_;
    }

    public CebletStore getCebletStore() {
        return cebletStore_;
    }

    public ClassDescriptionManager getClassDescriptionManager() {
        return cdm_;
    }

    public PackageDescriptor[] getPackages() {
        // A new empty array on every call, never null.
        return new PackageDescriptor[0];
    }

    public boolean isApplet() {
        return false;
    }

    public boolean useDistribution() {
        return false;
    }

    public boolean getInitialForceLocal () {
        return true;
    }

    public void handlePostInitialisation(CebletManager cm) {
    }

    public void finishEnvironment() {
    }

    public PropertyStore getStaticPropertyStore() {
        return properties_;
    }

    /**
     * Returns the same store as getStaticPropertyStore, so a change made through either one is
     * seen through both.
     */
    public PropertyStore getDynamicPropertyStore() {
        return properties_;
    }
}
