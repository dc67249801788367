package cebl.net.http;

import java.io.IOException;

/** Interface for response to an HTML request
 */
public interface Response {
	/** @return Output stream to be used in sending information */
	public HttpOutputStream getOutputStream()
	throws IOException;
	
	/** Sets the content type to send...
	 * @param type
	 * @param type2
	 */
	public void setContentType(String type, String type2);
	/**
	 * Reports the message to the requester in place of normal content.
	 */
	public void error(String message) throws IOException;
}
