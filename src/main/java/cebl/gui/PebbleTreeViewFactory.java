/*
 * Builds or refreshes PebbleTreeViewer panels for PebbleTree objects. createViewComponent reuses
 * the first viewer among the current components and pushes the new tree and property store into
 * it; it creates a viewer only when none exists. Any other object type is rejected with a
 * RuntimeException.
 */
package cebl.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;

import pebble.tree.PebbleTree;

public class PebbleTreeViewFactory implements ViewFactory {
    GuiComponentFactory guiFactory;
    
    public PebbleTreeViewFactory(GuiComponentFactory guiFactory_) {
        this.guiFactory = guiFactory_;
    }
    
    private CeblComponent create(CeblComponent[] currentComponents, PebbleTree toView, PropertyStore ps) {
        if (currentComponents != null) {
            for (int i = 0; i < currentComponents.length; i++) { 
                // The reused viewer keeps its widgets, and its update re-reads the drawing mode
                // from ps.
                if (currentComponents[i] instanceof PebbleTreeViewer) {
                    ((PebbleTreeViewer)currentComponents[i]).update(toView, ps);
                    return currentComponents[i];
                }
            }
        }
        return new PebbleTreeViewer(guiFactory, toView, ps);
    }
    
    public CeblComponent createViewComponent(CeblComponent[] currentComponents, Object toView, PropertyStore ps) {
        if (toView instanceof PebbleTree) {
            return create(currentComponents, (PebbleTree)toView, ps);
        } else {
            throw new RuntimeException("Can't create a viewer for class:" + toView.getClass());
        }
    }
    
    public void update(CeblComponent c, Object toView, PropertyStore viewFactoryProperties) {
        // Only the tree is swapped here through setTree, so stored mode settings are not re-read;
        // mismatched components or objects are ignored.
        if (c instanceof PebbleTreeViewer && toView instanceof PebbleTree) {
            ((PebbleTreeViewer)c).setTree(((PebbleTree)toView));
        }
    }
    
    public String getID() {
        return "Simple Pebble Tree";
    }
}
