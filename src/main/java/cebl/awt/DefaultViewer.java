package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.propertystore.PropertyStore;

/**
 * Shows any value as its text, in a read-only text area. It is the view factory used for a
 * class that has no viewer of its own.
 */
public class DefaultViewer implements ViewFactory, GuiComponentFactoryUser {

    GuiComponentFactory guiFactory;

    public DefaultViewer () {
    }

    public DefaultViewer (GuiComponentFactory guiFactory_) {
        guiFactory = guiFactory_;
    }

    public void setGuiComponentFactory (GuiComponentFactory guiFactory) {
        this.guiFactory = guiFactory;
    }

    public CeblComponent createViewComponent (CeblComponent[] currentComponents,
                                              Object toView,
                                              PropertyStore ps) {
        return guiFactory.createTextArea (String.valueOf (toView), false);
    }

    public void update (CeblComponent c, Object toView, PropertyStore viewFactoryProperties) {
        if (c instanceof CeblTextObject) {
            ((CeblTextObject) c).setText (String.valueOf (toView));
        }
    }

    public String getID () {
        return "Default";
    }
}
