/*
 * Declares an empty public class with no fields or methods.
 */
package cebl.net.stable;

public class Example{}
