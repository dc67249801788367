package cebl.ceblet.looping;

import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.SimpleCebletInstance;
import cebl.util.Logger;

/**
 * An IInstance that is run on this machine, by a SimpleCebletInstance made for it.
 */
public interface SimpleIInstance extends IInstance {

  /**
   * Creates the instance that runs this IInstance, set up for it.
   */
  SimpleCebletInstance createSimple(RuntimeEnvironment re, Logger log);

  /**
   * Sets up an instance made by createSimple (of this or an earlier IInstance) to run this one.
   */
  void updateSimple(SimpleCebletInstance sci, RuntimeEnvironment re, Logger log);

  /**
   * @return The inputs to perform the instance with.
   */
  Object[] getInputs();

}
