package cebl.ceblet.looping;

/**
 * An IInstance contains the input values to be iterated on by Iterator ceblet.
 */
public interface IInstance {

/**
   * A unique identifying number that uniquly identifies an IInstance within
   * it's inclosing IManager.
   *
   * @return A unique identifying number that uniquly identifies an IInstance
   *         within it's inclosing IManager.
   */
   int getOrderingIndex();

}
