/*
 * An AWT tree view that draws a tree of CoolTreeNode objects inside a ScrollableContainer and
 * turns mouse, keyboard and focus input into highlighting, selection and opening or closing of
 * nodes. The container given to setParent delivers the events, scrolls with reveal, repaints areas
 * and supplies the image observer, and it calls paint to draw. Mouse presses go to handleClick,
 * which asks the root which node and which part was hit. Arrow keys move one highlighted node and
 * Space selects it. Changes reach listeners as ItemEvents, with the canvas as source, and
 * ActionEvents, with the node as source. setParent and setRoot must come before input or redraws,
 * since most methods use parent_ and root_ without null checks.
 */
package cebl.awt.tree;

import cebl.awt.font.FontMetricsProvider;
import cebl.awt.types.ScrollableComponent;
import cebl.awt.types.ScrollableContainer;
import cebl.util.SimpleVector;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TreeCanvas implements TreeNodeContainer,
                                   ScrollableComponent,
                                   KeyListener,
                                   FocusListener,
                                   ItemSelectable,
                                   MouseListener {

  /**
   * Command strings for fired ActionEvents: opened or closed when a node expands or collapses by
   * mouse or arrow key, and double click for a second press on a label.
   */
  public static final String NODE_OPENED       = "Node opened",
                             NODE_CLOSED       = "Node closed",
                             NODE_DOUBLE_CLICK = "Node double click";

  CoolTreeNode          root_;
  /**
   * Cached result of root_.getSize(); null means the next getSize recomputes it, and
   * recalculatePositions resets it to null.
   */
  Dimension             currentSize_         = null;
  private ItemListener    itemListener_        = null;
  private ActionListener  actionListener_      = null;
  /**
   * allowMultiple_ lets selections accumulate, needMultipleModifierKey_ makes mouse multi-select
   * need Shift, and selectOnlyLeafs_ ignores label clicks on nodes that have children.
   */
  private boolean         allowMultiple_       = false,
                          needMultipleModifierKey_ = true,
                          selectOnlyLeafs_         = false;

  private ScrollableContainer parent_ = null;
  private FontMetricsProvider fmProvider_;

  /**
   * Keyboard cursor node; paint draws it as highlighted only while inFocus_ is true.
   */
  CoolTreeNode          highlightedNode_;
  boolean                 inFocus_     = false;

  /**
   * Handed to nodes through getRendererFactory, part of TreeNodeContainer.
   */
  NodeRenderer.Factory nodeRenderer_;

  public TreeCanvas(NodeRenderer.Factory nodeRenderer) {
    nodeRenderer_ = nodeRenderer;
  }

  public void setFontMetricsProvider(FontMetricsProvider provider) {
    fmProvider_ = provider;
  }

  // -------------start mouse listener interface methods------------
  public void mouseEntered(MouseEvent me) {
  }

  public void mouseExited(MouseEvent me) {
  }

  public void mouseReleased(MouseEvent me) {
  }

  public void mousePressed(MouseEvent me) {
    // Selection acts on press rather than click; the press event's click count still detects
    // double clicks.
    handleClick(me);
  }

  public void mouseClicked(MouseEvent me) {
  }

  // -------------start focus listener interface methods ---------------
  public void focusGained(FocusEvent fe) {
    inFocus_ = true;
    if (highlightedNode_ != null) {
      // Repaint only the highlighted node's own bounds so its highlight appears, since paint
      // passes the highlight only while focused.
      this.redraw(highlightedNode_.getNonChildBounds());
    }
  }

  public void clearSelection() {
    // Clears every selection from the root down, but fires no ItemEvent and requests no repaint.
    root_.setSelected(false, true);
  }

  public void focusLost(FocusEvent fe) {
    inFocus_ = false;
    if (highlightedNode_ != null) {
      this.redraw(highlightedNode_.getNonChildBounds());
    }
  }
  // -------------start keyboard listener interface methods-------------

  public void keyPressed(KeyEvent ke) {
    if (root_ == null) {
      return;
    }
    // Down and Up step through opened nodes, Right opens a closed parent or moves forward, Left
    // closes an opened node or moves back, Space selects; each then scrolls the highlight into
    // view.
    switch (ke.getKeyCode()) {
      case KeyEvent.VK_DOWN:
        hiliteNextOpen();
        showHilite();
        break;
      case KeyEvent.VK_UP:
        hilitePreviousOpen();
        showHilite();
        break;
      case KeyEvent.VK_RIGHT:
        hiliteNext();
        showHilite();
        break;
      case KeyEvent.VK_LEFT:
        hilitePrevious();
        showHilite();
        break;
      case KeyEvent.VK_SPACE:
        hiliteSelected(ke.isShiftDown(), ke.isControlDown());
        showHilite();
        break;
      default:
        break;
    }
  }

  private void showHilite() {
    if (highlightedNode_ != null) {
      Rectangle r = highlightedNode_.getNonChildBounds();
      if (parent_ != null) {
        // Asks the container to scroll so the highlighted node's own bounds are visible; without a
        // container nothing scrolls.
        parent_.reveal(r);
      }
    }
  }

  public void showSelection() {
    // Only the first selected node is revealed; root_ must be set.
    CoolTreeNode ct = root_.getFirstSelectedCoolTreeNode();
    if (ct != null) {
      Rectangle r = ct.getNonChildBounds();
      if (parent_ != null) {
        parent_.reveal(r);
      }
    }
  }
  public void keyReleased(KeyEvent ke) {
  }

  public void keyTyped(KeyEvent ke) {
  }

  /////////////////

  public void rebuildDisplay() {
    // Positions are recomputed first so the container learns the new size before refreshing.
    recalculatePositions();
    redrawAll();
  }

  public void setRoot(CoolTreeNode root) {
    root_ = root;
    // Registers this canvas as the nodes' container, which gives them font metrics, image sizes
    // and the renderer factory; the highlight starts at the root's visible descendant.
    root_.setParentContainer(this);
    highlightedNode_ = root_.getVisibleDescendent();
  }

  public NodeRenderer.Factory getRendererFactory() {
    return nodeRenderer_;
  }

  private void redraw(int x, int y, int width, int height) {
    // Both redraw overloads forward to the container, so parent_ must be set.
    parent_.areaRefresh(x, y, width, height);
  }

  private void redraw(Rectangle r) {
    parent_.areaRefresh(r.x, r.y, r.width, r.height);
  }

  public void redrawAll() {
    parent_.refreshVisible();
  }

  public void resizeAndRedraw() {
    parent_.dimensionsChanged(this);
  }

  // ----------------------------------------------------------------
  public String[] getSelectedNodeNames() {
    // Labels of selected nodes are gathered in a SimpleVector and copied out; no selection gives a
    // zero-length array.
    SimpleVector sv = new SimpleVector();
    root_.getSelectedLabels(sv);
    String[] names = new String[sv.size()];
    sv.copyInto(names);
    return names;
  }

  // ----------------------------------------------------------------

  private void handleClick(MouseEvent me) {
    if (root_ == null) {
      return;
    }

    Point clickedPoint = me.getPoint();
    CoolTreeNodeSelectionInfo si = new CoolTreeNodeSelectionInfo();
    // The root walks the tree from origin 0,0 and fills si with the node hit and the kind of hit;
    // a type other than 1 to 3 matches no case below.
    root_.handleSelected(si,
                         0, 0,
                         clickedPoint.x, clickedPoint.y);

    // The highlight moves to the clicked node even when the click only opens or closes it; the old
    // highlight is repainted away, while the new one is repainted by the branches below.
    if (si.treeNode != null && (si.treeNode != highlightedNode_)) {
      CoolTreeNode old = highlightedNode_;
      highlightedNode_ = si.treeNode;
      // now erase the original highlight from the screen
      if (old != null && old.isVisible()) {
        this.redraw(old.getNonChildBounds());
      }
    }

    switch (si.type) {
      case 1: // clicked on the node's label
        // In leaf-only mode a label click on a parent is ignored, though the highlight has already
        // moved.
        if (selectOnlyLeafs_ && si.treeNode.hasChildren()) {
          break;
        }
        //double click
        if (me.getClickCount() == 2) {
          // Fired before the toggle: the first press of a double click selects the node, and the
          // second, with count 2, fires NODE_DOUBLE_CLICK and then deselects it because it is now
          // selected.
          fireActionEvent(si.treeNode, NODE_DOUBLE_CLICK);
        }

        // Clicking a selected label deselects it in every mode.
        if (si.treeNode.isSelected()) {
          si.treeNode.setSelected(false);
          Rectangle selectedBounds = si.treeNode.getNonChildBounds();
          this.redraw(selectedBounds.x, selectedBounds.y,
                        selectedBounds.width, selectedBounds.height);
          fireItemEvent(si.treeNode, ItemEvent.DESELECTED);
        }
        else if (allowMultiple_ &&
                 (needMultipleModifierKey_? me.isShiftDown():true)) {
          // if already selected or one of it's ancestors is selected, do nothing
          if (si.treeNode.getSelectionCount() == 0 &&
              !si.treeNode.isAncestorSelected()) {
            // Reached only when the node's selection count is 0 and no ancestor is selected;
            // otherwise the click changes nothing and nothing is repainted. With
            // needMultipleModifierKey_ false, every such click adds.
            si.treeNode.setSelected(true);
            Rectangle selectedBounds = si.treeNode.getNonChildBounds();
            this.redraw(selectedBounds.x, selectedBounds.y,
                          selectedBounds.width, selectedBounds.height);
            fireItemEvent(si.treeNode, ItemEvent.SELECTED);
          }
        }
        else {
          // deselect what's currently selected
          if (root_.getSelectionCount() != 0) {
            // In single mode one DESELECTED event on the root stands for clearing the whole
            // previous selection, and fires only if something was selected.
            fireItemEvent(root_, ItemEvent.DESELECTED);
          }
          // Clearing returns the area it changed, or null; joining it with the new node's bounds
          // lets one refresh cover both, e.g. old 0,40,100,16 and new 0,80,100,16 give
          // 0,40,100,56.
          Rectangle clippingRect = root_.setSelected(false, true, null);
          // now select the node clicked
          si.treeNode.setSelected(true);
          Rectangle selectedBounds = si.treeNode.getNonChildBounds();
          // if nodes selectedBounds were unioned
          if (clippingRect != null) {
            selectedBounds = clippingRect.union(selectedBounds);
          }
          // now erase the new selected area
          this.redraw(selectedBounds.x, selectedBounds.y,
                        selectedBounds.width, selectedBounds.height);
          fireItemEvent(si.treeNode, ItemEvent.SELECTED);
        }
        break;
      case 2: // open the node
        // Opening or closing may drop selections, so the count is compared before and after: 2
        // then 0 fires a DESELECTED on the root, 2 then 1 fires nothing.
        int oldSelectionCount = root_.getSelectionCount();
        si.treeNode.setOpened(true);

        fireActionEvent(si.treeNode, NODE_OPENED);
        if (oldSelectionCount != 0 && root_.getSelectionCount() == 0) {
          fireItemEvent(root_, ItemEvent.DESELECTED);
        }
        // The tree's height changes, so the container must re-measure and repaint.
        resizeAndRedraw();
        break;
      case 3: // close the node
        oldSelectionCount = root_.getSelectionCount();
        si.treeNode.setOpened(false);
        fireActionEvent(si.treeNode, NODE_CLOSED);
        if (oldSelectionCount != 0 &&
            root_.getSelectionCount() == 0) {
          fireItemEvent(root_, ItemEvent.DESELECTED);
        }
        resizeAndRedraw();
        break;
    }
  }

  protected CoolTreeNode getRoot() {
    return root_;
  }

  // ---------------- start Event Handling------------------------
  private void fireItemEvent(CoolTreeNode source, int type) {
    // Events are built only when a listener exists; the item is the node and the source is this
    // canvas.
    if (itemListener_ != null) {
      itemListener_.itemStateChanged(
        new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, source, type));
    }
  }

  private void fireActionEvent(CoolTreeNode source, String command) {
    if (actionListener_ != null) {
      // The source is the node, not the canvas, so listeners read the node from getSource.
      actionListener_.actionPerformed(
        new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }
  }

  public void addItemListener(ItemListener l) {
    // The multicaster chains listeners; adding null leaves the chain as it was.
    itemListener_ = AWTEventMulticaster.add(itemListener_, l);
  }

  public void removeItemListener(ItemListener l) {
    itemListener_ = AWTEventMulticaster.remove(itemListener_, l);
  }

  public void addActionListener(ActionListener l) {
    actionListener_ = AWTEventMulticaster.add(actionListener_, l);
  }

  public void removeActionListener(ActionListener l) {
    actionListener_ = AWTEventMulticaster.remove(actionListener_, l);
  }

  // ---------------- end Event Handling------------------------

  public Object getSelectedObject() {
    if (root_ == null) {
      return null;
    }
    return root_.getFirstSelectedCoolTreeNode();
  }

  public Object[] getSelectedObjects() {
    if (root_ == null) {
      // With no root an empty array is returned instead of null.
      return new Object[0];
    }
    return root_.getSelectedCoolTreeNodes();
  }

  public void setMultipleMode(boolean allowMultiple) {
    allowMultiple_ = allowMultiple;
  }

  public boolean isMultipleMode() {
    return allowMultiple_;
  }

  public void selectByLabel(String[] labels, boolean reveal){
    // Needs a root; there is no null check.
    root_.selectByLabel(labels, reveal);
  }
  
  public void revealSelection() {
    CoolTreeNode ct = root_.getFirstSelectedCoolTreeNode();
    if (ct != null) {
      ct.reveal();
    }
  }

  public void select(Object[] objects){
	  // Objects are matched by their toString labels and the match is always revealed; a null
	  // element throws.
	  String[] ss = new String[objects.length];
	  for (int i=0; i<ss.length; i++){
		  ss[i] = objects[i].toString();
	  }
	  root_.selectByLabel(ss, true);
  }
  
  /**
   * Same value as isMultipleMode.
   */
  public boolean getMultipleMode() {
    return allowMultiple_;
  }

  public boolean getNeedMultipleModifierKey() {
    return needMultipleModifierKey_;
  }

  public void setNeedMultipleModifierKey(boolean needMultipleModifierKey) {
    needMultipleModifierKey_ = needMultipleModifierKey;
  }

  public void setSelectOnlyLeafs(boolean select) {
    selectOnlyLeafs_=select;
  }

  public void expandAll() {
    root_.expandAll();
  }

  public void clear() {
    if (root_ != null) {
      // Children are detached and the root notified before the references are dropped;
      // rebuildDisplay then refreshes through parent_, so a container is required.
      root_.removeChildren();
      root_.removeNotify();
    }
    root_ = null;
    highlightedNode_ = null;
    this.rebuildDisplay();
  }

  // ScrollableComponent methods

  public void paint(Graphics g, int x, int y, int width, int height) {
    if (root_ != null) {
      // Only the y range is passed, so x and width do not limit drawing; the highlight is drawn
      // only while focused.
      root_.draw(g, y, y + height,
                 inFocus_ ? highlightedNode_ : null,
                 parent_.getImageObserver());

    }
  }

  /**
   * Moves to the next opened node's visible descendant and repaints the union of old and new
   * bounds, e.g. 0,16,80,16 and 0,32,80,16 give 0,16,80,32, which erases the old highlight and
   * draws the new one in one refresh.
   */
  private final void hiliteNextOpen() {
    // if none showing, goto first node
    if (highlightedNode_ == null) {
      highlightedNode_ = root_.getVisibleDescendent();
      this.redraw(highlightedNode_.getNonChildBounds());
    }
    else {
      // already highlighted some node
      Rectangle old = highlightedNode_.getNonChildBounds();
      highlightedNode_ = highlightedNode_.getNextOpened(root_).getVisibleDescendent();
      this.redraw(old.union(highlightedNode_.getNonChildBounds()));
    }
  }

  private final void hiliteNext() {
    // if none showing, goto first node
    if (highlightedNode_ == null) {
      highlightedNode_ = root_.getVisibleDescendent();
      this.redraw(highlightedNode_.getNonChildBounds());
    }
    // otherwise highlight right
    else if (!highlightedNode_.isOpened() && highlightedNode_.hasChildren()) {
      // Right on a closed parent opens it and keeps the highlight in place instead of moving.
      highlightedNode_.setOpened(true);
      fireActionEvent(highlightedNode_, NODE_OPENED);
      resizeAndRedraw();
    }
    else {
      Rectangle old = highlightedNode_.getNonChildBounds();
      highlightedNode_ = highlightedNode_.getNextOpened(root_).getVisibleDescendent();
      this.redraw(old.union(highlightedNode_.getNonChildBounds()));
    }
  }

  private void hilitePreviousOpen() {
    // if none showing, goto first node
    if (highlightedNode_ == null) {
      highlightedNode_ = root_.getVisibleDescendent();
      this.redraw(highlightedNode_.getNonChildBounds());
    }
    else {
      // already highlighted some node
      Rectangle old = highlightedNode_.getNonChildBounds();
      highlightedNode_ = highlightedNode_.getPreviousOpened(root_).getVisibleDescendent();
      this.redraw(old.union(highlightedNode_.getNonChildBounds()));
    }
  }

  /**
   * Does nothing for unselectable nodes. With multiple mode and Shift or Ctrl it toggles one node;
   * otherwise it clears and selects the highlighted node, unless that node is already the only
   * selection. The full redraw covers cleared nodes that may be anywhere.
   */
  private void hiliteSelected(boolean isShift, boolean isControl) {
    if (highlightedNode_ != null) {
      if (!highlightedNode_.isSelectable()) {
        return;
      }

      if (allowMultiple_ && (isControl || isShift)) {
        highlightedNode_.setSelected(!highlightedNode_.isSelected());
        this.redraw(highlightedNode_.getNonChildBounds());
        fireItemEvent(highlightedNode_,
                      highlightedNode_.isSelected() ?
                      ItemEvent.SELECTED :
                      ItemEvent.DESELECTED);
      }
      else if (root_.getSelectionCount() != 1 ||
               !highlightedNode_.isSelected()) {
        if (root_.getSelectionCount() != 0) {
          fireItemEvent(root_, ItemEvent.DESELECTED);
        }
        root_.setSelected(false, true); // deselect all first
        highlightedNode_.setSelected(true); // now selected highlighted one
        redrawAll();
        fireItemEvent(highlightedNode_, ItemEvent.SELECTED);
      }
    }
  }

  public void hilitePrevious() {
    if (highlightedNode_ == null) {
      highlightedNode_ = root_.getVisibleDescendent();
      this.redraw(highlightedNode_.getNonChildBounds());
    }
    else {
      // Left on an opened node closes it and keeps the highlight; only a closed node moves the
      // highlight back.
      if (highlightedNode_.isOpened()) {
        highlightedNode_.setOpened(false);
        fireActionEvent(highlightedNode_, NODE_CLOSED);
        resizeAndRedraw();
      }
      else {
        Rectangle old = highlightedNode_.getNonChildBounds();
        highlightedNode_ = highlightedNode_.getPreviousOpened(root_).getVisibleDescendent();
        this.redraw(old.union(highlightedNode_.getNonChildBounds()));
      }
    }
  }

  // ------------------ start ScrollableComponent interface methods -----------
  public void setParent(ScrollableContainer sc) {
    // Listeners leave the old container before joining the new one, so events are never delivered
    // twice; sc must not be null.
    if (parent_ != null) {
      parent_.removeMouseListener(this, this);
      parent_.removeKeyListener(this, this);
      parent_.removeFocusListener(this, this);
    }
    parent_ = sc;
    sc.addMouseListener(this, this);
    sc.addKeyListener(this, this);
    sc.addFocusListener(this, this);
  }

  public Dimension getSize() {
    if (currentSize_ == null) {
      // Computed lazily from the root, so root_ must exist on the first call after a reset.
      currentSize_ = root_.getSize();
    }
    return currentSize_;
  }

  /**
   * Size comes from the tree alone, so a container resize needs no work here.
   */
  public void parentResized(int width, int height) {
  }

  // TreeNodeContainer
  public FontMetrics getFontMetrics(Font f) {
    // setFontMetricsProvider must be called before nodes measure text.
    return fmProvider_.getFontMetrics(f);
  }

  public int getWidth(Image i) {
    // Uses the container's observer, so it is notified as image data arrives; AWT returns -1 while
    // the size is unknown.
    return i.getWidth(parent_.getImageObserver());
  }

  public int getHeight(Image i) {
    return i.getHeight(parent_.getImageObserver());
  }

  public void recalculatePositions() {
    if (root_ != null) {
      root_.recalculateChildPositions();
    }
    // The cache is cleared after positions change so the container's next getSize call sees the
    // new size.
    currentSize_ = null;
    if (parent_ != null) {
      parent_.dimensionsChanged(this);
    }
  }

  public void drawImage(Graphics g, Image i, int x, int y) {
    g.drawImage(i, x, y, parent_.getImageObserver());
  }

  public void finalize() {
    // Unregisters the mouse listener and drops the container reference.
    if (parent_ != null) {
      parent_.removeMouseListener(this, this);
    }
    parent_ = null;
  }

}
