package cebl.serverApp;

import cebl.CLIRunner.CommandRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.ceblet.util.CebletEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;

/**
 * One-command server, listening from construction. A client sends one ceblet command line ended
 * by a newline and a 0 byte; the command is run by a CommandRunner in the environment, the client
 * gets one line back and the connection is closed.
 */
public class SimpleServerMain extends ServerMain {

	public SimpleServerMain(int port, CebletEnvironment ce) throws IOException {
		super(port, ce);
		new Thread(this, "SimpleServerMain").start();
	}

	void serve(Socket s) throws IOException {
		InputStream is = s.getInputStream();
		ByteArrayOutputStream command = new ByteArrayOutputStream();
		// the command ends at the 0 byte (or at the end of input)
		for (int b = is.read(); b > 0; b = is.read())
			command.write(b);
		PrintWriter pw = new PrintWriter(s.getOutputStream(), true);
		pw.println(execute(command.toString().trim(), environment_));
	}

	/**
	 * CommandRunner prints to standard output and standard error, so both are caught here, one
	 * command at a time. The answer is the value after "Output:", or else the first line the command
	 * printed (such as "Error!" or the exception).
	 */
	static synchronized String execute(String command, CebletEnvironment ce) throws IOException {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream caught = new PrintStream(buffer, true);
		System.setOut(caught);
		System.setErr(caught);
		try {
			new CommandRunner(ce, new EmptyApplicationEnvironment(), command).execute();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		out.print(buffer);
		BufferedReader lines = new BufferedReader(new StringReader(buffer.toString()));
		String first = null;
		for (String line = lines.readLine(); line != null; line = lines.readLine()) {
			if (line.startsWith("Output:"))
				return line.substring("Output:".length());
			if (first == null && !line.startsWith("Attempt to execute command:"))
				first = line;
		}
		return first == null ? "" : first;
	}
}
