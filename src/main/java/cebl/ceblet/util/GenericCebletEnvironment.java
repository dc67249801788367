/*
 * Builds a ceblet environment from property stores, optionally showing a splash window while it is
 * created. The constructor calls the inherited createEnvironment, which calls back into
 * setupDescriptionManager, addDefaultResults, addDefaultCeblets and getDefaultPackages. All of
 * these run before the constructor returns. The splash window is hidden once setup finishes.
 */
package cebl.ceblet.util;

import cebl.application.Utils;
import cebl.awt.DefaultViewer;
import cebl.awt.GuiComponentFactory;
import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.propertystore.PropertyStore;
import cebl.util.NullSplashWindow;
import cebl.util.types.SplashWindow;

import java.io.IOException;

/**
 * Ceblet environment built from its property stores, optionally showing a splash window while it is created.
 *
 */
public class GenericCebletEnvironment extends AbstractCebletEnvironment implements CebletEnvironment, Constants {

    static final String CLASS_DESCRIPTION_SUB_STORE_NAME = "class_description";
    static final String BASE_RESULT_STORE_NAME = "base_result_store_name";
    private GuiComponentFactory guiFactory;
    boolean applet_;

    /**
     * An CEBL Environment that is operated by using no Graphics components.
     */
    public GenericCebletEnvironment(PropertyStore applicationStaticProperties, PropertyStore staticProperties, PropertyStore dynamicProperties) {
        this(null, applicationStaticProperties, staticProperties, dynamicProperties, false);
    }

    public GenericCebletEnvironment(GuiComponentFactory guiFactory, PropertyStore applicationStaticProperties, PropertyStore staticProperties, PropertyStore dynamicProperties, boolean applet) {
        super(staticProperties, dynamicProperties);
        // Must be assigned before createEnvironment runs, because setupDescriptionManager passes
        // guiFactory to the description manager and to DefaultViewer.
        this.guiFactory = guiFactory;
        applet_ = applet;

        SplashWindow sw = null;

        // A splash is shown only when a GUI factory exists and the application properties name a
        // splash image.
        if (guiFactory != null) {
            String splashImageName = applicationStaticProperties.getString(SPLASH_IMAGE_PROPERTY, SPLASH_IMAGE_DEFAULT_VALUE);
            if (splashImageName != null) {
                sw = guiFactory.createSplashWindow(splashImageName);
                sw.setVisible(true);
                sw.setInfoText("Creating Ceblet Application Environment");
            }
        }

        // Any other case gets a NullSplashWindow, so createEnvironment can report progress without
        // null checks.
        if (sw == null) sw = new NullSplashWindow();

        // With the range 0 to 1.0, convertP returns each step's fraction unchanged; for example,
        // the 0.5 step reports 0.5.
        createEnvironment(sw, 0, 1.0);
        // remove splash after initialisation
        sw.setVisible(false);
    }


    protected void setupDescriptionManager(ClassDescriptionManager dm) {
        PropertyStore ps = getStaticPropertyStore().getSubStore(CLASS_DESCRIPTION_SUB_STORE_NAME, true);
        dm.load(ps, guiFactory);
        dm.setDefaultViewFactory(new DefaultViewer(guiFactory));
    }

    /**
     * Loads results from the base result store, if one is named in the static properties.
     */
    protected void addDefaultResults(ResultStore resultStore) {
        // No default value is given, so a missing property yields null and no base results are
        // loaded.
        String resultStoreName = getStaticPropertyStore().getString(BASE_RESULT_STORE_NAME);
        if (resultStoreName != null) {
            try {
                resultStore.addResultsFromDisk(resultStoreName);
            } catch (IOException e) {
                // A failed read is only printed, so construction continues with whatever results
                // were added.
                e.printStackTrace();
            }
        }
    }

    protected void addDefaultCeblets(CebletStore cebletStore) {

    }

    /**
     * This empty array becomes the package list whenever the primary package file yields no
     * packages.
     */
    protected PackageDescriptor[] getDefaultPackages(CebletStore cebletStore) {
        return new PackageDescriptor[0];
    }

    public void handlePostInitialisation(CebletManager cm) {
    }

    /**
     * Create a generic CEBLET environment from the file name specified.
     */
    public static final GenericCebletEnvironment generateFromFileName(GuiComponentFactory guiFactory, String propFileName) {
        System.out.println("Attempting to generate GenericEnvironment based on file:" + propFileName);
        PropertyStore[] stores = Utils.generatePropertyStores(propFileName);
        // Only entries 0, 3 and 4 of the generated stores are used, as application static, static
        // and dynamic properties; applet is always false here.
        return new GenericCebletEnvironment(guiFactory, stores[0], stores[3], stores[4], false);
    }

}
