package cebl.serverApp;

import static org.junit.Assert.assertEquals;

import cebl.ceblet.util.EmptyCebletEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.Test;

/**
 * Sends single commands to the one-command server on loopback as Test.testSimpleServer does: the
 * line, a newline and a 0 byte; one line comes back.
 */
public class SimpleServerMainTest {

	static String ask(int port, String command) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		OutputStream os = s.getOutputStream();
		new PrintWriter(os, true).println(command);
		os.write(0);
		BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
		String answer = br.readLine();
		assertEquals(null, br.readLine());
		s.close();
		return answer;
	}

	@Test
	public void answersOneLinePerCommand() throws Exception {
		int port = ServerMainTest.freePort();
		new SimpleServerMain(port, new EmptyCebletEnvironment());
		assertEquals("2", ask(port, "6 / 3"));
		assertEquals("Error!", ask(port, "6 / (3"));
		assertEquals("cebl.ceblet.exceptions.PerformanceException:Divide by zero", ask(port, "6 / 0"));
	}
}
