/*
 * Declares a two-argument operation that combines any two objects into a result.
 */
package cebl.algorithmics.general;

public interface BinaryOperator {
  public Object binaryOp(Object leftObject, Object rightObject);
}
