/*
 * Declares an empty public class with no fields or methods.
 */
package pebble.tree;

public class LikelihoodTreeOld {}
