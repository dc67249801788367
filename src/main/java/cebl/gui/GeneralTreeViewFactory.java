/*
 * Turns several kinds of tree-bearing objects into a SimpleTreeCanvas: plain trees, the "tree"
 * component of a likelihood function, and the representation generated by a mutalator's base or by
 * a mutable base. createViewComponent rebuilds the tree as a SimpleTree, then updates and returns
 * the first SimpleTreeCanvas already present, creating a new canvas only when none is found.
 * update only refreshes an existing canvas. The circular flag is fixed at construction and sets
 * both the canvas style and the factory ID.
 */
package cebl.gui;

import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;

import pal.tree.SimpleTree;
import pal.tree.Tree;

import pebble.eval.LikelihoodFunction;
import pebble.tree.MutableBase;
import pebble.tree.Mutalator;

/**
 * Factory for viewing Trees of almost any type
 * not just cebl trees
 */
public class GeneralTreeViewFactory implements ViewFactory {
	boolean circular_;
	/**
	 * create a factory which makes normal (non circular)
	 * trees on simple canvas
	 */
	public GeneralTreeViewFactory() {
		this(false);
	}
	
	/**
	 * create a factory which can make either circular or normal trees
	 * @param circular draw as circular or not
	 */
	public GeneralTreeViewFactory(boolean circular) {
		circular_ = circular;
	}
	
	private CeblComponent create(CeblComponent[] currentComponents, Tree toView, PropertyStore ps) {
		// Each incoming Tree, whatever its implementation, is rebuilt as a SimpleTree before any
		// canvas sees it.
		toView = new SimpleTree(toView);
		if (currentComponents != null) {
			for (int i = 0; i < currentComponents.length; i++) {
				// The first SimpleTreeCanvas found is updated in place and returned, so an
				// existing view keeps its component.
				if (currentComponents[i] instanceof SimpleTreeCanvas) {
					((SimpleTreeCanvas)currentComponents[i]).update(toView);
					return currentComponents[i];
				}
			}
		}
		// A new canvas gets only the circular flag; the property store is not used.
		return new SimpleTreeCanvas(toView, circular_);
	}
	
    /**
     *@see cebl.awt.ViewFactory#createViewComponent(cebl.awt.types.CeblComponent[], java.lang.Object, cebl.propertystore.PropertyStore)
     */
    public CeblComponent createViewComponent(
            CeblComponent[] currentComponents,
            Object toView,
            PropertyStore ps) {
    	// The types are checked in this order, so an object that is both a Tree and one of the
    	// later types is shown as a Tree.
    	if (toView instanceof Tree) {
    		return create(currentComponents, (Tree)toView, ps);
    	} else if (toView instanceof LikelihoodFunction) {
    		LikelihoodFunction lf = (LikelihoodFunction)toView;
    		Tree t = (Tree)lf.getComponent("tree");
    		// A likelihood function with no "tree" component falls through to the exception below.
    		if (t != null) {
    			return create(currentComponents, t, ps);
    		}
    	} else if (toView instanceof Mutalator) {
    		return create(currentComponents, 
    				((Mutalator)toView).getBase().generateRepresentation(),
					ps);
    	} else if (toView instanceof MutableBase) {
    		return create(currentComponents, 
    				((MutableBase)toView).generateRepresentation(),
					ps);
    	}
        throw new RuntimeException("Can't create a viewer for class:" + toView.getClass());
    }

    /**
     *@see cebl.awt.ViewFactory#update(cebl.awt.types.CeblComponent, java.lang.Object, cebl.propertystore.PropertyStore)
     */
    public void update(CeblComponent c, Object toView, PropertyStore viewFactoryProperties) {
    	// Components of other kinds are left untouched, and unsupported object types are ignored
    	// silently.
    	if(c instanceof SimpleTreeCanvas) {
        	if (toView instanceof Tree) {
        		((SimpleTreeCanvas)c).update((Tree)toView);
        	} else if (toView instanceof LikelihoodFunction) {
        		LikelihoodFunction lf = (LikelihoodFunction)toView;
        		// Here the tree goes to the canvas as it is, without the SimpleTree rebuild, and
        		// MutableBase is tested before Mutalator, the reverse of createViewComponent.
        		Tree t = (Tree)lf.getComponent("tree");
        	    ((SimpleTreeCanvas)c).update(t);
        	} else if (toView instanceof MutableBase) {
        		((SimpleTreeCanvas)c).update(((MutableBase)toView).generateRepresentation());
        	} else if (toView instanceof Mutalator) {
        		((SimpleTreeCanvas)c).update(((Mutalator)toView).getBase().generateRepresentation());
        	}
    	}
    }

    /**
     *@see cebl.awt.ViewFactory#getID()
     */
    public String getID() {
        return circular_ ? "Circular Tree" :  "Normal Tree"; 
    }

}
