/*
 * Declares a final class Utils in this package; it has no members.
 */
package pebble.tree;

public final class Utils
    {
    }
