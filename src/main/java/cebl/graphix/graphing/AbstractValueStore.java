/*
 * Abstract subclass of AbstractGraphableObject that adds no members.
 */
package cebl.graphix.graphing;

public abstract class AbstractValueStore extends AbstractGraphableObject {
}
