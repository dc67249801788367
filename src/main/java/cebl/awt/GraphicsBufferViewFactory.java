/*
 * Supplies viewers for GraphicsBuffer objects and reuses a viewer that already exists where it
 * can. createViewComponent looks through currentComponents for the first GraphicsBufferViewer,
 * points it at the new buffer and returns it; a new viewer is made only when none is found or the
 * array is null. Any other object type gets a RuntimeException. update swaps the buffer into an
 * existing viewer when both types match, and otherwise does nothing.
 */
package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.graphix.GraphicsBuffer;
import cebl.propertystore.PropertyStore;

public class GraphicsBufferViewFactory implements ViewFactory,
                                                  PropertyConstants, 
                                                  GuiComponentFactoryUser {

    GuiComponentFactory guiFactory;

    public GraphicsBufferViewFactory (GuiComponentFactory guiFactory_) {
        guiFactory = guiFactory_;
    }

    public GraphicsBufferViewFactory () {
        
    }

    public void setGuiComponentFactory (GuiComponentFactory guiFactory) {
        this.guiFactory = guiFactory;
    }
    
    public CeblComponent createViewComponent (CeblComponent[] currentComponents,
                                              Object toView, 
                                              PropertyStore ps) {

        if (toView instanceof GraphicsBuffer) {
            
            // A null array skips the search and goes straight to making a new viewer.
            if (currentComponents != null) {

                for (int i = 0; i < currentComponents.length; i++) {
                    // Only the first matching viewer is reused and updated; any later viewers in
                    // the array are left as they are.
                    if (currentComponents[i] instanceof GraphicsBufferViewer) {
                        ((GraphicsBufferViewer) currentComponents[i]).setGraphicsBuffer 
                            ((GraphicsBuffer) toView);
                        return currentComponents[i];
                    }
                }
            }
            
            return new GraphicsBufferViewer ((GraphicsBuffer) toView);
        }

        throw new RuntimeException 
            ("Can't create a viewer for class:" + toView.getClass ());
    }

    public void update (CeblComponent c, 
                        Object toView, 
                        PropertyStore viewFactoryProperties) {
        
        if (c instanceof GraphicsBufferViewer
            && toView instanceof GraphicsBuffer) {

            ((GraphicsBufferViewer) c).setGraphicsBuffer ((GraphicsBuffer) toView);

        }
    }

    public String getID () {
        return "Graphics Buffer";
    }
}
