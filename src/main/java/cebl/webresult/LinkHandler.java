/*
 * Navigates to a link address and creates new page managers.
 */
package cebl.webresult;

public interface LinkHandler
{
    public void surfTo(String link);
    public PageManager newPage();
}
