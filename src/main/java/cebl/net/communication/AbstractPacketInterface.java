/*
 * Keeps the timing state shared by packet interfaces: the last post, last receive and last
 * known-valid times, each stamped from System.currentTimeMillis by protected helpers that
 * subclasses call, plus an attachable PacketReceiver.
 */
package cebl.net.communication;

import java.io.IOException;

public abstract class AbstractPacketInterface {

	long lastReceiveTime_;

	long lastPostTime_;

	long lastKnownValidTime_;
	
	PacketReceiver receiver_;

	public AbstractPacketInterface() {
		// Both stamps run at construction, so a new interface never reports zero times; the
		// receive stamp also sets the valid time.
		updateLastPostTime();
		updateLastReceiveTime();
	}
	
	public long getLastKnownValidTime() {
		return lastKnownValidTime_;
	}

	public void setPacketReceiver( PacketReceiver pr ) {
		receiver_ = pr;
	}

	protected void updateLastPostTime() {
		lastPostTime_ = System.currentTimeMillis();
	}

	protected void updateLastReceiveTime() {
		//We assume that if someone is giving us a message, the location must
		//be known to be valid
		updateKnownValidTime();
		lastReceiveTime_ = System.currentTimeMillis();
	}

	protected void updateKnownValidTime() {
		lastKnownValidTime_ = System.currentTimeMillis();
	}

	public long getLastPostTime() {
		return lastPostTime_;
	}

	public long getLastReceiveTime() {
		return lastReceiveTime_;
	}

	public void close() throws IOException {
	}

}
