/*
 * Checks that EntityHandler.addEntities returns only the connection infos it has not seen before.
 * A second info with the same type, address and port counts as known. The repeated info carries an
 * information URL, and reading entities_ directly shows that the first entity then reports that
 * URL.
 */
package cebl.net.csdispatcher;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import org.junit.Test;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.SimpleConnectionInfo;
import cebl.net.util.NullNetEnvironment;

public class EntityHandlerTest {

	/** A worker registering again, here with a new information URL, is not new; its URL is kept. */
	@Test
	public void onlyEntitiesNotKnownBeforeAreReturnedAsNew() throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		EntityHandler handler = new EntityHandler(new NullNetEnvironment());
		ConnectionInfo a = new SimpleConnectionInfo((byte)2, local, 5001);
		ConnectionInfo b = new SimpleConnectionInfo((byte)2, local, 5002);
		// The ports 5001 and 5002 differ, so both infos are new and both come back.
		assertEquals(2, handler.addEntities(new ConnectionInfo[] {a, b}).length);
		ConnectionInfo again = new SimpleConnectionInfo((byte)2, local, 5001, "http://127.0.0.1:9/");
		// This info has the same type byte, address and port 5001 as a, so nothing is returned and
		// the entity count stays at two.
		assertEquals(0, handler.addEntities(new ConnectionInfo[] {again}).length);
		assertEquals(2, handler.getNumberOfEntities());
		assertEquals("http://127.0.0.1:9/",
				((Entity)handler.entities_.elementAt(0)).getConnectionInfo().getDestinationInfoURL());
	}
}
