/*
 * Turns a registry id into the link address that refers to it.
 */
package cebl.webresult;

public interface LinkCreator
{
    public String createLinkAddress(int id);
}
