/*
 * Shows an unrooted tree display in a panel that holds one double-buffered canvas in its centre.
 * Each time the canvas paints, it lays the tree out afresh into a new FlexiGraphics2D using a
 * circular node layout, then renders the result at the canvas's current size. setTree swaps the
 * tree and requests a repaint. The nested Factory builds a new viewer for each supported object
 * and throws on update.
 */
package cebl.gui;

import cebl.awt.CeblPanel;
import cebl.awt.DoubleBufferedCanvas;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;
import cebl.util.Logger;
import cebl.util.types.LoggerUser;
import cebl.util.types.NameUser;

import java.awt.Graphics;
import java.awt.Graphics2D;

import pebble.gui.treedisplay.CircularNodeLayoutManager;
import pebble.gui.treedisplay.FlexiGraphics2D;
import pebble.gui.treedisplay.FlexiGraphicsUnrootedTreeDisplay;

/**
 * Viewer for FlexiGraphicsUnrootedTreeDisplay objects.
 * 
 */
public class FlexiGraphicsUnrootedTreeDisplayViewer extends CeblPanel
        implements LoggerUser, NameUser {

    private final GuiComponentFactory guiFactory_;

    private final SimpleCanvas canvas_;

    /**
     * {@inheritDoc}
     * @see NameUser
     */
    public void setName(String name) {
    }

    /**
     * {@inheritDoc}
     * @see NameUser
     */
    public void setTitle(String title) {
    }

    /**
     * {@inheritDoc}
     * @see LoggerUser
     */
    public void setLogger(Logger logger) {
    }

    /**
     * Change the tree to view, existing view is replaced.
     * @param toView the new tree to view
     */
    public void setTree(FlexiGraphicsUnrootedTreeDisplay toView) {
        // The canvas holds the only reference to the displayed tree; this panel keeps no copy of
        // it.
        canvas_.setToView(toView);
    }

    /**
     * Create a viewer showing the given tree display.
     * @param guiFactory factory to use to create gui elements
     * @param toView the tree display to view
     */
    public FlexiGraphicsUnrootedTreeDisplayViewer(GuiComponentFactory guiFactory,
            FlexiGraphicsUnrootedTreeDisplay toView) {
        super(0);
        guiFactory_ = guiFactory;
        canvas_ = new SimpleCanvas(toView);
        // The canvas is the panel's only child and sits under the "Center" constraint.
        add((CeblComponent) canvas_, "Center");
    }

    private final static class SimpleCanvas extends DoubleBufferedCanvas {
        private FlexiGraphicsUnrootedTreeDisplay toView_;

        public SimpleCanvas(FlexiGraphicsUnrootedTreeDisplay toView) {
            super(false);
            toView_ = toView;
            // Every change of tree goes through imageChanged, both here and in setToView, before
            // any painting happens.
            imageChanged();
        }

        public void setToView(FlexiGraphicsUnrootedTreeDisplay toView) {
            toView_ = toView;
            imageChanged();
            // repaint makes the replacement visible at once; the constructor leaves that to the
            // first normal paint.
            repaint();
        }

        /**
         * @see cebl.awt.DoubleBufferedCanvas#paintDB(java.awt.Graphics)
         */
        public void paintDB(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // A fresh FlexiGraphics2D is filled on every paint, so the layout is recomputed each
            // time and nothing is kept between paints.
            FlexiGraphics2D fg2 = new FlexiGraphics2D();
            toView_.fullDisplay(fg2, new CircularNodeLayoutManager(), 0);
            // Output is fitted to the canvas's current size, so resizing the canvas rescales the
            // tree.
            fg2.display(g2, getSize());
        }
    }

    /**
     * Factory for creating {@link FlexiGraphicsUnrootedTreeDisplayViewer}s.
     */
    public final static class Factory implements ViewFactory {
        private final GuiComponentFactory guiFactory_;

        public Factory(GuiComponentFactory guiFactory) {
            guiFactory_ = guiFactory;
        }

        public Factory() {
            // Viewers made by this factory receive a null GuiComponentFactory, which the viewer
            // only stores.
            this(null);
        }

        /**
         * @see ViewFactory#createViewComponent(cebl.awt.types.CeblComponent[],
         *      java.lang.Object,
         *      cebl.propertystore.PropertyStore)
         */
        public CeblComponent createViewComponent(CeblComponent[] currentComponents, Object toView,
                PropertyStore propertyStore) {
            // currentComponents and the property store are ignored, so every call builds a new
            // viewer rather than reusing an existing one.
            if (toView instanceof FlexiGraphicsUnrootedTreeDisplay) {
                return new FlexiGraphicsUnrootedTreeDisplayViewer(guiFactory_,
                        (FlexiGraphicsUnrootedTreeDisplay) toView);
            } else {
                // Any other type ends here; a null toView skips the instanceof test and fails on
                // getClass with a NullPointerException.
                throw new RuntimeException("Can't create a viewer for class:" + toView.getClass());
            }
        }

        /**
         * @see ViewFactory#update(cebl.awt.types.CeblComponent,
         *      java.lang.Object,
         *      cebl.propertystore.PropertyStore)
         */
        public void update(CeblComponent c, Object toView,
                PropertyStore viewFactoryProperties) {
            // Callers cannot refresh a viewer in place through this factory; every call throws.
            throw new RuntimeException("Not implemented yet!");
        }

        /**
         * @see ViewFactory#getID()
         */
        public String getID() {
            // Name under which the view framework lists this factory.
            return "FlexGraphics Unrooted";
        }
    }
}
