/*
 * Checks that receivePacket, once it is blocked, gets a packet that another thread sends
 * afterwards through a connectionless socket interface. The test also checks that the packet's
 * code and data arrive intact.
 */
package cebl.net.communication;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import org.junit.Test;

public class IndependentConnectionlessServerSocketPacketInterfaceTest {

	/** The packet arrives while receivePacket is already waiting, as a worker's answers do. */
	@Test(timeout = 10000)
	public void waitingReceiverGetsAPacketThatArrivesLater() throws Exception {
		final IndependentConnectionlessServerSocketPacketInterface in =
				new IndependentConnectionlessServerSocketPacketInterface();
		Thread sender = new Thread() {
			public void run() {
				try {
					// The one-second sleep lets the main thread reach receivePacket first, so the
					// packet arrives while the receiver is already waiting.
					Thread.sleep(1000);
					new ConnectionlessSocketPacketInterface(InetAddress.getByName("127.0.0.1"),
							in.getLocalPort()).postPacket(Packet.dataPacket("JOBA", "hello"));
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		sender.start();
		try {
			Packet p = in.receivePacket();
			assertEquals("JOBA", p.getCode());
			assertEquals("hello", p.getData());
		}
		finally {
			in.close();
		}
	}
}
