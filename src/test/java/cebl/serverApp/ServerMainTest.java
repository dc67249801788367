/*
 * Starts the multi-client command server on a free loopback port and drives two connections at
 * once with interleaved lines. What each connection gets is compared with a CLIRunner run locally
 * over the same lines. Each connection must have its own session: variables a and b must not mix,
 * and a's session must go on after b quits.
 */
package cebl.serverApp;

import static org.junit.Assert.assertEquals;

import cebl.CLIRunner.CLIRunner;
import cebl.ceblet.util.EmptyCebletEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Two clients talk to the command server on loopback at the same time; each gets, line by line,
 * the session CLI gives for the same input.
 */
public class ServerMainTest {

	/**
	 * Opens a server socket on port 0 to learn a free port, then closes it so ServerMain can bind
	 * that port.
	 */
	static int freePort() throws Exception {
		ServerSocket ss = new ServerSocket(0);
		int port = ss.getLocalPort();
		ss.close();
		return port;
	}

	/**
	 * Reads characters until end of stream, so it returns only after the server closes that
	 * connection.
	 */
	static String readAll(Socket s) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
		StringWriter sw = new StringWriter();
		for (int c = br.read(); c >= 0; c = br.read())
			sw.write(c);
		return sw.toString();
	}

	@Test(timeout = 20000)
	public void clientsGetTheirOwnCLISessions() throws Exception {
		int port = freePort();
		new ServerMain(port, new EmptyCebletEnvironment()).begin();
		Socket a = new Socket("127.0.0.1", port), b = new Socket("127.0.0.1", port);
		PrintWriter pa = new PrintWriter(a.getOutputStream(), true), pb = new PrintWriter(b.getOutputStream(), true);
		pa.println("a = 6 / 3");
		pb.println("b = 9 / 3");
		// The parenthesis is unbalanced; the local CLI run produces the same error text for the
		// expected transcript.
		pa.println("6 / (3");
		pb.println("b");
		pa.println("a / 2");
		pb.println("quit");
		// Each expected input ends with quit, although a's quit is sent only after b's output has
		// been checked.
		String expectA = "a = 6 / 3\n6 / (3\na / 2\nquit\n", expectB = "b = 9 / 3\nb\nquit\n";
		StringWriter cliA = new StringWriter(), cliB = new StringWriter();
		EmptyCebletEnvironment ce = new EmptyCebletEnvironment();
		// The same lines go through a local CLIRunner over a string reader and writer to build the
		// transcript each connection should produce.
		new CLIRunner(new StringReader(expectA), cliA, ce, new cebl.application.EmptyApplicationEnvironment()).begin();
		new CLIRunner(new StringReader(expectB), cliB, ce, new cebl.application.EmptyApplicationEnvironment()).begin();
		// b's session ends while a's is still open
		assertEquals(cliB.toString(), readAll(b));
		// a's quit is sent only now, so the server must have finished b's session while a's
		// connection stayed open.
		pa.println("quit");
		assertEquals(cliA.toString(), readAll(a));
		a.close();
		b.close();
	}
}
