/*
 * Holds two attribute names and the recommended servlet name, plus a link creator that builds
 * addresses such as "content?7" from provider id 7.
 */
package cebl.webresult.html;

import cebl.webresult.LinkCreator;

public class ContentServlet
{
    public static final String CONTENT_PROVIDER_MANAGER_ATTRIBUTE_NAME = "content_mamager";
    public static final String PAGE_MANAGER_ATTRIBUTE_NAME = "page_mamager";
    public static final String RECOMMENDED_SERVLET_NAME = "content";

    public static final LinkCreator RECOMMENDED_LINK_CREATOR = new LinkCreator()
    {
	public String createLinkAddress(int id)
	{
	    return RECOMMENDED_SERVLET_NAME + '?' + id;
	}
    };
}
