package cebl.net.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

public class ConnectionlessServerSocketPacketInterfaceTest {

	/** Writes one object to the given port as a plain ObjectOutputStream and leaves the socket open. */
	private static Socket sendObject(int port, Object o) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		ObjectOutputStream oos = new ObjectOutputStream(s.getOutputStream());
		oos.writeObject(o);
		oos.flush();
		return s;
	}

	/** receiveObject reads a Vector of Strings but refuses an object of a class from another package. */
	@Test(timeout = 10000)
	public void receiveObjectAcceptsOnlyKnownKindsOfObjects() throws Exception {
		ConnectionlessServerSocketPacketInterface in = new ConnectionlessServerSocketPacketInterface();
		try {
			Vector<String> v = new Vector<String>();
			v.add("one");
			v.add("two");
			Socket s1 = sendObject(in.getLocalPort(), v);
			assertEquals(v, in.receiveObject());
			s1.close();
			Socket s2 = sendObject(in.getLocalPort(), new Point(3, 4));
			try {
				Object o = in.receiveObject();
				fail("object of class " + o.getClass().getName() + " was read");
			}
			catch(InvalidClassException e) {
				// refused as expected
			}
			finally {
				s2.close();
			}
		}
		finally {
			in.close();
		}
	}
}
