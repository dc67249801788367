/*
 * Draws a grey double-bevel frame around one main component, with an optional title component set
 * into the top edge. The nested IndentedLayout stores the two children by constraint name. It
 * places the label indented at the top and the main component below it, inside the insets. It also
 * answers width-constrained size queries by passing them to the main component. paint asks the
 * layout for the label bounds so the frame's top line can be moved down to the label's vertical
 * middle, and the title background and children are painted over it.
 */
package cebl.awt;

import cebl.awt.laf.BackgroundStyle;
import cebl.awt.types.CeblComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * A BorderedContainer is a Container with an edge and an optional label on the
 * top edge.
 */
public class BorderedContainer extends CeblPanel implements
		WidthConstrainedComponent {
  /**
   * Shared zero insets for constructors that take none; the protected constructor still adds 2
   * pixels on every side.
   */
  static final java.awt.Insets EMPTY_INSETS = new java.awt.Insets(0, 0, 0, 0);

  /**
   * Picks the bevel direction of the outer box; the inner box is always drawn the opposite way.
   */
  boolean raised_;

  IndentedLayout layout_;

  /**
   * A null style, set through setTitleBackgroundStyle, makes paint skip the title background.
   */
  BackgroundStyle titleBackgroundStyle_ = cebl.awt.laf.BackgroundStyleFactory
      .getBackgroundColouredStyle();

  protected BorderedContainer(Insets internalInsets, boolean raised) {
    raised_ = raised;
    // Each inset grows by 2 so children clear the two 1-pixel boxes drawn in paint; internal
    // insets of 5 give layout insets of 7 and an indentSize of 14x14.
    layout_ = new IndentedLayout(new Insets(internalInsets.top + 2,
        internalInsets.left + 2, internalInsets.bottom + 2,
        internalInsets.right + 2));
    this.setLayout(layout_);
  }

  public BorderedContainer(CeblComponent mainComponent,
      CeblComponent titleComponent, boolean raised) {
    this(mainComponent, titleComponent, EMPTY_INSETS, raised);
  }

  public BorderedContainer(CeblComponent mainComponent,
      CeblComponent titleComponent, Insets internalInsets, boolean raised) {
    // The layout must exist before setComponents adds the children, and this this(...) call
    // installs it first.
    this(internalInsets, raised);
    setComponents(mainComponent, titleComponent);
  }

  public BorderedContainer(CeblComponent mainComponent, boolean raised) {
    this(mainComponent, null, EMPTY_INSETS, raised);
  }

  public BorderedContainer(CeblComponent mainComponent, Insets internalInsets,
      boolean raised) {
    this(mainComponent, null, internalInsets, raised);
  }

  public void setTitleBackgroundStyle(BackgroundStyle bs) {
    titleBackgroundStyle_ = bs;
  }

  /**
   * A null title means no label slot is filled, so paint draws the frame from the very top.
   */
  final protected void setComponents(CeblComponent mainComponent,
      CeblComponent titleComponent) {
    super.add(mainComponent, IndentedLayout.MAIN);
    if (titleComponent != null) {
      super.add(titleComponent, IndentedLayout.LABEL);
    }

  }

  public void paint(Graphics g) {
    java.awt.Dimension size = getSize();
    Rectangle labelBounds = layout_.getLabelBounds();
    // The frame's top drops to the label's middle; a label at y=7 with height 16 gives offset
    // 7+8=15.
    int offset = (labelBounds == null ? 0 : (labelBounds.height / 2 + labelBounds.y));
    g.setColor(java.awt.Color.gray);

    // First box
    g.draw3DRect(0, 0 + offset, size.width - 1, size.height - 1
        - offset, raised_);

    // Second box
    g.draw3DRect(1, 1 + offset, size.width - 3, size.height - 3
        - offset, !raised_);
    // Painted after both boxes so the title background covers the frame line behind the label.
    if (labelBounds != null && titleBackgroundStyle_ != null) {
      titleBackgroundStyle_.paint(g, labelBounds, getBackground(),
          getForeground());
    }
    g.setColor(java.awt.Color.black);
    // Children are painted last, on top of the frame and the title background.
    super.paint(g);
  }

  /**
   * These size queries pass through to the layout, which throws a RuntimeException unless the main
   * component is constrained, so call isConstrained first.
   */
  public int getMinimumWidth() {
    return layout_.getMinimumWidth();
  }

  public int getMinimumHeight(int width) {
    return layout_.getMinimumHeight(width);
  }

  public int getPreferredWidth() {
    return layout_.getPreferredWidth();
  }

  public int getPreferredHeight(int width) {
    return layout_.getPreferredHeight(width);
  }

  public int getHeight(int width) {
    return layout_.getPreferredHeight(width);
  }

  public boolean isConstrained() {
    return layout_.isConstrained();
  }

  static class IndentedLayout implements LayoutManager {
    Component main_;

    Component label_;

    Insets i_;
    Dimension indentSize_;

    boolean labelUp_ = true;
    /**
     * Extra rightward shift of the label past the left inset.
     */
    int indent_ = 4;
    /**
     * Vertical gap between the label and the main component, counted only when a label exists.
     */
    int labelSpacing_ = 3;

    static final public String MAIN = "Main";

    static final public String LABEL = "Label";
    static final Dimension NO_SIZE = new Dimension(0, 0);

    public IndentedLayout(Insets i) {
      i_ = i;
      indentSize_ = new Dimension(i_.left + i_.right, i_.top + i_.bottom);
    }

    /**
     * Any name other than MAIN, LABEL included, fills the label slot; a second add under the same
     * name replaces the stored reference.
     */
    public void addLayoutComponent(String name, Component comp) {
      if (name.equals(MAIN)) {
        main_ = comp;
      }
      else {
        label_ = comp;
      }
    }

    public void removeLayoutComponent(Component comp) {
      if (main_ == comp) {
        main_ = null;
      }
      if (label_ == comp) {
        label_ = null;
      }
    }

    /**
     * Width is the wider child plus the horizontal insets. Main 100x50 with label 60x16 and
     * indentSize 4x4 gives 104 x (50+16+4+3) = 104x73.
     */
    private Dimension adjustSize(Dimension mainSize, Dimension labelSize) {

      return new Dimension(Math.max(labelSize.width, mainSize.width)
          + indentSize_.width, mainSize.height + labelSize.height
          + indentSize_.height + (label_ != null ? labelSpacing_ : 0));
    }

    private Dimension getLabelMinimumSize() {
      if (label_ != null) {
        return label_.getMinimumSize();
      }
      else {
        return NO_SIZE;
      }
    }

    private Dimension getLabelPreferredSize() {
      if (label_ != null) {
        return label_.getPreferredSize();
      }
      else {
        return NO_SIZE;
      }
    }

    /**
     * Returns the main component only if it implements WidthConstrainedComponent and reports
     * itself constrained; otherwise it throws or returns null, as the flag asks.
     */
    private final WidthConstrainedComponent getMainConstrained(
        boolean errorIfNotConstrained) {
      if (main_ instanceof WidthConstrainedComponent) {
        WidthConstrainedComponent wMain = (WidthConstrainedComponent) main_;
        if (wMain.isConstrained()) {
          return wMain;
        }
      }
      if (errorIfNotConstrained) {
        throw new java.lang.RuntimeException(
            "Assertion error : component is not constrained yet treated that way!");
      }
      return null;
    }

    public int getMinimumWidth() {
      WidthConstrainedComponent wMain = getMainConstrained(true);
      return wMain.getMinimumWidth() + (indentSize_.width);
    }

    /**
     * The main component is asked about the width left inside the insets; 200 with indentSize
     * width 4 asks for 196.
     */
    public int getMinimumHeight(int width) {
      WidthConstrainedComponent wMain = getMainConstrained(true);
      return wMain.getMinimumHeight(width - (indentSize_.width))
          + (indentSize_.height) + getLabelMinimumSize().height;
    }

    public int getPreferredWidth() {
      WidthConstrainedComponent wMain = getMainConstrained(true);
      return wMain.getPreferredWidth() + (indentSize_.width);
    }

    public int getPreferredHeight(int width) {
      WidthConstrainedComponent wMain = getMainConstrained(true);
      return wMain.getPreferredHeight(width - (indentSize_.width))
          + (indentSize_.height) + getLabelPreferredSize().height
          + (label_ != null ? labelSpacing_ : 0);
    }

    public int getHeight(int width) {
      WidthConstrainedComponent wMain = getMainConstrained(true);
      return wMain.getHeight(width - (indentSize_.width)) + (indentSize_.height)
          + getLabelPreferredSize().height;
    }

    public boolean isConstrained() {
      return getMainConstrained(false) != null;
    }

    /**
     * Holds the AWT tree lock so the children's sizes are read consistently with other layout
     * work.
     */
    public Dimension preferredLayoutSize(Container parent) {
      synchronized (parent.getTreeLock()) {
        return adjustSize(main_ != null ? main_.getPreferredSize() : NO_SIZE,
            label_ != null ? label_.getPreferredSize() : NO_SIZE);

      }
    }

    public Dimension minimumLayoutSize(Container parent) {
      synchronized (parent.getTreeLock()) {
        return adjustSize(main_ != null ? main_.getMinimumSize() : NO_SIZE,
            label_ != null ? label_.getMinimumSize() : NO_SIZE);

      }
    }

    /**
     * The label keeps its preferred size, cut down to the inner area, and main fills the rest. A
     * 200x100 container with insets 2 and a 60x16 label puts the label at (6,2), sized 60x16, and
     * main at (2,21), sized 196x77.
     */
    public void layoutContainer(Container parent) {
      synchronized (parent.getTreeLock()) {
        Dimension total = parent.getSize();
        if (label_ != null) {
          Dimension size = label_.getPreferredSize();
          label_.setBounds(i_.left + indent_, i_.top, Math.min(total.width
              - indentSize_.width, size.width), Math.min(total.height
              - indentSize_.height, size.height));
          if (main_ != null) {
            main_.setBounds(i_.left, i_.top + size.height + labelSpacing_,
                total.width - (indentSize_.width), total.height - size.height
                    - (indentSize_.height) - labelSpacing_);
          }
        }
        else if (main_ != null) {
          main_.setBounds(i_.left, i_.top, total.width - (indentSize_.width),
              total.height - (indentSize_.height));
        }
      }
    }

    /**
     * Used by the outer paint; null when there is no label.
     */
    private Rectangle getLabelBounds() {
      if (label_ != null) {
        return label_.getBounds();
      }
      return null;
    }
  }
}
