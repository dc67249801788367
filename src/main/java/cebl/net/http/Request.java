package cebl.net.http;

import java.net.InetAddress;

/** Stores a request for an HTML page
 */
public interface Request {
	/** @return Gets the URL */
	public String getRelativeURL();
	/** @return If this request has a non-null and non-zero length relative URL */
	public boolean hasRelativeURL();
	/** @see java.net.Socket#getPort() */
	public int getSourcePort();
	/** @see java.net.Socket#getInetAddress() */
	public InetAddress getSourceAddress();
}
