/*
 * Holds the build version label and build number as constants.
 */
package pebble.util;

public class Version
{
    public final static String BUILD_VERSION = "0.9 Beta";

    public final static int BUILD_NUMBER = 1;
}
