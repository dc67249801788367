package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.propertystore.NullPropertyStore;

import java.awt.Component;

/**
 * Creates a window to hold a single component.
 */
public class ComponentWindow extends HidableWindow {
  /**
   * Construct a window to hold the given component. 
   * @param c The component to display in the window.
   * @param title The title of the window.
   * @param initialLocation The location of the window the first time it is displayed.
   */
  public ComponentWindow(GuiComponentFactory guiFactory, Component c, String title, int initialLocation) {  
    // Each window gets its own new NullPropertyStore rather than a store supplied by the caller.
    super(guiFactory, new NullPropertyStore(),title, initialLocation);
    setLayout(0);
    
    add(c, "Center");
    
    // Assigned after the component is added. The superclass constructor also received this value.
    initialLocation_ = initialLocation;
  }
  
  /**
   * Construct a window to hold the given component. 
   * @param c The component to display in the window.
   * @param title The title of the window.
   * @param initialLocation The location of the window the first time it is displayed.
   */
  public ComponentWindow(GuiComponentFactory guiFactory, CeblComponent c, String title, int initialLocation) {  
    // Same as the constructor above, but for a CeblComponent instead of an AWT Component.
    super(guiFactory, new NullPropertyStore(),title, initialLocation);
    setLayout(0);
    
    add(c, "Center");
    
    initialLocation_ = initialLocation;
  }
  
}
