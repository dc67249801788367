/*
 * Empty marker interface with no methods.
 */
package pebble.alignment;

public interface AlignmentSender {
}
