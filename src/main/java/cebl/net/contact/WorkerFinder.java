package cebl.net.contact;

import cebl.net.util.NetObject;

// A class capable of keeping track of job capable machines.
public interface WorkerFinder  extends NetObject {
	public void setWorkerUser(WorkerUser user);
	public void beginSearching();
	public void setInformationURL(String url);

	public void kill();
}
