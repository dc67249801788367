/*
 * Shared short codes: zero for a match, two start markers at the top of the short range, and
 * insert-gap codes of opposite sign.
 */
package pebble.alignment;

public interface Constants {

    public final static short MATCH            = 0;
    public final static short START = Short.MAX_VALUE;
    public final static short LOCAL_START = (short)(Short.MAX_VALUE-1);

    public final static short SOURCE_ONE_INSERT_GAP = (short)1;
    public final static short SOURCE_TWO_INSERT_GAP = (short)-1;



}
