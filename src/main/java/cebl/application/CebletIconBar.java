package cebl.application;

import cebl.application.event.ElementSelectionEvent;
import cebl.application.event.ElementSelectionListener;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.MouseEventGenerator;
import cebl.awt.types.TextPropertyAccessor;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletToolkit;
import cebl.ceblet.Element;
import cebl.ceblet.pakage.PackageDescriptor;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A panel which displays the ceblets contained within a package.
 */
public class CebletIconBar extends CeblPanel {
  /** Constant for horizontal orientation. */
  public final static int HORIZONTAL = 0;
  /** Constant for vertical orientation. */
  public final static int VERTICAL = 1;
  /**
   * Only compared with HORIZONTAL; any other value builds the vertical bar.
   */
  int orientation_;
  /** Number of pixels horizontally to pad. */ 
  final int SPACING_WIDTH = 2;
  /** Number of pixels vertically to pad. */
  final int SPACING_HEIGHT = 32;
  /** Number of pixels vertically to pad when in vertical mode. */
  final int VERTICAL_SPACING_HEIGHT = 10;
  CeblContainer toolBar_ = null;
  

  PackageDescriptor cebletPackage_;  
  TextPropertyAccessor descLabel_;
  /**
   * Reset by each rebuild. Counts only buttons created, not padding or skipped ceblets.
   */
  int numberOfIcons_ = 0;
  /** The GuiComponentFactory supplied in the constructor.*/
  GuiComponentFactory guiFactory;

  /**
   * Construct a CebletIconBar to display the ceblets in a package. 
   * @param cebletPackage The package to display
   * @param descLabel An empty label in which to display descriptions
   * @param orientation HORIZONTAL or VERTICAL
   */
  public CebletIconBar(GuiComponentFactory guiFactory, PackageDescriptor cebletPackage, 
                       TextPropertyAccessor descLabel, int orientation) {
    // Any orientation other than HORIZONTAL takes the second layout code, matching updateCeblets.
    setLayout(orientation == HORIZONTAL?1:3);
    this.guiFactory = guiFactory;
    cebletPackage_ = cebletPackage;
    descLabel_ = descLabel;
    orientation_ = orientation;
    // Must stay last, because building reads the factory, package, label and orientation set
    // above.
    updateCeblets();
  } // method constructor
  
  
  public int getNumberOfIcons() {
    return numberOfIcons_;  
  }
  
  /**
   * A text button takes precedence over an image. A ceblet with neither is skipped, is not counted
   * and leaves the flag as passed in. The same constraints object is reused for every button, so
   * placement depends on how the caller set it up.
   */
  boolean handleCebletAdd(Ceblet ceblet, CeblContainer toolBar, GridBagConstraints gbc, boolean addedIconSinceLastDivider) {
    String imageFile = ceblet.getIconFileName();
    CeblButton c;
    if (ceblet.isTextButton()) {
      numberOfIcons_++;
      // There is a valid ceblet here ...
      addedIconSinceLastDivider = true;
      // So, create the icon:
      c = guiFactory.createButton(ceblet.getDisplayName());
      ((MouseEventGenerator)c).addMouseListener(new CIB_RolloverHandler(CebletToolkit.generateInfoString(ceblet),descLabel_));
      // add it to the right frame:
      toolBar.add(c, gbc);
      c.addActionListener(new CebletSelectionManager(ceblet));

    } else if (imageFile != null) {
      // OK, there is an image associated with this ceblet
      numberOfIcons_++;
      // There is a valid ceblet here ...
      addedIconSinceLastDivider = true;
      
      // So, create the icon:
      c = guiFactory.createButton(ceblet.getDisplayName()==null?ceblet.getName():ceblet.getDisplayName(),
                                  null,
                                  null,
                                  imageFile,
                                  imageFile,
                                  imageFile,
                                  true);
      ((MouseEventGenerator)c).addMouseListener(new CIB_RolloverHandler(CebletToolkit.generateInfoString(ceblet),descLabel_));
      // add it to the right frame:
      toolBar.add(c, gbc);
      c.addActionListener(new CebletSelectionManager(ceblet));
    }
    return addedIconSinceLastDivider;
  }
  
  /** 
   * Scan the package creating a vertical list of the icons.
   * @return A frame with the package.
   */
  CeblContainer handleVertical() {
    // Vertical layout: every component goes in column 0 and stacks downward, with a 5-pixel gap
    // below each.
    CeblContainer toolBar = guiFactory.createContainer(4);

    Enumeration e;
    Ceblet ceblet;
        
    GridBagConstraints gbc;
    gbc = new GridBagConstraints();

    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 5, 0);
    gbc.gridx = 0;
    gbc.fill =  GridBagConstraints.HORIZONTAL;

    int numberOfGroups = cebletPackage_.getNumberOfGroups();
    numberOfIcons_ = 0;
    // If any icons are added, then the next group needs a seperator
    boolean addedIconSinceLastDivider = false;
    // A padding is added only between groups that produced buttons. For groups [A,B], [], [C]:
    // after group 0 the next group is empty, so nothing is added and the flag stays true. After
    // group 1 the next group has C, so one padding goes before C. Zero groups give an empty bar.
    for (int i = 0; i < numberOfGroups; i++) {
      e = cebletPackage_.getGroup(i).elements();
      while (e.hasMoreElements()) {
        ceblet = (Ceblet)e.nextElement();
        addedIconSinceLastDivider =  handleCebletAdd(ceblet, toolBar, gbc, addedIconSinceLastDivider); 
      } //while (e.hasMoreElements()) {
      // If this is the last guy, don't do anything!
      if (i == (numberOfGroups - 1)) {
        // The last group has no successor. Skipping here avoids calling getGroup(numberOfGroups).
        continue;
      }
      // Now, see if the next guy has any ceblets to offer
      if (cebletPackage_.getGroup(i + 1).size() != 0) {
        // There is something in the next guy
        // And, there is something in this guy
        // Thus, we need a resizer
        if (addedIconSinceLastDivider) {
          // The last one motivated another divider!
          toolBar.add(guiFactory.createPadding(SPACING_WIDTH, VERTICAL_SPACING_HEIGHT), gbc);
        } //if (addedIconSinceLastDivider)
        // Clear  so that the next ceblet doesn't add another one!
        addedIconSinceLastDivider = false;
      } //if (cebletPackage_.getGroup(i + 1).size() != 0)
    } //for (int i = 0; i < numberOfGroups; i++) {
    return toolBar;
  } // method handleVertical

  
  /**
   * Same grouping rules as handleVertical, but laid out in one row. The padding here is 32 pixels
   * high instead of 10.
   */
  CeblContainer handleHorizontal() {
    CeblContainer toolBar = guiFactory.createContainer(4);
    GridBagConstraints gbc;
    
    Enumeration e;
    Ceblet ceblet;
    
    gbc = new GridBagConstraints();

    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 5);
    // Fixing gridy at 0 keeps every component in a single row. gridx stays relative, so components
    // go left to right in insertion order.
    gbc.gridy = 0;

    int numberOfGroups = cebletPackage_.getNumberOfGroups();
    numberOfIcons_ = 0;
    // If any icons are added, then the next group needs a divider
    boolean addedIconSinceLastDivider = false;

    for (int i = 0; i < numberOfGroups; i++) {
      e = cebletPackage_.getGroup(i).elements();
      
      while (e.hasMoreElements()) {
        ceblet = (Ceblet)e.nextElement();
        addedIconSinceLastDivider =  handleCebletAdd(ceblet, toolBar, gbc, addedIconSinceLastDivider); 
      } // while (e.hasMoreElements()) {

      // If this is the last guy, don't do anything!
      if (i == (numberOfGroups - 1)) {
        continue;
      }
      
      // Now, see if the next guy has any ceblets to offer
      if (cebletPackage_.getGroup(i + 1).size() != 0) {
        // There is something in the next guy
        // And, there is something in this guy
        // Thus, we need a divider
        if (addedIconSinceLastDivider) {
          // The last one motivated another divider!
          toolBar.add(guiFactory.createPadding(SPACING_WIDTH, SPACING_HEIGHT), gbc);
        } //if (addedIconSinceLastDivider)
        
        // Clear  so that the next ceblet doesn't add another one!
        addedIconSinceLastDivider = false;
      } // if (cebletPackage_.getGroup(i + 1).size() != 0)
      
    } // for (int i = 0; i < numberOfGroups; i++) {

    return toolBar;
  } // method handleHorizontal
  
  /**
   * Redraw the CEBL toolbar from the current package descriptor, presumably 
   * this is called after a reconfigure.
   */
  public void updateCeblets() {
    // Discards the old bar, its buttons and their listeners before rebuilding from the current
    // package.
    removeAll();
    
    if (orientation_ == HORIZONTAL) {
      toolBar_ = handleHorizontal();
    } else { // if (orientation_ == HORIZONTAL)
      toolBar_ = handleVertical();  
    }
    
    add(toolBar_);
    // Lays out the newly added bar; without it the replacement may not appear until the next
    // layout pass.
    validate();
  } // method updateCeblets
  /** Container for ElementSelectionListeners.*/
  Vector elementSelectionListeners_ = new Vector(2); 
  
  /**
   * Called when <code>toAdd</code> should be informed if
   * a element is selected.
   * Add a listener to receive element selection events when a ceblet
   * of this icon bar is selected.
   * @param toAdd The listener to add.
   */
  public void addElementSelectionListener(ElementSelectionListener toAdd) {
    // Duplicates are ignored, as judged by contains, so a listener gets one event per selection.
    if (!elementSelectionListeners_.contains(toAdd)) {
      elementSelectionListeners_.addElement(toAdd);
    } // if (!elementSelectionListeners_.contains(toAdd))
  } // method

  /**
   * Called when <code>toRemove</code> should no longer be informed if
   * an element is selected.
   * Remove a listener from receiving element selection events.
   * @param toRemove The element selection listener to remove.
   */
  public void removeElementSelectionListener(ElementSelectionListener toRemove) {
    elementSelectionListeners_.removeElement(toRemove);
  } // method
  
  /**
   * Notify all listeners that an element has been selected.
   * @param element The element selected.
   */
  void fireElementSelectionEvent(Element element) {
    // Each listener receives its own new event instance, in the order the listeners were added.
    Enumeration e = elementSelectionListeners_.elements();
    while (e.hasMoreElements()) {
      ((ElementSelectionListener)e.nextElement()).
          elementSelected(new ElementSelectionEvent(this,"Selected", element));
    } //while
  } //method fireElementSelectionEvent
  
  
  /**
   * Inner class, so it fires through the bar that created the button. The ceblet is passed as the
   * selected Element.
   */
  class CebletSelectionManager implements ActionListener {
    Ceblet ceblet_;
    public CebletSelectionManager(Ceblet ceblet) {
      ceblet_ = ceblet;  
    }
    public void actionPerformed(ActionEvent ae) {
      fireElementSelectionEvent(ceblet_);
    }
  }
} //class CebletIconBar
