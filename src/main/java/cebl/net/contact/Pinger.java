package cebl.net.contact;

import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;
import java.io.InterruptedIOException;

// The Pinger can use two interfaces.
// One sends pings, one receives them back.
//
// Use return interface if available.
//

public class Pinger extends Thread implements NetObject {


	public static final int DEFAULT_NUMBER_OF_PINGS_BEFORE_GIVING_UP = 2;

	/**
	 * 60,000 ms of silence before the first ping.
	 */
	public static final long DEFAULT_TIME_TO_FIRST_PING = 1*60*1000; // 1 minute
	public static final long DEFAULT_SUBSEQUENT_PING_TIMES = 30000; // half a minute
	public static final long DEFAULT_PING_CHECK_TIMES = 20000; // 1/3 of a minute ;)

	// The receiving interface is only filled when there is a return interface
	PacketInterface toSendPings_, toReceivePings_;

	int numberOfPingsBeforeGivingUp_ = DEFAULT_NUMBER_OF_PINGS_BEFORE_GIVING_UP;
	long timeToFirstPing_ = DEFAULT_TIME_TO_FIRST_PING;
	long subsquentPingTimes = DEFAULT_SUBSEQUENT_PING_TIMES;
	long pingChecktime = DEFAULT_PING_CHECK_TIMES;

	boolean kill_;

	ConnectionListener listener_;

	NetEnvironment environment_;

	String objectID_;

	public Pinger(
		PacketInterface toSendPings,
		PacketInterface toReceivePings,
		ConnectionListener l,
		NetEnvironment environment, // just for tracking
		String parentName // The parent of this object... this is purely to make identification of this object easier when debugging.... nothing else!
	) throws IOException {
		toReceivePings_ = toReceivePings;
		objectID_ = "Pinger ("+parentName+")";
		toSendPings_ = toSendPings;
		listener_ = l;
		environment_ = environment;
	}

	public Pinger(
		PacketInterface toSendPings,
		ConnectionListener l,
		NetEnvironment environment,
		String parentName
	) throws IOException { 
		 this(toSendPings,null,l, environment, parentName);
	}

	public String getObjectID() {
		return objectID_;
	}

	public void begin() {
		kill_ = false;
		start();
	}

	public void kill() {
		kill_ = true;
		environment_.disregardObject(this);
		this.interrupt();
	}

	/**
	 * Returns true when the connection is taken as lost, false when killed. A timed-out ping
	 * counts a miss, any other IOException means lost at once, and a successful ping resets the
	 * count. With the defaults, pings go out once the silence passes 60 s, then 90 s. Checks run
	 * every 20 s, and two misses in a row end the loop.
	 */
	private boolean pingWithoutResponseInterface() {
		int numberOfPings = 0;

		while (! kill_) {

			environment_.status(this, "Ping count:"+numberOfPings);

			try {
				// kill() interrupts the sleep; the InterruptedException is swallowed and kill_ is
				// checked again.
				if (numberOfPings == numberOfPingsBeforeGivingUp_) {
					return true;
				}

				long timeLapse = System.currentTimeMillis() - toSendPings_.getLastReceiveTime();

				environment_.status(this, "Time lapse:"+timeLapse);

				// Something was received in the last minute, so earlier misses no longer count.
				if (timeLapse < timeToFirstPing_) {
					numberOfPings = 0;
				} else if (timeLapse > timeToFirstPing_ + numberOfPings*subsquentPingTimes) {
					try {
						environment_.status(this, "Pinging..."+numberOfPings);
						if (toSendPings_.ping()) numberOfPings = 0;
					} catch (InterruptedIOException timeout) {
						numberOfPings++;
					} catch (IOException e) {
						return true;
					}
				}

				// A second chance to fall out of the thread?
				if (numberOfPings == numberOfPingsBeforeGivingUp_) {
					return true;
				}

				Thread.sleep(pingChecktime);
			} catch (InterruptedException ie) {}
		}

		return false;
	}

	/**
	 * A PacketReader drains the return interface while pinging runs. Killing it closes
	 * toReceivePings_.
	 */
	private final boolean pingWithResponseInterface() {
		PacketReader pr = new PacketReader(toReceivePings_);
		pr.begin();
		boolean result = pingWithResponseInterfaceImpl();
		pr.kill();
		return result;
	}

	private final boolean pingWithResponseInterfaceImpl() {
		int numberOfPings = 0;

		while (! kill_) {

			environment_.status(this, "Ping count:"+numberOfPings);

			try {
				if (numberOfPings == numberOfPingsBeforeGivingUp_) {
					return true;
				}

				long timeLapse = System.currentTimeMillis() - toReceivePings_.getLastReceiveTime();

				environment_.status(this, "Time lapse:"+timeLapse);

				if (timeLapse < timeToFirstPing_) {
					numberOfPings = 0;
				} else if (timeLapse > timeToFirstPing_ + numberOfPings*subsquentPingTimes) {
					try {
						environment_.status(this, "Pinging..."+numberOfPings);
						// Posting yields no answer. A reply shows up only in the last receive time
						// of toReceivePings_, so each ping counts as a miss until a reply resets
						// the count.
						toSendPings_.postPacket(Packet.pingPacket(toReceivePings_.generateConnectionInfo()));
						numberOfPings++;
					} catch (InterruptedIOException timeout) {
						numberOfPings++;
					} catch (IOException e) {
						return true;
					}
				}

				// A second chance to fall out of the thread?
				if (numberOfPings == numberOfPingsBeforeGivingUp_) {
					return true;
				}

				Thread.sleep(pingChecktime);
			} catch (InterruptedException ie) {}
		}

		return false;
	}

	/*
	 * Pings until the connection is lost or the pinger is killed,
	 * then tells the listener in a separate thread.
	 */
	public void run() {

		boolean lostConnection;
		if (toReceivePings_ != null) {
			lostConnection = pingWithResponseInterface();
		} else {
			lostConnection = pingWithoutResponseInterface();
		}

		// The listener is called on a new thread, so this thread ends without waiting for it. A
		// killed pinger gives no notice.
		if (lostConnection) {
			new Thread(new Runnable() {
				public void run() {
					environment_.status(Pinger.this, "Loosing connection...");
					listener_.connectionLost(Pinger.this);
				}
			}).start();
		}
	}

	public HTTPMethodHandler getHTMLHandler() { return null;}

	/**
	 * Reads and discards packets until killed. Errors are printed and reading goes on. kill()
	 * closes the interface, so a blocked receivePacket can return.
	 */
	static class PacketReader extends Thread {
		boolean kill_ = false;
		PacketInterface toReadFrom_;
		public PacketReader(PacketInterface toReadFrom) {
			toReadFrom_ = toReadFrom;
		}

		public void begin() { start(); }

		public void kill() {
			kill_ = true;
			try {
				toReadFrom_.close();
			} catch (IOException e) {
				// Whoops, may not die as fast as we would so.
				e.printStackTrace();
			}
		}

		public void run() {
			while (! kill_) {
				try {
					toReadFrom_.receivePacket();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
