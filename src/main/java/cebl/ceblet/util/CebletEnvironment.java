package cebl.ceblet.util;

import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.propertystore.PropertyStore;

/**
 * Generic CEBLET environment. Objects that implement this interface should know how to
 * create a CebletStore and associated structures.
 *
 */
public interface CebletEnvironment {
    ResultStore getResultStore();

    CebletStore getCebletStore();

    ClassDescriptionManager getClassDescriptionManager();

    /**
     * The implementations here fall back to an empty array when no package file is loaded.
     */
    PackageDescriptor[] getPackages();

    PropertyStore getStaticPropertyStore();

    /**
     * In EmptyCebletEnvironment this is the same store as the static one.
     */
    PropertyStore getDynamicPropertyStore();

    /**
     * This method is called after a ceblet application is finished with the user
     * requesting an exit from the application.
     */
    void finishEnvironment();

    /**
     * Called once the given ceblet manager has finished its initialisation, allowing the
     * environment to do its own tidying.
     */
    void handlePostInitialisation(CebletManager cm);

}
