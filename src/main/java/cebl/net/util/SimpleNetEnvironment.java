/*
 * Sends log, warning and error text to two print streams and serves one HTML page of memory,
 * uptime, JVM and system-property details over HTTP. The (Object) variants of log, logNNL and
 * warning respect the noLog_ switch, while error, the stack-trace printers and the
 * NetObject-sourced messages always write. The HTTP side is one inner handler. It is created on
 * the first getHTMLHandler call and reused afterwards, and it builds the page in an HTMLCreator
 * before writing it to the response stream. Uptime is measured from static fields set when the
 * class is initialised, so every instance reports the same start.
 */
package cebl.net.util;

import cebl.document.DContainer;
import cebl.document.DList;
import cebl.document.HTMLCreator;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 *  A very simple implementation of the NetEnvironment interface. It provides 
 *  profiling and a page of java related information
 *  to the web (the way developers like it... not the way users would ;-)
 */
public class SimpleNetEnvironment extends AbstractNetEnvironment
	implements NetEnvironment
{
	PrintStream log_;
	PrintStream error_;
	/**
	 * When true, log, logNNL and warning(Object) print nothing; the error and stack-trace methods
	 * ignore it.
	 */
	boolean noLog_ = false;
	/**
	 * Created lazily by getHTMLHandler, so every caller after the first gets the same handler
	 * instance.
	 */
	HTTPMethodHandler methodHandler_ = null;
	
	/**
	 * Set once at class initialisation; the page shows the current time minus this value, in
	 * milliseconds, as the running time.
	 */
	static long startupTime = System.currentTimeMillis();
	static Date startupDate = new Date();
	
	public SimpleNetEnvironment()
	{
		// Profiling is off, and both log and error text go to standard output.
		this(false, System.out, System.out);
	}
	
	public SimpleNetEnvironment(boolean profile)
	{
		this(profile, System.out, System.out);
	}
	
	public SimpleNetEnvironment(boolean profile, PrintStream log, PrintStream error)
	{
		super(profile);
		log_ = log;
		error_ = error;
	}
	
	public void log(Object data) {
		if(!noLog_)log_.println(data);
	}
	
	public void logNNL(Object data) {
		if(!noLog_)log_.print(data);
	}
	   
	public void warning(Object data) {
		if(!noLog_)error_.println("WARNING:" + data);
	}
   
	public void printStackTrace(Throwable e) {
		e.printStackTrace(error_);
	}
	
	public void error(Object data) {
		error_.println(data);
	}
   
	public void printStackTrace(NetObject source, Throwable e) {
		error_.println("Exception from :" + source.getObjectID());
		e.printStackTrace(error_);
	}
   
	/**
	 * NetObject-sourced status, warning and error messages all go to the log stream, not the error
	 * stream, each prefixed with the source's ID.
	 */
	public void status(NetObject source, String s) {
		log_.println( source.getObjectID() + ":" + s);
	}
   
	public void warning(NetObject source, String s) {
		log_.println("Warning:" + source.getObjectID() + ":" + s);
	}
   
	public void error(NetObject source, String s) {
		log_.println("Error:" + source.getObjectID() + ":" + s);
	}
   
	public void disregardObject(NetObject no) {
		log_.println("Disregardig:" + no.getObjectID());
	}
	
	public String getObjectID()
	{
		return "Simple Net Enironment";
	}
	
	public HTTPMethodHandler getHTMLHandler() 
	{ 
		if(methodHandler_ == null)methodHandler_ = new SNE_MethodHandler();
		return methodHandler_; 
	}
	
	class SNE_MethodHandler implements HTTPMethodHandler
	{
		public SNE_MethodHandler()
		{
		}
		
		public boolean canHandleRequest(Request r)
		{
			// Serves only the root page (no relative URL) or the path main; any other path is left
			// to other handlers.
			return (!r.hasRelativeURL() || r.getRelativeURL().equals("main"));
		}
		
		/**
		 * Builds the whole page in the given creator without writing it. toController adds the
		 * class path and the user's account name, home and working directory, which are otherwise
		 * left out. Properties the JVM does not define come out as the text null through string
		 * concatenation.
		 */
		private void publishInfomation(HTMLCreator html, boolean toController)
		{
			html.setTitle("Net Environment - just look around, and you shall see.");	
			
			html.heading(DContainer.HEADING_ONE, "Information");
			html.newSubSection("Memory");
				// Both figures are bytes as reported by Runtime when the page is built, so they
				// can differ on every request.
				html.outputText("Total:"+Runtime.getRuntime().totalMemory());
				html.newLine();
				html.outputText("Free:"+Runtime.getRuntime().freeMemory());	
				html.newLine();
			html.newSubSection("Bits and pieces");
				html.outputText("Time Running:"+(System.currentTimeMillis() - startupTime));
				html.newLine();
				html.outputText("Startup time:"+startupDate);
				html.newLine();
				
			html.newSubSection("JVM Info");
			
			DList list = html.outputList(DList.UNORDERED);
			list.outputTextItem("Java Runtime Environment version:" + 
				System.getProperty("java.version"));
			list.outputTextItem("Java Runtime Environment vendor:" + 
				System.getProperty("java.vendor"));
			list.outputLinkItem(System.getProperty("java.vendor.url"), 
				"Java vendor URL:" + System.getProperty("java.vendor.url"));
			list.outputTextItem("Java installation directory:" + 
				System.getProperty("java.home"));
			list.outputTextItem("Java Virtual Machine specification version:" + 
				System.getProperty("java.vm.specification.version"));
				
			list.outputTextItem("Java Virtual Machine specification name:" + 
				System.getProperty("java.vm.version"));
				
			list.outputTextItem("Java Virtual Machine implementation vendor:" + 
				System.getProperty("java.vm.vendor"));
				
			list.outputTextItem("Java class format version number:" + 
				System.getProperty("java.class.version"));
				
			if(toController)
				list.outputTextItem("Java class path:" +
					System.getProperty("java.class.path"));
				
			list.outputTextItem("List of paths to search when loading libraries:" + 
				System.getProperty("java.library.path"));
				
			list.outputTextItem("Default temp file path:" + 
				System.getProperty("java.library.path"));
				
			list.outputTextItem("Temp Dir:" + 
				System.getProperty("java.io.tmpdir"));
			
			list.outputTextItem("Name of JIT compiler to use:" + 
				System.getProperty("java.compiler"));
			
			list.outputTextItem("Path of extension directory or directories:" +
				System.getProperty("java.ext.dirs"));
				
			list.outputTextItem("Operating system name:" + 
				System.getProperty("os.name"));
			
			list.outputTextItem("Operating system architecture:" + 
				System.getProperty("os.arch"));
				
			list.outputTextItem("Operating system version:" + 
				System.getProperty("os.version"));
				
			list.outputTextItem("File separator :" + 
				System.getProperty("file.separator"));
			
			list.outputTextItem("Path separator:" + 
				System.getProperty("path.separator"));
			
			list.outputTextItem("Line separator:" + 
				System.getProperty("line.separator"));
			
			if(toController)
			{
				list.outputTextItem("User's account name:" + 
					System.getProperty("user.name"));
					
				list.outputTextItem("User's home directory:" + 
					System.getProperty("user.home"));
					
				list.outputTextItem("User's current working directory:" + 
					System.getProperty("user.dir"));
			}
				
			html.newLine();
		}
		
		public void handleGetRequest(Request request, Response response)
			throws IOException
		{
			HttpOutputStream os = response.getOutputStream();
			HTMLCreator html = new HTMLCreator();
			// The detailed variant is chosen only when the requesting host's textual address
			// equals one fixed address; every other client, loopback included, gets the reduced
			// page.
			publishInfomation(html,
			    request.getSourceAddress().getHostAddress().equals("203.0.113.7"));
			html.output(os);
		}
	}
}
