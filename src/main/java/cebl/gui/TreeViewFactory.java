/*
 * Picks or builds a TreeViewer for any object that is a PAL Tree or can yield one, and refreshes
 * an existing viewer with a new object. createViewComponent turns a Tree, a LikelihoodFunction's
 * "tree" component, or the representation generated by a LikelihoodTree or MutableBase into a
 * Tree. It hands that Tree to create, which reuses the first TreeViewer among the current
 * components or makes a new one. update acts only when the component is a TreeViewer.
 */
package cebl.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;

import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.eval.LikelihoodFunction;
import pebble.tree.MutableBase;
import pebble.tree.likelihood.LikelihoodTree;

public class TreeViewFactory implements ViewFactory {

    GuiComponentFactory guiFactory;

    public TreeViewFactory(GuiComponentFactory guiFactory) {
        this.guiFactory = guiFactory;
    }

    // force into a simple tree before viewing

    private CeblComponent create(CeblComponent[] currentComponents, Tree toView, PropertyStore ps) {
        toView = new SimpleTree(toView);
        if (currentComponents != null) {
            for (int i = 0; i < currentComponents.length; i++) {
                // Only the first TreeViewer found is refreshed and returned, and other components
                // are left as they are. If none is found, a new viewer is built below.
                if (currentComponents[i] instanceof TreeViewer) {
                    ((TreeViewer)currentComponents[i]).update(toView, ps);
                    return currentComponents[i];
                }
            }
        }
        return new TreeViewer(guiFactory, toView, ps);
    }

    public CeblComponent createViewComponent(CeblComponent[] currentComponents, Object toView, PropertyStore ps) {
        if (toView instanceof Tree) {
            return create(currentComponents, (Tree) toView, ps);
        }
        else if(toView instanceof LikelihoodFunction) {
            LikelihoodFunction lf = (LikelihoodFunction) toView;
            Tree t = (Tree) lf.getComponent("tree");
            // A LikelihoodFunction with no "tree" component falls through to the exception below
            // instead of returning a component.
            if(t != null) {
                return create(currentComponents, t, ps);
            }
        } else if(toView instanceof LikelihoodTree) {
            return create(currentComponents, ((LikelihoodTree) toView).generateRepresentation(), ps);
        } else if(toView instanceof MutableBase) {
            return create(currentComponents, ((MutableBase) toView).generateRepresentation(), ps);          
        }
         // Reached for any type not handled above. A null toView fails here with a
         // NullPointerException from getClass rather than with this message.
         throw new RuntimeException("Can't create a viewer for class:" + toView.getClass());
    }

    public void update(CeblComponent c, Object toView, PropertyStore viewFactoryProperties) {
        if (c instanceof TreeViewer) {
            // Unlike createViewComponent, these branches pass the tree straight to setTree without
            // wrapping it in a SimpleTree. An unsupported type, or a component that is not a
            // TreeViewer, is ignored without error.
            if(toView instanceof Tree) {
                ((TreeViewer) c).setTree((Tree) toView);
            } else if(toView instanceof LikelihoodTree) {
                ((TreeViewer) c).setTree(((LikelihoodTree) toView).generateRepresentation());
            } else if(toView instanceof LikelihoodFunction) {
                LikelihoodFunction lf = (LikelihoodFunction) toView;
                Tree t = (Tree) lf.getComponent("tree");
                ((TreeViewer) c).setTree(t);
            } else if (toView instanceof MutableBase) {
                    ((TreeViewer) c).setTree(((MutableBase) toView).generateRepresentation());
            }            
        }

    }

    public String getID() {
        return "Simple Tree";
    }

}
