package cebl.ceblet.looping;

/**
 * An IManager is responsible for generating the IInstances to be iterated on.
 */
public interface IManager {

  /**
   * Resets the IManager so that it can reiterate on all values.
   */
  void reset();

  /**
   * True if the manager still has more IInstances to iterate on.
   *
   * @return True if the manager still has more IInstances to interate on.
   */
  boolean hasMore();

  /**
   * Gets the next non-distributed instance of the simpleInstance, or null if the
   * simpleInstance is to be ignored.
   *
   * @param previous The previously returned instance.
   * @return The corrisponding instance, or null if that instance is to be
   *         ignored.
   */
  SimpleIInstance getNextSimple(SimpleIInstance previous);


  /**
   * Identifiers here are long values, not the int ordering index of an IInstance. The same type is
   * passed with each result to IResultUser.
   */
  void finished(long id);

}
