package cebl.application;

import cebl.ceblet.Result;

/**
 * Gives results directly to the application.
 *
 */
public interface DirectResultAccessor {
  /**
   * Receives a batch of results for the application to use directly.
   */
  void acceptResults(Result[] results);
}
