/*
 * Renders an index page of registered sub-components and forwards other paths to their handlers.
 * Three parallel arrays, itemInfos_, linkTexts_ and isLinked_, share one index per component, and
 * newInfo either updates the entry with the same link or grows all three by one. When a component
 * supplies an HTTP handler, it is registered under the component's link in a
 * SelectionMethodHandler created on first need, and its entry becomes a hyperlink.
 * handleGetRequest sends root and main requests to the index page and the rest to that selection
 * handler.
 */
package cebl.net.util;

import cebl.document.DContainer;
import cebl.document.DList;
import cebl.document.HTMLCreator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.http.SelectionMethodHandler;

import java.io.IOException;

class Util_GeneralMethodHandler  implements InfoMethodHandler
{
	String[] linkTexts_;
	ItemInfo[] itemInfos_;
	boolean[] isLinked_;
	String title_;
	SelectionMethodHandler subHandlers_;
	String information_;
	
	
	public Util_GeneralMethodHandler(String title, String information)
	{
		this(title, information,
			new ItemInfo[0],
			new String[0],
			null);
	}
	
	public Util_GeneralMethodHandler(String title, String information, 
		ItemInfo[] itemInfos,
		String[] linkTexts,
		SelectionMethodHandler subHandlers)
	{
		linkTexts_ = linkTexts;
		itemInfos_ = itemInfos;
		// isLinked_ starts all false and is sized from linkTexts, so itemInfos and linkTexts must
		// be the same length.
		isLinked_ = new boolean[linkTexts_.length];
		title_ = title;
		information_ = information;
		subHandlers_ = subHandlers;
	}
	
	public boolean canHandleRequest(Request r)
	{
		return (r.getRelativeURL().equals("") || !r.hasRelativeURL() || r.getRelativeURL().equals("main") || (subHandlers_ != null && subHandlers_.canHandleRequest(r)));
	}
	
	private void publishInfomation(HTMLCreator html)
	{
		html.setTitle(title_);	
		
		html.heading(DContainer.HEADING_ONE, "Sub components");
		DList list = html.outputList(DList.UNORDERED);
		
		for(int i = 0; i < itemInfos_.length; i++)
		{
			DContainer c = list.newItem();
			c.outputText(itemInfos_[i].getName() + " - ");
			
			if(isLinked_[i])
				c.outputLink(itemInfos_[i].getLink() + "/", linkTexts_[i]);
			else
				c.outputText("No web info avaliable (" + linkTexts_[i] + ")");
		}
		
		html.horizontalRule();
	}
	
	
	public void handleGetRequest(Request request, Response response)
		throws IOException
	{
		// With no sub-handler, every path falls through to the index page, even one that
		// canHandleRequest rejected.
		if(request.hasRelativeURL() && !request.getRelativeURL().equals("main") && subHandlers_ != null)
		{
			subHandlers_.handleGetRequest(request, response);
		}
		else
		{
			HttpOutputStream os = response.getOutputStream();
			HTMLCreator html = new HTMLCreator();
			publishInfomation(html);
					
			html.output(os);
		}
	}
	
	public void newInfo(ItemInfo info, NetObject object)
	{
		HTTPMethodHandler methodHandler = object.getHTMLHandler();
		
		//is there already an object at this info address
		int index = -1;
		info.getLink();
		
		for(int i = 0; i < itemInfos_.length; i++)
		{
			// Links are compared with equals, so a second registration under the same link
			// replaces the first in place and keeps its position in the list.
			if(itemInfos_[i].getLink().equals(info.getLink()))
			{
				index = i;
				break;
			}
		}
		
		if(index >= 0)
		{
			itemInfos_[index] = info;
			linkTexts_[index] = object.getObjectID();
			if(methodHandler != null)
			{
				if(subHandlers_ != null)
					subHandlers_.add(info.getLink(), methodHandler);
				else
					subHandlers_ = new SelectionMethodHandler(new String[]{info.getLink()},
						new HTTPMethodHandler[]{methodHandler});
				isLinked_[index] = true;
			}
			else
			{
				isLinked_[index] = false;
			}
		}
		else
		{
			// Each new component costs a full copy of the three arrays; the new entry goes at the
			// end, so the page lists components in the order they were first registered.
			ItemInfo[] newItemInfo = new ItemInfo[itemInfos_.length + 1];
			boolean[] newIsLinked = new boolean[itemInfos_.length + 1];
			String[] newLinkTexts = new String[itemInfos_.length + 1];
			
			for(int i = 0; i < itemInfos_.length; i++)
			{
				newItemInfo[i] = itemInfos_[i];
				newIsLinked[i] = isLinked_[i];
				newLinkTexts[i] = linkTexts_[i];
			}
			
			newItemInfo[itemInfos_.length] = info;
			newLinkTexts[itemInfos_.length] = object.getObjectID();
				
			if(methodHandler != null)
			{
				if(subHandlers_ != null)
					subHandlers_.add(info.getLink(), methodHandler);
				else
					subHandlers_ = new SelectionMethodHandler(new String[]{info.getLink()},
						new HTTPMethodHandler[]{methodHandler});
					
				newIsLinked[itemInfos_.length] = true;
			}
			else
			{
				newIsLinked[itemInfos_.length] = false;
			}
			
			itemInfos_ = newItemInfo;
			isLinked_ = newIsLinked;
			linkTexts_ = newLinkTexts;
		}
	}
}
