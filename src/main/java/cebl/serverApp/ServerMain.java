package cebl.serverApp;

import cebl.CLIRunner.CLIRunner;
import cebl.application.EmptyApplicationEnvironment;
import cebl.ceblet.util.CebletEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Command server: each connection gets its own CLIRunner session over the socket, answering line
 * by line as CLI does on the console, until 'quit' or the end of input. All sessions share the
 * ceblet environment.
 */
public class ServerMain implements Runnable {

	ServerSocket serverSocket_;
	CebletEnvironment environment_;

	public ServerMain(int port, CebletEnvironment ce) throws IOException {
		serverSocket_ = new ServerSocket(port);
		environment_ = ce;
	}

	/** Starts accepting connections on a thread of its own. */
	public void begin() {
		new Thread(this, "ServerMain").start();
	}

	public void run() {
		for (;;) {
			final Socket s;
			try {
				s = serverSocket_.accept();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			new Thread(getClass().getSimpleName() + " session") {
				public void run() {
					try {
						serve(s);
						s.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/** Answers one connection. */
	void serve(Socket s) throws IOException {
		new CLIRunner(new InputStreamReader(s.getInputStream()), new OutputStreamWriter(s.getOutputStream()),
				environment_, new EmptyApplicationEnvironment()).begin();
	}
}
