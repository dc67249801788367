package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.InformationWindow;
import cebl.propertystore.GeneralPropertyStore;
import cebl.propertystore.PropertyStore;
import cebl.util.IOTools;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;

/**
 * A helpy class full of utility methods for the Application (comprising the
 * Master and Ceblets) framework.
 */
public class Utils {

    /**
     * A "wrapper" method which obtains the (virtual) background image from
     * the relavent properties and sets the image on the passed container
     * according to the settings.
     *
     * @param guiFactory A pointer to an implementation of the
     *                   GuiComponentFactory interface so as for image loading
     *                   to be undertaken.
     * @param store A property store from which to obtain the image parameters.
     * @param panel The panel on which to set the image.
     */
    public static final void handleBackgroundImage(GuiComponentFactory guiFactory,
                                                   PropertyStore store,
                                                   CeblContainer panel) {
        // Only the first letter of the style counts, ignoring case. 'v' selects a colour gradient;
        // anything else selects an image named by "BackImage". An empty style string throws
        // StringIndexOutOfBoundsException at charAt(0).
        String style = store.getString("BackImageStyle","tile");
        if (Character.toLowerCase(style.charAt(0))=='v') {
            handleGradientImage(guiFactory,store,style,panel);
        }
        else {
            handleBackgroundImage(guiFactory,store,style,"BackImage",panel);
        }
    }

    private static final void handleGradientImage(GuiComponentFactory guiFactory,
                                                  PropertyStore store,
                                                  String style,
                                                  CeblContainer panel) {
        // Colours are parsed with Color.decode, which accepts "0x", "#" or plain decimal forms.
        // The defaults run from black to blue.
        String beginColour = store.getString("BackGradStartColour","0x000000");
        String endColour = store.getString("BackGradEndColour","0x0000FF");
        try {
            Color start = Color.decode(beginColour);
            Color end = Color.decode(endColour);
            // The mode is set only after both colours parse. A bad colour therefore leaves the
            // panel's previous mode and colours untouched.
            panel.setImageMode(5);
            panel.setGradientStartColor(start);
            panel.setGradientEndColor(end);
        }
        catch (NumberFormatException nfe) {
            // A colour that cannot be parsed only produces this warning; no exception reaches the
            // caller.
            System.err.println("Warning: unknown colours");
        }
    }

    // Handles the effort of loading and setting the intial image correctly.
    private static final void handleBackgroundImage(GuiComponentFactory guiFactory,
                                                    PropertyStore store,
                                                    String style,
                                                    String imageNameProperty,
                                                    CeblContainer panel) {
        // Without an image name the panel is left as it is, not cleared.
        String imageName = store.getString(imageNameProperty,null);
        if (imageName!=null) {
            // 'c', 'r' and 's' each pick their own mode. Any other letter, including the default
            // "tile", falls to mode 0.
            switch (Character.toLowerCase(style.charAt(0))) {
                case 'c' :
                    panel.setImageMode(1);
                    break;
                case 'r' :
                    panel.setImageMode(3);
                    break;
                case 's' :
                    panel.setImageMode(2);
                    break;
                default:
                    panel.setImageMode(0);
                    break;
            }
            panel.setTopLevelBackground(guiFactory.loadImage(imageName));
        }
    }

    /**
     * Responsible for creating and initialising a property store from the
     * specified location.
     *
     * @param location The URL of the property file.
     * @param notifyOfSource if true the location of the source of the
     *                       property store is passed to store.
     * @param readOnly if true the store is created read-only.
     * @return The created property store.
     */
    public static final PropertyStore obtainPropertyStore(String location,
                                                          boolean notifyOfSource,
                                                          boolean readOnly) {
       // On IOException the stack trace is printed and the store is still returned with whatever
       // load left in it. Callers therefore never receive null.
       System.out.println("Obtaining property store from location:"+location);
        GeneralPropertyStore gps = new GeneralPropertyStore();
        try {
            Reader fr = IOTools.obtainReader(location);
            try {
                gps.load(fr);
            }
            finally {
                fr.close();
            }
	    System.out.println("Completed the obtaining, yeah");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The read-only flag and the source location are applied after loading, whether or not the
        // load succeeded.
        gps.setReadOnly(readOnly);
        if (notifyOfSource)
            gps.setSourceLocation(location);
        return gps;
    }

    /**
     * Reads and generates the different types of property stores: nomely the
     * application's static property store and, from the locations it names
     * (or the default file names), the app's dynamic, the app's theme, the
     * ceblet's default dynamic and the ceblet's static property stores.
     *
     * @param appStaticLocation The URL of the application's static property
     *                          file location.
     * @return A 5 length array with references to a:
     *         app's static property store,
     *         app's dynamic property store,
     *         app's theme property store,
     *         ceblet's static property store,
     *         ceblet's default dynamic property store.
     */
    public static final PropertyStore[] generatePropertyStores(String appStaticLocation) {
        // The slot order is fixed by the contract: 0 app static, 1 app dynamic, 2 theme, 3 ceblet
        // static, 4 ceblet dynamic. Slots 3 and 4 are filled in reverse order, which does not
        // change what ends up in them. Static stores are opened read-only and the others writable.
        PropertyStore[] ps = new PropertyStore[5];
        // The static store is loaded first because its keys name the locations of the other four.
        // Each location falls back to a plain file name.
        PropertyStore p = Utils.obtainPropertyStore(appStaticLocation,true,true);
        ps[0]=p;
        ps[1]=Utils.obtainPropertyStore(p.getString("application_dynamic_properties_location","AppDynamic.properties"),true,false);
        ps[2]=Utils.obtainPropertyStore(p.getString("application_theme_properties_location","AppTheme.properties"),true,false);
        ps[4]=Utils.obtainPropertyStore(p.getString("ceblet_dynamic_properties_location","CebletDynamic.properties"),true,false);
        ps[3]=Utils.obtainPropertyStore(p.getString("ceblet_static_properties_location","CebletStatic.properties"),true,true);
        return ps;
    }

    /**
     * Responsible for opening a help information window for a given ceblet.
     *
     * @param guiFactory A reference to an implementation of GuiComponentFactory
     *                   so as to create the window.
     * @param ps The ceblet's static property store. This property store should
     *           include a substore with key "help_window". Of the key-value
     *           pairs in that substore the standard ones are as follows:
     *           "information_location": the URL of the location of the
     *               information (in the format specified by InformationWindow).
     *           "window_title": The title for the HelpWindow.
     *           "main_title": The title to show on the InformationWindow.
     *           "related_image": The URL of an image describing the source of
     *                            the help or providing an icon.
     * @see cebl.awt.types.InformationWindow
     */
    public static final void showHelpAction(GuiComponentFactory guiFactory,
                                            PropertyStore ps) {
        PropertyStore helpWindowStore=ps.getSubStore("help_window",true);
        String location=helpWindowStore.getString("information_location",null);
        String windowTitle=helpWindowStore.getString("window_title","Help");
        String mainTitle=helpWindowStore.getString("main_title","Help");
        String relatedImage=helpWindowStore.getString("related_image",null);
        InformationWindow iw;
        // Without information_location a fixed placeholder window is shown instead. The titles and
        // image from the substore are then not used.
        if (location!=null)
            iw=guiFactory.createInformationWindow(location,windowTitle,mainTitle,relatedImage);
        else
            iw=guiFactory.createInformationWindow("::text::<h2>No help information available</h2>","No help no help!","Sorry! :(",null);
        iw.reveal();
    }


}
