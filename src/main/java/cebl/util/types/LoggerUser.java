package cebl.util.types;

import cebl.util.Logger;

/**
 * Interface representing a class that wants a logger 
 */

public interface LoggerUser
{
  /**
   * Hands this object the Logger it should write to.
   */
  public void setLogger(Logger activeLogger);
}
