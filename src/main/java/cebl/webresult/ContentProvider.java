/*
 * Callback that fills a content manager with one page's content.
 */
package cebl.webresult;

public interface ContentProvider
{
    public void instruct(ContentManager contentManager);
}
