/*
 * Runs a receive loop on its own thread that pulls packets from one PacketInterface and passes
 * each to a PacketHandler. The constructor sets a receive timeout on the interface, begin creates
 * and starts the thread, and kill sets the stop flag and interrupts it. Every exception from
 * receiving or handling is logged and the loop carries on, so only kill ends it.
 */
package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

public class IncommingManager extends AbstractNetObject implements Runnable, NetObject {
	Thread receivingThread_;

	PacketInterface resultManagerInterface_;

	/**
	 * Volatile so a kill from another thread is seen by the loop in run.
	 */
	volatile boolean kill_ = false;

	NetEnvironment environment_;

	PacketHandler packetHandler_;

	public IncommingManager(PacketInterface resultManagerInterface,
			PacketHandler packetHandler, NetEnvironment environment)
			throws IOException {
		System.out.println("Incomming Manager started!");
		resultManagerInterface_ = resultManagerInterface;
		// Receive timeout of 60000 milliseconds, that is one minute.
		resultManagerInterface_.setReceiveTimeout(60000);
		environment_ = environment;
		packetHandler_ = packetHandler;
	}

	public void kill() {
		kill_ = true;
		if (receivingThread_ != null) {
			receivingThread_.interrupt();
			// The reference is dropped after interrupting so a later begin creates a fresh thread.
			receivingThread_ = null;
		}
		Thread.dumpStack();
	}

	public void begin() {
		// A begin while a thread is still alive only prints a warning and a stack trace, then
		// starts another thread anyway.
		if ((receivingThread_ != null) && receivingThread_.isAlive()) {
			System.err.println("Illegal use of begin()");
			Thread.dumpStack();
		}
		receivingThread_ = new Thread(this);
		receivingThread_.start();
	}

	public void run() {
		while (!kill_) {
			System.err.println("Waiting to recieve packet (in IRM)");
			try {
				Packet p = resultManagerInterface_.receivePacket();
				environment_.status(this, "Received :" + p);
				packetHandler_.handlePacket(p);
			} catch (InterruptedIOException e) {
				System.err.println("Interrupted IO Exception in IRM");
				e.printStackTrace();
			} catch (SocketException e) {
				System.err.println("Socket Exception in IRM");
				environment_.printStackTrace(this, e);
			} catch (IOException e) {
				System.err.println("IO Exception in IRM");
				environment_.printStackTrace(this, e);
			} catch (ClassNotFoundException e) {
				System.err.println("CNF Exception in IRM");
				environment_.printStackTrace(this, e);
			} catch (Exception e) {
				System.err.println("General Exception in IRM");
				environment_.printStackTrace(this, e);
				System.err.println("Reprint");
				e.printStackTrace();
			}
			System.err.println("IRM loop end");
		}
	}

	public ConnectionInfo generateConnectionInfo() throws UnknownHostException,
			IOException {
		return resultManagerInterface_.generateConnectionInfo();
	}

	public String getObjectID() {
		return "Incomming Manager:" + packetHandler_;
	}
}
