/*
 * Tests the small HTTP server in two ways. First, a worker builder publishes its information page
 * URL through its job finder, and that page is served. Second, bare SimpleServers with no page
 * handlers get distinct ports and answer an unknown path with an error page. The get helper speaks
 * HTTP/1.0 over a raw socket and reads until the server closes. Each request therefore finishes
 * only when the server closes the connection after its one response.
 */
package cebl.net.http;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

import cebl.net.LocalJobProcessor;
import cebl.net.WorkerBuilder;
import cebl.net.job.JobFinder;
import cebl.net.job.JobUser;
import cebl.net.job.SimpleTaskExecutor;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NullNetEnvironment;

public class SimpleServerTest {

	/** Finds no jobs; keeps the information URL the worker gives it. */
	static class QuietFinder extends AbstractNetObject implements JobFinder {
		/**
		 * Holds the URL passed to setInformationURL; it stays null until the worker calls it.
		 */
		String url_;
		public void setJobUser(JobUser user) {}
		public void beginSearching() {}
		public void kill() {}
		public void setInformationURL(String url) { url_ = url; }
		public String getObjectID() { return "Quiet finder"; }
	}

	static String get(int port, String path) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		try {
			OutputStream out = s.getOutputStream();
			// Sends the request line and an empty line. ISO-8859-1 maps each character to exactly
			// one byte, and the reply is decoded with the same charset, so every byte value
			// survives the round trip.
			out.write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes("ISO-8859-1"));
			out.flush();
			InputStream in = s.getInputStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			int b;
			// Reads byte by byte until end of stream, so the returned text includes the status
			// line and headers as well as the body.
			while ((b = in.read()) >= 0)
				page.write(b);
			return page.toString("ISO-8859-1");
		}
		finally {
			s.close();
		}
	}

	@Test
	public void workerAnswersItsBaseURLWithTheInformationPage() throws Exception {
		QuietFinder finder = new QuietFinder();
		WorkerBuilder worker = new WorkerBuilder(
				new LocalJobProcessor(new SimpleTaskExecutor(), new NullNetEnvironment()),
				finder, new NullNetEnvironment());
		worker.begin();
		try {
			// url_ is read right after begin returns, so the test relies on begin having reported
			// the URL by then.
			URL base = new URL(finder.url_);
			assertTrue(base.getPath().equals("/"));
			String page = get(base.getPort(), base.getPath());
			assertTrue(page, page.startsWith("HTTP/1.0 200"));
			// Checks both the page title and a quoted jobprocessor/ link inside the page.
			assertTrue(page, page.indexOf("<TITLE>Worker Builder") >= 0 && page.indexOf("\"jobprocessor/\"") >= 0);
		}
		finally {
			worker.kill();
		}
	}

	@Test
	public void freePortServersShareAComputerAndUnknownPagesGetAnError() throws Exception {
		// With empty name and handler arrays no path can match, so every request gets the
		// not-found answer.
		HTTPMethodHandler none = new SelectionMethodHandler(new String[0], new HTTPMethodHandler[0]);
		SimpleServer one = new SimpleServer(none, false);
		SimpleServer two = new SimpleServer(none, false);
		one.begin();
		try {
			int port = new URL(one.getBaseURLString()).getPort();
			// two is never begun, yet it already reports a port that differs from one's. Two such
			// servers can therefore exist side by side on one computer.
			assertNotEquals(port, new URL(two.getBaseURLString()).getPort());
			String page = get(port, "/nothing/here");
			// The error page shows the path without its leading slash: /nothing/here appears as
			// nothing/here.
			assertTrue(page, page.indexOf("<h2>No page at:nothing/here</h2>") >= 0);
		}
		finally {
			one.kill();
			two.kill();
		}
	}
}
