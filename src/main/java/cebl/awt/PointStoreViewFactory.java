/*
 * Builds a GeneralGraphCanvas over one GraphHandler for the PointStore it is given; on update it
 * swaps in a fresh handler for the given store and redraws.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.graphix.graphing.GraphHandler;
import cebl.graphix.graphing.PointStore;
import cebl.propertystore.PropertyStore;

/**
 * Shows a PointStore as a line graph.
 */
public class PointStoreViewFactory implements ViewFactory, GuiComponentFactoryUser {

    /**
     * Set by the first constructor or by setGuiComponentFactory; neither view method here reads
     * it.
     */
    GuiComponentFactory guiFactory;

    public PointStoreViewFactory(GuiComponentFactory guiFactory_) {
        guiFactory = guiFactory_;
    }

    /**
     * Leaves the factory null until setGuiComponentFactory is called.
     */
    public PointStoreViewFactory() {
    }

    public void setGuiComponentFactory(GuiComponentFactory guiFactory) {
        this.guiFactory = guiFactory;
    }

    public CeblComponent createViewComponent(CeblComponent[] currentComponents, Object toView, PropertyStore ps) {
        if (toView instanceof PointStore) {
            return new GeneralGraphCanvas(new GraphHandler[] { new GraphHandler((PointStore) toView) });
        }
        // Any other object is rejected with an unchecked exception naming its class; a null toView
        // fails on getClass instead.
        throw new RuntimeException("Can't create a viewer for class:" + toView.getClass());
    }

    public void update(CeblComponent c, Object toView, PropertyStore viewFactoryProperties) {
        // A component or object of any other type is ignored without error, unlike in
        // createViewComponent.
        if (c instanceof GeneralGraphCanvas && toView instanceof PointStore) {
            ((GeneralGraphCanvas) c).setGraphs(new GraphHandler[] { new GraphHandler((PointStore) toView) });
            ((GeneralGraphCanvas) c).update();
        }
    }

    public String getID() {
        return "Point Graph";
    }
}
