/*
 * Passes a request on with a replacement URL, while the source port and address still come from
 * the wrapped request.
 */
package cebl.net.http;

import java.net.InetAddress;

/** Wraps a request to change the URL */
class SMH_NewURLRequest implements Request {
	Request base_;
	String newURL_;
	
	public SMH_NewURLRequest(Request base, String newURL) {
		base_ = base;
		newURL_ = newURL;
	}

	public String getRelativeURL() {
		return newURL_;
	}

	public boolean hasRelativeURL() {
		return !newURL_.equals("");
	}

	public int getSourcePort() {
		return base_.getSourcePort();
	}

	public InetAddress getSourceAddress() {
		return base_.getSourceAddress();
	}
}
