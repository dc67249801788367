/*
 * Declares an empty public class with no fields or methods.
 */
package cebl.ceblet.looping;

public class DistributedIProcessor {
}
