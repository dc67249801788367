package cebl.util.types;

/**
 * Interface representing the fact that something has a getName method
 */

public interface NameProvider
{
  /** gets a string with the object's name */
  public String getName();
}
