/*
 * Receives a page's title, data objects and related pages from a content provider, and builds the
 * summary element holding its body.
 */
package cebl.webresult;

public interface ContentManager
{
    public void setTitle(String title);
    public void addRelatedDataObject(String objectName, MimeData mimeData);
    public void addInlineDataObject(String objectName, MimeData mimeData);
    public void addRelatedPage(String pageInformation, ContentProvider contentProvider);
    public InformationElement buildSummary();
}
