package cebl.net.http;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * A small HTTP server answering GET requests with one method handler. The
 * handler is given the path of the request without its leading '/'.
 */
public class SimpleServer implements Runnable
{
	/** The port taken when a fixed port is asked for. */
	public static final int DEFAULT_PORT = cebl.net.csdispatcher.Config.DEFAULT_DISPATCHER_WEB_PORT;

	/** How long a connection may take to send its request, in milliseconds. */
	public static final int REQUEST_TIMEOUT = 30000;

	HTTPMethodHandler handler_;

	ServerSocket serverSocket_;

	Thread thread_;

	boolean kill_ = false;

	/**
	 * Opens the server on DEFAULT_PORT, or with false on any free port, so
	 * that several servers can share one computer.
	 */
	public SimpleServer(HTTPMethodHandler handler, boolean fixedPort) throws IOException
	{
		this(handler, fixedPort ? DEFAULT_PORT : 0);
	}

	/** Opens the server on the given port; 0 takes any free port. */
	public SimpleServer(HTTPMethodHandler handler, int port) throws IOException
	{
		handler_ = handler;
		serverSocket_ = new ServerSocket(port);
	}

	/** The URL under which this server's pages are found, ending with '/'. */
	public String getBaseURLString()
	{
		String host;
		try
		{
			host = InetAddress.getLocalHost().getHostAddress();
		}
		catch(IOException e)
		{
			host = "127.0.0.1";
		}
		return "http://" + host + ":" + serverSocket_.getLocalPort() + "/";
	}

	/** Starts answering requests. */
	public void begin()
	{
		kill_ = false;
		thread_ = new Thread(this, "Simple web server");
		thread_.setDaemon(true);
		thread_.start();
	}

	/** Stops answering requests and closes the port. */
	public void kill()
	{
		kill_ = true;
		try
		{
			serverSocket_.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public void run()
	{
		while(!kill_)
		{
			try
			{
				Socket socket = serverSocket_.accept();
				Thread t = new Thread(new SS_Connection(socket), "Simple web server connection");
				t.setDaemon(true);
				t.start();
			}
			catch(IOException e)
			{
				if(!kill_)
					e.printStackTrace();
			}
		}
	}

	/** Reads one request from a connection, answers it and closes the connection. */
	class SS_Connection implements Runnable
	{
		Socket socket_;

		public SS_Connection(Socket socket)
		{
			socket_ = socket;
		}

		public void run()
		{
			try
			{
				socket_.setSoTimeout(REQUEST_TIMEOUT);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket_.getInputStream(), "ISO-8859-1"));
				String requestLine = in.readLine();
				// The header lines are read and not used.
				String line;
				while((line = in.readLine()) != null && line.length() > 0)
					;
				SS_Response response = new SS_Response(socket_);
				StringTokenizer st = new StringTokenizer(requestLine == null ? "" : requestLine);
				String method = st.hasMoreTokens() ? st.nextToken() : "";
				String path = st.hasMoreTokens() ? st.nextToken() : "/";
				if(!method.equals("GET"))
				{
					response.error("Only GET requests are answered");
				}
				else
				{
					if(path.startsWith("/"))
						path = path.substring(1);
					Request request = new SS_Request(path, socket_);
					if(handler_.canHandleRequest(request))
						handler_.handleGetRequest(request, response);
					else
						response.error("No page at:" + path);
				}
				response.getOutputStream().flush();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					socket_.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}

	static class SS_Request implements Request
	{
		String relativeURL_;

		Socket socket_;

		public SS_Request(String relativeURL, Socket socket)
		{
			relativeURL_ = relativeURL;
			socket_ = socket;
		}

		public String getRelativeURL()
		{
			return relativeURL_;
		}

		public boolean hasRelativeURL()
		{
			return relativeURL_ != null && relativeURL_.length() > 0;
		}

		public int getSourcePort()
		{
			return socket_.getPort();
		}

		public InetAddress getSourceAddress()
		{
			return socket_.getInetAddress();
		}
	}

	/** The status line and header go out when the output stream is first asked for. */
	static class SS_Response implements Response
	{
		Socket socket_;

		String contentType_ = null;

		HttpOutputStream os_;

		public SS_Response(Socket socket)
		{
			socket_ = socket;
		}

		public HttpOutputStream getOutputStream() throws IOException
		{
			if(os_ == null)
				os_ = new HttpOutputStream(new BufferedOutputStream(socket_.getOutputStream()), contentType_);
			return os_;
		}

		public void setContentType(String type, String type2)
		{
			contentType_ = type + "/" + type2;
		}

		public void error(String message) throws IOException
		{
			getOutputStream().error(message);
		}
	}
}
