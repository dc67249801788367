/*
 * Renders a full HTML page for one content provider: output lets the provider fill a fresh
 * HTMLContentManager, then writes html, head and title markup, the fixed preHTML text, the
 * manager's body and the fixed postHTML text. The data and provider registries are passed into
 * every page's content manager, so the ids they give out are shared across pages.
 */
package cebl.webresult.html;

import cebl.webresult.ContentProvider;
import cebl.webresult.ContentProviderManager;
import cebl.webresult.LinkCreator;
import cebl.webresult.MimeDataManager;
import cebl.webresult.PageManager;

import java.io.OutputStream;
import java.io.PrintWriter;

public class GeneralHTMLPageManager implements PageManager
{
    private final MimeDataManager mimeManager_;
    private final ContentProviderManager contentManager_;
    private final LinkCreator mimeLinkCreator_;
    private final LinkCreator contentLinkCreator_;
    private final String preHTML_;
    private final String postHTML_;






    public GeneralHTMLPageManager(MimeDataManager mimeManager, LinkCreator mimeLinkCreator,
				  ContentProviderManager contentManager, LinkCreator contentLinkCreator,
				  String preHTML, String postHTML)
    {
	mimeManager_ = mimeManager;
	contentManager_ = contentManager;
	mimeLinkCreator_ = mimeLinkCreator;
	contentLinkCreator_ = contentLinkCreator;
	preHTML_ = preHTML;
	postHTML_ = postHTML;
    }

    public String getMimeContentType()
    {
	return "text/html";
    }

    public void output(OutputStream os, ContentProvider contentProvider)
    {
	HTMLContentManager cm = new HTMLContentManager(mimeManager_, mimeLinkCreator_, contentManager_, contentLinkCreator_);
	// The provider must run before anything is written, since the title and body come from what it
	// registers.
	contentProvider.instruct(cm);

	
	PrintWriter pw = new PrintWriter(os);
	pw.println("<html>");
	pw.println("<head>");
	pw.println("<title>");
	pw.println(cm.getTitle());
	pw.println("</title>");
	pw.println("</head>");
	pw.println("<body>");
	pw.println(preHTML_);
	cm.output(pw);
	pw.println(postHTML_);
	pw.println("</body>");
	pw.println("</html>");
	// Flushes without closing, so the caller's stream stays open.
	pw.flush();
    }
}
