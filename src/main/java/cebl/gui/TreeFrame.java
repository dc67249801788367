/*
 * Frame that holds one TreeComponent per added tree in a CardLayout panel and shows them one at a
 * time. The prev and next buttons move the card layout and an index together, and the newick
 * button logs the indexed tree's title with an underline and a fixed notice. One action listener
 * serves all three buttons, and a window listener disposes the frame on close.
 */
package cebl.gui;

import cebl.util.Logger;
import cebl.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import pal.gui.TreeComponent;
import pal.tree.Tree;

/**
 * Window that displays a set of trees one at a time, each with its label.
 */
public class TreeFrame extends Frame {
  CardLayout layout= new CardLayout();
  /**
   * Zero-based index of the visible card; it must move in step with every CardLayout call on
   * treePanel.
   */
  int currentTree= 0;
  /**
   * TreeComponents in the order they were added, matching the card order, so an index here picks
   * the shown card.
   */
  Vector trees= new Vector();
  Logger logger;

  /**
   * Creates a new instance of TreeFrame
   */
  public TreeFrame(Logger logger_) {
    logger= logger_;
    setLayout(new BorderLayout(0, 0));
    // Starts at 308x296 plus the current insets; addNotify later adds the insets again to whatever
    // size the frame has then.
    setSize(getInsets().left + getInsets().right + 308, getInsets().top + getInsets().bottom + 296);
    treePanel= new Panel();
    treePanel.setLayout(layout);
    add("Center", treePanel);
    buttonPanel= new Panel();
    buttonPanel.setLayout(new BorderLayout(0, 0));
    add("South", buttonPanel);
    navigationPanel= new Panel();
    navigationPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    buttonPanel.add("West", navigationPanel);
    prevButton= new Button();
    prevButton.setLabel("<");
    navigationPanel.add(prevButton);
    nextButton= new Button();
    nextButton.setLabel(">");
    navigationPanel.add(nextButton);
    navLabel= new Label("no trees");
    navigationPanel.add(navLabel);
    newickPanel= new Panel();
    newickPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    buttonPanel.add("East", newickPanel);
    newickButton= new Button();
    newickButton.setLabel("newick format");
    newickPanel.add(newickButton);
    setTitle("Tree Frame");

    CeblWindow aCeblWindow= new CeblWindow(this);
    this.addWindowListener(aCeblWindow);
    CeblAction aCeblAction= new CeblAction();
    nextButton.addActionListener(aCeblAction);
    prevButton.addActionListener(aCeblAction);
    newickButton.addActionListener(aCeblAction);
  }

  class CeblAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // Dispatches by event source because the same instance is registered on all three buttons.
      Object object= event.getSource();
      if (object == nextButton)
        nextTree();
      else if (object == prevButton)
        prevTree();
      else if (object == newickButton)
        newickOutput();
    }
  }

  /**
   * creates a new Frame with the given title.
   * @param title of frame
   */
  public TreeFrame(String title, Logger logger_) {
    this(logger_);
    setTitle(title);
  }

  /**
   * Show the Frame with its default location
   */
  public synchronized void show() {
    // Always places the frame at (50,50) before showing it.
    setLocation(50, 50);
    super.show();
  }

  /**
   * Adjusts the size and component positions for the frame insets, once
   */
  public void addNotify() {
    // The size is read before super.addNotify creates the peer, and the insets are then added
    // once. The flag stops a second addNotify from growing the frame and shifting components
    // again.
    Dimension d= getSize();
    super.addNotify();
    if (fComponentsAdjusted)
      return;
    // Adjust components according to the insets
    setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
    Component[] components= getComponents();
    for (int i= 0; i < components.length; i++) {
      Point p= components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
    fComponentsAdjusted= true;
  }

  // Used for addNotify check.
  boolean fComponentsAdjusted= false;
  Panel treePanel;
  Panel buttonPanel;
  Panel navigationPanel;
  Button nextButton;
  Button prevButton;
  Label navLabel;
  Panel newickPanel;
  Button newickButton;

  static class CeblWindow extends WindowAdapter {
    private final TreeFrame treeFrame;
    CeblWindow(TreeFrame treeFrame) {
      this.treeFrame= treeFrame;
    }
    public void windowClosing(WindowEvent event) {
      Object object= event.getSource();
      // Closing is handled only when the event comes from this frame.
      if (object == treeFrame)
        treeFrame.TreeFrame_WindowClosing(event);
    }
  }

  void TreeFrame_WindowClosing(WindowEvent event) {
    this.dispose();
  }

  public void addTree(String label, Tree tree) {
    TreeComponent newTree= new TreeComponent(tree, label);
    trees.addElement(newTree);
    // The label both names the card and titles the component; the first card added is the one
    // shown first.
    treePanel.add(label, newTree);
  }

  public void newickOutput() {
    // Reads the tree at currentTree, so it reports whichever card the buttons last selected.
    TreeComponent c= (TreeComponent) trees.elementAt(currentTree);
    Logger log= logger;
    log.log("");
    log.log(c.getTitle());
    log.log(StringUtil.space(c.getTitle().length(), '-'));
    logger.log("Feature removed as code is now redundant!");
  }

  public void nextTree() {
    currentTree++;
    // Wraps to the first tree past the end, as layout.next does; with three trees, index 2 becomes
    // 0 and the label reads tree 1.
    if (currentTree >= trees.size())
      currentTree= 0;
    layout.next(treePanel);
    navLabel.setText("tree " + (currentTree + 1));
  }

  public void lastTree() {
    currentTree= trees.size() - 1;
    layout.last(treePanel);
    navLabel.setText("tree " + (currentTree + 1));
  }

  public void prevTree() {
    currentTree--;
    if (currentTree < 0)
      currentTree= trees.size() - 1;
    layout.previous(treePanel);
    navLabel.setText("tree " + (currentTree + 1));
  }

}
