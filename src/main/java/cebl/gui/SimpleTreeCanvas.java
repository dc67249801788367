/*
 * Double-buffered canvas that draws one phylogenetic tree through a single pal TreePainter.
 * update(Tree, boolean) picks a rectangular or circular painter, and update(Tree) creates a
 * rectangular one on demand. Until either runs, paintDB draws nothing.
 */
package cebl.gui;

import cebl.awt.DoubleBufferedCanvas;

import java.awt.Graphics;

import pal.gui.TreePainter;
import pal.gui.TreePainterCircular;
import pal.gui.TreePainterNormal;
import pal.tree.NodeUtils;
import pal.tree.Tree;

public class SimpleTreeCanvas extends DoubleBufferedCanvas {

    TreePainter painter_=null;

    public SimpleTreeCanvas() {
        super(false);
    }

    public SimpleTreeCanvas(Tree t, boolean circular) {
        super(false);
        update(t,circular);
    }

    public void paintDB(Graphics g) {
        if (painter_!=null) {
            painter_.paint(g,getSize().width,getSize().height);
        }
    }

    public void update(Tree t) {
        if (painter_==null) {
            painter_=new TreePainterNormal(t,null,false);
        } else {
            // Only the reuse path converts branch lengths to node heights before handing the tree
            // to the existing painter, whichever kind that painter is.
            NodeUtils.lengths2Heights(t.getRoot());
            painter_.setTree(t);
        }
        imageChanged();
        repaint();
    }

    public void update(Tree t, boolean circular) {
        if (circular) {
            painter_=new TreePainterCircular(t,null,false);
        } else {
            painter_=new TreePainterNormal(t,null,false);
        }
        imageChanged();
        repaint();
    }
}
