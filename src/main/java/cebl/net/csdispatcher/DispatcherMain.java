/*
 * Runs the registry: an IncommingManager takes registrations on a connectionless packet port, and
 * a SimpleServer shows an HTML status page on a second port. The constructor opens both ports,
 * begin starts both, and kill stops the web server before the incoming manager. main builds a
 * dispatcher from ports read from a properties file, or from defaults. The page handler sends each
 * non-root path to the first of the manager's handlers that accepts it, and draws the summary page
 * for the root.
 */
package cebl.net.csdispatcher;

import cebl.document.DContainer;
import cebl.document.HTMLCreator;
import cebl.net.communication.ConnectionlessServerSocketPacketInterface;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.http.SimpleServer;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;
import cebl.net.util.SimpleNetEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/** The dispatcher (registry): workers and parasites register on its port, and every parasite is
 * told of the workers. Its web page lists both.
 */
public class DispatcherMain extends AbstractNetObject implements NetObject {
	IncommingManager incomming_;
	
	SimpleServer webServer_;
	
	NetEnvironment environment_;
	
	HTTPMethodHandler htmlHandler_ = new DM_MethodHandler();
	
	public DispatcherMain(int port, int webPort, NetEnvironment environment) throws IOException {
		environment_ = environment;
		incomming_ = new IncommingManager(new ConnectionlessServerSocketPacketInterface(port),
				this, environment);
		// A web port of 0 makes SimpleServer take any free port, which getBaseURLString then
		// reports.
		webServer_ = new SimpleServer(htmlHandler_, webPort);
	}
	
	public void begin() {
		incomming_.begin();
		webServer_.begin();
		environment_.status(this, "Dispatcher started, web page at " + webServer_.getBaseURLString());
	}
	
	public void kill() throws IOException {
		webServer_.kill();
		incomming_.kill();
	}
	
	public HTTPMethodHandler getHTMLHandler() {
		return htmlHandler_;
	}
	
	public String getObjectID() {
		return "Dispatcher";
	}
	
	/**
	 * The ports are RegistryPort and RegistryWebPort of ./CeblNet.properties, where that file
	 * exists, else the defaults of Config.
	 */
	public static void main(String[] args) throws IOException {
		Properties p = new Properties();
		// A missing or unreadable file leaves p empty, so both getProperty calls below fall back
		// to their defaults.
		try {
			FileInputStream fis = new FileInputStream(cebl.net.util.Config.DEFAULT_PROPERTIES_FILE_NAME);
			try {
				p.load(fis);
			}
			finally {
				// The stream is closed even when load throws, and that exception is then caught
				// below.
				fis.close();
			}
		}
		catch(IOException e) {
			System.out.println("No " + cebl.net.util.Config.DEFAULT_PROPERTIES_FILE_NAME + ", using the default ports");
		}
		// trim lets the value carry spaces, but a value that is not a number throws
		// NumberFormatException out of main.
		int port = Integer.parseInt(p.getProperty(cebl.net.util.Config.REGISTRY_PORT_PROPERTY_NAME,
				"" + Config.DEFAULT_DISPATCHER_PORT).trim());
		int webPort = Integer.parseInt(p.getProperty(cebl.net.util.Config.REGISTRY_WEB_PORT_PROPERTY_NAME,
				"" + Config.DEFAULT_DISPATCHER_WEB_PORT).trim());
		new DispatcherMain(port, webPort, new SimpleNetEnvironment()).begin();
	}
	
	/** The root page shows the parasites and workers; "workers/" and "parasites/" list each. */
	class DM_MethodHandler implements HTTPMethodHandler {
		public boolean canHandleRequest(Request request) {
			return true;
		}
		
		public void handleGetRequest(Request request, Response response) throws IOException {
			// SimpleServer strips the leading '/', so a request for "/" arrives empty and gets the
			// summary page, while "workers/" goes to the handlers.
			if (request.hasRelativeURL()) {
				HTTPMethodHandler[] handlers = incomming_.getHTMLHandlers();
				for (int i = 0; i < handlers.length; i++)
					if (handlers[i].canHandleRequest(request)) {
						handlers[i].handleGetRequest(request, response);
						return;
					}
				// Reached only when none of the manager's handlers accepts the path.
				response.error("No page at:" + request.getRelativeURL());
				return;
			}
			HttpOutputStream os = response.getOutputStream();
			HTMLCreator html = new HTMLCreator();
			html.setTitle("Dispatcher");
			html.heading(DContainer.HEADING_ONE, "Dispatcher: " + incomming_.getNumberOfWorkers() + " workers, "
					+ incomming_.getNumberOfParasites() + " parasites");
			incomming_.generateHTMLInfo(html);
			html.horizontalRule();
			html.outputLink("workers/", "Workers");
			html.newLine();
			html.outputLink("parasites/", "Parasites");
			html.output(os);
		}
	}
}
