/*
 * Serves a two-step HTTP page that terminates the JVM. The root or main path shows a confirmation
 * link to the relative path yes, and requesting yes performs the exit. The object acts as its own
 * HTTP handler. Both steps accept only requests whose source address is loopback or one fixed
 * other address; any other host gets a denial page and nothing else happens.
 */
package cebl.net.util;

import cebl.document.DContainer;
import cebl.document.HTMLCreator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;

import java.io.IOException;

public class SystemShutdown implements NetObject, HTTPMethodHandler
{
	public SystemShutdown() {
		super();
	}
	public String getObjectID() 
	{
		return "System Shudown";
	}
 	public HTTPMethodHandler getHTMLHandler() 
	{ 
		return this; 
	}
	
	public boolean canHandleRequest(Request r)
	{
		return (!r.hasRelativeURL() || 
			(r.getRelativeURL().equals("main")) ||
			(r.getRelativeURL().equals("yes")));
	}
	
	private void publishWarning(String inetAddress, HTMLCreator html) 
		throws IOException
	{
		html.setTitle("System shutdown - time to die!");
		if(!inetAddress.equals("127.0.0.1") && !inetAddress.equals("203.0.113.7"))
		{
			html.heading(DContainer.HEADING_ONE,"Denied!");
			html.outputText("Sorry, you are not a computer that can request such things.");
		}
		else
		{
			html.heading(DContainer.HEADING_ONE,"Are you sure?");
			html.outputText("If you really wish to shutdown this computer click ");
			html.outputLink("yes", "here");
		}
	}
	
	private void publishShutdown(String inetAddress, HTMLCreator html, HttpOutputStream os)  
		throws IOException
	{
		html.setTitle("It's all over now!");
		if(!inetAddress.equals("127.0.0.1") && !inetAddress.equals("203.0.113.7"))
		{
			html.heading(DContainer.HEADING_ONE,"Denied!");
			html.outputText("Naughty naughty naughty, it's not going to be that easy.");
			html.output(os);
		}
		else
		{
			html.heading(DContainer.HEADING_ONE,"Shutting down...");
			html.outputText("It's what you wanted right? ");
			// The page is written and flushed, and the stream is closed, before System.exit(0), so
			// the client receives the response before the JVM stops; exit does not return.
			html.output(os);
			os.flush();
			os.close();
			System.exit(0);
		}
		
	}
	public void handleGetRequest(Request request, Response response)
		throws IOException
	{
		HttpOutputStream os = response.getOutputStream();
		HTMLCreator html = new HTMLCreator();
		String sourceAddress = request.getSourceAddress().getHostAddress();
				
		if(request.getRelativeURL().equals("yes")){
			publishShutdown(sourceAddress,
				html, os);
		}else{
 	    	// publishWarning only fills the creator, so the page is written out here.
 	    	publishWarning(sourceAddress, html);
 	    	html.output(os);
 		}         
 	
	}
}
