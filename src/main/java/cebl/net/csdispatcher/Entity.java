package cebl.net.csdispatcher;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.PacketInterface;

import java.io.IOException;

/** A worker or parasite registered with the dispatcher: where it is reached and when it last
 * registered.
 */
public class Entity {
	ConnectionInfo connectionInfo_;
	
	PacketInterface interface_;
	
	long lastContactTime_;
	
	public Entity(ConnectionInfo connectionInfo) throws IOException {
		connectionInfo_ = connectionInfo;
		interface_ = connectionInfo.createInterface();
		lastContactTime_ = System.currentTimeMillis();
	}
	
	/** The interface on which packets are posted to this entity. */
	public PacketInterface getInterface() {
		return interface_;
	}
	
	public ConnectionInfo getConnectionInfo() {
		return connectionInfo_;
	}
	
	/**
	 * The entity registered again; its newest connection info is kept, as its information URL
	 * may have changed.
	 */
	void contacted(ConnectionInfo connectionInfo) {
		connectionInfo_ = connectionInfo;
		lastContactTime_ = System.currentTimeMillis();
	}
	
	long getLastContactTime() {
		return lastContactTime_;
	}
	
	public static ConnectionInfo[] extractConnectionInfos(Entity[] entities) {
		ConnectionInfo[] infos = new ConnectionInfo[entities.length];
		for (int i = 0; i < entities.length; i++)
			infos[i] = entities[i].getConnectionInfo();
		return infos;
	}
}
