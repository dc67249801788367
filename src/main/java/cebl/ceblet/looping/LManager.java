package cebl.ceblet.looping;

import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.exceptions.CebletException;
import cebl.util.Logger;

/**
 * An LManager runs the IInstances that an IManager hands out through an IProcessor, and gives
 * the processor's final output of their results.
 */
public interface LManager {

  /**
   * @param lManagerUser The one on whose behalf the processing is done.
   */
  void setLManagerUser(LManagerUser lManagerUser);

  /**
   * Processes every IInstance of the manager.
   *
   * @return The final output of the processor, or what it gives for the results so far if
   *         killed.
   * @exception CebletException If processing an instance failed.
   */
  Object process(IManager manager, IProcessor processor, RuntimeEnvironment re, Logger log) throws CebletException;

  /**
   * Stops the processing; no further IInstance is started.
   */
  void kill();

}
