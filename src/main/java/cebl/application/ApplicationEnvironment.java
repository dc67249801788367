package cebl.application;

import cebl.propertystore.PropertyStore;

import java.io.IOException;

/**
 * Interface for the execution environment.
 */
public interface ApplicationEnvironment {
  /**
   * Get the property store for this execution environment.
   * <p>
   * This store should be used to store system properties (such as path locations).
   * 
   * @return Static environment properties
   */ 
  public PropertyStore getStaticPropertyStore();
  /**
   * Get the property store for this execution environment.
   * <p>
   * This store should be used to store dynamic user configurable properties.
   * 
   * @return Dynamic user based properties.
   */ 
  public PropertyStore getDynamicPropertyStore();

  
  /**
   * Third store, separate from the static and dynamic stores. The interface states no rule for
   * what it holds or whether saveEnvironment writes it.
   */
  public PropertyStore getThemePropertyStore();
  /**
   * If the client must store properties, then this method will do it.
   * 
   * Some implementations of ApplicationEnvironment (such as Browser based) can
   * change but cannot save the property stores. Such environments should
   * throw an exception indicating that the store cannot be saved.
   */
  public void saveEnvironment() throws IOException;
  
  /**
   * Is the application executing inside of an Applet?
   * @return true iff executing inside an Applet else false
   */
  public boolean isApplet();
  /** 
   * Do we want to use the distribution package or the raw classes
   * 
   * @return true iff you want to use the distribution of CEBL, else false
   */
  public boolean useDistribution();
}
