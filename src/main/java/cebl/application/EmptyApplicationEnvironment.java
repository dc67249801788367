/*
 * Implements ApplicationEnvironment with fixed answers: one NullPropertyStore instance serves as
 * the static, dynamic and theme store, saving does nothing, and the flags describe a non-applet
 * environment without distribution that starts forced local.
 */
package cebl.application;

import cebl.propertystore.NullPropertyStore;
import cebl.propertystore.PropertyStore;

import java.io.IOException;

/**
 * Minimal application environment
 * 
 */
public class EmptyApplicationEnvironment implements ApplicationEnvironment {

  /**
   * Shared by all three store getters, so anything set through one getter's store is handled by
   * the same object as the others.
   */
  NullPropertyStore store_ = new NullPropertyStore();
  
  public PropertyStore getStaticPropertyStore() {
    return store_;
  }

  public PropertyStore getDynamicPropertyStore() {
    return store_;
  }

  public PropertyStore getThemePropertyStore() {
    return store_;
  }

  public void saveEnvironment() throws IOException {
    // do nothing
  }

  public String getApplicationTitle() {
    return "Application";
  }

  public String getTitleImageFileName() {
    return "";
  }

  public boolean isApplet() {
    return false;
  }

  public boolean useDistribution() {
    return false; 
  }

  public boolean getInitialForceLocal() {
    return true;
  }
}
