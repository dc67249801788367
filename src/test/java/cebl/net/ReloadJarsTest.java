/*
 * Starts ReloadJars as a separate JVM in a temporary folder whose properties file names the
 * loopback host. It then checks that the datagram the child sends carries exactly the text
 * RELOADCLASSES.
 */
package cebl.net;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;

public class ReloadJarsTest {

	/** ReloadJars runs in a folder whose CeblNet.properties names 127.0.0.1 as ReloadHost. */
	@Test(timeout = 30000)
	public void reloadIsSentToTheConfiguredHost() throws Exception {
		File dir = Files.createTempDirectory("reload").toFile();
		FileWriter w = new FileWriter(new File(dir, "CeblNet.properties"));
		w.write("ReloadHost=127.0.0.1\n");
		w.close();
		// The listener is bound before the child starts, so the packet cannot arrive before anyone
		// is listening. If port 2451 is already in use, the constructor throws and the test fails.
		DatagramSocket listener = new DatagramSocket(2451, InetAddress.getByName("127.0.0.1"));
		Process p = null;
		try {
			// The 20-second receive timeout is below the 30-second test timeout, so a missing
			// packet ends in an exception from receive.
			listener.setSoTimeout(20000);
			p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "cebl.net.ReloadJars")
					.directory(dir).inheritIO().start();
			// Only the first getLength bytes of the 64-byte buffer are compared.
			DatagramPacket dp = new DatagramPacket(new byte[64], 64);
			listener.receive(dp);
			assertEquals("RELOADCLASSES", new String(dp.getData(), 0, dp.getLength()));
		}
		finally {
			listener.close();
			if (p != null) {
				// Waiting after destroy makes sure the child JVM has exited before the test
				// returns.
				p.destroy();
				p.waitFor();
			}
		}
	}
}
