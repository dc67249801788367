package cebl.net.csdispatcher;

import cebl.document.DContainer;
import cebl.document.DTable;
import cebl.document.HTMLCreator;
import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.cs.CSPacketFinder;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;
import java.util.Vector;

/** Keeps the entities (workers or parasites) registered with the dispatcher. An entity that does
 * not register again within EXPIRY_TIME is dropped.
 */
public class EntityHandler extends AbstractNetObject implements NetObject, Runnable {
	/** Entities register every minute, so three missed registrations drop one. */
	public static final long EXPIRY_TIME = 3 * CSPacketFinder.DEFAULT_RECONNECT_TIME;
	
	public static final long EXPIRY_CHECK_TIME = CSPacketFinder.DEFAULT_RECONNECT_TIME;
	
	Vector entities_ = new Vector();
	
	NetEnvironment environment_;
	
	Thread expiryThread_;
	
	boolean kill_;
	
	HTTPMethodHandler htmlHandler_ = new EH_MethodHandler();
	
	public EntityHandler(NetEnvironment environment) {
		environment_ = environment;
	}
	
	/** Starts dropping the entities that have expired. */
	public void begin() {
		kill_ = false;
		expiryThread_ = new Thread(this, "Entity expiry");
		expiryThread_.setDaemon(true);
		expiryThread_.start();
	}
	
	public void kill() {
		kill_ = true;
		if (expiryThread_ != null)
			expiryThread_.interrupt();
	}
	
	/**
	 * Registers the given entities. One already known only has its contact time renewed.
	 * @return The entities that were not known before.
	 */
	public synchronized Entity[] addEntities(ConnectionInfo[] connections) throws IOException {
		Vector added = new Vector();
		for (int i = 0; i < connections.length; i++) {
			Entity e = findEntity(connections[i]);
			if (e != null)
				e.contacted(connections[i]);
			else {
				e = new Entity(connections[i]);
				entities_.addElement(e);
				added.addElement(e);
			}
		}
		Entity[] result = new Entity[added.size()];
		added.copyInto(result);
		return result;
	}
	
	private Entity findEntity(ConnectionInfo ci) {
		synchronized (entities_) {
			for (int i = 0; i < entities_.size(); i++) {
				Entity e = (Entity)entities_.elementAt(i);
				if (e.getConnectionInfo().equals(ci))
					return e;
			}
		}
		return null;
	}
	
	private synchronized Entity[] getEntities() {
		Entity[] result = new Entity[entities_.size()];
		entities_.copyInto(result);
		return result;
	}
	
	public int getNumberOfEntities() {
		return entities_.size();
	}
	
	/**
	 * Posts the packet to every entity. An entity that can not be reached is dropped; it is added
	 * again when it next registers.
	 */
	public void sendPacket(Packet p) {
		Entity[] entities = getEntities();
		for (int i = 0; i < entities.length; i++)
			try {
				entities[i].getInterface().postPacket(p);
			}
			catch(IOException e) {
				environment_.status(this, "Dropping unreachable entity:" + describe(entities[i]));
				entities_.removeElement(entities[i]);
			}
	}
	
	public void removeAllEntities() {
		entities_.removeAllElements();
	}
	
	/** Posts the connection infos of all entities, under the given code, to one interested party. */
	public void notifyInterestedParty(String code, PacketInterface connection) throws IOException {
		connection.postPacket(Packet.dataPacket(code, Entity.extractConnectionInfos(getEntities())));
	}
	
	/**
	 * Fills one column of the table, an entity a row, from the given cell down.
	 * @param linked If true each entity links to its information page, where it has one.
	 */
	public void generateInfo(DTable table, int column, int row, boolean linked) {
		Entity[] entities = getEntities();
		for (int i = 0; i < entities.length; i++) {
			DContainer c = table.newTableData(column, row + i);
			String url = entities[i].getConnectionInfo().getDestinationInfoURL();
			if (linked && url != null)
				c.outputLink(url, describe(entities[i]));
			else
				c.outputText(describe(entities[i]) + (url == null ? "" : " " + url));
		}
	}
	
	private static String describe(Entity e) {
		return e.getConnectionInfo().getDestinationComputer().getInfo();
	}
	
	public void run() {
		while (!kill_) {
			try {
				Thread.sleep(EXPIRY_CHECK_TIME);
			}
			catch(InterruptedException e) {
				continue;
			}
			long oldest = System.currentTimeMillis() - EXPIRY_TIME;
			Entity[] entities = getEntities();
			for (int i = 0; i < entities.length; i++)
				if (entities[i].getLastContactTime() < oldest) {
					environment_.status(this, "Entity expired:" + describe(entities[i]));
					entities_.removeElement(entities[i]);
				}
		}
	}
	
	public HTTPMethodHandler getHTMLHandler() {
		return htmlHandler_;
	}
	
	public String getObjectID() {
		return "Entity Handler";
	}
	
	/** A page listing the entities, each linked to its own information page. */
	class EH_MethodHandler implements HTTPMethodHandler {
		public boolean canHandleRequest(Request request) {
			return true;
		}
		
		public void handleGetRequest(Request request, Response response) throws IOException {
			HttpOutputStream os = response.getOutputStream();
			HTMLCreator html = new HTMLCreator();
			html.setTitle("Registered entities");
			html.heading(DContainer.HEADING_ONE, "Registered entities: " + getNumberOfEntities());
			generateInfo(html.outputTable(2, DContainer.ALIGNMENT_LEFT), 0, 0, true);
			html.output(os);
		}
	}
}
