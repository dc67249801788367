/*
 * Holds the three property stores the application runs with and writes them back when asked.
 * Dynamic properties are always saved, while static and theme properties are saved only when the
 * static property "save_static" is true or absent. The distribution and local-forcing defaults are
 * read from the dynamic store, and the environment always reports that it is not an applet.
 */
package cebl.application;

import cebl.propertystore.PropertyStore;

import java.io.IOException;

public class SimpleApplicationEnviroment implements ApplicationEnvironment {
    PropertyStore staticPS_;
    PropertyStore dynamicPS_;
    PropertyStore themePS_;
    String titleImageFileName_;
    String title_;
    boolean applet_ = false;

    public SimpleApplicationEnviroment(
        PropertyStore staticPS,
        PropertyStore dynamicPS,
        PropertyStore themePS,
        String title,
        String titleImageFileName) {

        staticPS_ = staticPS;
        dynamicPS_ = dynamicPS;
        themePS_ = themePS;
        title_ = title;
        titleImageFileName_ = titleImageFileName;

    }

    public PropertyStore getThemePropertyStore() {
        return themePS_;
    }

    public PropertyStore getStaticPropertyStore() {
        return staticPS_;
    }

    public PropertyStore getDynamicPropertyStore() {
        return dynamicPS_;
    }

    public void saveEnvironment() throws IOException {

        // The dynamic store is written first and unconditionally, so an IOException from it stops
        // the static and theme stores from being written.
        System.out.println("Requesting Application save");
        dynamicPS_.updateSource("CEBL Dynamic properties file - you shouldn't touch this!");
        // The flag is read from the static store itself, so setting it false there stops both the
        // static and theme stores from being written.
        if(staticPS_.getBoolean("save_static", true)) {
            staticPS_.updateSource("CEBL Static properties file - alter at your own risk!");
            themePS_.updateSource("CEBL Theme properties file - alter at your own risk!");
        }
    }

    public boolean useDistribution() {
        return dynamicPS_.getBoolean("UseDistribution", false);
    }

    public boolean getInitialForceLocal() {
        return dynamicPS_.getBoolean("InitialForceLocal", true);
    }

    public boolean isApplet() {
        return applet_;
    }
}
