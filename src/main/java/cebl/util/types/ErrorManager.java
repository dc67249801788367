package cebl.util.types;

/**
 * anything that collects reported exceptions
 */

public interface ErrorManager
{
  /**
   * Takes an exception with a string naming its location.
   */
  public void addException(Exception e, String location);
}
