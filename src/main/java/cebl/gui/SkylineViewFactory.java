package cebl.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;

import pal.coalescent.SkylinePlot;

public class SkylineViewFactory implements ViewFactory {
    GuiComponentFactory guiFactory;

    public SkylineViewFactory(GuiComponentFactory guiFactory_) {
        guiFactory=guiFactory_;
    }

    /**
     * create a view component for the specified skyline plot
     * @param toView
     * @param ps
     * @return a viewer for the plot
     */
    public CeblComponent createViewComponent(CeblComponent[] currentComponents, Object toView, PropertyStore ps) {
        // Only a SkylinePlot is accepted; currentComponents and ps are not used.
        if (toView instanceof SkylinePlot) {
            return new SkylineViewer(guiFactory,(SkylinePlot) toView);
        }
        // Any other type throws here; a null toView throws NullPointerException from getClass
        // instead.
        throw new RuntimeException("Can't create a viewer for class:" + String.valueOf(toView.getClass()));
    }

    /**
     * not supported, always throws
     * @param toView
     * @param viewFactoryProperties
     */
    public void update(CeblComponent c, Object toView, PropertyStore viewFactoryProperties) {
        throw new RuntimeException("Not implemented yet!");
    }

    public String getID() {
        return "Skyline Plot";
    }
}
