/*
 * Marker interface with no members.
 */
package cebl.webresult;

public interface Link
{
}
