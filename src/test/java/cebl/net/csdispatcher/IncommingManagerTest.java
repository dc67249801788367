/*
 * Plays the part of a worker by listening on a loopback server socket. The test hands the incoming
 * manager a CSRW data packet whose return info points at that socket. It then checks that one
 * worker is counted and that the manager connects back. On that connection the manager must send
 * one acknowledgement packet and then close the stream.
 */
package cebl.net.csdispatcher;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.Packet;
import cebl.net.communication.SimpleConnectionInfo;
import cebl.net.util.NullNetEnvironment;

public class IncommingManagerTest {

	/** A registering worker gets its receipt on a connection that the dispatcher then closes. */
	@Test(timeout = 10000)
	public void workerRegistrationIsAcknowledgedAndTheConnectionClosed() throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		// Port 0 lets the system choose a free port, and binding to the local address keeps the
		// socket on loopback; the backlog is 5.
		ServerSocket worker = new ServerSocket(0, 5, local);
		try {
			int port = worker.getLocalPort();
			// Both infos name the same port. The return info uses the plain socket type, so the
			// acknowledgement comes over a stream connection that accept can take. The worker info
			// uses the connectionless type.
			ConnectionInfo returnInfo = new SimpleConnectionInfo(SimpleConnectionInfo.SOCKET, local, port);
			ConnectionInfo workerInfo =
					new SimpleConnectionInfo(SimpleConnectionInfo.CONNECTIONLESS_SOCKET, local, port);
			IncommingManager manager = new IncommingManager(null, null, new NullNetEnvironment());
			manager.handlePacket(Packet.dataPacket("CSRW", returnInfo, new ConnectionInfo[] {workerInfo}));
			assertEquals(1, manager.getNumberOfWorkers());
			Socket s = worker.accept();
			try {
				// The one-second read timeout makes a connection that is left open fail with a
				// timeout rather than hang until the 10-second test limit.
				s.setSoTimeout(1000);
				InputStream in = s.getInputStream();
				assertEquals(Packet.ACKNOWLEDGEMENT, Packet.read(in).getType());
				// -1 means end of stream, so the manager closed its side right after the single
				// acknowledgement.
				assertEquals(-1, in.read());
			}
			finally {
				s.close();
			}
		}
		finally {
			worker.close();
		}
	}
}
